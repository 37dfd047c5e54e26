// Stand-in for an outside class that can't be had: a weather arithmetic helper.
package com.hw.weather.algorithmCore;

public class WeatherMath {

    /** v lies between start and end (either may be larger), within a thousandth of a step */
    public static boolean InLineInside(float start, float end, float step, float v) {
        float tolerance = Math.abs(step) * 0.001f;
        return v >= Math.min(start, end) - tolerance && v <= Math.max(start, end) + tolerance;
    }
}
