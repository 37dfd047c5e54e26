// Stand-in for an outside class that can't be had: the air quality index (HJ 633-2012 breakpoints).
package com.hw.weather.zdz.standard;

public class AQIDataTools {

    public static class TAQIData {
        /** -1 when no concentration was given */
        public int aqi = -1;
        /** 1 (excellent) to 6 (severe), -1 when missing */
        public int aqi_level = -1;
        /** two-digit codes of the primary pollutants, "" when the AQI is 50 or less */
        public String primarypollutantcode = "";
    }

    private static final int[] IAQI = { 0, 50, 100, 150, 200, 300, 400, 500 };
    /** 24-hour means in μg/m3, O3 as 1-hour and 8-hour values; codes in the diamond 901 column order */
    private static final double[][] BREAKPOINTS = {
            { 0, 50, 150, 475, 800, 1600, 2100, 2620 }, // 01 SO2
            { 0, 40, 80, 180, 280, 565, 750, 940 }, // 02 NO2
            { 0, 50, 150, 250, 350, 420, 500, 600 }, // 03 PM10
            { 0, 2000, 4000, 14000, 24000, 36000, 48000, 60000 }, // 04 CO
            { 0, 160, 200, 300, 400, 800, 1000, 1200 }, // 05 O3 1-hour
            { 0, 35, 75, 115, 150, 250, 350, 500 }, // 06 PM2.5
            { 0, 100, 160, 215, 265, 800 }, // 05 O3 8-hour
    };
    private static final String[] CODES = { "01", "02", "03", "04", "05", "06", "05" };

    /** Concentrations in μg/m3; -1 marks a missing one. o3_8h is the 8-hour O3 mean. */
    public TAQIData getAQI(double pm25, double pm10, double so2, double no2, double co, double o3, int o3_8h) {
        double[] c = { so2, no2, pm10, co, o3, pm25, o3_8h };
        int[] iaqi = new int[c.length];
        TAQIData result = new TAQIData();
        for (int p = 0; p < c.length; p++) {
            iaqi[p] = c[p] < 0 ? -1 : iaqi(BREAKPOINTS[p], c[p]);
            result.aqi = Math.max(result.aqi, iaqi[p]);
        }
        if (result.aqi < 0) {
            return result;
        }
        int level = 1;
        while (level < 6 && result.aqi > IAQI[level]) {
            level++;
        }
        result.aqi_level = level;
        for (int p = 0; p < c.length && result.aqi > 50; p++) {
            if (iaqi[p] == result.aqi && !result.primarypollutantcode.contains(CODES[p])) {
                result.primarypollutantcode += CODES[p];
            }
        }
        return result;
    }

    private static int iaqi(double[] bp, double c) {
        for (int i = 1; i < bp.length; i++) {
            if (c <= bp[i]) {
                return (int) Math.ceil((IAQI[i] - IAQI[i - 1]) / (bp[i] - bp[i - 1]) * (c - bp[i - 1]) + IAQI[i - 1]);
            }
        }
        return 500;
    }
}
