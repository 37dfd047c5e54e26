/*
 * Wraps an int so that methods receiving it can advance one shared count with inc.
 */
package com.hw.weather.nwp.utils.trackLinePack;

/**
 * 可变整数计数器，追踪等值线时为交点编号
 */
public class IntParam {
    public int value;

    public IntParam(int value) {
        this.value = value;
    }

    public void inc() {
        value++;
    }
}
