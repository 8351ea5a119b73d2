/*
 * Holds three ordinal-indexed tables, all filled once in the static initializer, that turn enum
 * constants into case numbers. Each table is as long as its enum's values(), so any constant's
 * ordinal is a valid index, and constants left unassigned read as 0. The first WorkStatus table
 * numbers ONLINE, OFFLINE and ON_SERVICE from 1 to 3, and the second numbers only ONLINE and
 * ON_SERVICE.
 */
package com.torsavio.module.business.presenters;

import com.torsavio.module.basecommon.event.MainAction;
import com.bralevex.library.baselibrary.entity.UserEntity;

public final class PresenterSwitchMaps {
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus = new int[UserEntity.WorkStatus.values().length];
    public static final int[] $SwitchMap$com$mars$module$basecommon$event$MainAction$Action;
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$;

    static {
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ONLINE.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ON_SERVICE.ordinal()] = 3;
        // The numbering does not follow declaration order. ACTION_START_DIRECTLY, at ordinal 2,
        // maps to 1, while ACTION_START, at ordinal 0, maps to 2.
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action = new int[MainAction.Action.values().length];
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action[MainAction.Action.ACTION_START_DIRECTLY.ordinal()] = 1;
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action[MainAction.Action.ACTION_START.ordinal()] = 2;
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action[MainAction.Action.ACTION_STOP.ordinal()] = 3;
        // This table uses the same enum with separate numbering. ON_SERVICE reads 2 here but 3 in
        // the first table, so each table's values only make sense against its own case numbers.
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$ = new int[UserEntity.WorkStatus.values().length];
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$[UserEntity.WorkStatus.ONLINE.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$[UserEntity.WorkStatus.ON_SERVICE.ordinal()] = 2;
    }
}
