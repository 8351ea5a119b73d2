/*
 * Account self-test step that posts a driver-info request to the presenter's handler and then
 * blocks the executor thread until one of the account callbacks answers. Each callback sets
 * accountPassed before counting down the shared single-count latch, so the value read after await
 * is the reply's verdict.
 */
package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.dorrenor.module.personmodule.SelfTestActivity;
import com.bralevex.library.log.LogUtil;

import java.util.concurrent.CountDownLatch;

/**
 * accountPassed starts true; a non-NORMAL status or a failed request sets it false.
 */
class AccountCheckTask extends SelfTestPresenter.CheckStep {
    boolean  accountPassed = true;
    /**
     * A count of one makes the task single-use: once released, a later await would return at once.
     */
    final   CountDownLatch latch = new CountDownLatch(1);
    final SelfTestPresenter presenter;

    AccountCheckTask(SelfTestPresenter presenter, int step, Handler handler, SelfTestActivity activity) {
        presenter.super(step,handler,activity);
        this.presenter = presenter;
    }

    @Override
    boolean performCheck() {
        LogUtil.i("SelfTestPresenter","检测账户");
        presenter.handler.post(
                new AccountCheckRunnable(this)
        );
        try {
            // If the wait is interrupted, the method returns accountPassed as it stands, which is
            // true unless a callback has already cleared it.
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.e(e);
        }
        return accountPassed;

    }
}
