/*
 * Handles an API-level error from the account check's driver-info request. It logs the error,
 * marks the account step failed, and releases the latch that AccountCheckTask.performCheck is
 * blocked on. The flag is written before countDown so the waiting thread reads the failed value.
 */
package com.dorrenor.module.personmodule.presenter;

import com.bralevex.library.http.entity.VenusApiException;
import com.bralevex.library.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class AccountApiErrorCallback implements Function1<VenusApiException, Unit> {
    final AccountCheckRunnable runnable;

    AccountApiErrorCallback(AccountCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Unit invoke(VenusApiException err) {
        LogUtil.i("SelfTestPresenter","检测账户-ApiError");
        runnable.task.accountPassed = false;
        runnable.task.latch.countDown();
        return null;
    }
}
