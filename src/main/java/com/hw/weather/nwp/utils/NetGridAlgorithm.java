/*
 * Arithmetic, resampling and point-blending routines for gridded fields, held either as flat float
 * arrays or as NetGridSet objects. The cell-wise operations treat a cell as missing when it is NaN
 * or when MathTools.zero reports it equal to the null value. Such cells either become the null
 * value or are left untouched, and some methods return a new array while others change their first
 * argument in place. Resampling computes each target cell's lon/lat and fills it from the source
 * by bilinear interpolation (GetDxy feeding MathTools.bilinearInterpolation), by getGridValue
 * lookup, or through a Mercator projection, and some overloads then replace the source set's data
 * and geometry. Scatter and station methods push point values into square windows of cells, using
 * a nearestDistance array so each cell keeps the closest point's value.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.gis.CoordinateSys_Mercator;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.ByteNetGridSet;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.IntNetGridSet;
import com.hw.weather.nwp.data.micaps.NetGridInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.helper.sub.AlgStationData;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Only static methods and no fields, so no state carries from one call to the next.
 */
public class NetGridAlgorithm {

    /**
     * Evaluates a JavaScript expression once per valid cell, with the cell value bound to the name
     * X. For example, "X*2" turns 3 into 6. One engine is created per call and reused for every
     * cell, and missing cells skip evaluation and keep missingValue. The result of eval is cast to
     * Double, so the expression must yield a floating value.
     */
    public static float[] netGridAlgebra(float[] src, String expression, float missingValue) throws ScriptException {
        ScriptEngine jse = new ScriptEngineManager().getEngineByName("JavaScript");
        float[] newData = new float[src.length];
        for (int i = 0; i < newData.length; i++) {
            Float f = src[i];
            if (Float.isNaN(f) || MathTools.zero(f - missingValue)) {
                f = missingValue;
            } else {
                // X is rebound before each eval, so the expression only ever sees the current
                // cell.
                jse.put("X", f);
                double result = (double) jse.eval(expression);
                f = (float) result;
            }
            newData[i] = f;
        }
        return newData;
    }

    /**
     * Adds the constant a to each valid cell and returns a new array; NaN cells come out as
     * nullVal. For example, src {1, null, 2} with a = 0.5 gives {1.5, null, 2.5}.
     */
    public static float[] netGridJaFa(float[] src, float a, float nullVal) {
        float[] newData = new float[src.length];
        // A missing or NaN offset makes every output cell missing rather than shifting the data by
        // an unusable number.
        if (Float.isNaN(a) || MathTools.zero(a - nullVal)) {
            arrayInit(newData, nullVal);
            return newData;
        }

        for (int i = 0; i < newData.length; i++) {
            Float f = src[i];
            if (Float.isNaN(f) || MathTools.zero(f - nullVal)) {
                f = nullVal;
            } else {
                f = f + a;
            }
            newData[i] = f;
        }
        return newData;
    }

    /**
     * Multiplies each valid cell by a into a new array. If a itself is missing, the whole result
     * is filled with nullVal.
     */
    public static float[] netGridChenFa(float[] src, float a, float nullVal) {
        float[] newData = new float[src.length];
        if (Float.isNaN(a) || MathTools.zero(a - nullVal)) {
            arrayInit(newData, nullVal);
            return newData;
        }

        for (int i = 0; i < newData.length; i++) {
            if (Float.isNaN(src[i]) || MathTools.zero(src[i] - nullVal)) {
                newData[i] = nullVal;
            } else {
                newData[i] = src[i] * a;
            }
        }
        return newData;
    }

    /**
     * Scales in place, used by gridSetAvg. NaN cells become nullVal, null cells are left as they
     * are, and the rest are multiplied by a.
     */
    public static void netGridChenFa_2(float[] src, float a, float nullVal) {
        if (Float.isNaN(a) || MathTools.zero(a - nullVal)) {
            arrayInit(src, nullVal);
            return;
        }

        for (int i = 0; i < src.length; i++) {
            if (Float.isNaN(src[i])) {
                src[i] = nullVal;
            } else if (!MathTools.zero(src[i] - nullVal)) {
                src[i] *= a;
            }
        }
    }

    /**
     * Chooses the operation from the operator string, which must be non-null because equals is
     * called on it. For any string other than "+" or "*", the same src array is returned, not a
     * copy.
     */
    public static float[] netGridAlgebra(float[] src, String faZhe, float faZheXishu, float missingValue) {
        if (faZhe.equals("+")) {
            return netGridJaFa(src, faZheXishu, missingValue);
        } else if (faZhe.equals("*")) {
            return netGridChenFa(src, faZheXishu, missingValue);
        }
        return src;
    }

    /**
     * Computes coef + coef1*src1 + coef2*src2 per cell, with the length taken from src1, so src2
     * must be at least as long. For example, coef 1, coef1 2, coef2 3 with values 4 and 5 gives
     * 1+8+15 = 24. A cell missing in either input gives nullVal.
     */
    public static float[] netGridJaFa(float[] src1, float[] src2, float nullVal, float coef, float coef1, float coef2) {
        float[] newData = new float[src1.length];
        for (int i = 0; i < newData.length; i++) {
            Float f = src1[i];
            if (Float.isNaN(f) || MathTools.zero(f - nullVal) || Float.isNaN(src2[i]) || MathTools.zero(src2[i] - nullVal)) {
                f = nullVal;
            } else {
                f = coef + f * coef1 + src2[i] * coef2;
            }
            newData[i] = f;
        }
        return newData;
    }

    /**
     * Accumulates src2 into src1 in place. An invalid src2 cell leaves src1 unchanged, and a
     * missing src1 cell takes src2's value instead of adding to the null marker. For example,
     * null+3 gives 3 and 2+3 gives 5.
     */
    public static void netGridJaFa(float[] src1, float[] src2, float nullVal) {
        for (int i = 0; i < src1.length; i++) {
            if (!Float.isNaN(src2[i]) && !MathTools.zero(src2[i] - nullVal)) {
                if (Float.isNaN(src1[i]) || MathTools.zero(src1[i] - nullVal)) {
                    src1[i] = src2[i];
                } else {
                    src1[i] += src2[i];
                }
            }
        }
    }

    /**
     * Adds js*b into src in place, each array tested against its own null value. A src cell equal
     * to srcNull is replaced by js*b instead of being added to, so a cell missing in the first
     * grid of gridSetRatioSum still gets a weighted value.
     */
    public static void netGridJaFa(float[] src, float[] js, float srcNull, float jsNull, float b) {
        for (int i = 0; i < src.length; i++) {
            if (!Float.isNaN(js[i]) && !MathTools.zero(js[i] - jsNull)) {
                if (MathTools.zero(src[i] - srcNull)) {
                    src[i] = js[i] * b;
                } else {
                    src[i] += js[i] * b;
                }
            }
        }
    }


    /**
     * Same accumulation as the three-argument version, but gdNum[i] is incremented only when a
     * value is added to an existing one, not when an empty cell is first filled.
     */
    public static void netGridJaFa(float[] src1, float[] src2, float[] gdNum, float nullVal) {
        for (int i = 0; i < src1.length; i++) {
            if (!Float.isNaN(src2[i]) && !MathTools.zero(src2[i] - nullVal)) {
                if (Float.isNaN(src1[i]) || MathTools.zero(src1[i] - nullVal)) {
                    src1[i] = src2[i];
                } else {
                    src1[i] += src2[i];
                    ++gdNum[i];
                }
            }
        }
    }

    /**
     * Subtracts src2 from src1 in place. A missing src1 cell becomes -src2, so null minus 3 gives
     * -3; invalid src2 cells leave src1 untouched.
     */
    public static void netGridJianFa(float[] src1, float[] src2, float nullVal) {
        for (int i = 0; i < src1.length; i++) {
            if (!Float.isNaN(src2[i]) && !MathTools.zero(src2[i] - nullVal)) {
                if (Float.isNaN(src1[i]) || MathTools.zero(src1[i] - nullVal)) {
                    src1[i] = -src2[i];
                } else {
                    src1[i] -= src2[i];
                }
            }
        }
    }

    /**
     * Computes coef + coef1*src1 + coef2*src2 + coef3*src3 per cell; a cell missing in any of the
     * three inputs gives missingValue.
     */
    public static float[] netGridJaFa(float[] src1, float[] src2, float[] src3, float missingValue, float coef, float coef1, float coef2, float coef3) {
        float[] newData = new float[src1.length];
        for (int i = 0; i < newData.length; i++) {
            Float f = src1[i];
            if (Float.isNaN(f) || MathTools.zero(f - missingValue) || Float.isNaN(src2[i]) || MathTools.zero(src2[i] - missingValue) || Float.isNaN(src3[i]) || MathTools.zero(src3[i] - missingValue)) {
                f = missingValue;
            } else {
                f = coef + f * coef1 + src2[i] * coef2 + src3[i] * coef3;
            }
            newData[i] = f;
        }
        return newData;
    }

    /**
     * Computes src*a*srcjs + b per cell. For example, 2, a=3, srcjs 4, b=1 gives 25, and a cell
     * missing in either array gives missingVal.
     */
    public static float[] netGridChenFa(float[] src, float[] srcjs, float missingVal, float a, float b) {
        float[] newData = new float[src.length];
        for (int i = 0; i < newData.length; i++) {
            Float f = src[i];
            if (Float.isNaN(f) || MathTools.zero(f - missingVal) || Float.isNaN(srcjs[i]) || MathTools.zero(srcjs[i] - missingVal)) {
                f = missingVal;
            } else {
                f = f * a * srcjs[i] + b;
            }
            newData[i] = f;
        }
        return newData;
    }

    /**
     * Computes src*a/src2 + b per cell. For example, 6, a=1, src2 3, b=0.5 gives 2.5, and a cell
     * missing in either array gives missingVal.
     */
    public static float[] netGridDiv(float[] src, float[] src2, float missingVal, float a, float b) {
        float[] newData = new float[src.length];
        for (int i = 0; i < newData.length; i++) {
            Float f = src[i];
            if (Float.isNaN(f) || MathTools.zero(f - missingVal) || Float.isNaN(src2[i]) || MathTools.zero(src2[i] - missingVal)) {
                f = missingVal;
            } else {
                f = f * a / src2[i] + b;
            }
            newData[i] = f;
        }
        return newData;
    }

    /**
     * Replaces in place every NaN cell and every cell above the integer threshold; the int is
     * widened to float for the comparison. For example, with threshold 9000, 9999 becomes
     * missingVal and 9000 is kept.
     */
    public static void netGridThanChangToMissingVal(float[] src, int maxNullVal, float missingVal) {
        for (int i = 0; i < src.length; i++) {
            Float f = src[i];
            if (f.isNaN() || f > maxNullVal) {
                src[i] = missingVal;
            }
        }
    }

    /**
     * Sets every NaN cell and every cell strictly below less to value, in place.
     */
    public static void netGridLessThanChangTo(float[] src, float less, float value) {
        for (int i = 0; i < src.length; i++) {
            Float f = src[i];
            if (f.isNaN() || f < less) {
                src[i] = value;
            }
        }
    }

    /**
     * Returns ratio times the sum of layer 0 over all sets. The structure and header come from the
     * last set, so the list must be non-empty, its last element must be a DiamondInOutImpl, and
     * every other set needs at least as many cells. For example, ratio 0.5 over values 2, 4 and 6
     * gives 6. A cell missing in some sets sums only the sets that have it.
     */
    public static NetGridSet gridSetRatioSum(List<NetGridSet> gridSets, float ratio) {
        NetGridSet set = (NetGridSet) ((DiamondInOutImpl) gridSets.get(gridSets.size() - 1)).innerCopyCreate();
        NetGridSet lastSet = gridSets.get(gridSets.size() - 1);
        set.assignHead(lastSet);

        float nullVal = set.getNullVal();
        // Scaling the last set's layer into a fresh array leaves that set's data unchanged; the
        // others are then accumulated into setData one by one.
        set.AddGridData(netGridChenFa(lastSet.getGridData(0), ratio, nullVal));
        float[] setData = set.getGridData(0);

        for (int i = 0; i < gridSets.size() - 1; i++) {
            netGridJaFa(setData, gridSets.get(i).getGridData(0), nullVal, gridSets.get(i).getNullVal(), ratio);
        }
        return set;
    }

    /**
     * Adds layer 0 of all sets in the same way as gridSetRatioSum, without weights. Multiplying by
     * 1 gives a new starting array with NaN already turned into nullVal.
     */
    public static NetGridSet gridSetSum(List<NetGridSet> gridSets) {
        NetGridSet set = (NetGridSet) ((DiamondInOutImpl) gridSets.get(gridSets.size() - 1)).innerCopyCreate();
        NetGridSet lastSet = gridSets.get(gridSets.size() - 1);
        set.assignHead(lastSet);

        float nullVal = set.getNullVal();
        set.AddGridData(netGridChenFa(lastSet.getGridData(0), 1, nullVal));
        float[] setData = set.getGridData(0);

        for (int i = 0; i < gridSets.size() - 1; i++) {
            netGridJaFa(setData, gridSets.get(i).getGridData(0), nullVal);
        }
        return set;
    }

    /**
     * Divides the sum by the number of sets, not by how many sets had a value at each cell. For
     * example, a cell valued 2 and 4 in two of four sets averages to 6/4 = 1.5.
     */
    public static NetGridSet gridSetAvg(List<NetGridSet> gridSets) {
        NetGridSet set = gridSetSum(gridSets);
        netGridChenFa_2(set.getGridData(0), 1f / gridSets.size(), set.getNullVal());
        return set;
    }

    /**
     * Fills diamond4's grid from the origin cell nearest to each target point. Targets outside the
     * origin grid get 9999.0f, and the old layers of diamond4 are cleared first.
     */
    @Deprecated
    public static Diamond4 calculate(Diamond4 originDiamon4, Diamond4 diamond4) {
        int diamond4Index = 0;
        int originDiamon4Index = 0;
        float lon = 0.0f, lat = 0.0f, lonoringin = 0.0f, latoringin = 0.0f;
        diamond4.clearGridData();
        float[] data = new float[diamond4.getLatNum() * diamond4.getLonNum()];
        for (int i = 0; i < diamond4.getLatNum(); i++) {
            for (int j = 0; j < diamond4.getLonNum(); j++) {

                lon = diamond4.getStartLon() + diamond4.getLonInterval() * j;
                lat = diamond4.getStartLat() + diamond4.getLatInterval() * i;
                // Adding 0.5 and then casting rounds positive offsets. Because the cast truncates
                // toward zero, a raw offset of -0.9 still becomes column 0.
                lonoringin = (int) ((lon - originDiamon4.getStartLon()) / originDiamon4.getLonInterval() + 0.5);
                latoringin = (int) ((lat - originDiamon4.getStartLat()) / originDiamon4.getLatInterval() + 0.5);
                // Rebuilds the row-major index i*lonNum + j from lon/lat, with 0.5f absorbing
                // float error. For example, j=3, i=2 and lonNum 10 give 23.
                diamond4Index = (int) ((lon - diamond4.getStartLon()) / diamond4.getLonInterval()
                        + (lat - diamond4.getStartLat()) / diamond4.getLatInterval() * diamond4.getLonNum() + 0.5f);
                if (0.0f <= lonoringin && lonoringin < originDiamon4.getLonNum() && 0.0f <= latoringin
                        && latoringin < originDiamon4.getLatNum()) {
                    originDiamon4Index = (int) (lonoringin + latoringin * originDiamon4.getLonNum() + 0.5f);
                    data[diamond4Index] = originDiamon4.getGridData(0)[originDiamon4Index];
                } else {
                    data[diamond4Index] = 9999.0f;
                }
            }
        }
        diamond4.AddGridData(data);
        return diamond4;
    }

    // Returns the four surrounding grid values (v00, v10, v01, v11) followed by the x/y fractions,
    // or null when the point lies outside the grid.
    public static float[] GetDxy(NetGridSet gridSet, float lon, float lat, int diam) {
        // Fractional column and row of the point; the floors below pick the base cell and its +1
        // neighbours.
        Point2D.Float cp = gridSet.lonLatToCoord(lon, lat);
        int x = (int) Math.floor(cp.x);
        int y = (int) Math.floor(cp.y);
        int x1 = x;
        int x2 = x + 1;
        int y1 = y;
        int y2 = y + 1;

        // A point up to one cell before the first column moves the base to column 0 and marks the
        // second column -1. Rows are handled the same way below.
        if (x1 < 0) {
            ++x1;
            x2 = -1;
        }
        if (y1 < 0) {
            ++y1;
            y2 = -1;
        }

        // Only the base cell is range-checked; the +1 neighbour may lie one past the last column
        // or row.
        if (x1 < 0 || y1 < 0 || x1 >= gridSet.getLonNum() || y1 >= gridSet.getLatNum()) {
            return null;
        }
        float[] res = new float[6];
        // The fractions are measured from the floored position. For example, cp (3.25, 7.0) gives
        // x=3, y=7, res[4]=0.25, res[5]=0, so onXLine is set.
        res[4] = cp.x - x;
        res[5] = cp.y - y;
        boolean onXLine = false;
        boolean onYLine = false;
        if (MathTools.zero(res[5])) {
            onXLine = true;
        }
        if (MathTools.zero(res[4])) {
            onYLine = true;
        }


        res[0] = gridSet.getGridValue(x1, y1, diam);
        res[1] = gridSet.getGridValue(x2, y1, diam);
        res[2] = gridSet.getGridValue(x1, y2, diam);
        res[3] = gridSet.getGridValue(x2, y2, diam);

        // NaN entries are turned into the null value, so the missing tests below need only a
        // single comparison.
        for (int i = 0; i < res.length; ++i) {
            if (Float.isNaN(res[i])) {
                res[i] = gridSet.getNullVal();
            }
        }

        // b0..b3 mark which of the four corners are missing.
        boolean b0 = MathTools.zero(res[0] - gridSet.getNullVal());
        boolean b1 = MathTools.zero(res[1] - gridSet.getNullVal());
        boolean b2 = MathTools.zero(res[2] - gridSet.getNullVal());
        boolean b3 = MathTools.zero(res[3] - gridSet.getNullVal());
        // For a point inside a cell, missing corners reduce the blend. A diagonal pair missing
        // collapses it to one point, a whole row or column missing reduces it to one direction,
        // and any other single missing corner falls back to the x direction.
        if (!onXLine && !onYLine) {
            if ((b0 && b3) || (b1 && b2)) {
                onXLine = true;
                onYLine = true;
            } else {
                if ((b0 && b1) || (b2 && b3)) {
                    onXLine = true;
                }
                if ((b0 && b2) || (b1 && b3)) {
                    onYLine = true;
                }
            }
            if (!onXLine && !onYLine && (b0 || b1 || b2 || b3)) {
                onXLine = true;
            }
        }
        // With both directions dropped, res[0] is filled with the first available corner in the
        // order res[1], res[2], res[3]. If all four are missing, it stays null.
        if (onXLine && onYLine) {
            if (b0) {
                if (!b1) {
                    res[0] = res[1];
                } else {
                    if (!b2) {
                        res[0] = res[2];
                    } else {
                        if (!b3) {
                            res[0] = res[3];
                        }
                    }
                }
            }
        } else if (onXLine) {
            // If the y1 row is missing, the y2 row is moved into the first two slots and flagged
            // as the row in use.
            if (b0 && b1) {
                res[0] = res[2];
                res[1] = res[3];
                res[2] = gridSet.getNullVal();
                res[3] = gridSet.getNullVal();
                b0 = b2;
                b1 = b3;
                b2 = true;
                b3 = true;
            }
            // With one of the two row corners missing, the point collapses to the remaining one,
            // copied into res[0] when needed, and both fractions end up zeroed.
            if (b0 && !b1) {
                res[0] = res[1];
                res[1] = gridSet.getNullVal();
                b1 = true;
                onYLine = true;
            } else if (!b0 && b1) {
                onYLine = true;
            }
        } else if (onYLine) {
            // Mirror of the row case for columns: a missing x1 column is replaced by the x2
            // column, and a single missing corner collapses to the other.
            if (b0 && b2) {
                res[0] = res[1];
                res[2] = res[3];
                res[1] = gridSet.getNullVal();
                res[3] = gridSet.getNullVal();
                b0 = b1;
                b2 = b3;
                b1 = true;
                b3 = true;
            }
            if (b0 && !b2) {
                res[0] = res[2];
                res[2] = gridSet.getNullVal();
                b2 = true;
                onXLine = true;
            }
            if (!b0 && b2) {
                onXLine = true;
            }
        }
        // Zeroing a fraction removes that direction from the interpolation that the caller applies
        // to res.
        if (onXLine) {
            res[5] = 0;
        }
        if (onYLine) {
            res[4] = 0;
        }

        return res;
    }

    /**
     * Fills layer descDiam of descSet by bilinear sampling of srcSet layer srcDiam at each target
     * cell's lon/lat. Cells outside the source get descSet's null value.
     */
    public static void ModifySpaceDensity(NetGridSet srcSet, int srcDiam, NetGridSet descSet, int descDiam) {
        // Adds layers until index descDiam exists. For example, one existing layer and descDiam 2
        // need two AddGridData calls.
        while (descSet.getDataDimNum() <= descDiam) {
            descSet.AddGridData();
        }
        for (int y = 0; y < descSet.getLatNum(); ++y) {
            for (int x = 0; x < descSet.getLonNum(); ++x) {
                float tmp[] = GetDxy(srcSet, descSet.getLon(x), descSet.getLat(y), srcDiam);
                if (tmp == null) {
                    descSet.setGridValue(x, y, descSet.getNullVal(), descDiam);
                } else {
                    descSet.setGridValue(x, y, MathTools.bilinearInterpolation(tmp), descDiam);
                }
            }
        }
    }

    /**
     * Resamples only layer 0 onto the given geometry and then rewrites srcSet with it. Sampling
     * must finish before srcSet's geometry is replaced, because GetDxy reads srcSet's coordinates.
     * After clearGridData, any other layers are gone.
     */
    public static void ModifySpaceDensity(NetGridSet srcSet, float startLon, float startLat,
                                          float endLon, float endLat, int lonNum, int latNum, float lonInterval, float latInterval) {
        NetGridSet descSet = new NetGridSet();
        DiamondHelper.setMicapsLonlat(descSet, startLon, startLat, endLon, endLat, lonNum, latNum, lonInterval, latInterval);
        ModifySpaceDensity(srcSet, 0, descSet, 0);
        DiamondHelper.setMicapsLonlat(srcSet, startLon, startLat, endLon, endLat, lonNum, latNum, lonInterval, latInterval);
        srcSet.clearGridData();
        srcSet.AddGridData(descSet.getGridData(0));
    }

    /** Gives set the extent, steps and counts of info, keeping its own header. */
    private static void setGridGeometry(NetGridSet set, NetGridInfo info) {
        set.setNetGridLonlat(info.getStartLon(), info.getStartLat(), info.getEndLon(), info.getEndLat(),
                info.getLonInterval(), info.getLatInterval(), info.getLonNum(), info.getLatNum());
    }

    /**
     * Bilinearly resamples each layer index below getSrcGridDimNum onto proSet's grid, replacing
     * srcSet's data layer by layer. The return value counts cells outside the source across all
     * layers, so two layers with five outside cells each give 10. Geometry changes only after the
     * loop, since sampling still needs the old grid.
     */
    public static int ModifySpaceDensity(NetGridSet srcSet, NetGridInfo proSet) {
        int ret = 0;
        for (int z = 0; z < srcSet.getSrcGridDimNum(); ++z) {
            float[] tmpData = proSet.createFloatNetGrid();
            for (int i = 0; i < proSet.getGridNum(); ++i) {
                Point2D.Float ll = proSet.getLonLat(i);
                float tmp[] = GetDxy(srcSet, ll.x, ll.y, z);
                if (tmp == null) {
                    tmpData[i] = srcSet.getNullVal();
                    ++ret;
                } else {
                    tmpData[i] = MathTools.bilinearInterpolation(tmp);
                }
            }
            srcSet.setGridData(tmpData, z);
        }
        setGridGeometry(srcSet, proSet);
        return ret;
    }

    /**
     * Same as the NetGridInfo resample, but each target point samples the source at its position
     * shifted by moveLon/moveLat. For example, moveLon 0.5 makes the cell at 110.0 take the source
     * value at 110.5.
     */
    public static int ModifySpaceDensityMoveLonLat(NetGridSet srcSet, NetGridInfo proSet, float moveLon, float moveLat) {
        int ret = 0;
        for (int z = 0; z < srcSet.getSrcGridDimNum(); ++z) {
            float[] tmpData = proSet.createFloatNetGrid();
            for (int i = 0; i < proSet.getGridNum(); ++i) {
                Point2D.Float ll = proSet.getLonLat(i);
                ll.x += moveLon;
                ll.y += moveLat;
                float tmp[] = GetDxy(srcSet, ll.x, ll.y, z);
                if (tmp == null) {
                    tmpData[i] = srcSet.getNullVal();
                    ++ret;
                } else {
                    tmpData[i] = MathTools.bilinearInterpolation(tmp);
                }
            }
            srcSet.setGridData(tmpData, z);
        }
        setGridGeometry(srcSet, proSet);
        return ret;
    }

    /**
     * Crops a Diamond4 to a window snapped outward to multiples of the source intervals and
     * rounded to three decimals. For example, interval 0.25, startLon 110.1 and endLon 115.3 give
     * 110.000 to 115.500 and lonNum (115.5-110)/0.25+1 = 23. px and py are the truncated cell
     * offsets into the source.
     */
    public static Diamond4 ModifySpaceArea(Diamond4 srcSet, float startLon, float startLat,
                                           float endLon, float endLat) {
        Diamond4 descSet = new Diamond4();
        descSet.assignHead(srcSet);
        descSet.setStartLon(Float.parseFloat(String.format("%.3f", Math.floor(startLon / srcSet.getLonInterval()) * srcSet.getLonInterval())));
        descSet.setStartLat(Float.parseFloat(String.format("%.3f", Math.floor(startLat / srcSet.getLatInterval()) * srcSet.getLatInterval())));
        descSet.setEndLon(Float.parseFloat(String.format("%.3f", Math.ceil(endLon / srcSet.getLonInterval()) * srcSet.getLonInterval())));
        descSet.setEndLat(Float.parseFloat(String.format("%.3f", Math.ceil(endLat / srcSet.getLatInterval()) * srcSet.getLatInterval())));
        int px = (int) ((descSet.getStartLon() - srcSet.getStartLon()) / srcSet.getLonInterval());
        int py = (int) ((descSet.getStartLat() - srcSet.getStartLat()) / srcSet.getLatInterval());
        descSet.setLonNum((int) Math.abs((descSet.getEndLon() - descSet.getStartLon()) / srcSet.getLonInterval()) + 1);
        descSet.setLatNum((int) Math.abs((descSet.getEndLat() - descSet.getStartLat()) / srcSet.getLatInterval()) + 1);
        descSet.AddGridData();
        // If the window runs past the source's far edges, the header and the empty layer are
        // returned without copying any values.
        if (px + descSet.getLonNum() > srcSet.getLonNum() || py + descSet.getLatNum() > srcSet.getLatNum()) {
            return descSet;
        }

        for (int y = 0; y < descSet.getLatNum(); ++y) {
            for (int x = 0; x < descSet.getLonNum(); ++x) {
                descSet.setGridValue(x, y, srcSet.getGridValue(x + px, y + py));
            }
        }
        return descSet;
    }

    /**
     * Copies, for each target cell, what srcSet.getGridValue returns at that cell's lon/lat from
     * layer srcDiam; no interpolation is done here. descSet gets layers added up to descDiam
     * first.
     */
    public static void calcGridNearestPoint(NetGridSet srcSet, int srcDiam, NetGridSet descSet, int descDiam) {
        while (descSet.getDataDimNum() <= descDiam) {
            descSet.AddGridData();
        }
        for (int y = 0; y < descSet.getLatNum(); ++y) {
            for (int x = 0; x < descSet.getLonNum(); ++x) {
                float lon = descSet.getLon(x);
                float lat = descSet.getLat(y);

                descSet.setGridValue(x, y, srcSet.getGridValue(lon, lat, srcDiam), descDiam);
            }
        }
    }

    /**
     * Same as the four-argument version, but passes nullval to the source lookup.
     */
    public static void calcGridNearestPoint(NetGridSet srcSet, int srcDiam, NetGridSet descSet, int descDiam, float nullval) {
        while (descSet.getDataDimNum() <= descDiam) {
            descSet.AddGridData();
        }
        for (int y = 0; y < descSet.getLatNum(); ++y) {
            for (int x = 0; x < descSet.getLonNum(); ++x) {
                float lon = descSet.getLon(x);
                float lat = descSet.getLat(y);

                descSet.setGridValue(x, y, srcSet.getGridValue(lon, lat, srcDiam, nullval), descDiam);
            }
        }
    }

    /**
     * Samples layer 0 onto the given geometry by getGridValue lookup, then rewrites srcSet's
     * geometry and replaces all its layers with that one result. As in the matching
     * ModifySpaceDensity overload, sampling must come before the geometry change.
     */
    public static void calcGridNearestPoint(NetGridSet srcSet, float startLon, float startLat,
                                            float endLon, float endLat, int lonNum, int latNum, float lonInterval, float latInterval) {
        NetGridSet descSet = new NetGridSet();
        DiamondHelper.setMicapsLonlat(descSet, startLon, startLat, endLon, endLat, lonNum, latNum, lonInterval, latInterval);
        calcGridNearestPoint(srcSet, 0, descSet, 0);
        DiamondHelper.setMicapsLonlat(srcSet, startLon, startLat, endLon, endLat, lonNum, latNum, lonInterval, latInterval);
        srcSet.clearGridData();
        srcSet.AddGridData(descSet.getGridData(0));
    }

    /**
     * Replaces each layer index below getSrcGridDimNum with lookups at proSet's cell positions,
     * then takes proSet's geometry. The counter is never incremented, so 0 is returned in every
     * case.
     */
    public static int calcGridNearestPoint(NetGridSet srcSet, NetGridInfo proSet) {
        int ret = 0;
        for (int z = 0; z < srcSet.getSrcGridDimNum(); ++z) {
            float[] tmpData = proSet.createFloatNetGrid();
            for (int i = 0; i < proSet.getGridNum(); ++i) {
                Point2D.Float ll = proSet.getLonLat(i);
                tmpData[i] = srcSet.getGridValue(ll.x, ll.y, z);
            }
            srcSet.setGridData(tmpData, z);
        }
        setGridGeometry(srcSet, proSet);
        return ret;
    }

    public static void arrayInit(float data[], float value) {
        for (int i = 0; i < data.length; ++i) {
            data[i] = value;
        }
    }

    /**
     * Scatters point values onto layer descDiam. Every cell starts as null, and each valid point
     * writes into a range-by-range block of cells around its position, where each cell keeps the
     * value of the closest point seen. Points more than range cells outside the grid are skipped,
     * and range at or below 0 is treated as 1.
     */
    public static void convertGridDataToLonLat(NetGridSet descSet, int descDiam, float srcdata[], float srcLon[], float srcLat[], int range) {
        while (descSet.getDataDimNum() <= descDiam) { /// 扩容
            descSet.AddGridData();
        }
        float[] nearestDistance = new float[descSet.getGridNum()];
        for (int i = 0; i < nearestDistance.length; ++i) {
            // 999999f is the starting distance, so the first point reaching a cell replaces it.
            nearestDistance[i] = 999999f;
            descSet.setGridValue(i, descSet.getNullVal(), descDiam);
        }
        if (range <= 0) {
            range = 1;
        }
        for (int i = 0; i < srcdata.length; ++i) {
            Float srcValue = srcdata[i];
            if (srcValue.isNaN() || MathTools.zero(srcValue - descSet.getNullVal())) {
                continue;
            }
            float lon = srcLon[i];
            float lat = srcLat[i];
            float oxf = descSet.getDxFloat(lon);
            float oyf = descSet.getDyFloat(lat);
            //范围超出当前区域
            if (oxf < -range || (oxf - descSet.getLonNum()) > range || oyf < -range || (oyf - descSet.getLatNum()) > range) {
                continue;
            }

            int ox, oy;
            // Odd sizes centre the block on the rounded cell; even sizes start from the floored
            // cell. For example, range 3 with oxf 5.4 covers columns 4 to 6, and range 2 with oxf
            // 5.4 covers columns 4 to 5.
            if (range % 2 == 1) {
                ox = Math.round(oxf);
                oy = Math.round(oyf);
            } else {
                ox = (int) Math.floor(oxf);
                oy = (int) Math.floor(oyf);
            }

            ox -= range / 2;
            oy -= range / 2;
            for (int x = 0; x < range; ++x) {
                int dx = ox + x;
                for (int y = 0; y < range; ++y) {
                    int dy = oy + y;
                    // Negative indices, which the code treats as off the grid, are skipped, so
                    // blocks at the edges are clipped.
                    int coordi = descSet.getCoordIndex(dx, dy);
                    if (coordi < 0) {
                        continue;
                    }

                    float d = MathTools.getDistance_PointPoint(lon, lat, descSet.getLon(dx), descSet.getLat(dy));
                    // The comparison is strict, so at equal distance the earlier point in srcdata
                    // keeps the cell.
                    if (nearestDistance[coordi] > d) {
                        nearestDistance[coordi] = d;
                        descSet.setGridValue(coordi, srcValue, descDiam);
                    }
                }
            }
        }
    }

    /**
     * Moves the grid toward station values. Each station's difference from the grid is spread to
     * cells within a radius, each cell taking the difference of its nearest station; the
     * differences are added to valid grid cells, and the station cells are then set to the
     * observed values.
     */
    public static void multiPointEqualDiffGridData(NetGridSet gridSet, int diam, List<AlgStationData> sdList, int rangeKm) {
        float[] nearestDistance = new float[gridSet.getGridNum()];
        float[] descGrid = new float[gridSet.getGridNum()];
        float nullVal = gridSet.getNullVal();
        for (int i = 0; i < nearestDistance.length; ++i) {
            nearestDistance[i] = 999999f;
            descGrid[i] = nullVal;
        }
        // Window half-width in cells: rangeKm scaled by 0.01 and divided by the absolute lon
        // interval. For example, rangeKm 50 with interval 0.05 gives 0.5/0.05 = 10 cells.
        float range = rangeKm * 0.01f / Math.abs(gridSet.getLonInterval());
        for (AlgStationData sd : sdList) {
            Float srcValue = sd.getValue();
            if (srcValue.isNaN() || MathTools.zero(srcValue - nullVal)) {
                continue;
            }
            float lon = sd.getLon();
            float lat = sd.getLat();
            float oxf = gridSet.getDxFloat(lon);
            float oyf = gridSet.getDyFloat(lat);
            // Differences are read from layer diam before any change, since the updates are only
            // applied after the loop. All stations are therefore measured against the original
            // grid.
            srcValue = srcValue - gridSet.getGridValue(lon, lat, diam);

            // The window gets two extra cells of margin. For example, range 10 and oxf 40.3 give
            // ox 28 and a 25-cell width, covering columns 28 to 52.
            int ox = (int) Math.floor(oxf - range - 2);
            int oy = (int) Math.floor(oyf - range - 2);
            int rangeC = (int) Math.floor(range + range + 5);
            float range2 = rangeKm * 0.01f * rangeKm * 0.01f;
            for (int x = 0; x < rangeC; ++x) {
                int dx = ox + x;
                for (int y = 0; y < rangeC; ++y) {
                    int dy = oy + y;
                    int coordi = gridSet.getCoordIndex(dx, dy);
                    if (coordi < 0) {
                        continue;
                    }

                    float d = MathTools.getDistance_PointPoint(lon, lat, gridSet.getLon(dx), gridSet.getLat(dy));
                    // Cells whose distance exceeds range2, the square of the scaled radius, get no
                    // difference from this station.
                    if (d > range2) {
                        continue;
                    }
                    if (nearestDistance[coordi] > d) {
                        nearestDistance[coordi] = d;
                        descGrid[coordi] = srcValue;
                    }
                }
            }
        }

        float[] data = gridSet.getGridData(diam);
        for (int i = 0; i < descGrid.length; ++i) {
            // Differences are added only where both the difference and the grid cell are valid, so
            // missing grid cells stay missing.
            if (!MathTools.zero(descGrid[i] - nullVal) && !MathTools.zero(data[i] - nullVal)) {
                data[i] += descGrid[i];
            }
        }
        // Station cells are written last so they hold the exact observed values, whatever
        // difference nearby stations spread.
        for (AlgStationData sd : sdList) {
            Float srcValue = sd.getValue();
            if (srcValue.isNaN() || MathTools.zero(srcValue - nullVal)) {
                continue;
            }
            gridSet.setGridValue(sd.getLon(), sd.getLat(), srcValue, diam);
        }
    }

    /**
     * Handles stations in list order. Each reads the grid as earlier stations left it, so
     * overlapping stations depend on the order. With range above 1, the difference is spread
     * around the station, and the station cell is then set to its observed value.
     */
    public static void multiPointCorrectionGridData(NetGridSet gridSet, int diam, List<AlgStationData> sdList, int range) {
        for (AlgStationData sd : sdList) {
            float srcV = gridSet.getGridValue(sd.getLon(), sd.getLat(), diam);
            if (range > 1) {
                onePointGridData(gridSet, diam, sd.getLon(), sd.getLat(), sd.getValue() - srcV, range);
            }
            gridSet.setGridValue(sd.getLon(), sd.getLat(), sd.getValue(), diam);
        }
    }

    /**
     * Adds incValue to the cells around a point, reduced linearly with distance in cell units: xv
     * = incValue - (incValue/range)*a. For example, incValue 4, range 4 and a cell two cells away
     * receive 4 - 1*2 = 2. A zero increment returns at once.
     */
    public static void onePointGridData(NetGridSet gridSet, int z, float lon, float lat, float incValue, int range) {
        if (MathTools.zero(incValue)) {
            return;
        }
        float oxf = gridSet.getDxFloat(lon);
        float oyf = gridSet.getDyFloat(lat);
        // With range at most 1, only the rounded nearest cell receives the full increment.
        if (range <= 1) {
            int x = MathTools.roundInt(oxf);
            int y = MathTools.roundInt(oyf);
            int coordi = gridSet.getCoordIndex(x, y);
            float v = gridSet.getGridValueOfZ(coordi, z);
            gridSet.setGridValue(coordi, v + incValue, z);
            return;
        }
        float ratio = incValue / range;
        int ox, oy;
        if (range % 2 == 1) {
            ox = Math.round(oxf);
            oy = Math.round(oyf);
        } else {
            // The 0.01 nudge lets a position just below an integer count as that integer. For
            // example, oxf 4.995 floors to 5 instead of 4.
            ox = (int) Math.floor(oxf + 0.01);
            oy = (int) Math.floor(oyf + 0.01);
        }
        ox -= range / 2;
        oy -= range / 2;
        double range2 = range * range;
        for (int x = 0; x < range; ++x) {
            int dx = ox + x;
            for (int y = 0; y < range; ++y) {
                int dy = oy + y;
                int coordi = gridSet.getCoordIndex(dx, dy);
                if (coordi < 0) {
                    continue;
                }

                double d = MathTools.getDistance_PointPoint(lon, lat, gridSet.getLon(dx), gridSet.getLat(dy));
                // Only cells whose distance d is below range*range are changed; the others in the
                // square window keep their value.
                if (range2 > d) {
                    // a is measured from the fractional point position, not from the window's
                    // start cell, so the falloff is centred on the point itself.
                    double a = (dx - oxf) * (dx - oxf) + (dy - oyf) * (dy - oyf);
                    a = Math.sqrt(a);
                    float xv = incValue - (float) (ratio * a);
                    if (Math.abs(xv) > Math.abs(incValue)) {
                        xv = incValue;
                    }
                    float v = gridSet.getGridValueOfZ(coordi, z);
                    gridSet.setGridValue(coordi, v + xv, z);
                }
            }
        }
    }

    /**
     * Same scatter as the six-argument version, but null handling uses the given nullval instead
     * of descSet's. There is no early skip of far-off points, so each window cell is rejected only
     * by the negative-index check.
     */
    public static void convertGridDataToLonLat(NetGridSet descSet, int descDiam,
                                               float srcdata[], float srcLon[], float srcLat[], int range, float nullval) {
        while (descSet.getDataDimNum() <= descDiam) {
            descSet.AddGridData();
        }
        float[] nearestDistance = new float[descSet.getGridNum()];
        for (int i = 0; i < nearestDistance.length; ++i) {
            nearestDistance[i] = 999999f;
            descSet.setGridValue(i, nullval, descDiam);
        }
        if (range <= 0) {
            range = 1;
        }
        for (int i = 0; i < srcdata.length; ++i) {
            Float srcValue = srcdata[i];
            if (srcValue.isNaN() || MathTools.zero(srcValue - nullval)) {
                continue;
            }
            float lon = srcLon[i];
            float lat = srcLat[i];

            float oxf = descSet.getDxFloat(lon);
            float oyf = descSet.getDyFloat(lat);

            int ox, oy;
            if (range % 2 == 1) {
                ox = Math.round(oxf);
                oy = Math.round(oyf);
            } else {
                ox = (int) Math.floor(oxf);
                oy = (int) Math.floor(oyf);
            }

            ox -= range / 2;
            oy -= range / 2;
            for (int x = 0; x < range; ++x) {
                int dx = ox + x;
                for (int y = 0; y < range; ++y) {
                    int dy = oy + y;
                    int coordi = descSet.getCoordIndex(dx, dy);
                    if (coordi < 0) {
                        continue;
                    }

                    float d = MathTools.getDistance_PointPoint(lon, lat, descSet.getLon(dx), descSet.getLat(dy));
                    if (nearestDistance[coordi] > d) {
                        nearestDistance[coordi] = d;
                        descSet.setGridValue(coordi, srcValue, descDiam);
                    }
                }
            }
        }
    }

    /**
     * Builds a grid of outXSize by outYSize cells spaced evenly in Mercator projected coordinates
     * between the projected corners of the source extent. Each cell samples every source layer at
     * its back-projected lon/lat through getGridValue. The divisions need both sizes to be at
     * least 2, and because rows are evenly spaced in projected y, their latitudes are not evenly
     * spaced.
     */
    public static NetGridSet LonLatToMercator(NetGridSet srcSet, int outXSize, int outYSize) {
        CoordinateSys_Mercator coord = new CoordinateSys_Mercator();
        float[] p1 = coord.LonLatToPro(srcSet.getStartLon(), srcSet.getStartLat());
        float[] p2 = coord.LonLatToPro(srcSet.getEndLon(), srcSet.getEndLat());
        float dx = (p2[0] - p1[0]) / (outXSize - 1);
        float dy = (p2[1] - p1[1]) / (outYSize - 1);

        NetGridSet outSet = (NetGridSet) ((DiamondInOutImpl) srcSet).innerCopyCreate();
        DiamondHelper.setMicapsLonlat(outSet, srcSet.getStartLon(), srcSet.getStartLat(), srcSet.getEndLon(), srcSet.getEndLat(),
                outXSize, outYSize, 0, 0);
        for (int i = 0; i < srcSet.getDataDimNum(); ++i) {
            outSet.AddGridData();
        }

        // z runs row by row, so it equals j*outXSize + i, the flat index of the output cell.
        int z = 0;
        for (int j = 0; j < outYSize; ++j) {
            float y = p1[1] + dy * j;
            for (int i = 0; i < outXSize; ++i) {
                float x = p1[0] + dx * i;
                float p[] = coord.ProToLonLat(x, y);
                for (int k = 0; k < srcSet.getDataDimNum(); ++k) {
                    outSet.setGridValue(z, srcSet.getGridValue(p[0], p[1], k), k);
                }
                ++z;
            }
        }

        return outSet;
    }

    /**
     * Same Mercator resample for integer grids, starting from a new IntNetGridSet instead of a
     * copy of the source.
     */
    public static IntNetGridSet LonLatToMercator(IntNetGridSet srcSet, int outXSize, int outYSize) {
        CoordinateSys_Mercator coord = new CoordinateSys_Mercator();
        float[] p1 = coord.LonLatToPro(srcSet.getStartLon(), srcSet.getStartLat());
        float[] p2 = coord.LonLatToPro(srcSet.getEndLon(), srcSet.getEndLat());
        float dx = (p2[0] - p1[0]) / (outXSize - 1);
        float dy = (p2[1] - p1[1]) / (outYSize - 1);

        IntNetGridSet outSet = new IntNetGridSet();
        DiamondHelper.setMicapsLonlat(outSet, srcSet.getStartLon(), srcSet.getStartLat(), srcSet.getEndLon(), srcSet.getEndLat(),
                outXSize, outYSize, 0, 0);
        for (int i = 0; i < srcSet.getDataDimNum(); ++i) {
            outSet.AddGridData();
        }

        int z = 0;
        for (int j = 0; j < outYSize; ++j) {
            float y = p1[1] + dy * j;
            for (int i = 0; i < outXSize; ++i) {
                float x = p1[0] + dx * i;
                float p[] = coord.ProToLonLat(x, y);
                for (int k = 0; k < srcSet.getDataDimNum(); ++k) {
                    outSet.setGridValue(z, srcSet.getGridValue(p[0], p[1], k), k);
                }
                ++z;
            }
        }

        return outSet;
    }

    /**
     * Same Mercator resample for byte grids, starting from a new ByteNetGridSet.
     */
    public static ByteNetGridSet LonLatToMercator(ByteNetGridSet srcSet, int outXSize, int outYSize) {
        CoordinateSys_Mercator coord = new CoordinateSys_Mercator();
        float[] p1 = coord.LonLatToPro(srcSet.getStartLon(), srcSet.getStartLat());
        float[] p2 = coord.LonLatToPro(srcSet.getEndLon(), srcSet.getEndLat());
        float dx = (p2[0] - p1[0]) / (outXSize - 1);
        float dy = (p2[1] - p1[1]) / (outYSize - 1);

        ByteNetGridSet outSet = new ByteNetGridSet();
        DiamondHelper.setMicapsLonlat(outSet, srcSet.getStartLon(), srcSet.getStartLat(), srcSet.getEndLon(), srcSet.getEndLat(),
                outXSize, outYSize, 0, 0);
        for (int i = 0; i < srcSet.getDataDimNum(); ++i) {
            outSet.AddGridData();
        }

        int z = 0;
        for (int j = 0; j < outYSize; ++j) {
            float y = p1[1] + dy * j;
            for (int i = 0; i < outXSize; ++i) {
                float x = p1[0] + dx * i;
                float p[] = coord.ProToLonLat(x, y);
                for (int k = 0; k < srcSet.getDataDimNum(); ++k) {
                    outSet.setGridValue(z, srcSet.getGridValue(p[0], p[1], k), k);
                }
                ++z;
            }
        }

        return outSet;
    }

    /**
     * Delegates with NaN as the null value to skip.
     */
    public static float[] getFloatArrayMxMnValue(float srcData[]) {
        return getFloatArrayMxMnValue(srcData, Float.NaN);
    }

    /** largest and smallest value, null values left out */
    public static float[] getFloatArrayMxMnValue(float srcData[], float nullVal) {
        // res[0] is the maximum and res[1] the minimum. Both start at the opposite extreme so the
        // first kept value replaces them; with no kept value, {-MAX_VALUE, MAX_VALUE} is returned.
        // For example, {3, null, -1} gives {3, -1}.
        float[] res = new float[2];
        res[0] = -Float.MAX_VALUE;
        res[1] = Float.MAX_VALUE;
        for (int i = 0; i < srcData.length; ++i) {
            if (MathTools.zero(srcData[i] - nullVal)) continue;
            if (srcData[i] > res[0]) {
                res[0] = srcData[i];
            }
            if (srcData[i] < res[1]) {
                res[1] = srcData[i];
            }
        }
        return res;
    }

    /**
     * Returns the flat indices of cells whose centre lon/lat lies inside the polygon, as tested by
     * GeneralPath.contains, listed row by row.
     */
    public static List<Integer> getInAreaPoint(NetGridSet descSet, List<Point2D.Float> polygon) {
        List<Integer> retList = new ArrayList<Integer>();
        GeneralPath gp = MathTools.polygonToGeneralPath(polygon);
        for (int y = 0; y < descSet.getLatNum(); ++y) {
            for (int x = 0; x < descSet.getLonNum(); ++x) {
                Point2D.Float pf = new Point2D.Float();
                pf.x = descSet.getLon(x);
                pf.y = descSet.getLat(y);
                if (gp.contains(pf)) {
                    retList.add(descSet.getCoordIndex(x, y));
                }
            }
        }
        return retList;
    }
}
