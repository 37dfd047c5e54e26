/*
 * Checks the grid product rules of NetDataUtils, NetDataThreadsUtils and DisaUtils on tiny grids
 * built with GridAlgorithmTest.g and wind, where N marks a missing value. Inputs are chosen so
 * that each result can be worked out by hand, which pins interpolation, rain splitting, humidity
 * raising, cloud, visibility and wind adjustment, weather and phase codes and disaster grades to
 * exact numbers. The threaded variants run on two threads and must match the plain calls value for
 * value. Lists of grids stand for successive hours, and several methods change the grids in those
 * lists in place.
 */
package com.hw.weather.nwp;

import static com.hw.weather.nwp.GridAlgorithmTest.N;
import static com.hw.weather.nwp.GridAlgorithmTest.g;
import static com.hw.weather.nwp.GridAlgorithmTest.wind;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.utils.DisaUtils;
import com.hw.weather.nwp.utils.NetDataThreadsUtils;
import com.hw.weather.nwp.utils.NetDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class WeatherProductTest {

    /**
     * Gathers point i of getGridData(0) from each grid in list order, giving one point's values
     * hour by hour.
     */
    static float[] values(List<Diamond4> grids, int i) {
        float[] v = new float[grids.size()];
        for (int k = 0; k < v.length; k++) {
            v[k] = grids.get(k).getGridData(0)[i];
        }
        return v;
    }

    @Test
    void timeInterpolationAndRainSplits() throws Exception {
        // Times 3 and 6 are interpolated to 4: 10 + (16 - 10) * (4 - 3) / (6 - 3) = 12; where one
        // side is missing, the other side's value is taken, giving 20 and 4.
        Diamond4 mid = NetDataUtils.addTimeDensity(g(3, 1, 10, N, 4), g(3, 1, 16, 20, N), 3, 6, 4);
        assertArrayEquals(new float[] { 12, 20, 4 }, mid.getGridData(0), 1e-5f);
        assertEquals(4, mid.getTimeSession());
        // The first wind array, from 0 at hour 0 to 6 at hour 6, gives 2 at hour 2; the second
        // keeps 2 because its later value is missing.
        Diamond11 w = NetDataUtils.addTimeDensity(wind(1, 1, new float[] { 0 }, new float[] { 2 }),
                wind(1, 1, new float[] { 6 }, new float[] { N }), 0, 6, 2);
        assertArrayEquals(new float[] { 2, 2 }, w.getUV(0), 1e-5f);
        assertEquals(9, NetDataUtils.addTimeDensity(w, 9).getTimeSession());

        // a 6 mm total split over hours with 1, missing and 2 mm: the missing hour weighs nothing
        List<Diamond4> hours = List.of(g(2, 1, 1, 0), g(2, 1, N, 0), g(2, 1, 2, 0));
        // Point 0 splits by hourly weight: 6 * 1 / 3 = 2, then 0 for the missing hour, then 6 * 2
        // / 3 = 4; point 1 holds only zeros, so its 0.3 is shared evenly.
        NetDataUtils.modifyRainBySumRain(g(2, 1, 6, 0.3f), hours);
        assertArrayEquals(new float[] { 2, 0, 4 }, values(hours, 0), 1e-5f);
        assertArrayEquals(new float[] { 0.1f, 0.1f, 0.1f }, values(hours, 1), 1e-5f, "no weight: an even split");
        List<Diamond4> threaded = List.of(g(2, 1, 1, 0), g(2, 1, N, 0), g(2, 1, 2, 0));
        NetDataThreadsUtils threads = new NetDataThreadsUtils();
        threads.setThreadNum(2);
        threads.modifyRainBySumRain(g(2, 1, 6, 0.3f), threaded);
        assertArrayEquals(values(hours, 0), values(threaded, 0));
        assertArrayEquals(values(hours, 1), values(threaded, 1));

        List<Diamond4> rh = List.of(g(1, 1, 60), g(1, 1, 80), g(1, 1, 60));
        // Rain is shared in proportion to humidity, 5 * 60 / 200 = 1.5 and 5 * 80 / 200 = 2. The
        // humidity list itself is scaled in place by 90 / 60 = 1.5, so the lowest hour reaches 90,
        // and it is capped at 100, so 80 becomes 100 rather than 120.
        List<Diamond4> byRh = NetDataUtils.addRainTimeDensityByRH(g(1, 1, 5), rh, 90);
        assertArrayEquals(new float[] { 1.5f, 2.0f, 1.5f }, values(byRh, 0), 1e-5f);
        assertArrayEquals(new float[] { 90, 100, 90 }, values(rh, 0), 1e-4f);

        List<Diamond4> rain = List.of(g(2, 1, 1, 0), g(2, 1, 0, 0), g(2, 1, 1, 0));
        List<Diamond4> rh2 = List.of(g(2, 1, 50, 80), g(2, 1, 50, 80), g(2, 1, 50, 40));
        // Point 0 follows its hourly rain of 1, 0, 1, so 5 mm becomes 2.5, 0, 2.5. At point 1 the
        // humidity 80, 80, 40 is scaled by 70 / 40 so that its lowest hour reaches 70, and the
        // other two cap at 100.
        NetDataUtils.addRainTimeDensityByRH(g(2, 1, 5, 5), rain, rh2, 70, null);
        assertArrayEquals(new float[] { 2.5f, 0, 2.5f }, values(rain, 0), 1e-5f, "the hourly pattern first");
        assertArrayEquals(new float[] { 2.0f, 1.8f, 1.2f }, values(rain, 1), 1e-5f, "then the raised humidity");
        assertArrayEquals(new float[] { 100, 100, 70 }, values(rh2, 1), 1e-4f);
        List<Diamond4> low = List.of(g(1, 1, 50), g(1, 1, 60), g(1, 1, 65));
        // Scaling is threshold over minimum: 70 / 50 = 1.4 turns 50, 60 and 65 into 70, 84 and 91,
        // none of them reaching the cap.
        NetDataUtils.modifyRhList(low, 0, 0, 70);
        assertArrayEquals(new float[] { 70, 84, 91 }, values(low, 0), 1e-4f);
    }

    @Test
    void humidityOfManyHoursWithTiesIsRaised() throws Exception {
        List<Diamond4> rh = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            // The hours cycle through 40, 45 and 50, so the minimum of 40 occurs 16 times in the
            // 48 hours.
            rh.add(g(1, 1, 40 + i % 3 * 5));
        }
        // 80 / 40 = 2 maps every hour to 80, 90 or 100, with ties raised alike.
        NetDataUtils.modifyRhList(rh, 0, 0, 80);
        assertArrayEquals(new float[] { 80, 90, 100, 80 }, Arrays.copyOf(values(rh, 0), 4), 1e-4f);
    }

    @Test
    void elementsAdjustedToRainAndWeather() {
        Diamond4 rain = g(3, 1, 1, 0, N);
        Diamond4 rh = g(3, 1, 50, 50, 50);
        // Only the raining point takes the humidity of 80; dry and missing rain both leave 50.
        NetDataUtils.modifyElementByRain(rain, rh, 80);
        assertArrayEquals(new float[] { 80, 50, 50 }, rh.getGridData(0));
        Diamond4 rh2m = g(3, 1, 50, 50, 50);
        NetDataUtils.modifyRh2mByRain(rain, rh2m, g(3, 1, 90, 90, 90));
        assertArrayEquals(new float[] { 90, 50, 50 }, rh2m.getGridData(0));
        Diamond4 tcc = g(4, 1, 30, 50, 10, 120);
        // The points with rain end at 80, 90 and 100, and the dry point's cover of 120 ends at
        // 100.
        NetDataUtils.modifyTccByRain(g(4, 1, 0.5f, 0.5f, 2, 0), tcc);
        assertArrayEquals(new float[] { 80, 90, 100, 100 }, tcc.getGridData(0));
        List<Diamond4> clouds = List.of(g(1, 1, 20), g(1, 1, 40));
        // Of the hours holding 20 and 40, only the 40 is lifted to the total of 70.
        NetDataUtils.modifyTcc(g(1, 1, 70), clouds);
        assertArrayEquals(new float[] { 20, 70 }, values(clouds, 0));
        List<Diamond4> vis = List.of(g(1, 1, 8), g(1, 1, 3));
        // The 3, below the total of 5, is raised to 5, while the 8 stays.
        NetDataUtils.modifyVis(g(1, 1, 5), vis);
        assertArrayEquals(new float[] { 8, 5 }, values(vis, 0));

        // dirToUV takes direction then speed, so these winds are 5 from 0, 12 from 180 and 10 from
        // 90 degrees.
        float[] north5 = MathTools.dirToUV(0, 5), south12 = MathTools.dirToUV(180, 12), east10 = MathTools.dirToUV(90, 10);
        List<Diamond11> winds = List.of(wind(1, 1, new float[] { north5[0] }, new float[] { north5[1] }),
                wind(1, 1, new float[] { south12[0] }, new float[] { south12[1] }));
        // The hour with speed 12 takes the given direction 90 and speed 10, while the hour with 5
        // keeps 0 and 5.
        NetDataUtils.modifyWindSpeedFromUV(wind(1, 1, new float[] { east10[0] }, new float[] { east10[1] }), winds);
        assertArrayEquals(new float[] { 90, 10 }, winds.get(1).getDirSpeed(0), 1e-3f);
        assertArrayEquals(new float[] { 0, 5 }, winds.get(0).getDirSpeed(0), 1e-3f);

        String[] paras = { "0.5", "1", "3", "10", "20", "50", "70", "0.2", "1", "3", "6" };
        Diamond4 filled = g(3, 1, 0, 3, N);
        // Light-rain code 7 over 0 mm gets 1, code 1 drops its 3 mm to 0, and code 14 over missing
        // rain gets 0.2.
        NetDataUtils.modifyRainByWeather(g(3, 1, 7, 1, 14), filled, paras);
        assertArrayEquals(new float[] { 1, 0, 0.2f }, filled.getGridData(0));
        Diamond4 banded = g(3, 1, 2, 30, 30);
        // Clear code 0 clears its 2 mm, while codes 7 and 8 cut 30 mm to 1.5 and 6.5.
        NetDataUtils.modifyRainByWeather_New(g(3, 1, 0, 7, 8), banded, paras);
        assertArrayEquals(new float[] { 0, 1.5f, 6.5f }, banded.getGridData(0));
        List<Diamond4> pph3 = List.of(g(2, 1, 0, 0));
        // Code 6 with 1 mm gives phase 2, sleet; code 14 with no rain gives -1.
        NetDataUtils.modifyPph3ByWeather(g(2, 1, 6, 14), List.of(g(2, 1, 1, 0)), pph3);
        assertArrayEquals(new float[] { 2, -1 }, pph3.get(0).getGridData(0));
        // Where the last grid holds 1, the second grid's 4 wins; where it holds 0, the first
        // grid's 1 stays.
        assertArrayEquals(new float[] { 4, 1 },
                NetDataUtils.modifyWeatherByWeather(g(2, 1, 1, 1), g(2, 1, 4, 4), g(2, 1, 1, 0)).getGridData(0));
        // 10 mm against the limit of 10 gives 63, while 5 mm and missing rain both give -1.
        assertArrayEquals(new float[] { 63, -1, -1 }, NetDataUtils.makeRatByRain(g(3, 1, 10, 5, N), 10).getGridData(0));
    }

    @Test
    void humidityFromDewPointAndBack() {
        // 52.5 is the saturation vapour pressure at 10 C over that at 20 C, in percent.
        Diamond4 rh = NetDataUtils.makeRhByTd(g(3, 1, 10, N, 25), g(3, 1, 20, 20, 20));
        assertEquals(52.5f, rh.getGridData(0)[0], 0.1f);
        assertEquals(N, rh.getGridData(0)[1]);
        assertEquals(100f, rh.getGridData(0)[2], "a dew point above the temperature is capped");
        // Converting back with the same temperatures recovers the dew point of 10 within 1e-3, and
        // a missing value stays missing.
        Diamond4 td = NetDataUtils.makeTdByRh(rh, g(3, 1, 20, 20, 20));
        assertEquals(10f, td.getGridData(0)[0], 1e-3f);
        assertEquals(N, td.getGridData(0)[1]);
    }

    @Test
    void weatherCodesFromElements() throws Exception {
        Diamond4 weather = NetDataUtils.makeWeather(g(5, 1, 5, 0, 0, 2, 0), g(5, 1, N, 90, N, N, 10), g(5, 1, N, N, 1, N, N),
                g(5, 1, 10, N, N, -5, N), g(5, 1, N, N, 90, N, N), 6);
        // moderate rain, overcast, fog, moderate snow, clear
        assertArrayEquals(new float[] { 8, 2, 18, 16, 0 }, weather.getGridData(0));

        List<Diamond4> rain = List.of(g(3, 1, 1, 3, 0), g(3, 1, 2, 0, 0));
        List<Diamond4> pph = List.of(g(3, 1, 1, 3, 1), g(3, 1, 1, 3, 1));
        List<Diamond4> tcc = List.of(g(3, 1, 50, 50, 90), g(3, 1, 50, 50, 95));
        // light rain, moderate snow, overcast
        assertArrayEquals(new float[] { 7, 15, 2 }, NetDataUtils.makeWeather(rain, tcc, pph, 12).getGridData(0));
        NetDataThreadsUtils threads = new NetDataThreadsUtils();
        threads.setThreadNum(2);
        assertArrayEquals(NetDataUtils.makeWeather(rain, tcc, pph, 12).getGridData(0),
                threads.makeWeather(rain, tcc, pph, 12).getGridData(0));
        List<Diamond4> thunder = List.of(g(3, 1, 4, 4, 4), g(3, 1, 4, 4, 4));
        List<Diamond4> hail = List.of(g(3, 1, 5, 0, 0), g(3, 1, 0, 0, 0));
        // Only point 0, where the first hail grid holds 5, changes, from 7 to 5; thunder grids
        // holding 4 alone change nothing here.
        assertArrayEquals(new float[] { 5, 15, 2 }, NetDataUtils.makeWeather(rain, tcc, pph, thunder, hail, 12).getGridData(0));
        List<Diamond4> fog = List.of(g(3, 1, 0, 0, 2), g(3, 1, 0, 0, 0));
        // Null grids are passed over without failing. The fog grid's 2 at point 2 gives fog, 18,
        // while points 0 and 1 become 4 and 33.
        assertArrayEquals(new float[] { 4, 33, 18 },
                NetDataUtils.makeWeather(rain, tcc, pph, null, fog, null, thunder, null, 6).getGridData(0));
        // Single grids holding the 12-hour totals of 3, 3 and 0 mm, with a cover of 90, give the
        // same codes as the hourly lists.
        assertArrayEquals(new float[] { 7, 15, 2 },
                NetDataUtils.makeWeather(g(3, 1, 3, 3, 0), g(3, 1, 50, 50, 90), pph, 12).getGridData(0));
        assertArrayEquals(new float[] { 7, 16, 18 },
                NetDataUtils.makeWeather(rain, tcc, pph, null, fog, null, null, null, null).getGridData(0));
    }

    @Test
    void precipitationPhaseFromTemperatures() {
        Diamond4 tmin = g(6, 1, -5, 0, 5, 5, N, 5);
        Diamond4 rain = g(6, 1, 1, 1, 1, 0, 1, N);
        // snow, sleet, rain, dry, and -1 where the temperature or the rain is missing
        assertArrayEquals(new float[] { 3, 2, 1, -1, -1, -1 }, NetDataUtils.makePphThree(tmin, rain).getGridData(0));
        // Thresholds of -3 and 3 give the same classes: -5 is below -3 and gives snow, 0 lies
        // between and gives sleet, and 5 is above and gives rain.
        assertArrayEquals(new float[] { 3, 2, 1, -1, -1, -1 }, NetDataUtils.makePphThree(tmin, rain, -3, 3).getGridData(0));
        assertArrayEquals(new float[] { 3, 2, 1, -1, -1, -1 }, NetDataUtils.makePphThreeBeiJing(tmin, rain).getGridData(0));
        // Phases of two periods combine: rain then snow gives sleet 2, snow twice stays 3, and no
        // rain twice stays -1.
        assertArrayEquals(new float[] { 2, 3, -1 },
                NetDataUtils.makePphThreeBeiJing(List.of(g(3, 1, 1, 3, -1), g(3, 1, 3, 3, -1))).getGridData(0));

        // snow aloft, sleet aloft, freezing rain, and warm air
        Diamond4 t500 = g(4, 1, -15, -15, -5, -15), t700 = g(4, 1, -1, 1, 1, 5), t850 = g(4, 1, -2, -2, -2, 3);
        Diamond4 r500 = g(4, 1, 80, 80, 50, 80), r700 = g(4, 1, 90, 90, 90, 90), r850 = g(4, 1, 95, 95, 95, 95);
        Diamond4 lowTmin = g(4, 1, 0, 0, -1, 5), wet = g(4, 1, 2, 2, 2, 2);
        assertArrayEquals(new float[] { 3, 2, 4, 1 },
                NetDataUtils.makePphThree(t500, t700, t850, r500, r700, r850, lowTmin, wet).getGridData(0));
        // The fourteen-grid overload, given each level twice, must give the same four phases as
        // the eight-grid one.
        assertArrayEquals(new float[] { 3, 2, 4, 1 }, NetDataUtils.makePphThree(t500, t500, t700, t700, t850, t850, r500,
                r500, r700, r700, r850, r850, lowTmin, wet).getGridData(0));

        assertArrayEquals(new float[] { 4, 3, 1, -1 },
                NetDataUtils.SyncmakePPH(g(4, 1, 4, 3, 2, 1), g(4, 1, 0, 4, 5, 0), g(4, 1, 1, 1, 1, 0)).getGridData(0));
        assertArrayEquals(new float[] { 3, 1 }, NetDataUtils.SyncmakePPH2(List.of(g(2, 1, 3, 3), g(2, 1, 4, 1)),
                g(2, 1, 0, 6), g(2, 1, 1, 1)).getGridData(0));
        // Rain then freezing rain gives 4, and rain then sleet gives 2.
        assertArrayEquals(new float[] { 4, 2 }, NetDataUtils.SyncmakePPH(List.of(g(2, 1, 1, 1), g(2, 1, 4, 2))).getGridData(0));
        // Snow twice stays 3, while snow then rain gives sleet 2.
        assertArrayEquals(new float[] { 3, 2 },
                NetDataUtils.makePPH(List.of(g(2, 1, 3, 3), g(2, 1, 3, 1)), List.of(g(2, 1, 7, 1))).getGridData(0));
        assertArrayEquals(new float[] { 4, 1, -1 },
                NetDataUtils.makePPH(g(3, 1, 4, 3, 2), g(3, 1, 1, 1, 0), g(3, 1, -1, 5, 0)).getGridData(0));
        assertArrayEquals(new float[] { 3, 2, -1 },
                NetDataUtils.makePPHBeiJing(g(3, 1, 3, 2, 2), g(3, 1, 1, 1, 0), g(3, 1, -2, 0.5f, 0)).getGridData(0));
        assertArrayEquals(new float[] { -1, 1, 3 }, NetDataUtils.makePPH(g(3, 1, 2, 7, 3), g(3, 1, 0, 1, 1)).getGridData(0));
    }

    @Test
    void disasterGrades() {
        // A difference of 6 between the two grids gives grade 1 and a difference of 1 gives -1,
        // while missing input stays N rather than -1.
        assertArrayEquals(new float[] { 1, -1, N },
                DisaUtils.calcTdropByTavgAndTmin(g(3, 1, 0, 5, N), g(3, 1, 6, 6, 6), 2f, 5f).getGridData(0));
        Diamond4 min0 = g(3, 1, 2, 2, 5), zero = g(3, 1, 0, 0, 0);
        assertArrayEquals(new float[] { 1, -1, N }, DisaUtils.calcColdWaveByTavgAndTmin(min0, zero, g(3, 1, 11, 2, 2), zero,
                g(3, 1, 2, 2, 2), zero, g(3, 1, 2, 2, 2), zero).getGridData(0));
        assertArrayEquals(new float[] { 2, 3, N }, DisaUtils.calcColdWaveByTavgAndTmin2(min0, zero, g(3, 1, 2, 2, 2), zero,
                g(3, 1, 12, 2, 2), zero, g(3, 1, 2, 14, 2), zero).getGridData(0));
        // The grades start at 35, 38 and 40 with each bound included; 34 gives -1, and a missing
        // value stays N.
        assertArrayEquals(new float[] { -1, 1, 2, 3, N }, DisaUtils.calcEth(g(5, 1, 34, 35, 38, 40, N)).getGridData(0));

        // March, 28 C, RH 55, 5 m/s, 5 dry days, no rain: 16 + 4 + 15 + 25 - 0 = 60, grade 3
        float[] uv = MathTools.dirToUV(0, 5);
        // The two points differ only in humidity; the missing one gives -1 here, where calcEth
        // keeps N.
        Diamond4 fire = DisaUtils.calcFire(g(2, 1, 28, 28), g(2, 1, 55, N), wind(2, 1, new float[] { uv[0], uv[0] },
                new float[] { uv[1], uv[1] }), g(2, 1, 5, 5), g(2, 1, 0, 0));
        assertArrayEquals(new float[] { 3, -1 }, fire.getGridData(0));
    }
}
