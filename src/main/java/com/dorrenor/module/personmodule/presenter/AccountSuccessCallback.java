/*
 * Success callback for the account check's driver-info request. It stores the returned user in
 * DriverStateCache, fails the step when the driver status is not NORMAL, and always counts down
 * the latch so the waiting step can return.
 */
package com.dorrenor.module.personmodule.presenter;

import com.fenrano.api.DriverStateCache;
import com.bralevex.library.baselibrary.entity.UserEntity;
import com.bralevex.library.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class AccountSuccessCallback implements Function1<UserEntity, Unit> {
    final AccountCheckRunnable runnable;

    AccountSuccessCallback(AccountCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Unit invoke(UserEntity userEntity) {
        DriverStateCache.getInstance().saveUser(userEntity, false);
        // Only a status equal to NORMAL leaves accountPassed at its initial true; any other status
        // fails the step.
        if(userEntity.getDriverStatus()!=  UserEntity.DriverStatus.NORMAL.getState() ){
            runnable.task.accountPassed = false;
        }
        LogUtil.i("SelfTestPresenter","检测账户-userStatus:"+userEntity.getDriverStatus()+"("+userEntity.getDriverStatusShow()+")");
        runnable.task.latch.countDown();
        return null;
    }
}
