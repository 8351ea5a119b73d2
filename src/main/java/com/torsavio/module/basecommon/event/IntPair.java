/*
 * Holds two mutable int values, set in the constructor and changeable through setters. The fields
 * are package-private, so code in the same package can also write them directly.
 */
package com.torsavio.module.basecommon.event;

public class IntPair {
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    int first;
    int second;

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
