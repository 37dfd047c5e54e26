/*
 * Exercises grid arithmetic, regridding, station-to-grid correction, temperature adjustment, list
 * statistics and settings-driven processing on small hand-built grids whose expected cells can be
 * worked out by hand. The helpers g, wind and ramp anchor every grid at 110E 30N with 1 degree
 * steps. A node at column x and row y therefore sits at lon 110+x, lat 30+y and flat index x +
 * nx*y. N marks a cell without a value in both inputs and expected results. Several checks run the
 * same call through NetDataThreadsUtils and require the threaded result to equal the
 * single-threaded one.
 */
package com.hw.weather.nwp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.hw.commons.lang.type.TDateTime;
import com.hw.weather.jieke.SysMessageOutImp;
import com.hw.weather.nwp.data.micaps.ByteNetGridSet;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.IntNetGridSet;
import com.hw.weather.nwp.data.micaps.NetGridInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.other.PropertiesReader;
import com.hw.weather.nwp.helper.KrigingCoreHelper;
import com.hw.weather.nwp.helper.sub.AlgStationData;
import com.hw.weather.nwp.utils.DisaUtils;
import com.hw.weather.nwp.utils.NetDataThreadsUtils;
import com.hw.weather.nwp.utils.NetDataUtils;
import com.hw.weather.nwp.utils.NetGridAlgorithm;
import com.hw.weather.nwp.utils.NetGridFourArithmetic;
import com.hw.weather.nwp.utils.NetGridSetPeopertyArithm;
import com.hw.weather.nwp.utils.TemCorrection;

import java.awt.geom.Point2D;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class GridAlgorithmTest {
    /**
     * Null marker passed to the array calls and expected in results from grids that never set
     * their own null value, so it has to agree with the value those grid classes report as null.
     */
    static final float N = 9999f;

    /** nx x ny grid from 110E 30N with 1 degree steps, 2024-03-15 08 +24 h */
    static Diamond4 g(int nx, int ny, float... values) {
        Diamond4 d = new Diamond4();
        d.setName("grid");
        d.setProcedureTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        d.setTimeSession(24);
        d.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, nx, ny);
        // The values are cloned because tests reuse arrays such as a and b for several grids, and
        // some calls under test change grid data in place.
        d.AddGridData(values.clone());
        return d;
    }

    static Diamond11 wind(int nx, int ny, float[] u, float[] v) {
        Diamond11 d = new Diamond11();
        d.setProcedureTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        d.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, nx, ny);
        // u becomes layer 0 and v layer 1; the wind statistics below read direction and speed back
        // from this pair.
        d.AddGridData(u.clone());
        d.AddGridData(v.clone());
        return d;
    }

    /** value x + 3y on a 3 x 3 grid, linear in lon and lat */
    static Diamond4 ramp() {
        // Row y holds 3y to 3y+2, so the value at (110+x, 30+y) is x+3y and bilinear interpolation
        // reproduces it exactly at any point inside the box.
        return g(3, 3, 0, 1, 2, 3, 4, 5, 6, 7, 8);
    }

    @Test
    void gridArithmeticWithNullPoints() throws Exception {
        // a and b put their nulls in different cells, so each result shows how a null on either
        // side is handled.
        float[] a = { 1, N, 3, 4 };
        float[] b = { 1, 1, N, 2 };
        // Every non-null cell is shifted by 2 (doubled in the next line) and the null cell is
        // passed through as N.
        assertArrayEquals(new float[] { 3, N, 5, 6 }, NetGridAlgorithm.netGridJaFa(a, 2f, N));
        assertArrayEquals(new float[] { 2, N, 6, 8 }, NetGridAlgorithm.netGridChenFa(a, 2f, N));
        float[] c = a.clone();
        // Works in place on c, hence the clone of a. The expected -1 at cell 1 is 0 - 1 where c
        // holds N, and the 3 at cell 2 is c left as it was where b holds N.
        NetGridAlgorithm.netGridJianFa(c, b, N);
        assertArrayEquals(new float[] { 0, -1, 3, 2 }, c);
        // A null in the dividend (cell 1) or in the divisor (cell 3) makes that cell null.
        assertArrayEquals(new float[] { 1, N, 2, N }, NetGridAlgorithm.netGridDiv(a, new float[] { 2, 2, 2, N }, N, 1, 0.5f));
        // The expected cells fit 1 + 2a + 3b: 1 + 2 + 3 = 6 at cell 0 and 1 + 8 + 6 = 15 at cell
        // 3, while a null on either side yields N.
        assertArrayEquals(new float[] { 6, N, N, 15 }, NetGridAlgorithm.netGridJaFa(a, b, N, 1, 2, 3));
        // X stands for the cell value; each non-null cell is evaluated, so 1 - 273.15 = -272.15,
        // and nulls stay N. The tolerance absorbs float rounding of the decimal constants.
        assertArrayEquals(new float[] { -272.15f, N, -270.15f, -269.15f }, NetGridAlgorithm.netGridAlgebra(a, "X-273.15", N), 1e-4f);
        assertArrayEquals(new float[] { 0.01f, N, 0.03f, 0.04f }, NetGridAlgorithm.netGridAlgebra(a, "X*0.01", N), 1e-6f);
        assertArrayEquals(new float[] { 2, N, 6, 8 }, NetGridAlgorithm.netGridAlgebra(a, "X*2", N));

        List<NetGridSet> pair = List.of(g(2, 2, a), g(2, 2, b));
        // Nulls are skipped per cell: cell 1 is N + 1 = 1 and cell 2 is 3 + N = 3.
        assertArrayEquals(new float[] { 2, 1, 3, 6 }, NetGridAlgorithm.gridSetSum(pair).getGridData(0));
        // The average divides the null-skipping sum by the list size 2, not by the count of valid
        // values, so cell 1 is 1 / 2 = 0.5. The ratio sum with 0.5 gives the same numbers.
        assertArrayEquals(new float[] { 1, 0.5f, 1.5f, 3 }, NetGridAlgorithm.gridSetAvg(pair).getGridData(0));
        assertArrayEquals(new float[] { 1, 0.5f, 1.5f, 3 }, NetGridAlgorithm.gridSetRatioSum(pair, 0.5f).getGridData(0));

        Diamond4 sum = g(2, 2, a);
        // Each count starts at 1 because sum already holds one grid's values.
        float[] count = { 1, 1, 1, 1 };
        // count rises only where both grids have a value, cells 0 and 3. Where sum is N it takes
        // b's value without raising the count, and where b is N both stay.
        NetGridFourArithmetic.netGridJaFa(sum, g(2, 2, b), count);
        assertArrayEquals(new float[] { 2, 1, 1, 2 }, count);
        // Trace: sums {2, 1, 3, 6} over counts {2, 1, 1, 2} give means {1, 1, 3, 3}, which times 2
        // plus 0.5 are {2.5, 2.5, 6.5, 6.5}.
        NetGridFourArithmetic.netGridDiv(sum, count, 2f, 0.5f);
        assertArrayEquals(new float[] { 2.5f, 2.5f, 6.5f, 6.5f }, sum.getGridData(0), "mean times A plus B");
        Diamond4 lin = g(2, 2, a);
        // Same weighted form as the array call above, with the constant 1 first: 1 + 1 - 1 = 1 at
        // cell 0 and 1 + 4 - 2 = 3 at cell 3. Cells with a null on either side give N.
        NetGridFourArithmetic.netGridJaFa(lin, g(2, 2, b), 1, 1, -1);
        assertArrayEquals(new float[] { 1, N, N, 3 }, lin.getGridData(0));
    }

    @Test
    void regridToFinerCoarserShiftedCroppedAndMercator() throws Exception {
        // 5 x 5 nodes at 0.5 steps over the same 110-112, 30-32 box, so every other node falls
        // between source nodes.
        Diamond4 fine = new Diamond4();
        fine.setNetGridLonlat(110f, 30f, 0, 0, 0.5f, 0.5f, 5, 5);
        NetGridAlgorithm.ModifySpaceDensity(ramp(), 0, fine, 0);
        // Column 0.5, row 0.5 of the ramp gives 0.5 + 3 * 0.5 = 2; column 1.5 gives 1.5 + 1.5 = 3.
        assertEquals(2f, fine.getGridValue(110.5f, 30.5f), 1e-5f);
        assertEquals(3f, fine.getGridValue(111.5f, 30.5f), 1e-5f);
        Diamond4 threaded = new Diamond4();
        threaded.setNetGridLonlat(110f, 30f, 0, 0, 0.5f, 0.5f, 5, 5);
        // Two threads run the same regrid; the split must not change any cell.
        NetDataThreadsUtils threads = new NetDataThreadsUtils();
        threads.setThreadNum(2);
        threads.ModifySpaceDensity(ramp(), 0, threaded, 0);
        assertArrayEquals(fine.getGridData(0), threaded.getGridData(0));

        NetGridInfo coarse = new NetGridInfo();
        // 2 x 2 nodes at 2 degree steps land on the source corners (110,30), (112,30), (110,32)
        // and (112,32), whose ramp values are 0, 2, 6 and 8.
        coarse.setNetGridLonlat(110f, 30f, 0, 0, 2f, 2f, 2, 2);
        Diamond4 src = ramp();
        // This overload rewrites src itself: its size drops to 2 columns while its name and time
        // survive.
        NetGridAlgorithm.ModifySpaceDensity(src, coarse);
        assertArrayEquals(new float[] { 0, 2, 6, 8 }, src.getGridData(0));
        assertEquals(2, src.getLonNum());
        assertEquals("2024-03-15 08:00:00", src.getProcedureTime().toString(), "regridding keeps the time");
        assertEquals("grid", src.getName());
        Diamond4 shifted = ramp();
        // Each target node is read 0.5 degrees further east and north. (110.5, 30.5) gives 2, and
        // (112.5, 30.5) clamps to column 2, giving 2 + 1.5 = 3.5. (110.5, 32.5) clamps to row 2,
        // giving 0.5 + 6 = 6.5.
        NetGridAlgorithm.ModifySpaceDensityMoveLonLat(shifted, coarse, 0.5f, 0.5f);
        assertArrayEquals(new float[] { 2, 3.5f, 6.5f, 8 }, shifted.getGridData(0), 1e-5f, "past the edge the edge values are used");
        Diamond4 nearest = ramp();
        NetGridAlgorithm.calcGridNearestPoint(nearest, coarse);
        assertArrayEquals(new float[] { 0, 2, 6, 8 }, nearest.getGridData(0));
        Diamond4 near = new Diamond4();
        // Nodes at 110.4 and 110.9 are nearest to source columns 0 and 1, hence ramp values 0 and
        // 1.
        near.setNetGridLonlat(110.4f, 30f, 0, 0, 0.5f, 1f, 2, 1);
        NetGridAlgorithm.calcGridNearestPoint(ramp(), 0, near, 0);
        assertArrayEquals(new float[] { 0, 1 }, near.getGridData(0));

        // Each cell equals its flat index, so a cropped cell's value shows where it came from.
        Diamond4 big = g(5, 5, new float[25]);
        for (int i = 0; i < 25; i++) {
            big.getGridData(0)[i] = i;
        }
        // The crop ends at 112.5, between nodes, yet columns 1 to 3 (111 to 113) and rows 1 to 3
        // are kept; row 1 gives 6, 7 and 8.
        Diamond4 inner = NetGridAlgorithm.ModifySpaceArea(big, 111f, 31f, 112.5f, 32.5f);
        assertEquals(3, inner.getLonNum());
        assertArrayEquals(new float[] { 6, 7, 8, 11, 12, 13, 16, 17, 18 }, inner.getGridData(0));
        Diamond4 edge = NetGridAlgorithm.ModifySpaceArea(big, 112f, 32f, 114f, 34f);
        assertArrayEquals(new float[] { 12, 13, 14, 17, 18, 19, 22, 23, 24 }, edge.getGridData(0), "a crop up to the last row and column");
        Diamond4 wider = new Diamond4();
        wider.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, 4, 1);
        // Unlike the shifted regrid above, a target node at 113E, past the source's last column at
        // 112E, becomes N instead of taking the edge value.
        NetGridAlgorithm.calculate(g(3, 1, 1, 2, 3), wider);
        assertArrayEquals(new float[] { 1, 2, 3, N }, wider.getGridData(0), "a point past the last column is null");

        // A 3 x 3 target over this box leaves the ramp values in place; the int and byte overloads
        // below are checked the same way.
        NetGridSet merc = NetGridAlgorithm.LonLatToMercator(ramp(), 3, 3);
        assertArrayEquals(ramp().getGridData(0), merc.getGridData(0));
        IntNetGridSet ints = new IntNetGridSet();
        ints.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, 3, 3);
        ints.AddGridData(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, NetGridAlgorithm.LonLatToMercator(ints, 3, 3).getGridData(0));
        ByteNetGridSet bytes = new ByteNetGridSet();
        bytes.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, 3, 3);
        bytes.AddGridData(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
        // Column 1, row 1 of the byte grid holds 1 + 3 = 4.
        assertEquals(4, NetGridAlgorithm.LonLatToMercator(bytes, 3, 3).getGridValue(1, 1));

        Diamond4 scattered = g(3, 3, new float[9]);
        // The three scattered points sit near nodes (110,30), (112,32) and (111,31). Each node
        // takes its point's value, and the N point leaves N at (111,31).
        NetGridAlgorithm.convertGridDataToLonLat(scattered, 0, new float[] { 5, 7, N }, new float[] { 110.1f, 111.9f, 111f },
                new float[] { 30.1f, 31.8f, 31f }, 1);
        assertEquals(5f, scattered.getGridValue(110f, 30f));
        assertEquals(7f, scattered.getGridValue(112f, 32f));
        assertEquals(N, scattered.getGridValue(111f, 31f));

        // The triangle's long side runs along lon + lat = 142.5, so node (110+x, 30+y) lies inside
        // when x + y is at most 2. That gives flat indices 0, 1, 2, 3, 4 and 6 and leaves out 5, 7
        // and 8.
        List<Point2D.Float> triangle = List.of(new Point2D.Float(109.5f, 29.5f), new Point2D.Float(113f, 29.5f),
                new Point2D.Float(109.5f, 33f));
        assertEquals(List.of(0, 1, 2, 3, 4, 6), NetGridAlgorithm.getInAreaPoint(ramp(), triangle));
    }

    @Test
    void twoDimensionalArraysFillTheLayerTheyAdd() {
        Diamond4 d4 = g(2, 1, 1, 2);
        // Each AddGridData call appends a layer: the float[][] and double[][] arrays, each of two
        // one-element rows, become layers 1 and 2 with their values in order.
        d4.AddGridData(new float[][] { { 3 }, { 4 } });
        d4.AddGridData(new double[][] { { 5 }, { 6 } });
        assertArrayEquals(new float[] { 1, 2 }, d4.getGridData(0));
        assertArrayEquals(new float[] { 3, 4 }, d4.getGridData(1));
        assertArrayEquals(new float[] { 5, 6 }, d4.getGridData(2));

        IntNetGridSet ints = new IntNetGridSet();
        ints.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, 2, 1);
        ints.AddGridData(new int[] { 1, 2 });
        ints.AddGridData(new int[][] { { 3 }, { 4 } });
        assertArrayEquals(new int[] { 1, 2 }, ints.getGridData(0));
        assertArrayEquals(new int[] { 3, 4 }, ints.getGridData(1));
        // setNullVal changes which value isNull reports for this int grid; the byte grid below is
        // checked the same way.
        ints.setNullVal(-1);
        assertTrue(ints.isNull(-1), "the int null value set on the grid");

        ByteNetGridSet bytes = new ByteNetGridSet();
        bytes.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, 2, 1);
        bytes.AddGridData(new byte[] { 1, 2 });
        bytes.AddGridData(new byte[][] { { 3 }, { 4 } });
        assertArrayEquals(new byte[] { 1, 2 }, bytes.getGridData(0));
        assertArrayEquals(new byte[] { 3, 4 }, bytes.getGridData(1));
        bytes.setNullVal((byte) -1);
        assertTrue(bytes.isNull((byte) -1), "the byte null value set on the grid");
    }

    @Test
    void stationsIntoAGrid() {
        // All-zero difference field of 5 x 5 nodes from 110,30, with the three stations on corners
        // of the grid.
        Diamond4 diff = g(5, 5, new float[25]);
        List<AlgStationData> stations = new ArrayList<>();
        stations.add(new AlgStationData(110f, 30f, 10f));
        stations.add(new AlgStationData(114f, 34f, 20f));
        stations.add(new AlgStationData(114f, 30f, 14f));
        // The kriged grid has to reproduce the observations at the station nodes checked and stay
        // between them at the centre.
        Diamond4 kriged = KrigingCoreHelper.stationUseKrigingToNet(stations, diff);
        assertEquals(10f, kriged.getGridValue(110f, 30f), 1e-4f);
        assertEquals(20f, kriged.getGridValue(114f, 34f), 1e-4f);
        float middle = kriged.getGridValue(112f, 32f);
        assertTrue(middle > 10 && middle < 20, "between the stations: " + middle);

        Diamond4 bias = g(5, 5, new float[25]);
        java.util.Arrays.fill(bias.getGridData(0), 1f);
        // Parallel lon, lat and value arrays describe the same three stations. The bias grid holds
        // 1 everywhere, yet the corrected station nodes still match the observations within 0.01.
        Diamond4 corrected = TemCorrection.stationUseKrigingToNet(new double[] { 110, 114, 114 }, new double[] { 30, 34, 30 },
                new double[] { 10, 20, 14 }, null, bias);
        assertEquals(10f, corrected.getGridValue(110f, 30f), 0.01f);
        assertEquals(14f, corrected.getGridValue(114f, 30f), 0.01f);

        Diamond4 field = g(5, 5, new float[25]);
        // Every node within 150 km takes the full difference 3. One degree of longitude at 32N is
        // about 94 km, so (113,32) is inside, while (110,30), two degrees off on both axes, is
        // close to 290 km away and stays 0.
        NetGridAlgorithm.multiPointEqualDiffGridData(field, 0, List.of(new AlgStationData(112f, 32f, 3f)), 150);
        assertEquals(3f, field.getGridValue(112f, 32f));
        assertEquals(3f, field.getGridValue(113f, 32f), "within 150 km the same difference");
        assertEquals(0f, field.getGridValue(110f, 30f));
        Diamond4 spread = g(5, 5, new float[25]);
        // With last argument 3 the difference tapers by node step: the station node gets 3 and the
        // node one step east gets 3 minus a third, 2.
        NetGridAlgorithm.multiPointCorrectionGridData(spread, 0, List.of(new AlgStationData(112f, 32f, 3f)), 3);
        assertEquals(3f, spread.getGridValue(112f, 32f));
        assertEquals(2f, spread.getGridValue(113f, 32f), 1e-5f, "one step out loses a third");
        // (110.2, 30.1) lies closest to node (110,30), which takes the value 1.5.
        NetGridAlgorithm.onePointGridData(spread, 0, 110.2f, 30.1f, 1.5f, 1);
        assertEquals(1.5f, spread.getGridValue(110f, 30f));
    }

    @Test
    void krigedDifferenceKeepsObservationsAtStations() {
        float[] height = { 0, 120, 300, 80, 500, 200, 900, 150, 600, 1000, 250, 400, 700, 50, 350, 800, 100, 450, 950, 150 };
        // Uneven heights scaled by 0.0065 give a difference field that changes from node to node,
        // and the kriging still has to honour every observation.
        Diamond4 diff = g(5, 4, height);
        for (int i = 0; i < height.length; i++) {
            diff.getGridData(0)[i] *= 0.0065f;
        }
        // Each row holds lon, lat and observed value, all on grid nodes.
        float[][] stations = { { 110, 30, 12 }, { 114, 33, 15 }, { 112, 31, 9 }, { 111, 32, 11.5f }, { 113, 30, 10 } };
        List<AlgStationData> list = new ArrayList<>();
        for (float[] st : stations) {
            list.add(new AlgStationData(st[0], st[1], st[2]));
        }
        Diamond4 kriged = KrigingCoreHelper.stationUseKrigingToNet(list, diff);
        for (float[] st : stations) {
            assertEquals(st[2], kriged.getGridValue(st[0], st[1]), 1e-4f);
        }
    }

    @Test
    void equalDifferenceReachesEveryNodeInRange() {
        Diamond4 field = g(9, 9, new float[81]);
        // Resets the steps to 0.25 so the 9 x 9 nodes span 110-112, 30-32 while the 81 values are
        // kept.
        field.setNetGridLonlat(110f, 30f, 0, 0, 0.25f, 0.25f, 9, 9);
        // Half a degree of longitude at 31N is about 48 km and half a degree of latitude about 56
        // km, both within 60 km; the diagonal node at about 73 km is not.
        NetGridAlgorithm.multiPointEqualDiffGridData(field, 0, List.of(new AlgStationData(111f, 31f, 1.8f)), 60);
        assertEquals(1.8f, field.getGridValue(110.5f, 31f), 1e-5f);
        assertEquals(1.8f, field.getGridValue(111.5f, 31f), 1e-5f, "east");
        assertEquals(1.8f, field.getGridValue(111f, 31.5f), 1e-5f, "north");
        assertEquals(0f, field.getGridValue(111.5f, 31.5f), "beyond 60 km");
    }

    @Test
    void colderStationTapersLikeAWarmerOne() {
        Diamond4 field = g(5, 5, new float[25]);
        java.util.Arrays.fill(field.getGridData(0), 10f);
        NetGridAlgorithm.multiPointCorrectionGridData(field, 0, List.of(new AlgStationData(112f, 32f, 8f)), 3);
        assertEquals(8f, field.getGridValue(112f, 32f));
        // The taper applies to the difference from the field, -2, so one step out the field of 10
        // drops by 2 * 2 / 3 to about 8.67 rather than rising.
        assertEquals(10f - 2f * 2 / 3, field.getGridValue(113f, 32f), 1e-5f, "one step out loses a third");
    }

    @Test
    void temperatureCorrection() throws Exception {
        // cell 0: mean obs 11, B = 2 from the past pairs, background 11, mean forecast 10 -> 13
        List<Diamond4> curObs = List.of(g(2, 1, 10, N), g(2, 1, 12, 5));
        List<Diamond4> curFc = List.of(g(2, 1, 9, 5), g(2, 1, 11, 5));
        List<Diamond4> oldObs = List.of(g(2, 1, 1, 5), g(2, 1, 3, 5));
        List<Diamond4> oldFc = List.of(g(2, 1, 1, 5), g(2, 1, 2, 5));
        Diamond4 rolled = TemCorrection.tempRollCorrection(g(2, 1, 11, 5), curObs, curFc, oldObs, oldFc, 2);
        assertEquals(13f, rolled.getGridValue(0, 0), 1e-4f);
        assertEquals(N, rolled.getGridValue(1, 0), "a cell whose mean can't be taken is null");

        List<Diamond4> hours = List.of(g(1, 1, 10), g(1, 1, 15), g(1, 1, 20));
        // Hours 10, 15 and 20 are rescaled so their range 10..20 maps onto min 8..max 24: 15
        // becomes 8 + 0.5 * 16 = 16 and 20 becomes 24.
        NetDataUtils.adjustTemByMaxMin(g(1, 1, 24), g(1, 1, 8), hours);
        assertEquals(16f, hours.get(1).getGridValue(0, 0), 1e-5f);
        assertEquals(24f, hours.get(2).getGridValue(0, 0), 1e-5f);
        List<Diamond4> threadedHours = List.of(g(1, 2, 10, 10), g(1, 2, 15, 15), g(1, 2, 20, 20));
        NetDataThreadsUtils threads = new NetDataThreadsUtils();
        threads.setThreadNum(2);
        // The 1 x 2 grids repeat the single-cell case in each cell across two threads and must
        // give the same 16.
        threads.adjustTemByMaxMin(g(1, 2, 24, 24), g(1, 2, 8, 8), threadedHours);
        assertArrayEquals(new float[] { 16, 16 }, threadedHours.get(1).getGridData(0), 1e-5f);
        List<Diamond4> nullHour = List.of(g(1, 1, N), g(1, 1, 10), g(1, 1, 20));
        // The null hour is left out of the range, so 10..20 still maps onto 8..24 and 10 becomes
        // 8.
        NetDataUtils.adjustTemByMaxMin(g(1, 1, 24), g(1, 1, 8), nullHour);
        assertEquals(N, nullHour.get(0).getGridValue(0, 0), "a null hour stays null and weighs nothing");
        assertEquals(8f, nullHour.get(1).getGridValue(0, 0), 1e-5f);
        List<Diamond4> threadedNull = List.of(g(1, 2, N, N), g(1, 2, 10, 10), g(1, 2, 20, 20));
        threads.adjustTemByMaxMin(g(1, 2, 24, 24), g(1, 2, 8, 8), threadedNull);
        assertArrayEquals(new float[] { N, N }, threadedNull.get(0).getGridData(0));
        assertArrayEquals(new float[] { 8, 8 }, threadedNull.get(1).getGridData(0), 1e-5f);

        // valid hours 08+0 (08h, min side), 08+6 (14h, max side), 08+12 (20h, max side)
        List<Diamond4> day = List.of(g(1, 1, 5), g(1, 1, 15), g(1, 1, 12));
        for (int i = 0; i < 3; i++) {
            // Sessions 0, 6 and 12 place the grids at 08, 14 and 20 h from the 08 h issue time.
            day.get(i).setTimeSession(6 * i);
        }
        // The expected 25 and 19 fit a rescale of the max-side hours between min 5 and max 25: 15
        // becomes 25, and 12 becomes 5 + (12 - 5) / (15 - 5) * 20 = 19.
        NetDataUtils.adjustTemByMaxMin12(g(1, 1, 25), g(1, 1, 5), day);
        assertEquals(25f, day.get(1).getGridValue(0, 0), 1e-5f);
        assertEquals(19f, day.get(2).getGridValue(0, 0), 1e-5f);
        List<Diamond4> nullDay = List.of(g(1, 1, 5), g(1, 1, N), g(1, 1, 12));
        for (int i = 0; i < 3; i++) {
            nullDay.get(i).setTimeSession(6 * i);
        }
        // With 14 h null, 12 at 20 h is the only max-side value left, so it is raised to the
        // maximum 25.
        NetDataUtils.adjustTemByMaxMin12(g(1, 1, 25), g(1, 1, 5), nullDay);
        assertEquals(N, nullDay.get(1).getGridValue(0, 0));
        assertEquals(25f, nullDay.get(2).getGridValue(0, 0), 1e-5f);
    }

    @Test
    void statisticsOverGridLists() throws Exception {
        // Cell 1 is N in every grid and cell 2 in one of them, so the results show nulls skipped
        // per cell and a cell null everywhere staying N.
        List<Diamond4> list = List.of(g(3, 1, 1, N, 2), g(3, 1, 4, N, N), g(3, 1, -1, N, 6));
        assertArrayEquals(new float[] { 4, N, 8 }, NetDataUtils.sumNet(list).getGridData(0));
        assertArrayEquals(new float[] { 4, N, 6 }, NetDataUtils.maxNet(list).getGridData(0));
        assertArrayEquals(new float[] { -1, N, 2 }, NetDataUtils.minNet(list).getGridData(0));
        // Unlike gridSetAvg above, avgNet divides by the number of valid values: cell 2 is (2 + 6)
        // / 2 = 4 and cell 0 is (1 + 4 - 1) / 3.
        assertArrayEquals(new float[] { 4f / 3, N, 4 }, NetDataUtils.avgNet(list).getGridData(0), 1e-5f);
        // The expected 3 at cell 0 is the gap between 1 and 4, and a null in either grid gives N;
        // calcTach, called with its arguments swapped, expects the same.
        assertArrayEquals(new float[] { 3, N, N }, NetDataUtils.divNet(list.get(0), list.get(1)).getGridData(0));
        assertArrayEquals(NetDataUtils.avgNet(list).getGridData(0), DisaUtils.calcAvg(list).getGridData(0), 1e-5f);
        assertArrayEquals(new float[] { 3, N, N }, DisaUtils.calcTach(list.get(1), list.get(0)).getGridData(0));

        NetDataThreadsUtils threads = new NetDataThreadsUtils();
        threads.setThreadNum(3);
        // The same data as 1 x 3 grids, so the work can be split over three threads while the
        // expected cells stay those of the 3 x 1 case.
        List<Diamond4> tall = List.of(g(1, 3, 1, N, 2), g(1, 3, 4, N, N), g(1, 3, -1, N, 6));
        assertArrayEquals(new float[] { 4, N, 8 }, threads.sumNet(tall).getGridData(0));
        assertArrayEquals(new float[] { 4, N, 6 }, threads.maxNet(tall).getGridData(0));
        assertArrayEquals(new float[] { -1, N, 2 }, threads.minNet(tall).getGridData(0));

        // directions 0 (from north, 3 m/s), 10 (5 m/s) and 90 (8 m/s)
        List<Diamond11> winds = new ArrayList<>();
        for (float[] dirSpeed : new float[][] { { 0, 3 }, { 10, 5 }, { 90, 8 } }) {
            // Each direction and speed pair becomes u and v for cell 0; cell 1 is N in every grid.
            float[] uv = com.hw.commons.lang.utils.MathTools.dirToUV(dirSpeed[0], dirSpeed[1]);
            winds.add(wind(1, 2, new float[] { uv[0], N }, new float[] { uv[1], N }));
        }
        // Both calls expect direction 10 with speed 8, the maximum, or 16 / 3 = (3 + 5 + 8) / 3,
        // the mean. maxSpeedAndDir instead returns 90, the direction of the 8 m/s wind.
        assertArrayEquals(new float[] { 10, 8 }, NetDataUtils.maxSpeedAndMostDir(winds).getDirSpeed(0), 1e-3f);
        assertArrayEquals(new float[] { 10, 16f / 3 }, NetDataUtils.avgSpeedAndMostDir(winds).getDirSpeed(0), 1e-3f);
        assertArrayEquals(new float[] { 90, 8 }, NetDataUtils.maxSpeedAndDir(winds).getDirSpeed(0), 1e-3f);
        // A cell null in every input gives N for both u and v.
        assertArrayEquals(new float[] { N, N }, NetDataUtils.maxSpeedAndDir(winds).getUV(1));
        threads.setThreadNum(2);
        assertArrayEquals(NetDataUtils.maxSpeedAndDir(winds).getGridData(0), threads.maxSpeedAndDir(winds).getGridData(0));
        assertArrayEquals(NetDataUtils.maxSpeedAndMostDir(winds).getGridData(1), threads.maxSpeedAndMostDir(winds).getGridData(1));

        List<Diamond4> speeds = List.of(g(1, 1, 6), g(1, 1, 12), g(1, 1, 9));
        // Only the fastest grid, 12, is lowered to the given maximum 10; 9 stays as it was.
        NetDataUtils.syncMaxWindSpeed(g(1, 1, 10), speeds);
        assertEquals(10f, speeds.get(1).getGridValue(0, 0), "the fastest takes the maximum");
        assertEquals(9f, speeds.get(2).getGridValue(0, 0));
    }

    /**
     * Settings in the Java XML properties format. callFun picks the regrid, the lon/lat entries
     * describe 2 x 2 nodes from 110,30 at 2 degree steps, and the file-name entries give where
     * time and session sit in a name.
     */
    static final String PROPERTIES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n"
            + "<entry key=\"callFun\">SpaceDensity</entry>\n<entry key=\"startLon\">110</entry>\n"
            + "<entry key=\"startLat\">30</entry>\n<entry key=\"lonInterval\">2</entry>\n"
            + "<entry key=\"latInterval\">2</entry>\n<entry key=\"lonNum\">2</entry>\n<entry key=\"latNum\">2</entry>\n"
            + "<entry key=\"sameValueInterval\">2.5</entry>\n<entry key=\"lineW\">2</entry>\n"
            + "<entry key=\"useFileNameTime\">true</entry>\n<entry key=\"productDateTimeStartIndex\">2</entry>\n"
            + "<entry key=\"productDateTimeFormat\">yyyyMMddHH</entry>\n<entry key=\"useFileNameTimession\">true</entry>\n"
            + "<entry key=\"productTimessionStatrIndex\">13</entry>\n<entry key=\"minute\">30</entry>\n"
            + "<entry key=\"timeSessionInc\">6</entry>\n</properties>\n";

    @Test
    void settingsDriveRegridAndProductTime() {
        // Missing keys read as an empty string and as false.
        PropertiesReader props = new PropertiesReader(PROPERTIES.getBytes(StandardCharsets.UTF_8));
        assertEquals(2, props.entryInt("lonNum"));
        assertEquals("", props.entryStr("none"));
        assertFalse(props.entryBoolean("none"));
        List<String> messages = new ArrayList<>();
        SysMessageOutImp msg = GribTest.collect(messages);
        Diamond4 d4 = ramp();
        // The SpaceDensity regrid runs on d4 in place and gives the same {0, 2, 6, 8} as the
        // coarse regrid test.
        assertTrue(NetGridSetPeopertyArithm.doCallFun(props, msg, d4));
        assertArrayEquals(new float[] { 0, 2, 6, 8 }, d4.getGridData(0));
        NetGridSetPeopertyArithm.readPropertySameLineToGridSet(props, d4);
        assertEquals(2.5, d4.getSameValueInterval());
        assertEquals(2, d4.getLineW());

        // In the name T_2024031500_012.txt, index 2 starts 2024031500 (yyyyMMddHH) and index 13
        // starts 012. The expected time fits hour 00 plus the 8 passed in, with minute 30; the
        // session fits 12 plus timeSessionInc 6 = 18.
        NetGridSetPeopertyArithm.doSetProductTime(props, msg, d4, 8, "/data/T_2024031500_012.txt");
        assertEquals("2024-03-15 08:30:00", d4.getProcedureTime().toString());
        assertEquals(18, d4.getTimeSession());
        Properties fast = new Properties();
        fast.setProperty("timeSessionToFast", "true");
        Diamond4 toFast = ramp();
        // With only timeSessionToFast set, the 24 h session moves into the issue time and the
        // session becomes 0.
        NetGridSetPeopertyArithm.doSetProductTime(new PropertiesReader(fast), msg, toFast, 0, "");
        assertEquals("2024-03-16 08:00:00", toFast.getProcedureTime().toString(), "24 h are added to the time");
        assertEquals(0, toFast.getTimeSession());

        JSONObject json = JSONObject.parseObject("{\"startLon\":100,\"startLat\":20,\"endLon\":101,\"endLat\":21,"
                + "\"lonNum\":3,\"latNum\":3,\"startValue\":-5,\"fillType\":1}");
        NetGridInfo info = new NetGridInfo();
        // The interval comes from the end points and node count: (101 - 100) / (3 - 1) = 0.5.
        NetGridSetPeopertyArithm.readPropertyToNetGridLonLat(json, info);
        assertEquals(0.5f, info.getLonInterval());
        NetGridSetPeopertyArithm.readPropertySameLineToGridSet(json, d4);
        assertEquals(-5.0, d4.getStartValue());
        assertEquals(1, d4.getFillType());
        // From the XML settings the end longitude is start plus interval times (count - 1): 110 +
        // 2 * 1 = 112.
        NetGridSetPeopertyArithm.readPropertyToNetGridLonLat(props, info);
        assertEquals(112f, info.getEndLon());

        PropertiesReader unknown = new PropertiesReader(PROPERTIES.replace("SpaceDensity", "Warp").getBytes(StandardCharsets.UTF_8));
        // An unknown callFun value returns false and the reported message names the value.
        assertFalse(NetGridSetPeopertyArithm.doCallFun(unknown, msg, ramp()));
        assertTrue(messages.contains("无效算法，未执行:Warp"));
    }
}
