package com.torsavio.module.basecommon.event;

/**
 * A mutable pair that keeps Object's equals and hashCode, so two pairs holding equal numbers still
 * compare unequal.
 */
public class IntPair {
    public IntPair(int i, int i1) {
        first = i;
        second = i1;
    }

    int first;
    int second;

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int i) {
        first = i;
    }

    public void setSecond(int i1) {
        second = i1;
    }
}
