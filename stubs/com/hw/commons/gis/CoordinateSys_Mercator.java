// Stand-in for an outside class that can't be had: spherical Mercator projection in metres.
package com.hw.commons.gis;

public class CoordinateSys_Mercator {
    private static final double EARTH_RADIUS = 6378137.0;

    public float[] LonLatToPro(float lon, float lat) {
        double x = EARTH_RADIUS * Math.toRadians(lon);
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new float[] { (float) x, (float) y };
    }

    public float[] ProToLonLat(float x, float y) {
        double lon = Math.toDegrees(x / EARTH_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new float[] { (float) lon, (float) lat };
    }
}
