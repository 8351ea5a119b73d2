/*
 * Single-method callback that receives an int page index.
 */
package com.torsavio.module.business.ui.activity.main;

public interface OnTabPageSelectedListener {
    void onPageSelected(int index);
}
