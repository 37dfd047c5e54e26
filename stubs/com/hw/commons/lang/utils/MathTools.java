// Stand-in for an outside class that can't be had: numeric and plane-geometry helpers.
package com.hw.commons.lang.utils;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.List;

public class MathTools {
    private static final double EPSILON = 1e-5;

    public static boolean zero(double v) {
        return Math.abs(v) < EPSILON;
    }

    /** a equals b within the same small epsilon */
    public static boolean zero(float a, float b) {
        return zero(a - b);
    }

    public static int roundInt(float v) {
        return Math.round(v);
    }

    public static double round(float v, int digits) {
        return new BigDecimal(Float.toString(v)).setScale(digits, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** value snapped to the nearest point of start + k * step */
    public static float roundX(float start, float value, float step) {
        return start + Math.round((value - start) / step) * step;
    }

    /** decimal sum, free of binary rounding such as 0.1 + 0.2 */
    public static float add(float... values) {
        BigDecimal sum = BigDecimal.ZERO;
        for (float v : values) {
            sum = sum.add(new BigDecimal(Float.toString(v)));
        }
        return sum.floatValue();
    }

    /** meteorological direction (where the wind comes from, degrees) and speed of u/v */
    public static float[] uVToDir(float u, float v) {
        float speed = (float) Math.sqrt(u * u + v * v);
        double dir = zero(speed) ? 0 : Math.toDegrees(Math.atan2(-u, -v));
        if (dir < 0) {
            dir += 360;
        }
        return new float[] { (float) dir, speed };
    }

    public static float[] dirToUV(float dir, float speed) {
        double rad = Math.toRadians(dir);
        return new float[] { (float) (-speed * Math.sin(rad)), (float) (-speed * Math.cos(rad)) };
    }

    /** squared distance in degrees */
    public static float getDistance_PointPoint(float x1, float y1, float x2, float y2) {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }

    public static float getDistance_PointPoint(Point2D.Float p1, Point2D.Float p2) {
        return getDistance_PointPoint(p1.x, p1.y, p2.x, p2.y);
    }

    /** v = {v00, v10, v01, v11, fx, fy}: four corner values, then the fractions along x and y */
    public static float bilinearInterpolation(float[] v) {
        float fx = v[4], fy = v[5];
        float bottom = v[0] + (v[1] - v[0]) * fx;
        float top = v[2] + (v[3] - v[2]) * fx;
        return bottom + (top - bottom) * fy;
    }

    public static boolean pointInFeaces(Point2D.Float p, List<Point2D.Float> polygon) {
        return polygon.size() > 2 && polygonToGeneralPath(polygon).contains(p);
    }

    /** shortest distance from p to the line through the points */
    public static float calcPointToSmoothLine_MinDistance(Point2D.Float p, List<Point2D.Float> line) {
        double min = Double.MAX_VALUE;
        for (int i = 0; i < line.size(); i++) {
            Point2D.Float a = line.get(i);
            Point2D.Float b = line.get(Math.min(i + 1, line.size() - 1));
            min = Math.min(min, Line2D.ptSegDist(a.x, a.y, b.x, b.y, p.x, p.y));
        }
        return (float) min;
    }

    /** inverse-distance weighting of the dots' values, exact at a dot */
    public static float GetValueFromDots(Point2D.Float p, List<Point2D.Float> dots, List<Float> values, float nullValue) {
        double sum = 0, weight = 0;
        for (int i = 0; i < dots.size(); i++) {
            double d = getDistance_PointPoint(p, dots.get(i));
            if (zero(d)) {
                return values.get(i);
            }
            sum += values.get(i) / d;
            weight += 1 / d;
        }
        return weight > 0 ? (float) (sum / weight) : nullValue;
    }

    public static GeneralPath polygonToGeneralPath(List<Point2D.Float> polygon) {
        GeneralPath gp = new GeneralPath();
        for (int i = 0; i < polygon.size(); i++) {
            if (i == 0) {
                gp.moveTo(polygon.get(i).x, polygon.get(i).y);
            } else {
                gp.lineTo(polygon.get(i).x, polygon.get(i).y);
            }
        }
        gp.closePath();
        return gp;
    }
}
