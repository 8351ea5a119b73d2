/*
 * Wraps one Action value fixed at construction, without a null check, chosen from three start and
 * stop kinds.
 */
package com.torsavio.module.basecommon.event;

public class MainAction {
    Action action;

    public MainAction(Action action) {
        this.action = action;
    }
    public Action getAction(){
        return action;
    }

    public enum Action {
        ACTION_START,
        ACTION_STOP,
        ACTION_START_DIRECTLY
    }
}
