package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.fenrano.api.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class GrantPermissionClickAspect extends AroundClosure {
    public GrantPermissionClickAspect(Object[] args) {
        super(args);
    }

    // Runs the woven click body with the arguments captured for the join point.
    @Override
    public Object run(Object[] args) {
        // The run argument is not read. captured holds the target, the View and the JoinPoint, in
        // that order.
        Object[] captured = state;
        GrantPermissionDialog$3.onClickAroundBody((GrantPermissionDialog$3) captured[0], (View) captured[1], (JoinPoint) captured[2]);
        return null;
    }
}
