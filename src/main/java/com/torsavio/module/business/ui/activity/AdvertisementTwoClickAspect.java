package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.fenrano.api.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AdvertisementTwoClickAspect extends AroundClosure {
    public AdvertisementTwoClickAspect(Object[] args) {
        super(args);
    }

    // Runs the woven click body with the arguments captured for the join point.
    @Override
    public Object run(Object[] args) {
        // The run argument is not read. captured holds the target, the View and the JoinPoint, in
        // that order.
        Object[] captured = state;
        AdvertisementActivity$2.onClickAroundBody((AdvertisementActivity$2) captured[0], (View) captured[1], (JoinPoint) captured[2]);
        return null;
    }
}
