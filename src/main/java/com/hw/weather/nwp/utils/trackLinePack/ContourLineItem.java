/*
 * Stores one polygon's points as float arrays, with its contour value and polygon type; the
 * constructor leaves lineMode unset.
 */
package com.hw.weather.nwp.utils.trackLinePack;

import com.hw.weather.nwp.utils.EnumClass;

import java.util.List;

/**
 * 多边形信息存储
 */
public class ContourLineItem {
    public List<float[]> lines;

    public float value;
    public EnumClass.EnumPolygonType lineMode;

    public ContourLineItem(List<float[]> lines, float value) {
        this.lines = lines;
        this.value = value;
    }

    /**
     * Returns the point at index size/4 (size >> 2), e.g. index 2 of 9 points.
     */
    public float[] getMinPoint() {
        return lines.get(lines.size() >> 2);

    }
}
