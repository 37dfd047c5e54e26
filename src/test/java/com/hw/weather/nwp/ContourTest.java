/*
 * Tests contour tracing on small synthetic grids, the diamond 4 to 14 conversions and their
 * inverse, and the conversions of station lists, air-quality messages and station gaps to grids.
 * Expected values are worked out by hand, and the assertions place node (x, y) of the 5 x 5 grids
 * at 110 + x E, 30 + y N.
 */
package com.hw.weather.nwp;

import static com.hw.weather.nwp.GridAlgorithmTest.N;
import static com.hw.weather.nwp.GridAlgorithmTest.g;
import static com.hw.weather.nwp.GridAlgorithmTest.wind;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hw.weather.nwp.data.micaps.Diamond14;
import com.hw.weather.nwp.data.micaps.Diamond3;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.Diamond902;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.micaps.sub.ClosedContour;
import com.hw.weather.nwp.data.micaps.sub.StationInfo;
import com.hw.weather.nwp.utils.DiamondConvert;
import com.hw.weather.nwp.utils.DiamondHelper;
import com.hw.weather.nwp.utils.EnumClass;
import com.hw.weather.nwp.utils.TrackContourLine;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineData;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineItem;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ContourTest {

    /** 5 x 5 grid over 0..4 with value 10 at the given nodes and 0 elsewhere */
    static float[] peaks(int... xy) {
        // Row-major with x fastest and pairs read as x then y, so peaks(2, 2) sets index 2 * 5 + 2
        // = 12.
        float[] v = new float[25];
        for (int i = 0; i < xy.length; i += 2) {
            v[xy[i + 1] * 5 + xy[i]] = 10;
        }
        return v;
    }

    /** 5 x 5 grid from 110E 30N with values falling from 10 at the centre by 2.5 a step */
    static Diamond4 hill() {
        float[] v = new float[25];
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                // Falls by 2.5 per step of Manhattan distance: the centre is 10, (2, 1) is 7.5,
                // (1, 1) is 5, (4, 3) is 2.5 and the corners are 0.
                v[y * 5 + x] = Math.max(0, 10 - 2.5f * (Math.abs(x - 2) + Math.abs(y - 2)));
            }
        }
        return g(5, 5, v);
    }

    static StationInfo stations(float... lonLat) {
        StationInfo info = new StationInfo();
        List<StationInfo.Station> rows = new ArrayList<>();
        for (int i = 0; i < lonLat.length; i += 2) {
            StationInfo.Station s = info.new Station();
            s.setStationCode("5700" + i / 2);
            s.setLon(lonLat[i]);
            s.setLat(lonLat[i + 1]);
            rows.add(s);
        }
        info.setRows(rows);
        return info;
    }

    @Test
    void contoursLandWhereValuesCrossAndAreDrawn() {
        // Level 5 sits over a single 10 among zeros, so each edge from the centre crosses at its
        // midpoint and the ring is the diamond |x - 2| + |y - 2| = 0.5.
        ContourLineData peak = TrackContourLine.GridDataToContourLine(0, 0, 4, 4, 5, 5, peaks(2, 2), new float[] { 5 },
                EnumClass.EnumDataMode.dmDefault);
        assertEquals(1, peak.lineItems.size());
        ContourLineItem ring = peak.lineItems.get(0);
        assertEquals(5f, ring.value);
        for (float[] p : ring.lines) {
            assertEquals(0.5f, Math.abs(p[0] - 2) + Math.abs(p[1] - 2), 1e-3f, "halfway to the neighbours: " + Arrays.toString(p));
        }
        assertArrayEquals(ring.lines.get(0), ring.lines.get(ring.lines.size() - 1), "closed");

        float[] ramp = new float[25];
        for (int i = 0; i < 25; i++) {
            // The value equals the column index in every row, so level 1.5 lies 1.5 columns from
            // 100 E, at 101.5 E.
            ramp[i] = i % 5;
        }
        ContourLineData open = TrackContourLine.GridDataToContourLine(100, 30, 104, 34, 5, 5, ramp, new float[] { 1.5f },
                EnumClass.EnumDataMode.dmDefault);
        int inside = 0;
        for (float[] p : open.lineItems.get(0).lines) {
            // The latitude bounds drop the crossings on the bottom and top rows, leaving the three
            // rows at 31, 32 and 33.
            if (p[0] <= 104 && p[1] > 30 && p[1] < 34) {
                assertEquals(101.5f, p[0], 1e-3f);
                inside++;
            }
        }
        assertEquals(3, inside);

        // A 41-pixel square over 0..4 gives 10 pixels per unit, so (2.5, 2) lands at pixel (25,
        // 20) and the centre at (20, 20). TYPE_INT_RGB starts black, and the mask drops the alpha
        // byte that getRGB adds.
        BufferedImage image = new BufferedImage(41, 41, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        TrackContourLine.ContourLineToBitmap(peak, g, 41, 41, 0, 0, 4, 4);
        g.dispose();
        assertEquals(0xFFFFFF, image.getRGB(25, 20) & 0xFFFFFF, "the ring passes (2.5, 2)");
        assertEquals(0, image.getRGB(20, 20) & 0xFFFFFF, "its inside stays empty");
    }

    @Test
    void diamond4ToContoursAndBack() {
        Diamond4 ridge = g(5, 5, peaks(1, 2, 2, 2, 3, 2));
        // Row 2 holds 10 at columns 1 to 3, so the width-2 line runs straight from 111 E to 113 E
        // at 31.5 N. The station at the peak takes the grid value 10.
        Diamond14 d14 = DiamondConvert.Diamond4To14(ridge, new float[] { 5 }, 2, stations(112f, 32f), EnumClass.EnumDataMode.dmDefault);
        ClosedContour cc = d14.closedContours.get(0);
        assertEquals(2, cc.lineWidth);
        assertTrue(cc.lines.contains(new Point2D.Float(112f, 31.5f)), "points along a straight stretch stay: " + cc.lines);
        assertEquals(10f, d14.getStationValue("57000"));

        Diamond4 rain = g(5, 5, peaks(2, 2));
        // 0.05 sits below 0.1, the height at which the zero line is traced, so only the peak
        // yields lines, one per level.
        rain.getGridData(0)[0] = 0.05f;
        Diamond14 rain14 = DiamondConvert.Diamond4To14OnRain(rain, new float[] { 0, 5 }, 1, null);
        assertEquals(2, rain14.closedContours.size(), "the zero line is traced at 0.1");
        assertEquals(0, rain14.stationSituations.size());

        Diamond4 symbols = g(5, 5, peaks(2, 2));
        symbols.setSymbol("112,32,48,110,30,49");
        // The symbol string is read in triples of lon, lat and code, giving two symbols, the
        // second coded 49.
        Diamond14 dis = DiamondConvert.Diamond4To14OnDisContinuity(symbols, new float[] { 5 }, 1, null);
        assertEquals(2, dis.symbolItems.size());
        assertEquals(49, dis.symbolItems.get(1).getCoding());

        // dmFJRain gives a station the level of the contour around it, 5, instead of the grid
        // value 10 that dmDefault gave; the station at 110 E 30 N lies outside every contour and
        // is left out.
        Diamond14 fj = DiamondConvert.Diamond4To14(g(5, 5, peaks(2, 2)), new float[] { 5 }, 1, stations(112f, 32f, 110f, 30f),
                EnumClass.EnumDataMode.dmFJRain);
        assertEquals(1, fj.stationSituations.size(), "only stations inside a contour get its value");
        assertEquals(5f, fj.getStationValue("57000"));

        // The hill crosses all four levels, and the station at 112 E 31 N sits on the 7.5 node.
        Diamond14 levels = DiamondHelper.Diamond4ToD14(hill(), new float[] { 2, 4, 6, 8 }, stations(112f, 31f));
        assertEquals(4, levels.closedContours.size());
        assertEquals(7.5f, levels.getStationValue("57000"));
        Diamond4 back = g(5, 5, new float[25]);
        // Filling back from lines alone, the centre gets the innermost level 8, and 112 E 31 N
        // gets a value between 6 and 8 rather than the source's 7.5 exactly.
        DiamondHelper.Diamond14ToD4(levels, back, EnumClass.LineValueCalcuMode.lvcDisaster);
        assertEquals(8f, back.getGridValue(112f, 32f), "inside the innermost line");
        float between = back.getGridValue(112f, 31f);
        assertTrue(between > 6 && between < 8, "the source has 7.5 there, between lines 6 and 8: " + between);
        assertEquals(N, back.getGridValue(110f, 30f), "outside every line");

        Diamond14 dry = new Diamond14();
        // Two nested squares, each closed by repeating its first corner; 110 E 30 N lies inside
        // the outer one only, and 115 E 35 N lies outside both.
        for (float[] r : new float[][] { { 109.5f, 29.5f, 114.5f, 34.5f }, { 111.5f, 31.5f, 112.5f, 32.5f } }) {
            ClosedContour zero = new ClosedContour(1);
            zero.lines.addAll(List.of(new Point2D.Float(r[0], r[1]), new Point2D.Float(r[2], r[1]),
                    new Point2D.Float(r[2], r[3]), new Point2D.Float(r[0], r[3]), new Point2D.Float(r[0], r[1])));
            dry.addClosedContour(zero);
        }
        Diamond4 rainBack = g(6, 6, new float[36]);
        DiamondHelper.Diamond14ToD4(dry, rainBack, EnumClass.LineValueCalcuMode.lvcRain);
        assertEquals(0.1f, rainBack.getGridValue(110f, 30f), 1e-6f, "a zero line inside a zero line weighs as 0.1 too");
        assertEquals(0f, rainBack.getGridValue(115f, 35f), "dry land outside every line stays 0");

        Diamond4 speed = new Diamond4();
        // Speeds are vector lengths: sqrt(3*3 + 4*4) = 5 and sqrt(0 + (-2)*(-2)) = 2.
        DiamondHelper.Diamond11ToD4(wind(2, 1, new float[] { 3, 0 }, new float[] { 4, -2 }), speed, 3);
        assertArrayEquals(new float[] { 5, 2 }, speed.getGridData(0), 1e-5f);
        assertEquals("11", wind(1, 1, new float[1], new float[1]).getSubTypeName());
        assertEquals("4", speed.getSubTypeName());
    }

    /**
     * Two stations, each with rows for sessions 012 and 024; a ==== field stands for a missing
     * value.
     */
    static final String AIR = "3\r\n57953 11006 3000 559 2 6\r\n"
            + "012 1800 1500 0 2500 1200 ==== 74 ==== 0 2\r\n024 1900 2000 0 2300 1100 ==== 76 ==== 0 2\r\n"
            + "58238 11200 3200 70 2 6\r\n012 800 999 0 2500 1200 3300 60 ==== 0 2\r\n"
            + "024 900 2000 0 2300 1100 4000 99 ==== 0 2\r\nNNNN\r\n";

    @Test
    void stationListsAndMessagesToGrids() {
        Diamond3 d3 = DiamondConvert.StationListJsonToDiamond3(
                "{\"Rows\":[{\"StationCode\":\"54511\",\"Lon\":116.47,\"Lat\":39.8,\"StationHeight\":31.3}]}");
        assertEquals(116.47f, d3.getStationData("54511").getLon(), 1e-4f);
        assertEquals(9999f, d3.getStationData("54511").getValue());

        Map<String, NetGridSet> grids = DiamondConvert.airMessageToGrid(g(3, 3, new float[9]), AIR, new int[] { 12 },
                new String[] { "so2", "pm2_5", "aqi", "none" }, 1, N);
        assertEquals(3, grids.size());
        NetGridSet so2 = grids.get("so2_012");
        assertEquals("空气质量报文解析产品_so2_012", so2.getName());
        assertEquals(12, so2.getTimeSession());
        // Concentrations are asserted at one hundredth of the message figures (1800 gives 18, 800
        // gives 8, 3300 gives 33), while the AQI 99 is taken as written.
        assertEquals(18f, so2.getGridValue(110f, 30f), 1e-4f);
        assertEquals(8f, so2.getGridValue(112f, 32f), 1e-4f);
        assertEquals(N, so2.getGridValue(111f, 31f), "no station near");
        assertEquals(33f, grids.get("pm2_5_012").getGridValue(112f, 32f), 1e-4f);
        assertEquals(N, grids.get("pm2_5_012").getGridValue(110f, 30f), "==== is missing");
        assertEquals(99f, DiamondConvert.airMessageToGrid(g(3, 3, new float[9]), AIR, new int[] { 24 }, new String[] { "aqi" }, 1, N)
                .get("aqi_024").getGridValue(112f, 32f), "an AQI of 99 is a value");

        float[] gaps = { 1, N, 3, N, N, N, 7, N, 9 };
        // Known values sit at the four corners, 1, 3, 7 and 9, and each array in the list is
        // filled on its own. The centre is equally far from all four corners, so it gets (1 + 3 +
        // 7 + 9) / 4 = 5.
        List<float[]> filled = DiamondConvert.StationDataToGridData(3, 3, List.of(gaps, gaps), -1, -1);
        assertEquals(1f, filled.get(0)[0]);
        assertEquals(2f, filled.get(0)[1], 1e-4f, "between 1 and 3");
        assertEquals(5f, filled.get(1)[4], 1e-4f, "the centre weighs the four corners alike");

        // At 110.5 E 30.5 N the four surrounding hill nodes hold 0, 2.5, 2.5 and 5, whose mean is
        // 2.5; 114 E 33 N is hill node (4, 3), which holds 2.5.
        Diamond902 d902 = DiamondConvert.DiamondToDiam902(hill(), new String[] { "110,30,111,31,0.5,0.5", "113,33,114,34,1,1" }, "0,0");
        assertEquals(2, d902.NetGridSetNum());
        assertEquals(2.5f, d902.GetGridValueOfLonLat(110.5f, 30.5f), 1e-4f);
        assertEquals(2.5f, d902.GetGridValueOfLonLat(114f, 33f), 1e-4f);
        // An all-zero 2 x 2 grid never reaches level 5, and with no station list no situations are
        // made.
        Diamond14 flat = DiamondConvert.Diamond4To14(g(2, 2, 0, 0, 0, 0), new float[] { 5 }, 1, null,
                EnumClass.EnumDataMode.dmDefault);
        assertTrue(flat.closedContours.isEmpty() && flat.stationSituations.isEmpty(), "no level crossed, no station list");
    }
}
