package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.fenrano.api.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class VideoDialogClickAspectOne extends AroundClosure {
    public VideoDialogClickAspectOne(Object[] args) {
        super(args);
    }

    // Runs the woven click body with the arguments captured for the join point.
    @Override
    public Object run(Object[] args) {
        // The run argument is not read. captured holds the target, the View and the JoinPoint, in
        // that order.
        Object[] captured = state;
        VideoDialog$1.onClickAroundBody((VideoDialog$1) captured[0], (View) captured[1], (JoinPoint) captured[2]);
        return null;
    }
}
