/*
 * Holds one value at a fixed lon-lat point for the grid algorithms; only the value can change, and
 * only by increments.
 */
package com.hw.weather.nwp.helper.sub;

import java.awt.geom.Point2D;

/**
 * 算法用站点数据：经纬度位置上的一个值
 */
public class AlgStationData {
    /** 经度 */
    private float lon;
    /** 纬度 */
    private float lat;
    /** 值 */
    private float value;

    public AlgStationData(float lon, float lat, float value) {
        this.lon = lon;
        this.lat = lat;
        this.value = value;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }

    public float getValue() {
        return value;
    }

    /** 值加上增量 */
    public void setValueInc(float inc) {
        // Adds to the value rather than replacing it; for example, 3 followed by setValueInc(-1.5)
        // gives 1.5.
        this.value += inc;
    }

    public Point2D.Float point() {
        return new Point2D.Float(lon, lat);
    }
}
