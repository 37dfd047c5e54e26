/*
 * Describes a regular longitude/latitude grid: start and end bounds, step sizes and point counts,
 * on top of the MICAPS header inherited from MicapsInfo. A flat index i maps to column x = i %
 * lonNum and row y = i / lonNum, and the position is lon = startLon + x * lonInterval, with
 * latitude worked the same way. Every conversion between lon/lat, fractional or rounded grid
 * coordinates and flat indices reads these same fields, so they must stay consistent.
 * setNetGridLonlat, ReCalcuGridNum and SetChangeBounds derive whichever part is missing. Grid
 * settings travel through the same channels as the header: token stream, formatted text, attribute
 * map and NetCDF global attributes.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.algorithmCore.WeatherMath;
import com.hw.weather.nwp.data.micaps.Impl.NetGridInfoImpl;
import com.hw.weather.nwp.helper.NetcdfFileHelper;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashMap;

import ucar.nc2.NetcdfFile;

/**
 * 地图网格基础信息.
 * <p>
 * 网格包括: 范围,包括最大值,最小值,行数,列数
 */
public class NetGridInfo extends MicapsInfo implements NetGridInfoImpl{
	private float lonInterval;

	private float latInterval;

	private float startLon;

	private float endLon;

	private float startLat;

	private float endLat;

	private int latNum;

	private int lonNum;
	/**
	 * Moves the bounds to the grid nodes nearest the segment's two endpoints, with x1/y1 as the
	 * new start and x2/y2 as the new end. Both ends are measured from the old start, so the end
	 * must be computed before the start changes. Example: start 100, step 0.5, x1 101.2 gives dx1
	 * = round(2.4) = 2 and a start of 101; x2 103 gives dx2 6 and an end of 103, so lonNum becomes
	 * 5.
	 */
	public void SetChangeBounds(Line2D.Float bf) {
		//原节点坐标位置
		int dx1 = this.getDx(bf.x1);   
		int dx2 = this.getDx(bf.x2);
		int dy1 = this.getDy(bf.y1);
		int dy2 = this.getDy(bf.y2);		
		this.endLon = this.startLon + dx2 * this.lonInterval;
		this.startLon = this.startLon + dx1 * this.lonInterval;
		this.endLat = this.startLat + dy2 * this.latInterval;
		this.startLat = this.startLat + dy1 * this.latInterval; 
		this.ReCalcuGridNum();
	}
	public void ReCalcuGridNum() {
		// Counts include both ends: (110 - 100) / 0.5 = 20 gives 21 points. Rounding absorbs float
		// error such as 19.9999.
		this.lonNum = MathTools.roundInt((endLon - startLon) / lonInterval) + 1;
		this.latNum = MathTools.roundInt((endLat - startLat) / latInterval) + 1;
	}

	/**
	 * 参数列表复制.
	 * 
	 * @param AttrsMap
	 */
	public void netGridInfoToMap(HashMap<String, String> AttrsMap) {

		AttrsMap.put("LonInterval", String.valueOf(getLonInterval()));
		AttrsMap.put("LatInterval", String.valueOf(getLatInterval()));

		AttrsMap.put("StartLon", String.valueOf(getStartLon()));
		AttrsMap.put("EndLon", String.valueOf(getEndLon()));

		AttrsMap.put("StartLat", String.valueOf(getStartLat()));
		AttrsMap.put("EndLat", String.valueOf(getEndLat()));

		AttrsMap.put("LonNum", String.valueOf(getLonNum()));
		AttrsMap.put("LatNum", String.valueOf(getLatNum()));
	}

	/**
	 * 从属性表中加载网格属性信息.
	 * 
	 * @param ncfile
	 */
	public void readNetGridInfoFromNCFileGlobalAtt(NetcdfFile ncfile) {

		// Values are stored as read and nothing is recomputed, so LonNum and LatNum must already
		// agree with the bounds and steps.
		setEndLat(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile,
				"EndLat"));
		setEndLon(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile,
				"EndLon"));

		setStartLat(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile,
				"StartLat"));
		setStartLon(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile,
				"StartLon"));

		setStartLon(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile,
				"StartLon"));
		setLonInterval(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile,
				"LonInterval"));
		setLatInterval(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile,
				"LatInterval"));
		setLonNum(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "LonNum"));
		setLatNum(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "LatNum"));
	}
	
	
	public float lonToGridLon005(float lon){
		return MathTools.roundX(getStartLon(),lon,0.05f);
	}
	public float latToGridLat005(float lat){
		return MathTools.roundX(getStartLat(),lat,0.05f);
	}

	public boolean inNetGridInsideLon(float lon) {
		return WeatherMath.InLineInside(startLon, endLon, lonInterval, lon);
	}

	public boolean inNetGridInsideLat(float lat) {
		return WeatherMath.InLineInside(startLat, endLat, latInterval, lat);
	}

	/**
	 * 设定网格范围、间距与格点数.
	 * 
	 * @param startLon
	 * @param startLat
	 * @param endLon
	 * @param endLat
	 * @param lonInterval
	 * @param latInterval
	 * @param lonNum
	 * @param latNum
	 */
	public void setNetGridLonlat(float startLon, float startLat, float endLon,
			float endLat, float lonInterval, float latInterval, int lonNum,
			int latNum) {

		// 间距优先(特别是网格生成后,需要根据参数重新设定网格)
		if (lonNum == 0 || latNum == 0) {// 未引入格点数,按间距计算
			// With no counts given, they come from the range: (110 - 100) / 0.25 + 0.5 = 40.5,
			// truncated to 40, plus 1 gives 41. Adding 0.5 before the cast rounds ratios that are
			// not negative.
			lonNum = (int) ((endLon - startLon) / lonInterval + 0.5f) + 1;
			latNum = (int) ((endLat - startLat) / latInterval + 0.5f) + 1;
		} else if (MathTools.zero(lonInterval) == false
				&& MathTools.zero(latInterval) == false) {
			// With both counts and non-zero steps, the steps win and the passed end is replaced:
			// start 100, step 0.5 and 21 points give an end of 110.
			endLon = (startLon + lonInterval * (lonNum - 1));
			endLat = (startLat + latInterval * (latNum - 1));
		} else {// 未引入间距,重新计算
			// The steps come from the range: (110 - 100) / (21 - 1) = 0.5.
			lonInterval = ((endLon - startLon) / (lonNum - 1));
			latInterval = ((endLat - startLat) / (latNum - 1));
		}

		this.setStartLon(startLon);
		this.setStartLat(startLat);
		this.setEndLat(endLat);
		this.setEndLon(endLon);

		this.setLatInterval(latInterval);
		this.setLonInterval(lonInterval);

		this.setLonNum(lonNum);
		this.setLatNum(latNum);
	}

	public float[] createFloatNetGrid() {
		return new float[getGridNum()];
	}

	
	public float getLon(int x) {
		return getStartLon() + getLonInterval() * x;
	}

	
	public float getLat(int y) {
		return getStartLat() + getLatInterval() * y;
	}

	
	/**
	 * Row-major order: with lonNum 10, i = 23 gives y = 2 and x = 3.
	 */
	public Point2D.Float getLonLat(int i) {
		// 内部计算
		int y = i / this.getLonNum();
		int x = i % this.getLonNum();

		return getLonLat(x, y);

	}

	
	public Point2D.Float getLonLat(int x, int y) {
		// 直接计算
		return new Point2D.Float(getLon(x), getLat(y));
	}

	
	public int getGridNum() {
		return (getLonNum() * getLatNum());
	}

	
	public int getCoordIndex(int x, int y) {
		// Out-of-range cells return -1 rather than throwing. With lonNum 10 and latNum 5, (3, 2)
		// gives 23 and (10, 0) gives -1.
		if (x >= 0 && y >= 0 && x < getLonNum() && y < getLatNum()) {
			return y * getLonNum() + x;
		}
		return -1;
	}

	
	/**
	 * Both coordinates are rounded to the nearest node, so a point less than half a step outside
	 * the grid still maps to an edge cell; one farther out gives -1.
	 */
	public int lonLatToCoordIndex(float lon, float lat) {
		int x = getDx(lon);
		int y = getDy(lat);
		return getCoordIndex(x, y);
	}

	
	public Point2D.Float lonLatToCoord(float lon, float lat) {	
		
		return new Point2D.Float(getDxFloat(lon),getDyFloat(lat));
	}

	
	public int getDx(float lon) {
		return MathTools.roundInt(getDxFloat(lon));		
	}

	
	public int getDy(float lat) {
		return MathTools.roundInt(getDyFloat(lat));
	}

	public float getDxFloat(float lon) {
		// The result is fractional and goes negative, or past lonNum - 1, outside the grid. A zero
		// step gives an infinite or NaN result.
		return (lon - getStartLon()) / getLonInterval();		
	}

	
	public float getDyFloat(float lat) {
		
		return (lat - getStartLat()) / getLatInterval(); 
	}

	@Override
	public float getLonInterval() {
		return lonInterval;
	}

	@Override
	public void setLonInterval(float lonInterval) {
		this.lonInterval = lonInterval;
	}

	@Override
	public float getLatInterval() {
		return latInterval;
	}

	@Override
	public void setLatInterval(float latInterval) {
		this.latInterval = latInterval;
	}

	@Override
	public float getStartLon() {
		return startLon;
	}

	@Override
	public void setStartLon(float startLon) {
		this.startLon = startLon;
	}

	@Override
	public float getEndLon() {
		return endLon;
	}

	@Override
	public void setEndLon(float endLon) {
		this.endLon = endLon;
	}

	@Override
	public float getStartLat() {
		return startLat;
	}

	@Override
	public void setStartLat(float startLat) {
		this.startLat = startLat;
	}

	@Override
	public float getEndLat() {
		return endLat;
	}

	@Override
	public void setEndLat(float endLat) {
		this.endLat = endLat;
	}

	@Override
	public int getLatNum() {
		return latNum;
	}

	@Override
	public void setLatNum(int latNum) {
		this.latNum = latNum;
	}

	@Override
	public int getLonNum() {
		return lonNum;
	}

	@Override
	public void setLonNum(int lonNum) {
		this.lonNum = lonNum;
	}

	// diamond Stream---------
	@Override
	public void loadNetGridSetInfoFromStream(StreamReader sr) {
		// Token order is lonInterval, latInterval, startLon, endLon, startLat, endLat, lonNum,
		// latNum, the same order netGridSetInfoToStringBuilder writes.
		setLonInterval(sr.readOneTonkenToFloat());
		setLatInterval(sr.readOneTonkenToFloat());
		setStartLon(sr.readOneTonkenToFloat());
		setEndLon(sr.readOneTonkenToFloat());
		setStartLat(sr.readOneTonkenToFloat());
		setEndLat(sr.readOneTonkenToFloat());
		setLonNum(sr.readOneTonkenToInt());
		setLatNum(sr.readOneTonkenToInt());

	}

	@Override
	public void netGridSetInfoToStringBuilder(StringBuilder dataStrBuilder) {
		this.netGridSetInfoToStringBuilder(dataStrBuilder, 3);
	}

	@Override
	public void netGridSetInfoToStringBuilder(StringBuilder dataStrBuilder,
			int decimalPlaces) {

		// Each float is right-aligned in a field of 6 + decimalPlaces characters: 3 decimal places
		// gives "%9.3f ", so 0.5 becomes "    0.500 ". The counts are written as plain integers.
		String fmtStr = "%" + (6 + decimalPlaces) + "." + decimalPlaces + "f ";
		dataStrBuilder.append(String.format(fmtStr, getLonInterval()));
		dataStrBuilder.append(String.format(fmtStr, getLatInterval()));
		dataStrBuilder.append(String.format(fmtStr, getStartLon()));
		dataStrBuilder.append(String.format(fmtStr, getEndLon()));

		dataStrBuilder.append(String.format(fmtStr, getStartLat()));
		dataStrBuilder.append(String.format(fmtStr, getEndLat()));
		dataStrBuilder.append(getLonNum());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(getLatNum());
		dataStrBuilder.append(" ");
	}

	@Override
	public void netGridSetInfoToTxtStream(StrBufferWriter sw) {
		StringBuilder sb = new StringBuilder();
		this.netGridSetInfoToStringBuilder(sb, 3);
		sw.write(sb.toString());
	}

	/**
	 * 从 src 复制头信息.
	 * 
	 * @param src
	 */
	@Override
	public void assignHead(NetGridInfoImpl src) {
		// Copies the grid fields, then the base header. The cast means src must also be a
		// MicapsInfo, or a ClassCastException is thrown.
		this.setStartLon(src.getStartLon());
		this.setStartLat(src.getStartLat());
		this.setEndLat(src.getEndLat());
		this.setEndLon(src.getEndLon());

		this.setLonInterval(src.getLonInterval());
		this.setLatInterval(src.getLatInterval());

		this.setLatNum(src.getLatNum());
		this.setLonNum(src.getLonNum());

		super.assignHead((MicapsInfo)src);
	}

	@Override
	public void assignHeadTo(NetGridInfoImpl dest) {
		dest.assignHead(this);
	}

	
	@Override
	public double[][] getLonArray() {
		// Indexed [x][y], column first, which is transposed from the flat order y * lonNum + x;
		// each data[i] holds the longitude of column i in every slot.
		double[][] data =new double[getLonNum()][getLatNum()];
		double lon;
		for(int i=0;i<getLonNum();i++){
			lon=getStartLon()+getLonInterval()*i;
			for(int j=0;j<getLatNum();j++){
				data[i][j]=lon;
			}
		}
		return data;
	}

	
	@Override
	public double[][] getLatArray() {
		// data[i][j] holds the latitude of row j for every column i, in the same [x][y] layout as
		// getLonArray.
		double[][] data =new double[getLonNum()][getLatNum()];
		double lat;
		for(int j=0;j<getLatNum();j++){
			lat=getStartLat()+getLatInterval()*j;
			for(int i=0;i<getLonNum();i++){
				data[i][j]=lat;
			}
		}
		return data;
	}
}
