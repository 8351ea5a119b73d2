/*
 * Handles a transport-level HTTP error from the account check's driver-info request. It logs the
 * error, marks the account step failed, and releases the latch that AccountCheckTask.performCheck
 * waits on. The order of the two writes matters: the flag is written before countDown.
 */
package com.dorrenor.module.personmodule.presenter;

import com.bralevex.library.http.entity.VenusHttpError;
import com.bralevex.library.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class AccountHttpErrorCallback implements Function1<VenusHttpError, Unit> {
    final AccountCheckRunnable runnable;

    AccountHttpErrorCallback(AccountCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Unit invoke(VenusHttpError err) {
        LogUtil.i("SelfTestPresenter","检测账户-httpError");
        runnable.task.accountPassed = false;
        runnable.task.latch.countDown();
        return null;
    }
}
