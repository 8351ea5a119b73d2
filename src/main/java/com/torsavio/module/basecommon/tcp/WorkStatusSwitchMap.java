/*
 * Builds a lookup table, as long as WorkStatus.values(), that turns a status's ordinal into a
 * small case number from 1 to 5. It is filled once, when the class initializes, and is never
 * changed afterwards.
 */
package com.torsavio.module.basecommon.tcp;

import com.bralevex.library.baselibrary.entity.UserEntity;

public final class WorkStatusSwitchMap {
    /**
     * Read as table[status.ordinal()]. For example, OFFLINE gives 2, and any WorkStatus constant
     * not set below reads as the array default 0.
     */
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus = new int[UserEntity.WorkStatus.values().length];

    static {
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ONLINE.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ON_SERVICE.ordinal()] = 3;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.UNKNOWN_PASSIVE.ordinal()] = 4;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.UNKNOWN_INITIATIVE.ordinal()] = 5;
    }
}
