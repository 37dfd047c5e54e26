// Stand-in for an outside class that can't be had: ordinary kriging with a linear variogram (Jama).
package com.hw.weather.algorithmCore;

import Jama.Matrix;

public class KrigingCore {

    /** gridLon and gridLat are [lonNum][latNum]; the result has the same shape */
    public static double[][] stationDataToGridData(double[] lons, double[] lats, double[] values,
            double[][] gridLon, double[][] gridLat) {
        int n = values.length;
        double[][] a = new double[n + 1][n + 1];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                a[i][j] = i == j ? 0.0001 : Math.hypot(lons[i] - lons[j], lats[i] - lats[j]);
            }
            a[i][n] = 1;
            a[n][i] = 1;
        }
        Matrix inverse = new Matrix(a).inverse();
        double[][] result = new double[gridLon.length][gridLon.length == 0 ? 0 : gridLon[0].length];
        double[] r = new double[n + 1];
        r[n] = 1;
        for (int x = 0; x < result.length; x++) {
            for (int y = 0; y < result[x].length; y++) {
                for (int k = 0; k < n; k++) {
                    r[k] = Math.hypot(gridLon[x][y] - lons[k], gridLat[x][y] - lats[k]);
                }
                double v = 0;
                for (int k = 0; k < n; k++) {
                    double w = 0;
                    for (int k2 = 0; k2 <= n; k2++) {
                        w += inverse.get(k, k2) * r[k2];
                    }
                    v += values[k] * w;
                }
                result[x][y] = v;
            }
        }
        return result;
    }
}
