package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrano.api.AroundClosure;
import com.fenrano.api.Conversions;

import org.aspectj.lang.JoinPoint;

public class MainAdapterItemClickAspect extends AroundClosure {
    public MainAdapterItemClickAspect(Object[] args) {
        super(args);
    }

    // Runs the woven item click body with the arguments captured for the join point.
    @Override
    public Object run(Object[] args) {
        // The run argument is not read. captured holds the target, adapter, View, boxed position
        // and JoinPoint, and Conversions.intValue unboxes the position.
        Object[] captured = state;
        MainActivity$8.onItemClickAroundBody((MainActivity$8) captured[0], (BaseQuickAdapter) captured[1], (View) captured[2], Conversions.intValue(captured[3]),
                (JoinPoint) captured[4]);
        return null;
    }
}
