/*
 * Work-status self-test step: it passes unless DriverStateCache reports the status as OFFLINE, so
 * any other value, including null, counts as passing.
 */
package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.fenrano.api.DriverStateCache;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.bralevex.library.baselibrary.entity.UserEntity;
import com.bralevex.library.log.LogUtil;

class WorkStatusCheckTask extends SelfTestPresenter.CheckStep {
    final SelfTestPresenter presenter;

    WorkStatusCheckTask(SelfTestPresenter presenter, int step, Handler handler, SelfTestActivity activity) {
        presenter.super(step,handler,activity);
        this.presenter = presenter;
    }

    @Override
    boolean performCheck() {
        LogUtil.i("SelfTestPresenter","检测出车状态:", DriverStateCache.getInstance().getWorkStatus());
        return DriverStateCache.getInstance().getWorkStatus()!= UserEntity.WorkStatus.OFFLINE;
    }
}
