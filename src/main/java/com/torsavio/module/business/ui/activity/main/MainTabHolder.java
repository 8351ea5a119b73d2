/*
 * Keeps the selected tab index in one static field shared by every caller through INSTANCE. Both
 * getter and setter pairs read and write that same field.
 */
package com.torsavio.module.business.ui.activity.main;

public final class MainTabHolder {
    private MainTabHolder() {
    }

    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    /**
     * Starts at TAB_FIRST (0). The setters accept any int, not only 0 or 1.
     */
    private static int currentTab = TAB_FIRST;
    public static final MainTabHolder INSTANCE = new MainTabHolder();

    public final int getCurrentTab() {
        return currentTab;
    }

    public final void setCurrentTab(int currentTabIn) {
        currentTab = currentTabIn;
    }

    public final void setTab(int tab) {
        currentTab = tab;
    }

    public final int getTab() {
        return currentTab;
    }
}
