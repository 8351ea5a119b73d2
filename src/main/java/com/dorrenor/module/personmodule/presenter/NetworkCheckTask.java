/*
 * Network self-test step: it passes when TcpUtil's connection helper reports the network as
 * connected.
 */
package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.torsavio.module.basecommon.tcp.TcpUtil;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.bralevex.library.log.LogUtil;

class NetworkCheckTask extends SelfTestPresenter.CheckStep {

    final SelfTestPresenter presenter;
    NetworkCheckTask(SelfTestPresenter presenter,int step, Handler handler, SelfTestActivity activity) {
        presenter.super(step,handler,activity);
        this.presenter  = presenter;
    }

    @Override
    boolean performCheck() {
        LogUtil.i("SelfTestPresenter","检测网络:", TcpUtil.ConnectionHelper.getInstance().isNetworkConnected());
        return TcpUtil.ConnectionHelper.getInstance().isNetworkConnected();
    }
}
