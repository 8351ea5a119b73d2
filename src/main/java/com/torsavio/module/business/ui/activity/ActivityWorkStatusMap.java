/*
 * Maps WorkStatus ordinals to case numbers in a table filled once at class initialization. ONLINE
 * gives 1, OFFLINE gives 2, and every other constant reads as the array default 0.
 */
package com.torsavio.module.business.ui.activity;

import com.bralevex.library.baselibrary.entity.UserEntity;

public final class ActivityWorkStatusMap {
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus = new int[UserEntity.WorkStatus.values().length];

    static {
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ONLINE.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
    }
}
