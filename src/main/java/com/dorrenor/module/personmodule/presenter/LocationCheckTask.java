/*
 * Location self-test step. It passes only when the activity can still continue, every location
 * permission is granted, and both GPS and network location are switched on. It also needs the
 * cached location's device timestamp to be within one minute of either the local clock or the
 * server clock. Every failing branch logs which condition failed and returns false.
 */
package com.dorrenor.module.personmodule.presenter;

import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.fenrano.api.DriverStateCache;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.bralevex.library.http.util.VenusTimeManager;
import com.bralevex.library.location.common.entity.VenusLocation;
import com.bralevex.library.location.common.util.LocationUtil;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.AppHelper;

class LocationCheckTask extends SelfTestPresenter.CheckStep {
    final SelfTestPresenter presenter;
    String[] permissions;

    LocationCheckTask(SelfTestPresenter presenter, int step, Handler handler, SelfTestActivity activity) {
        presenter.super(step,handler,activity);
        this.presenter = presenter;
        // The permission list is fixed once, when the step is built, and reused by each check.
        permissions = LocationUtil.INSTANCE.setupPermissions(false);
    }

    @Override
    boolean performCheck() {
        // Returns before any permission lookup, because those lookups need the activity as their
        // context.
        if(presenter.activityRef.get()==null || !presenter.activityRef.get().canContinue()){
            return false;
        }
        // The first permission that is not granted fails the step; the rest are not checked.
        for (String p:permissions){
            if (ContextCompat.checkSelfPermission(presenter.activityRef.get(), p)!= PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("SelfTestPresenter","检测定位-权限未开");
                return false;
            }
        }
        boolean gps = AppHelper.getGpsState(presenter.activityRef.get());
        boolean net = AppHelper.getNetLocationState(presenter.activityRef.get());
        // Both switches must be on; with either one off, control falls through to the switch-state
        // log and returns false.
        if(gps && net){
            VenusLocation location = DriverStateCache.getInstance().getLocation();
            // For example, a fix whose device time is 30 s behind the local clock passes here,
            // while one 90 s behind goes on to the server-time comparison.
            if(location!=null && Math.abs(location.getDeviceTime() - System.currentTimeMillis())<60*1000){
                LogUtil.i("SelfTestPresenter","检测定位-ok");
                return true;
            }else{
                LogUtil.i("SelfTestPresenter","检测定位-waiting");
                VenusLocation latestLocation = DriverStateCache.getInstance().getLocation();
                // This reads the cache again and compares against server time. A fix 90 s behind
                // the local clock but 20 s behind server time still passes.
                if(latestLocation!=null && Math.abs(latestLocation.getDeviceTime() - VenusTimeManager.Companion.getINSTANCE().getServerTime())<60*1000){
                    LogUtil.i("SelfTestPresenter","检测定位-ok");
                    return true;
                }else{
                    LogUtil.i("SelfTestPresenter","检测定位-error");
                    return false;
                }
            }
        }
        LogUtil.i("SelfTestPresenter","检测定位-定位开关，gps:"+gps+",net:"+net);
        return false;

    }
}
