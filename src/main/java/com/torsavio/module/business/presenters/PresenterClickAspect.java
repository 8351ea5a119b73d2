package com.torsavio.module.business.presenters;

import android.view.View;

import com.fenrano.api.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PresenterClickAspect extends AroundClosure {
    public PresenterClickAspect(Object[] args) {
        super(args);
    }

    // Runs the woven click body with the arguments captured for the join point.
    @Override
    public Object run(Object[] args) {
        // The run argument is not read. captured holds the target, the View and the JoinPoint, in
        // that order.
        Object[] captured = state;
        BusinessPresenter$31.onClickAroundBody((BusinessPresenter$31) captured[0], (View) captured[1], (JoinPoint) captured[2]);
        return null;
    }
}
