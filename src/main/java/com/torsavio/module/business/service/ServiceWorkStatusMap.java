/*
 * Maps WorkStatus ordinals to case numbers in a table filled at class initialization. Any constant
 * not listed keeps 0.
 */
package com.torsavio.module.business.service;

import com.bralevex.library.baselibrary.entity.UserEntity;

public final class ServiceWorkStatusMap {
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus = new int[UserEntity.WorkStatus.values().length];

    static {
        // The numbering starts at ON_SERVICE, unlike the other WorkStatus tables in this code,
        // where ONLINE is 1.
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ON_SERVICE.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ONLINE.ordinal()] = 3;
    }
}
