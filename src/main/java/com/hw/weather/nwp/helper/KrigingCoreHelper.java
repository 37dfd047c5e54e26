/*
 * Interpolates scattered station values onto a grid with ordinary kriging. stationUseKrigingToNet
 * shifts each station value by the difference grid at its location and interpolates with
 * AlgStationDataToGridData. It then takes the difference grid back off the result and pins the
 * stations' own values to their cells. The station list is changed during the call and put back
 * before it returns.
 */
package com.hw.weather.nwp.helper;

import Jama.Matrix;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.helper.sub.AlgStationData;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * 实现克里金插值 AlgStationData
 */
public class KrigingCoreHelper {
	public static Diamond4 stationUseKrigingToNet(List<AlgStationData> sdLst, NetGridSet diffNet) {
		float diffNull = diffNet.getNullVal();
		for (AlgStationData sd : sdLst) {
			float tempDiff = diffNet.getGridValue(sd.getLon(), sd.getLat(), 0);
			if (MathTools.zero(tempDiff - diffNull) == false) {
				sd.setValueInc(tempDiff);
			}
		}

		Diamond4 dest = new Diamond4();
		dest.assignHead(diffNet);
		dest.AddGridData();
		AlgStationDataToGridData(dest, sdLst);
		float[] destGData = dest.getGridData(0);
		float[] diffGData = diffNet.getGridData(0);
		// Cells where the difference grid holds its null value are left as interpolated.
		for (int i = 0; i < destGData.length; i++) {
			if (MathTools.zero(diffGData[i] - diffNull) == false) {
				destGData[i] -= diffGData[i];
			}
		}

		for (AlgStationData sd : sdLst) {
			// The station takes back its observation: the difference added above comes off again.
			float tempDiff = diffNet.getGridValue(sd.getLon(), sd.getLat(), 0);
			if (MathTools.zero(tempDiff - diffNull) == false) {
				sd.setValueInc(-tempDiff);
			}
			dest.setGridValue005(sd.getLon(), sd.getLat(), sd.getValue(), 0);
			dest.setGridValue(sd.getLon(), sd.getLat(), sd.getValue(), 0);
		}

		return dest;
	}

	public static void AlgStationDataToGridData(NetGridSet gData, List<AlgStationData> sdList) {
		int sdNum = sdList.size();

		double data[][] = new double[sdNum + 1][sdNum + 1];

		for (int i = 0; i < sdNum; i++) {
			Point2D.Float p1 = sdList.get(i).point();
			for (int j = 0; j < sdNum; j++) {
				if (i != j) {
					data[i][j] = Math.sqrt(MathTools.getDistance_PointPoint(p1, sdList.get(j).point()));
				} else {
					// A small diagonal value instead of 0 keeps two stations at the same point
					// from giving identical rows, which would leave the matrix with no inverse.
					data[i][j] = 0.0001;
				}
			}
		}

		// The extra row and column of ones, with a 0 corner, add the condition that the station
		// weights sum to 1.
		for (int i = 0; i < sdNum; i++) {
			data[i][sdNum] = 1;
			data[sdNum][i] = 1;
		}
		data[sdNum][sdNum] = 0;

		Matrix m = new Matrix(data);

		// Inverted once and reused for every cell. An empty station list gives a 1x1 zero matrix,
		// which has no inverse.
		Matrix mMatrix = m.inverse();

		for (int i = 0; i < gData.getGridNum(); i++) {
			// Interpolation adds to the cell's existing value rather than replacing it.
			float t = gData.getGridValue(i);
			double[] rData = new double[sdNum + 1];
			Point2D.Float p1 = gData.getLonLat(i);
			for (int k = 0; k < sdNum; k++) {
				rData[k] = Math.sqrt(MathTools.getDistance_PointPoint(p1, sdList.get(k).point()));
			}
			rData[sdNum] = 1;

			float[] rDa = new float[sdNum];
			for (int k = 0; k < sdNum; k++) {
				for (int k2 = 0; k2 <= sdNum; k2++) {
					rDa[k] += mMatrix.get(k, k2) * rData[k2];
				}
				t += sdList.get(k).getValue() * rDa[k];
			}

			gData.setGridValue(i, t, 0);
		}
	}
}
