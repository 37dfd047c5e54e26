/*
 * Applies NetGridAlgorithm's element-wise grid operations to the data dimensions of a NetGridSet,
 * using src1's null value for every call. The A/B/C and division methods loop over all of src1's
 * dimensions and store each returned array back into src1. The gdNum variant of netGridJaFa
 * instead handles dimension 0 and, when present, dimension 1, without storing any returned array.
 */
package com.hw.weather.nwp.utils;

import com.hw.weather.nwp.data.micaps.NetGridSet;

public class NetGridFourArithmetic {


    public static void netGridJaFa(NetGridSet src1, NetGridSet src2, float[] gdNum) {
        int dim = 0;
        float[] srcGd = src1.getGridData(dim);
        float[] srcGd2 = src2.getGridData(dim);

        NetGridAlgorithm
                .netGridJaFa(srcGd, srcGd2, gdNum, src1.getNullVal());


        // Only a second dimension is handled here, and that call leaves out gdNum; dimensions
        // beyond index 1 are not touched.
        if (src1.getSrcGridDimNum() > 1) {
            dim = 1;
            srcGd = src1.getGridData(dim);
            srcGd2 = src2.getGridData(dim);
            NetGridAlgorithm
                    .netGridJaFa(srcGd, srcGd2, src1.getNullVal());
        }
    }

    public static void netGridJaFa(NetGridSet src1, NetGridSet src2, float A,
                                   float B, float C) {
        for (int i = 0; i < src1.getSrcGridDimNum(); i++) {
            float[] srcGd = src1.getGridData(i);
            float[] srcGd2 = src2.getGridData(i);
            float[] tmpGd = NetGridAlgorithm.netGridJaFa(srcGd, srcGd2,
                    src1.getNullVal(), A, B, C);
            // src1 is overwritten dimension by dimension, so after the loop it holds the result
            // rather than its input.
            src1.setGridData(tmpGd, i);
        }
    }

    public static void netGridDiv(NetGridSet src1, float[] gdNum, float A, float B) {
        for (int i = 0; i < src1.getSrcGridDimNum(); i++) {
            float[] srcGd = src1.getGridData(i);
            float[] tmpGd = NetGridAlgorithm.netGridDiv(srcGd, gdNum, src1.getNullVal(), A, B);
            src1.setGridData(tmpGd, i);
        }
    }

}
