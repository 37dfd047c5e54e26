/*
 * Corrects forecast temperature grids with observations. tempRollCorrection computes, per cell,
 * the current observed mean plus a regression slope times the forecast's departure from the
 * current forecast mean. The slope comes from getRollCorrectionParaB over earlier paired grids,
 * and getAvgValue raises an exception when any member holds the null value. Cells whose correction
 * moves more than 5 degrees keep the source value and are then filled by setValueByNear from a
 * neighbour. stationUseKrigingToNet adds a bias grid's value to station data, kriges the stations
 * onto that grid, and removes the bias again.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.algorithmCore.KrigingCore;
import com.hw.weather.nwp.data.micaps.Diamond4;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * 温度订正的算法
 */
public class TemCorrection {
    // 滚动订正

    /**
     * 温度滚动订正
     *
     */
    public static Diamond4 tempRollCorrection(Diamond4 sourceNet,
                                              List<Diamond4> curHourObsList, List<Diamond4> curHourForecastList,
                                              List<Diamond4> oldHourObsList, List<Diamond4> oldHourForecastList, int n)
            throws Exception {
        // Stays null unless all four lists hold exactly n grids, so callers must handle a null
        // result.
        Diamond4 dest = null;
        // 判断数据准备是否齐备
        if (curHourObsList.size() == n && curHourForecastList.size() == n
                && oldHourObsList.size() == n && oldHourForecastList.size() == n) {
            dest = new Diamond4();
            dest.assignHead(sourceNet);
            dest.setNullVal(sourceNet.getNullVal());
            dest.AddGridData();

            // 集合X，Y，用于修补背景场错误点
            List<Point> nullValueList = new ArrayList<Point>();
            for (int y = 0; y < dest.getLatNum(); y++) {
                for (int x = 0; x < dest.getLonNum(); x++) {
                    float value = dest.getNullVal();
                    try {
                        // Worked example: current observed mean 20, B 0.8, source 22, current
                        // forecast mean 21 gives 20 + 0.8 × (22 − 21) = 20.8.
                        value = TemCorrection.getAvgValue(curHourObsList, x, y)
                                + TemCorrection.getRollCorrectionParaB(oldHourObsList,
                                oldHourForecastList, n, x, y)
                                * (sourceNet.getGridValue(x, y) - TemCorrection
                                .getAvgValue(curHourForecastList, x, y));
                        // With B = −1, source 30 and the same means, the value is 20 − 9 = 11,
                        // which is 19 away, so the cell keeps 30 and is queued for neighbour
                        // filling.
                        if ((Math.abs(value - sourceNet.getGridValue(x, y)) > 5)) {
                            // 背景场数据和订正后数据差控制在5度
                            nullValueList.add(new Point(x, y));
                            value = sourceNet.getGridValue(x, y);
                        }

                    } catch (Exception e) {
                        // If any input grid holds its null value at this point, getAvgValue throws
                        // and this cell keeps the null value.
                        e.printStackTrace();
                    }
                    dest.setGridValue(x, y, value);
                }
            }

            // Runs after the whole grid is filled, so neighbour values are already final corrected
            // values.
            setValueByNear(dest, nullValueList);
        }

        return dest;
    }

    /**
     * 通过目标网格的大小来确定，附近点的value
     */
    public static void setValueByNear(Diamond4 dest, List<Point> nullValueList) {
        // Checks the 3×3 block around each flagged cell, column by column, and copies the first
        // neighbour that is neither flagged nor the null value. If none qualifies, the cell keeps
        // the source value it already holds.
        for (Point point : nullValueList) {
            boolean isPoint = false;
            for (int x = point.x - 1; x <= point.x + 1; x++) {
                for (int y = point.y - 1; y <= point.y + 1; y++) {
                    // Point.equals compares coordinates, so newly created Points match list
                    // entries; this lookup is linear in the list length for every neighbour.
                    if ((x != point.x || y != point.y) && !nullValueList.contains(new Point(x, y))) {
                        if (dest.getGridValue(x, y) != dest.getNullVal()) {
                            dest.setGridValue(point.x, point.y,
                                    dest.getGridValue(x, y));
                            isPoint = true;
                            break;
                        }
                    }
                }
                if (isPoint) {
                    break;
                }
            }
        }
    }

    /**
     * 计算滚动订正的B系数
     */
    public static float getRollCorrectionParaB(
            List<Diamond4> oldHourObsList,
            List<Diamond4> oldHourForecastList,
            int n, int x, int y) throws Exception {
        // The slope is an ordinary least-squares fit of observation on forecast: b1 = Σfo − n·f̄·ō
        // and b2 = Σf² − n·f̄². For example, forecasts 1,2,3 and observations 2,4,6 give b1 = 28 −
        // 24 = 4, b2 = 14 − 12 = 2, B = 2.
        float multiSum = 0;
        for (int i = 0; i < n; i++) {
            multiSum += oldHourForecastList.get(i).getGridValue(x, y)
                    * oldHourObsList.get(i).getGridValue(x, y);
        }

        float squareSum = 0;
        for (int i = 0; i < n; i++) {
            squareSum += oldHourForecastList.get(i).getGridValue(x, y)
                    * oldHourForecastList.get(i).getGridValue(x, y);
        }

        float avgOldFC = getAvgValue(oldHourForecastList, x, y);

        float b1 = multiSum - n * avgOldFC * getAvgValue(oldHourObsList, x, y);
        float b2 = squareSum - n * avgOldFC * avgOldFC;
        // b2 is near zero when all n forecasts are equal, and then only the sign of b1 decides the
        // slope.
        if (MathTools.zero(b2)) {
            if (b1 < 0) {
                // 防止除数为零，自定义的校正值
                return -1.0f;
            } else {
                return 1.0f;
            }
        }
        return b1 / b2;
    }

    /**
     * 多维数据求平均值
     */
    public static float getAvgValue(List<Diamond4> dataList, int x, int y)
            throws Exception {
        float sum = 0;
        for (Diamond4 diamond4 : dataList) {
            // 默认假设是无效值异常,等于是无效值
            if (MathTools.zero((diamond4.getGridValue(x, y) - diamond4
                    .getNullVal()))) {
                throw new Exception("无效值");
            }
            sum += diamond4.getGridValue(x, y);
        }
        // An empty list gives 0f/0, which is NaN; a null-valued member throws before the division.
        return sum / dataList.size();
    }


    /**
     * 台站数据加上偏差网格在该点的值后，用克里金插值到网格，再减去偏差网格
     *
     * @return 纠后预报
     */
    public static Diamond4 stationUseKrigingToNet(double stationLons[],
                                                  double stationLats[], double stationDatas[],
                                                  Double hights[], Diamond4 diffNet) {
        // The bias is added into the caller's stationDatas array itself, and lon/lat arrays must
        // be at least as long as it; a null bias at a station leaves that datum unchanged.
        for (int i = 0; i < stationDatas.length; i++) {
            float value = diffNet.getGridValue((float) stationLons[i],
                    (float) stationLats[i], 0);
            if (!MathTools.zero(value - diffNet.getNullVal())) {
                stationDatas[i] = stationDatas[i] + value;
            }
        }

        // 将台站插值到网格内
        Diamond4 dest = new Diamond4();
        dest.assignHead(diffNet);
        dest.setNullVal(diffNet.getNullVal());
        // The grid uses diffNet's own lon/lat axes and header, so the result lines up cell for
        // cell with diffNet.
        dest.AddGridData(KrigingCore.stationDataToGridData(stationLons,
                stationLats, stationDatas, diffNet.getLonArray(),
                diffNet.getLatArray()));

        float destValue[] = dest.getGridData(0);
        float maskValue[] = diffNet.getGridData(0);
        float errorValue = diffNet.getNullVal();
        // Cells where diffNet holds its null value keep the raw kriged value, since there is no
        // bias to subtract.
        for (int i = 0; i < destValue.length; i++) {
            if (!MathTools.zero(maskValue[i] - errorValue)) {
                destValue[i] = destValue[i] - maskValue[i];
            }
        }
        return dest;
    }


}
