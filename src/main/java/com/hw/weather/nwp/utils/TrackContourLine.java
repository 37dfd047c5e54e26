/*
 * Turns a row-major grid of values into contour polylines, one per crossing chain, in map
 * coordinates, and can draw them with AWT. A CreateTrackPoint method first builds a node lattice
 * padded by one ring on each side. For every node it stores the levels crossed on the edge to its
 * x-neighbour and to its y-neighbour, each crossing with a shared running id. CreateTrackLine then
 * starts at each unused crossing and walks cell to cell, choosing an exit crossing of the same
 * level and marking it used, until it comes back to the starting id or finds no exit.
 * CreateTrackLine reads trackPoint, so one of the CreateTrackPoint methods must run first.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineData;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineItem;
import com.hw.weather.nwp.utils.trackLinePack.IntParam;
import com.hw.weather.nwp.utils.trackLinePack.SamePointInfo;
import com.hw.weather.nwp.utils.trackLinePack.TrackBasePoint;
import com.hw.weather.nwp.utils.trackLinePack.TrackContourLineParam;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 等值线跟踪生产类
 *
 */
public class TrackContourLine {

	/**
	 * Nudge applied when a level equals a node value exactly; the constructor replaces this
	 * initial value with 0.01.
	 */
	private float offsetLen = 0.001f; // 偏移值
	private float endLon, endLat, startLon, startLat; // 数据范围,平面坐标
	private int xSize, ySize; // 行列数
	/**
	 * netGridData is indexed y * xSize + x; palettes holds the contour levels, which CalcueMinMax
	 * reads as ascending from first to last.
	 */
	private float[] netGridData, palettes; // 标准化的网格数据
	/**
	 * staPalette is the value read for any position outside the grid; min and max are the first
	 * and last levels.
	 */
	private float staPalette, maxPalette, minPalette; // 开始点,最大与最小色标
	public TrackBasePoint[][] trackPoint; // 跟踪点集
	private EnumClass.EnumDataMode dataMode;

	/**
	 * 构造函数,完成基本数据初始化
	 *
	 * @param sLon 开始经度
	 * @param sLat 开始纬度
	 * @param eLon 结束经度
	 * @param eLat 结束纬度
	 * @param xs 一行数据的单元数
	 * @param ys 全部行数
	 * @param grdData 标准化网格数据
	 * @param rang 等值线中间层
	 * @param dataMode 数据模式
	 */
	public TrackContourLine(float sLon, float sLat, float eLon, float eLat, int xs, int ys, float[] grdData,
			float[] rang, EnumClass.EnumDataMode dataMode) {
		startLon = sLon;
		startLat = sLat;
		endLon = eLon;
		endLat = eLat;
		xSize = xs;
		ySize = ys;
		netGridData = grdData;
		palettes = rang;
		offsetLen = 0.01f;
		// Nodes run from -1 to size - 1 on each axis, so node (x, y) is stored at [x + 1][y + 1].
		trackPoint = new TrackBasePoint[xSize + 1][ySize + 1];
		this.dataMode = dataMode;
	}

	/**
	 * Returns the fraction of the edge from v1 at which level p is crossed, or -1 when p is not
	 * strictly between the ends. Example: v1 = 2, v2 = 6, p = 3 gives a = 1, b = 3 and ratio 0.25.
	 * If p equals v1, both a and v1 are shifted by offsetLen, so the level counts only on an edge
	 * that falls away from v1.
	 */
	private float CalcuRatio(float v1, float v2, float p) {
		float a = p - v1;
		if (MathTools.zero(a)) {
			a -= offsetLen;
			v1 += offsetLen;
		} else if (MathTools.zero(p - v2)) {
			v2 += offsetLen;
		}
		// b is positive only when p - v1 and v2 - p share a sign, that is when p lies between the
		// two values.
		float b = a * (v2 - p);
		if (b > 0) {
			return a / (v2 - v1);
		} else {
			return -1;
		}
	}

	/**
	 * 平衡求比例
	 * 
	 * @param v1
	 * @param v2
	 * @param p
	 * @return
	 */
	private float CalcuRatioForEairp(float v1, float v2, float p) {
		// Same computation as CalcuRatio, used by the dmEairp path.
		float a = p - v1;
		if (MathTools.zero(a)) {
			a -= offsetLen;
			v1 += offsetLen;
		} else if (MathTools.zero(p - v2)) {
			v2 += offsetLen;
		}
		float b = a * (v2 - p);
		if (b > 0) {
			return a / (v2 - v1);
		} else {
			return -1;
		}
	}

	/**
	 * 平衡量距离
	 * 
	 * @param v1
	 * @param v2
	 * @param intParam
	 * @return
	 */
	private List<SamePointInfo> GetTrackPointForEairp(float v1, float v2, IntParam intParam) {
		// Equal ends give null rather than an empty list; callers test for null before reading
		// xLine or yLine.
		if (MathTools.zero(v1 - v2)) {
			return null;
		}
		float p, ratio;
		SamePointInfo tpi;
		ArrayList<SamePointInfo> result = new ArrayList<SamePointInfo>();
		for (int i = 0; i < palettes.length; i++) {
			p = palettes[i];
			ratio = CalcuRatioForEairp(v1, v2, p);
			if (ratio > 0) {
				tpi = new SamePointInfo(ratio, i, intParam.value);
				intParam.inc();
				result.add(tpi);
			} else {
				// A level above both ends stops the scan, so with ascending levels the higher ones
				// are skipped; the ids already taken stay used.
				if ((p > v1) && (p > v2)) {
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Lists every level crossed between v1 and v2, giving each crossing the next id from the
	 * shared counter; unlike the dmEairp variant, it scans all levels.
	 */
	private List<SamePointInfo> GetTrackPoint(float v1, float v2, IntParam id) {
		if (MathTools.zero(v1 - v2)) {
			return null;
		}
		float p, ratio;
		SamePointInfo tpi;
		ArrayList<SamePointInfo> result = new ArrayList<SamePointInfo>();
		for (int i = 0; i < palettes.length; i++) {
			p = palettes[i];
			// In these two modes a zero level is traced at 0.1 instead, while valueIndex still
			// points at the zero entry used as the line's label.
			if ((dataMode == EnumClass.EnumDataMode.dmFJRain)
					|| (dataMode == EnumClass.EnumDataMode.dmZeroTo_01)) {
				if (MathTools.zero(p)) {
					p = 0.1f;
				}
			}
			ratio = CalcuRatio(v1, v2, p);
			if (ratio > 0) {
				tpi = new SamePointInfo(ratio, i, id.value);
				id.inc();
				result.add(tpi);
			}
		}
		return result;
	}

	private float GetLonPosition(float pos) {
		// Position 0 maps to startLon and the last node, xSize - 1, to endLon. Example: 100..110
		// with xSize 11 and pos 2.5 gives 102.5. Position -1 of the padding lies outside the range.
		return startLon + (endLon - startLon) * pos / (float) (xSize - 1);
	}

	/**
	 * Maps a y position to latitude the same way GetLonPosition maps x, with ySize - 1 steps from
	 * startLat to endLat.
	 */
	private float GetLatPosition(float pos) {
		return startLat + (endLat - startLat) * pos / (float) (ySize - 1);
	}

	/**
	 * Chooses the exit crossing of the current cell: spi1 and spi2 are on the two side edges and
	 * spi3 on the opposite edge. It then adds its map point to lines, moves tba and the direction
	 * to the next cell and marks it used. Returns false when no candidate exists.
	 */
	private boolean LineTOLR(TrackContourLineParam tclParam, SamePointInfo spiFstP, List<float[]> lines,
			SamePointInfo spi1, SamePointInfo spi2, SamePointInfo spi3, TrackBasePoint tbb, TrackBasePoint tbc,
			TrackBasePoint tbd) {
		boolean useSpi1 = true;
		if ((spi1 != null) && (spi2 != null)) {
			// When both sides cross, the test picks the nearer one for leTopIn: entry (r, 0), spi1
			// at (0, r1), spi2 at (1, r2) compare r1² + r² with r2² + (1 - r)². Example: r = 0.2,
			// r1 = 0.5, r2 = 0.1 gives 0.25 < 0.61, so spi1.
			useSpi1 = ((spi1.ratio * spi1.ratio) < ((spi2.ratio * spi2.ratio) + 1 - 2 * tclParam.spi.ratio));
		}
		float pa[] = new float[2];
		if (((spi1 != null) && (spi2 == null)) || ((spi1 != null) && (spi2 != null) && useSpi1)) {
			tclParam.spi = spi1;
			// Each case sets the base node whose edge holds the exit crossing and the direction
			// that describes entering the neighbouring cell through that edge.
			switch (tclParam.elEirection) {
			case leTopIn:
				pa[0] = GetLonPosition(tclParam.tba.x);
				pa[1] = GetLatPosition(tclParam.tba.y + tclParam.spi.ratio);

				tclParam.elEirection = EnumClass.EnumLineEirection.leRightIn;
				break;
			case leLeftIn:
				pa[0] = GetLonPosition(tclParam.tba.x + tclParam.spi.ratio);
				pa[1] = GetLatPosition(tclParam.tba.y);
				tclParam.elEirection = EnumClass.EnumLineEirection.leBottomIn;
				break;
			case leBottomIn:
				tclParam.tba = tbc;
				pa[0] = GetLonPosition(tclParam.tba.x);

				pa[1] = GetLatPosition(tclParam.tba.y + tclParam.spi.ratio);

				tclParam.elEirection = EnumClass.EnumLineEirection.leRightIn;
				break;
			case leRightIn:
				tclParam.tba = tbb;
				pa[0] = GetLonPosition(tclParam.tba.x + tclParam.spi.ratio);

				pa[1] = GetLatPosition(tclParam.tba.y);
				tclParam.elEirection = EnumClass.EnumLineEirection.leBottomIn;
				break;
			default:
				return false;
			}
		} else if (((spi1 == null) && (spi2 != null)) || ((spi1 != null) && (spi2 != null))) {
			tclParam.spi = spi2;
			switch (tclParam.elEirection) {
			case leTopIn:
				tclParam.tba = tbb;
				pa[0] = GetLonPosition(tclParam.tba.x);

				pa[1] = GetLatPosition(tclParam.tba.y + tclParam.spi.ratio);

				tclParam.elEirection = EnumClass.EnumLineEirection.leLeftIn;
				break;
			case leLeftIn:
				tclParam.tba = tbc;
				pa[0] = GetLonPosition(tclParam.tba.x + tclParam.spi.ratio);

				pa[1] = GetLatPosition(tclParam.tba.y);
				tclParam.elEirection = EnumClass.EnumLineEirection.leTopIn;
				break;
			case leBottomIn:
				tclParam.tba = tbd;
				pa[0] = GetLonPosition(tclParam.tba.x);

				pa[1] = GetLatPosition(tclParam.tba.y + tclParam.spi.ratio);

				tclParam.elEirection = EnumClass.EnumLineEirection.leLeftIn;
				break;
			case leRightIn:
				tclParam.tba = tbd;
				pa[0] = GetLonPosition(tclParam.tba.x + tclParam.spi.ratio);

				pa[1] = GetLatPosition(tclParam.tba.y);
				tclParam.elEirection = EnumClass.EnumLineEirection.leTopIn;
				break;
			default:
				return false;
			}
		} else if (spi3 != null) {
			tclParam.spi = spi3;
			switch (tclParam.elEirection) {
			case leTopIn:
				tclParam.tba = tbc;
				pa[0] = GetLonPosition(tclParam.tba.x + tclParam.spi.ratio);

				pa[1] = GetLatPosition(tclParam.tba.y);
				break;
			case leLeftIn:
				tclParam.tba = tbb;
				pa[0] = GetLonPosition(tclParam.tba.x);

				pa[1] = GetLatPosition(tclParam.tba.y + tclParam.spi.ratio);
				break;
			case leBottomIn:
				tclParam.tba = tbc;
				pa[0] = GetLonPosition(tclParam.tba.x + tclParam.spi.ratio);

				pa[1] = GetLatPosition(tclParam.tba.y);
				break;
			case leRightIn:
				tclParam.tba = tbb;
				pa[0] = GetLonPosition(tclParam.tba.x);

				pa[1] = GetLatPosition(tclParam.tba.y + tclParam.spi.ratio);
				break;
			default:
				return false;
			}
		} else {
			return false;
		}
		// Reaching the starting crossing closes the line; leOver ends the loop in the first-point
		// AdvanceOnePoint.
		if (tclParam.spi.id == spiFstP.id) {
			tclParam.elEirection = EnumClass.EnumLineEirection.leOver;
		}
		tclParam.spi.use = true;
		lines.add(pa);
		return true;
	}

	/**
	 * Gathers the candidate crossings of the level of spiFstP in the cell next to the current
	 * edge. It looks up side edges first and the opposite edge only when neither side has one,
	 * then delegates to LineTOLR.
	 */
	private boolean AdvanceOnePoint(SamePointInfo spiFstP, TrackContourLineParam tclParam, List<float[]> lines) {
		// Converts tba's grid position into its index in trackPoint.
		int x = tclParam.tba.x + 1;
		int y = tclParam.tba.y + 1;
		TrackBasePoint tbb = null, tbc = null, tbd = null;
		SamePointInfo spi1 = null, spi2 = null, spi3 = null;
		if (tclParam.elEirection == EnumClass.EnumLineEirection.leTopIn) {
			spi1 = tclParam.tba.GetPosY(spiFstP);
			if (x + 1 < trackPoint.length) {
				tbb = trackPoint[x + 1][y];
				spi2 = tbb.GetPosY(spiFstP);
			}
			if ((spi1 == null) && (spi2 == null)) {
				if (y + 1 < trackPoint[x].length) {
					tbc = trackPoint[x][y + 1];
					spi3 = tbc.GetPosX(spiFstP);
				}
			}
		} else if (tclParam.elEirection == EnumClass.EnumLineEirection.leLeftIn) {
			spi1 = tclParam.tba.GetPosX(spiFstP);
			if (y + 1 < trackPoint[x].length) {
				tbc = trackPoint[x][y + 1];
				spi2 = tbc.GetPosX(spiFstP);
			}
			if ((spi1 == null) && (spi2 == null)) {
				if (x + 1 < trackPoint.length) {
					tbb = trackPoint[x + 1][y];
					spi3 = tbb.GetPosY(spiFstP);
				}
			}
		} else if (tclParam.elEirection == EnumClass.EnumLineEirection.leBottomIn) {
			// A cell beyond the first row or column has no candidates, so LineTOLR returns false
			// and the line stays open there.
			if (y - 1 >= 0) {
				tbc = trackPoint[x][y - 1];
				spi1 = tbc.GetPosY(spiFstP);
				if (x + 1 < trackPoint.length) {
					tbd = trackPoint[x + 1][y - 1];
					spi2 = tbd.GetPosY(spiFstP);
				}
				if ((spi1 == null) && (spi2 == null)) {
					spi3 = tbc.GetPosX(spiFstP);
				}
			}
		} else if (tclParam.elEirection == EnumClass.EnumLineEirection.leRightIn) {
			if (x - 1 >= 0) {
				tbb = trackPoint[x - 1][y];
				spi1 = tbb.GetPosX(spiFstP);
				if (y + 1 < trackPoint[x - 1].length) {
					tbd = trackPoint[x - 1][y + 1];
					spi2 = tbd.GetPosX(spiFstP);
				}
				if ((spi1 == null) && (spi2 == null)) {
					spi3 = tbb.GetPosY(spiFstP);
				}
			}
		}
		return LineTOLR(tclParam, spiFstP, lines, spi1, spi2, spi3, tbb, tbc, tbd);
	}

	/**
	 * Records the starting crossing, x edge for leTopIn or y edge for leLeftIn, then keeps
	 * stepping until no exit is found or the line closes; it always returns true.
	 */
	private boolean AdvanceOnePoint(TrackBasePoint firstPoint, SamePointInfo spi,
			EnumClass.EnumLineEirection le, List<float[]> lines) {
		float pa[] = new float[2];
		if (le == EnumClass.EnumLineEirection.leTopIn) {
			pa[0] = GetLonPosition(firstPoint.x + spi.ratio); // lon
		} else {
			pa[0] = GetLonPosition(firstPoint.x);
		}
		if (le == EnumClass.EnumLineEirection.leLeftIn) {
			pa[1] = GetLatPosition(firstPoint.y + spi.ratio);
		} else {
			pa[1] = GetLatPosition(firstPoint.y);
		}
		spi.use = true;
		lines.add(pa);
		TrackContourLineParam tclParam = new TrackContourLineParam();
		tclParam.elEirection = le;
		tclParam.tba = firstPoint;
		tclParam.spi = spi;
		// spi stays the starting crossing for the whole walk, so every step checks for closure
		// against the same id.
		while ((AdvanceOnePoint(spi, tclParam, lines))) {
			if (tclParam.elEirection == EnumClass.EnumLineEirection.leOver) {
				break;
			}
		}
		return true;
	}

	/**
	 * Row-major index, matching the layout used when reading netGridData directly.
	 */
	private int getCoordIndex(int x, int y) {
		return y * xSize + x;
	}

	/**
	 * 获取有效值
	 * 
	 * @param x
	 * @param y
	 * @param orientation
	 * @return
	 */
	private float getValidValue(int x, int y, int orientation) {
		// Outside the grid the value is staPalette. A value more than 0.1 outside [minPalette,
		// maxPalette] is replaced by a neighbour, trying x-1, then y-1, then x+1, then y+1. The
		// last neighbour's value is returned without that check.
		if ((x < 0) || (y < 0) || (x >= xSize) || (y >= ySize)) {
			return staPalette;
		} else {
			float a = netGridData[getCoordIndex(x, y)];
			if (orientation < 4) {
				if ((a - 0.1 > (double) maxPalette) || (a + 0.1 < (double) minPalette)) {
					// Each call moves from the previous neighbour to the next and raises
					// orientation; orientation 4 ends the chain.
					switch (orientation) {
					case 0:
						return getValidValue(x - 1, y, 1);
					case 1:
						return getValidValue(x + 1, y - 1, 2);
					case 2:
						return getValidValue(x + 1, y + 1, 3);
					case 3:
						return getValidValue(x - 1, y + 1, 4);
					}
				} else {
					return a;
				}
			}
			return a;
		}
	}

	/**
	 * 计算数据中的最大与最小色标范围
	 */
	private void CalcueMinMax() {
		// Default used when no level lies below the border minimum.
		staPalette = palettes[0] - 1.0f; // 开始色标
		float minValue = Float.MAX_VALUE;
		// Only the outer columns and rows count, since the padding ring touches only border nodes.
		for (int x : new int[]{0, xSize - 1}) {
			for (int y = 0; y < ySize; y++) {
				if (netGridData[y * xSize + x] < minValue) {
					minValue = netGridData[y * xSize + x];
				}
			}
		}
		for (int y : new int[]{0, ySize - 1}) {
			for (int x = 0; x < xSize; x++) {
				if (netGridData[y * xSize + x] < minValue) {
					minValue = netGridData[y * xSize + x];
				}
			}
		}
		//       计算开始色标
		for (int i = 0; i < palettes.length; i++) {
			// The level just below the first level that reaches the border minimum. It is strictly
			// below every border value, so contours running off the grid continue through the
			// padding ring.
			if (palettes[i] >= minValue) {
				if (i - 1 >= 0) {
					staPalette = palettes[i - 1];
				}
				break;
			}
		}
		minPalette = palettes[0];
		maxPalette = palettes[palettes.length - 1];
	}

	/**
	 * 创建追踪点
	 */
	public void CreateTrackPointOnEairp() {
		// Builds the padded lattice like CreateTrackPoint, but reads values through getValidValue,
		// so out-of-range values are replaced by neighbours before crossings are found.
		TrackBasePoint tp;
		IntParam iDParam = new IntParam(0);
		float b = 0.0f;
		CalcueMinMax();
		// x and y start at -1 so the padding nodes and their edges into the grid get crossings
		// too.
		for (int x = -1; x < xSize; x++) {
			for (int y = -1; y < ySize; y++) {
				tp = new TrackBasePoint(x, y);
				trackPoint[x + 1][y + 1] = tp;
				tp.v = getValidValue(x, y, 0);
				b = getValidValue(x + 1, y, 0);
				tp.xLine = GetTrackPointForEairp(tp.v, b, iDParam);
				b = getValidValue(x, y + 1, 0);
				tp.yLine = GetTrackPointForEairp(tp.v, b, iDParam);
			}
		}
	}

	/**
	 * Builds the padded lattice from raw grid values. Any node or neighbour outside the grid takes
	 * staPalette; xLine is the edge to (x + 1, y) and yLine the edge to (x, y + 1).
	 */
	public void CreateTrackPoint() {
		float a = 0.0f;
		IntParam id = new IntParam(0);
		float b = 0.0f;
		TrackBasePoint tp;
		CalcueMinMax();
		for (int x = -1; x < xSize; x++) {
			for (int y = -1; y < ySize; y++) {
				tp = new TrackBasePoint(x, y);
				trackPoint[x + 1][y + 1] = tp;
				if ((x < 0) || (y < 0)) {
					a = staPalette;
				} else {
					a = netGridData[y * xSize + x];
				}
				tp.v = a;
				if ((x + 1 >= xSize) || (y >= ySize) || ((x + 1) < 0) || (y < 0)) {
					b = staPalette;
				} else {
					b = netGridData[y * xSize + x + 1];
				}
				tp.xLine = GetTrackPoint(a, b, id);
				if ((x >= xSize) || (y + 1 >= ySize) || (x < 0) || ((y + 1) < 0)) {
					b = staPalette;
				} else {
					// Equals (y + 1) * xSize + x, the node one row further on.
					b = netGridData[y * xSize + xSize + x];
				}
				tp.yLine = GetTrackPoint(a, b, id);
			}
		}
	}

	/**
	 * 根据前面的基础集合生成对应的等值线
	 *
	 * @return 等值线对应等级
	 */
	public ContourLineData CreateTrackLine() {
		// Scans every node's crossings in lattice order and traces one line from each crossing not
		// yet used. x edges start as leTopIn and y edges as leLeftIn. Crossings met during a walk
		// are marked used, so they start no further line.
		ContourLineData clc = new ContourLineData();
		for (TrackBasePoint[] tps : trackPoint) {
			for (TrackBasePoint tp : tps) {
				if (tp.xLine != null) {
					for (SamePointInfo spi : tp.xLine) {
						if (spi.use) {
							continue;
						}
						List<float[]> lines = new ArrayList<>();
						if (AdvanceOnePoint(tp, spi, EnumClass.EnumLineEirection.leTopIn, lines)) {
							// The label is the level at valueIndex, even when a substitute level
							// was traced.
							ContourLineItem line = new ContourLineItem(lines, palettes[spi.valueIndex]);
							line.lineMode = EnumClass.EnumPolygonType.CloseLine;
							clc.lineItems.add(line);
						}
					}
				}
				if (tp.yLine != null) {
					for (SamePointInfo spi : tp.yLine) {
						if (spi.use) {
							continue;
						}
						List<float[]> lines = new ArrayList<>();
						if (AdvanceOnePoint(tp, spi, EnumClass.EnumLineEirection.leLeftIn, lines)) {
							ContourLineItem line = new ContourLineItem(lines, palettes[spi.valueIndex]);
							line.lineMode = EnumClass.EnumPolygonType.CloseLine;
							clc.lineItems.add(line);
						}
					}
				}
			}
		}
		return clc;
	}

	/**
	 * 将网格数据转化为等值线
	 * 
	 * @param startLon 开始经度
	 * @param startLat 开始纬度
	 * @param endLon 结束经度
	 * @param endlat 结束纬度
	 * @param xSize 一行数据的单元数
	 * @param ySize 全部行数
	 * @param netGridData 标准化网格数据
	 * @param palettes 等值线中间层
	 * @param dataMode 数据模式
	 * @return 等值线数据
	 */
	public static ContourLineData GridDataToContourLine(float startLon, float startLat, float endLon, float endlat,
			int xSize, int ySize, float[] netGridData, float[] palettes, EnumClass.EnumDataMode dataMode) {
		// dmEairp selects the variant that replaces out-of-range values; all other modes use raw
		// values.
		TrackContourLine tcl = new TrackContourLine(startLon, startLat, endLon, endlat, xSize, ySize, netGridData,
				palettes, dataMode);
		if (dataMode == EnumClass.EnumDataMode.dmEairp) {
			tcl.CreateTrackPointOnEairp();
		} else {
			tcl.CreateTrackPoint();
		}
		return tcl.CreateTrackLine();
	}
	
	/**
	 * Scales map coordinates so startLon/startLat map to pixel 0 and endLon/endlat to width -
	 * 1/height - 1. Example: width 101 over 100..110 gives ratiox 10, so lon 102.5 maps to x 25.
	 * Each line is drawn in white.
	 */
	public static void ContourLineToBitmap(ContourLineData clc, Graphics g, int width, int height, float startLon, float startLat,
			float endLon, float endlat) {
		float ratiox = (width - 1) / (endLon - startLon);
		float ratioy = (height - 1) / (endlat - startLat);
		for ( ContourLineItem item : clc.lineItems) {
			int nPoints = item.lines.size();
			int[] xPoints = new int[nPoints];
			int[] yPoints = new int[nPoints];
			for (int i = 0; i < nPoints; i++) {
				float[] p = item.lines.get(i);
				xPoints[i] = (int)((p[0] - startLon) * ratiox);
				yPoints[i] = (int) ((p[1] - startLat) * ratioy);
			}
			g.setColor(Color.white);
			g.drawPolyline(xPoints, yPoints, nPoints);
			g.setColor(Color.red);
			// The level value is written in red at the line's first point.
			g.drawString(Float.toString(item.value), xPoints[0], yPoints[0]);
		}
	}

}
