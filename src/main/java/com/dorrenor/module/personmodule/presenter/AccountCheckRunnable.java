/*
 * Carries the account check's request onto the presenter's handler and wires three callbacks to
 * it. The driver-info call is bound to the activity as its LifecycleOwner. Whichever callback
 * fires writes the task's result and counts down its latch.
 */
package com.dorrenor.module.personmodule.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.bralevex.library.baselibrary.http.LxHttpUtil;

class AccountCheckRunnable implements Runnable{
    final AccountCheckTask task;


    AccountCheckRunnable(AccountCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LxHttpUtil.exec(task.presenter.api.getDriverInfo(),
                (LifecycleOwner) task.presenter.activityRef.get(),
                new AccountSuccessCallback(this),
                new AccountHttpErrorCallback(this),
                new AccountApiErrorCallback(this)
        );
    }

}
