/*
 * Converts between Diamond product types and turns station data into grids. Diamond4To14 contours
 * the first grid layer into closed lines for a Diamond14 and can attach a value to each station;
 * the two wrappers only fix the data mode. The air-quality path runs parseToLine, parseAirMessage
 * and getGridNareCodeList, then airMessageToGrid uses the shared static airMessageEleIndexMap to
 * pick a column and fills every cell with its nearest station's value. FindEffectPoint and
 * StationDataToGridData fill cells holding 9999 from nearby valid cells, and DiamondToDiam902
 * resamples a grid set into a Diamond902.
 */
package com.hw.weather.nwp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hw.commons.lang.utils.Convert;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Diamond14;
import com.hw.weather.nwp.data.micaps.Diamond3;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.Diamond902;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.micaps.sub.ClosedContour;
import com.hw.weather.nwp.data.micaps.sub.D14Symbol;
import com.hw.weather.nwp.data.micaps.sub.StationInfo;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineData;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineItem;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diamond 各产品相互转换
 * @ClassName DiamondConvert
 */
public class DiamondConvert {
	
	// 站点列表转化diamond 3
    public static Diamond3 StationListJsonToDiamond3(String JsonStationList) {
        // The JSON must be an object with a "Rows" array; each row supplies StationCode, Lon, Lat
        // and StationHeight, and every station gets the same fixed value 9999.
        JSONArray jArray = JSON.parseObject(JsonStationList).getJSONArray("Rows");
        Diamond3 d3 = new Diamond3();
        d3.setPredictionType(1);
        d3.setName("由站点列表生成默认数据");
        for (int i = 0; i < jArray.size(); i++) {
            JSONObject jo = jArray.getJSONObject(i);
            d3.addStationData(jo.getString("StationCode"),jo.getFloatValue("Lon"),jo.getFloatValue("Lat"),jo.getFloatValue("StationHeight"),9999);
        }
        return d3;
    }
    
    /**
     * 散点数据转换为无缝矢量数据时缝化
     * @param d4
     * @param palettes
     * @param lineWidth
     * @return
     */
    public static Diamond14 Diamond4To14OnDisContinuity(Diamond4 d4, float[] palettes, int lineWidth, StationInfo stationInfo) {
        // dmEairp also makes Diamond4To14 copy the grid's weather symbols into the result.
        return Diamond4To14(d4, palettes, lineWidth, stationInfo, EnumClass.EnumDataMode.dmEairp);
    }
   
    /**
     * 雨量格点数据转换成雨量实况
     * @param d4
     * @param palettes
     * @param lineWidth
     * @return
     */
    public static Diamond14 Diamond4To14OnRain(Diamond4 d4, float[] palettes, int lineWidth, StationInfo stationInfo) {
        return Diamond4To14(d4, palettes, lineWidth, stationInfo, EnumClass.EnumDataMode.dmZeroTo_01);
    }

    /**
     * d4产品矢量化成d14产品
     * @param d4
     * @param palettes
     * @param lineWidth
     * @return
     */
    public static Diamond14 Diamond4To14(Diamond4 d4, float[] palettes, int lineWidth, StationInfo stationInfo, EnumClass.EnumDataMode edMode){
        Diamond14 d14 = new Diamond14();
        d14.assignHead(d4);
        // Only layer 0 is contoured; any further layers of d4 are ignored here.
        float[] gData = d4.getGridData(0);
        ContourLineData clc = TrackContourLine.GridDataToContourLine(d4.getStartLon(), d4.getStartLat(), d4.getEndLon(), d4.getEndLat(),
                d4.getLonNum(), d4.getLatNum(),
                gData,palettes, edMode);
        d14.setOutPutDecimalPlaces(4);
        Point2D.Float pf = null;
        for (int i = 0; i < clc.lineItems.size(); i++) {
            ContourLineItem contourLineItem = clc.lineItems.get(i);
            ClosedContour closedContour = new ClosedContour(lineWidth);
            // Reset per contour so the first point of each line is always kept.
            pf = null;
            for (int j = 0; j < contourLineItem.lines.size(); j++) {
                float x = (float)MathTools.round(contourLineItem.lines.get(j)[0], 4);
                float y = (float)MathTools.round(contourLineItem.lines.get(j)[1], 4);
                // Coordinates are rounded to four decimals first, and a point is dropped when
                // MathTools.zero holds for both differences from the last kept point, so repeated
                // points collapse into one.
                if( pf == null || (!MathTools.zero(pf.x - x) || !MathTools.zero(pf.y - y) )) {
                    pf = new Point2D.Float(x,y);
                    closedContour.lines.add(pf);
                }
            }
            closedContour.grade = contourLineItem.value;
            // The grade label is placed at the first kept point, so each contour line item must
            // contain at least one point or get(0) throws.
            closedContour.gradeItems.add(closedContour.lines.get(0));
            d14.addClosedContour(closedContour);
        }
        // 天气现象矢量化
        if( edMode == EnumClass.EnumDataMode.dmEairp ) {
            D14Symbol.ConvertSymbolToLstFromSymbolStr(d4.getSymbol(), d14.symbolItems);
        }
        // Without stations the result holds only contours and, for dmEairp, symbols.
        if( stationInfo == null ) return d14;
        // For dmFJRain stations take the value of the smallest contour around them instead of the
        // raw grid value; contours are first nested into a tree by containment.
        if( edMode == EnumClass.EnumDataMode.dmFJRain ) {
            TreeNodeContourLine tnc = new TreeNodeContourLine();
            for (ClosedContour cc : d14.closedContours) {
                tnc.addLineToTree(cc.lines, cc.grade);
            }
            for (int i = 0; i < stationInfo.getRows().size(); i++) {
            	float lon = stationInfo.getRows().get(i).getLon();
            	float lat = stationInfo.getRows().get(i).getLat();
                Point2D.Float p = new Point2D.Float( lon, lat );
                TreeNodeContourLine t = tnc.pointInMinNode(p);
                // A node without a parent is skipped, so only stations found in a node below the
                // tree's root are listed.
                if( t.parentNode != null ) {
                    d14.addStationToList(stationInfo.getRows().get(i).getStationCode(), t.lineValue);
                }
            }
            return d14;
        }
        for (int i = 0; i < stationInfo.getRows().size(); i++) {
        	float lon = stationInfo.getRows().get(i).getLon();
        	float lat = stationInfo.getRows().get(i).getLat();
            // Every other mode samples d4 at the station position, whether or not the station lies
            // inside the grid's contours.
            d14.addStationToList(stationInfo.getRows().get(i).getStationCode(), d4.getGridValue(lon, lat));
        }
        return d14;
    }
    
    /**
     * Filled once when the class loads; maps each element code to its position in a station's data
     * array, which is the token just after it in the line, so index 6 reads the seventh value
     * after the aging.
     */
    private static Map<String,Integer> airMessageEleIndexMap = loadAirMessageEleIndexMap(); 
    
	private static Map<String, Integer> loadAirMessageEleIndexMap() {
		Map<String,Integer> eleIndexMap=new HashMap<String,Integer>();
		eleIndexMap.put("so2", 0);
		eleIndexMap.put("no2", 1);
		eleIndexMap.put("pm10", 2);
		eleIndexMap.put("co", 3);
		eleIndexMap.put("o3", 4);
		eleIndexMap.put("pm2_5", 5);
		eleIndexMap.put("aqi", 6);
		eleIndexMap.put("aqil", 7);
		eleIndexMap.put("faqi", 8);
		return eleIndexMap;
	}
	
	/**
	 * 空气质量报文所有站点投影网格
	 * @param descSet-投影网格
	 * @param messageStr-空气质量报文
	 * @param agings-需要的时效
	 * @param eleCodes-需要的生成的产品(so2,no2,pm10,co,o3,pm2_5,aqi,aqil,faqi)
	 * @param range-邻域大小
	 * @param nullVal-空值
	 */
	public static Map<String,NetGridSet> airMessageToGrid(NetGridSet descSet,String messageStr,int[] agings,String[] eleCodes,int range,float nullVal){
		//解析报文
		AirMessage airMessage = parseAirMessage(messageStr, nullVal);
		//生成绘图网格
		Map<String, NetGridSet> gridSetMap = new HashMap<String,NetGridSet>();
		//获取有效格点与站点对应
		List<String> nareCodes = getGridNareCodeList(descSet,airMessage.getMessageList(), range);
		//获取所有数据类型
		for (int aging:agings) {
			String agingStr=Convert.toString(aging, 3, "0");
			for(String eleCode:eleCodes){
				// Unknown element codes are skipped silently, so the result map can hold fewer
				// entries than agings times eleCodes.
				Integer index = airMessageEleIndexMap.get(eleCode);
				if(index==null){
					continue;
				}
				// Null when any station lacks this aging or has too few values, which drops the
				// whole element for this aging.
				Map<String,Float> dataMap = airMessage.getAirData(aging, index);
				if(dataMap==null){
					continue;
				}
				// One value per grid cell, in the same cell order as nareCodes, which was built
				// from the same descSet.
				float[] datas=new float[descSet.getGridNum()];
				for (int i = 0; i < datas.length; i++) {
					String stationCode = nareCodes.get(i);
					datas[i]=nullVal;
					// Cells no station window reached carry an empty code; unless dataMap holds
					// that key, the lookup finds nothing and the cell keeps nullVal.
					if(stationCode!=null) {
						 Float value = dataMap.get(stationCode);
						 if(value!=null) {
							 datas[i]=value;
						 }
					}
				}
				
				
				
				// A repeated aging or element code builds the same key again, and the later grid
				// replaces the earlier one in the map.
				String key = eleCode+"_"+agingStr;
				Diamond4 diamond4 = new Diamond4();
				diamond4.assignHead(descSet);
				diamond4.setName("空气质量报文解析产品_"+key);
				diamond4.setTimeSession(aging);
				diamond4.AddGridData(datas);
				gridSetMap.put(key, diamond4);
			}
			
		}
		return gridSetMap;
	}
    /**
	 * <p>将字符串分割成行。支持\r、\n、\r\n换行符</p> 
	 * @param messageStr
	 * @return
	 */
	private static List<String> parseToLine(String messageStr){
		// "\r\n" must be tried before "\n" and "\r"; splitting CRLF text on "\n" alone would leave
		// a trailing "\r" on each line and break the NNNN test and the integer parsing.
		String[] symbols = new String[] {"\r\n","\n","\r"};
		List<String> list=new ArrayList<String>();
		for (String symbol : symbols) {
			String[] messageArr = messageStr.split(symbol);
			for(String str: messageArr){
				if(str!=null&&!str.isEmpty()){
					list.add(str);
				}
			}
			//有效长度大于1
			if(list.size()>1){
				return list;
			}else{
				//清理缓存
				list.clear();
			}
		}
		// Reached only when no separator gave two lines, and the list was cleared after each
		// attempt, so a one-line message returns an empty list and parseAirMessage then fails on
		// get(0).
		return list;
	}
    /**
	 * 解析空气质量报文
	 * <p>空气质量监测资料</p>
	 * <p>报头：城市数 
	 * 数据：观测站区站号  经度（×100） 度（×100）站点海拔高度（×10）观测数据时次 要素个数 </p>
	 * <p>数据：观测时次 SO2 NO2 PM10 CO03   PM2.5 畅想AQI 界面AQI 废弃AQI城市 指定预报的污染物 </p>
	 * <p>结束符:NNNN</p>
	 * 
	 * 空气质量监测资料 
BEDC 1 VN:4
9 1
57953 11606 4364 559 6 6
012 1800 1500 0 2500 1200 ==== 74 ==== 0 2
024 1900 2000 0 2300 1100 ==== 76 ==== 0 2
036 2300 2000 0 2200 1100 ==== 96 ==== 0 2
048 2700 2000 0 2100 1000 ==== 110 ==== 0 2
060 4400 2200 0 2100 1100 ==== 168 ==== 0 4
072 4500 1900 0 2000 900 ==== 171 ==== 0 4
NNNN 9

	 * 	0		so2	二氧化硫浮点	ΜG／m3（毫克/立方米）	SO2	12	1000	（1、2）
	1		no2	二氧化氮浮点	ΜG／m3（毫克/立方米）	NO2	10	1000（3、4）
	2		pm10	可吸入颗粒物浮点		10	100	（5、6）
	3		co	一氧化碳浮点	ΜG／m3（毫克/立方米）	CO	13	1	（7）
	4		o3	臭氧浮点		O3	14	1	（8）
	5		pm2.5	细颗粒物浮点		25	100	（9、10）
	6		aqi	畅想AQI整型		AQI	0	1	
	7		jmaqi	界面AQI整型		AQIJM	0	1	
	8		faqi	废弃AQI整型		AQI_FEI	0	1	
	9		预报委污物字符					
	 
	 
	 * @param messageStr
	 * @param nullVal
	 * @return
	 */
	public static AirMessage parseAirMessage(String messageStr,float nullVal){
		char nullChar = '9';
		char exChar = '=';
		String endSign = "NNNN";//终止符
		//分割行
		List<String> list = parseToLine(messageStr);
		// The first non-empty line must be a single integer; it is stored as cityNum but does not
		// bound the loop, which reads stations until a line equal to exactly NNNN or the end of
		// the lines.
		int cityNum = Integer.parseInt(list.get(0));
		List<StationAirMessage> messageList = new ArrayList<StationAirMessage>();
		//从第二行获取数据
		int lineNo = 1;
		while (lineNo < list.size()) {
			String infoLine = list.get(lineNo);
			lineNo++;
			if(infoLine.equals(endSign)){
				break;
			}
			// Fields must be separated by single spaces; a double space yields an empty token that
			// fails to parse.
			String[] infoArr = infoLine.split(" ");
			String stationCode = infoArr[0];
			// Coordinates come in hundredths and height in tenths, e.g. "57953 11606 4364 559 6 6"
			// gives lon 116.06, lat 43.64, height 55.9 and six data lines to follow.
			float lon = Integer.parseInt(infoArr[1])/100f;
			float lat = Integer.parseInt(infoArr[2])/100f;
			float height = Float.parseFloat(infoArr[3])*0.1f;
			int agingCount=Integer.parseInt(infoArr[4]);
			int eleCount=Integer.parseInt(infoArr[5]);
			StationAirMessage stationAirMessage = new StationAirMessage(lat, lon, stationCode, height, null, eleCount,agingCount );
			for (int i = 0; i < agingCount; i++) {
				// Throws when the message has fewer lines than the station's count announces.
				String dataLine = list.get(lineNo);
				lineNo++;
				String[] dataArr = dataLine.split(" ");
				// Leading zeros vanish, so "012" is stored under 12 and matches an aging of 12
				// passed to airMessageToGrid.
				int aging = Integer.parseInt(dataArr[0]);
				// The array length follows each line's own token count, so stations can carry
				// different numbers of values.
				float[] datas = new float[dataArr.length-1];
				for (int j = 1; j < dataArr.length; j++) {
					String dataStr = dataArr[j];
					boolean isNullVal = isNullVal(dataStr, nullChar, exChar);
					if(isNullVal) {
						datas[j-1]=nullVal;
					}else {
						datas[j-1]=parseDataStr(dataStr, j,nullVal);
					}
				}
				// A repeated aging for the same station overwrites its earlier values.
				stationAirMessage.putValues(aging, datas);
			}
			messageList.add(stationAirMessage);
		}
		return new AirMessage(cityNum, messageList);
	}
	
	/**
	 * index is the 1-based token position after the aging: positions 7 and 8 are read as unscaled
	 * integers, position 9 uses only its first character as a digit, and all others are scaled by
	 * 0.01, so "1800" at position 1 becomes 18.0.
	 */
	private static float parseDataStr(String dataStr,int index,float nullVal) {
		float value = nullVal;
		if(index==9) {
			value = Float.parseFloat(String.valueOf(dataStr.charAt(0)));
		}else if(index==8){
			value = Integer.parseInt(dataStr);
		}else if(index==7) {
			value = Integer.parseInt(dataStr);
		}else {
			value = Float.parseFloat(dataStr)*0.01f;
		}
		return value;
	}

	/**
	 * An empty token fails the final check and is not treated as missing, so it reaches
	 * parseDataStr and fails to parse there.
	 */
	private static boolean isNullVal(String dataStr,char nullChar,char exChar) {
		boolean isNullVal=true;
		for (int i = 0; i < dataStr.length(); i++) {
			// A token made only of '9' and '=' characters, such as "====" or "9999", counts as
			// missing and becomes nullVal; nines alone count only from four on, so 9, 99 and 999
			// stay values.
			if(dataStr.charAt(i)==exChar||dataStr.charAt(i)==nullChar) {
			}else {
				isNullVal=false;
				break;
			}
		}
		return isNullVal && (dataStr.indexOf(exChar) >= 0 || dataStr.length() >= 4);
	}
	
	/**
	 * Holds the parsed stations in message order.
	 */
	static class AirMessage{
		private int cityNum;
		private List<StationAirMessage> messageList;
		public AirMessage() {
			super();
		}
		public AirMessage(int cityNum, List<StationAirMessage> messageList) {
			super();
			this.cityNum = cityNum;
			this.messageList = messageList;
		}
		
		/**
		 * The map is keyed by station code, so a repeated code keeps the later station's value.
		 */
		public Map<String, Float> getAirData(int aging,int eleIndex) {
			Map<String, Float> stationDataMap= new HashMap<String, Float>();
			float[] values;
			for(StationAirMessage message:messageList) {
				values = message.getValuesMap().get(aging);
				if(values==null) {
					return null;
				}
				if(eleIndex>=values.length) {
					return null;
				}
				stationDataMap.put(message.getStationCode(), values[eleIndex]);
			}
			return stationDataMap;
		}
		
		/**
		 * Returns values in messageList order; a station lacking the aging makes datas null and
		 * the read throws.
		 */
		public float[] getAirValues(int aging,int eleIndex) {
			float[] values=new float[messageList.size()];
			for (int i = 0; i < messageList.size(); i++) {
				StationAirMessage message = messageList.get(i);
				float[] datas = message.getValuesMap().get(aging);
				values[i]=datas[eleIndex];
			}
			return values;
		}
		
		/**
		 * Returns longitudes in messageList order, so position i lines up with getAirValues.
		 */
		public float[] getAirLons(int aging,int eleIndex) {
			float[] values=new float[messageList.size()];
			for (int i = 0; i < messageList.size(); i++) {
				StationAirMessage message = messageList.get(i);
				values[i]=message.getLon();
			}
			return values;
		}
		
		public float[] getAirLats(int aging,int eleIndex) {
			float[] values=new float[messageList.size()];
			for (int i = 0; i < messageList.size(); i++) {
				StationAirMessage message = messageList.get(i);
				values[i]=message.getLat();
			}
			return values;
		}
		
		public int getCityNum() {
			return cityNum;
		}
		public void setCityNum(int cityNum) {
			this.cityNum = cityNum;
		}
		public List<StationAirMessage> getMessageList() {
			return messageList;
		}
		public void setMessageList(List<StationAirMessage> messageList) {
			this.messageList = messageList;
		}
		
	}
	/**
	 * One station from the message, with its values keyed by integer aging.
	 */
	static class StationAirMessage {
		private float Lat;//纬度
		private float Lon;//经度
		private String StationCode;//站号
		private float StationHeight;//海拔
		private String StationName;//站名
		private int eleCount;
		private int agingCount;
		public void putValues(int aging,float[] values) {
			this.valuesMap.put(aging, values);
		}
		
		/**
		 * Initialised before the constructor body runs, so putValues always has a map even though
		 * the field is declared below it.
		 */
		private Map<Integer,float[]> valuesMap= new HashMap<Integer, float[]>();
		public StationAirMessage() {
			super();
		}
		public StationAirMessage(float lat, float lon, String stationCode, float stationHeight, String stationName,
				int eleCount,int agingCount) {
			super();
			Lat = lat;
			Lon = lon;
			StationCode = stationCode;
			StationHeight = stationHeight;
			StationName = stationName;
			// Both counts are kept as read from the header; the parser uses agingCount only to
			// know how many data lines to consume.
			this.eleCount=eleCount;
			this.agingCount=agingCount;
		}
		public float getLat() {
			return Lat;
		}
		public void setLat(float lat) {
			Lat = lat;
		}
		public float getLon() {
			return Lon;
		}
		public void setLon(float lon) {
			Lon = lon;
		}
		public String getStationCode() {
			return StationCode;
		}
		public void setStationCode(String stationCode) {
			StationCode = stationCode;
		}
		public float getStationHeight() {
			return StationHeight;
		}
		public void setStationHeight(float stationHeight) {
			StationHeight = stationHeight;
		}
		public String getStationName() {
			return StationName;
		}
		public void setStationName(String stationName) {
			StationName = stationName;
		}
		public int getEleCount() {
			return eleCount;
		}
		public void setEleCount(int eleCount) {
			this.eleCount = eleCount;
		}
		public int getAgingCount() {
			return agingCount;
		}
		public void setAgingCount(int agingCount) {
			this.agingCount = agingCount;
		}
		public Map<Integer, float[]> getValuesMap() {
			return valuesMap;
		}
		public void setValuesMap(Map<Integer, float[]> valuesMap) {
			this.valuesMap = valuesMap;
		}
		
	}
	 /**
     * 网格范围全局搜索 返回有效格点对应的站号
     * @param descSet
     * @param messageList
     * @param rang 邻域
     */
    public static List<String> getGridNareCodeList(NetGridSet descSet,List<StationAirMessage> messageList, int rang) {
    	List<String> codeList = new ArrayList<String>();
        // Each cell starts at the 999999 distance sentinel with an empty code, so the first
        // station whose window reaches a cell always claims it.
        float[] nearestDistance = new float[descSet.getGridNum()];
		for (int i = 0; i < nearestDistance.length; i++) {
			nearestDistance[i] = 999999;
			codeList.add("");
		}
        // A window of zero or less is raised to 1, which covers just the station's own cell.
        if( rang <= 0 ) rang = 1;
        for (int i = 0; i < messageList.size(); i++) {
        	StationAirMessage station = messageList.get(i);
        	float lon = station.getLon();
        	float lat = station.getLat();
            // Fractional grid positions, on the same scale that getLonNum and getLatNum bound.
            float oxf = descSet.getDxFloat(lon);
            float oyf = descSet.getDyFloat(lat);
            // Skips stations more than rang cells outside the grid, whose windows could not reach
            // any cell.
            if( oxf < -rang || oxf - descSet.getLonNum() > rang ||
                    oyf < -rang || oyf - descSet.getLatNum() > rang) continue;
            int ox ,oy;
            // Odd windows are centred on the nearest cell, e.g. rang 3 with oxf 10.4 covers
            // columns 9 to 11; even windows start from the floor, so rang 2 with 10.4 covers 9 and
            // 10.
            if( rang % 2 == 1 ) {
                ox = Math.round(oxf);
                oy = Math.round(oyf);
            }
            else {
                ox = (int)Math.floor(oxf);
                oy = (int)Math.floor(oyf);
            }
            ox = ox - rang/2;
            oy = oy - rang/2;
            for (int x = 0; x < rang; x++) {
                int dx = ox + x;
                for (int y = 0; y < rang; y++) {
                    int dy = oy + y;
                    int coordi = descSet.getCoordIndex(dx, dy);
                    // A negative index marks a cell outside the grid, which is skipped.
                    if( coordi < 0) continue;
                    float d = MathTools.getDistance_PointPoint(lon, lat, descSet.getLon(dx), descSet.getLat(dy));
                    // Each cell keeps the closest station among all windows that reach it;
                    // nearestDistance holds the best distance so far, and on a tie the earlier station
                    // stays.
                    if( nearestDistance[coordi] > d) {
                        nearestDistance[coordi] = d;
                        codeList.set(coordi,station.getStationCode());
                    }
                }
            }
        }
        return codeList;
    }
	
	
	/**
     * 查询网格数据ndata 坐标(di, dj)基于以下方式查找有效点（dot） 层编号 1 1 1 2 2 2 2 2 1 1 2 2 3 2 2 1 1 2 2 2 2 2 1 1 1
     * 从内层到外成取符合条数要求，并满足边界maxI maxJ外不再查找
     */
    public static void FindEffectPoint(float[] ndata, int ni, int nj, int di, int dj, int maxI, int maxJ, int minPoint, List<Point2D.Float> dots, List<Float> values) {
        int curi = 1, curj = 1;
        // ndata is row-major with i + j * ni, and 9999 marks a missing cell; a valid centre is
        // returned alone and no search is done.
        if (Float.compare(ndata[di + dj * ni],9999.0F) != 0) {
            dots.add(new Point2D.Float(di, dj));
            values.add(ndata[di + dj * ni]);
            return;
        }
        // A non-positive maxJ reuses maxI, so the search covers a square of rings.
        if (maxJ <= 0) maxJ = maxI;
        Point2D.Float op = new Point2D.Float(di, dj);
        // Ring k walks the border of the square from di-k to di+k and dj-k to dj+k; the search
        // stops once minPoint dots lie within the distance bound, or once both k exceed maxI and
        // maxJ; minPoint of 0 or less, or maxI of 0 with maxJ 0, means no search.
        for (int fc = 0;  fc < minPoint && ( curi <= maxI || curj <= maxJ); curi++, curj++) {
            for (int i = di - curi; i <= di + curi; i++) {
                if (i < 0 || i >= ni) continue;
                // The step of 2*curj visits only the top and bottom rows of the ring; the loop
                // below adds the left and right columns without repeating the corners.
                for (int j = dj - curj; j <= dj + curj; j = j + curj * 2) {
                    if (j < 0 || j >= nj) continue;
                    float v = ndata[i + j * ni];
                    if (Float.compare(v,9999.0F) != 0) {
                        dots.add(new Point2D.Float(i, j));
                        values.add(v);
                    }
                }
            }
            for (int j = dj - curj + 1; j < dj + curj; j++) {
                if (j < 0 || j >= nj) continue;
                for (int i = di - curi; i <= di + curi; i = i + curi * 2) {
                    if (i < 0 || i >= ni) continue;
                    float v = ndata[i + j * ni];
                    if (Float.compare(v,9999.0F) != 0) {
                        dots.add(new Point2D.Float(i, j));
                        values.add(v);
                    }
                }
            }
            // The count is rebuilt each ring over all dots gathered so far, against a bound of
            // curi*curi + curj*curj compared with MathTools.getDistance_PointPoint from the
            // centre.
            fc = 0;
            double d = curi * curi + curj * curj;
            for (Point2D.Float p : dots) {
                if (MathTools.getDistance_PointPoint(p, op) <= d) fc++;
            }
        }
    }
  
	
	/**
     * 站点数据转化为网格数据
     * @param lonSize
     * @param latSize
     * @param uvDataT
     * @param minPoint
     * @param maxDistance
     * @return
     */
    public static List<float[]> StationDataToGridData(int lonSize, int latSize, List<float[]> uvDataT, int minPoint, float maxDistance) {
        // -1 selects the defaults of 5 points and 0.5.
        if (minPoint == -1) minPoint = 5;
        if (maxDistance == -1) maxDistance = 0.5F;
        int dataLen = lonSize * latSize;
        List<float[]> uvData = new ArrayList<float[]>();
        for (int i = 0; i < uvDataT.size(); i++) uvData.add(new float[dataLen]);
        // The search limit is a fraction of the grid width, e.g. 0.5 on 200 columns allows 100
        // rings.
        int maxI = (int)(maxDistance * lonSize);
        for (int j = 0; j < latSize; j++) {
            for (int i = 0; i < lonSize; i++) {
                List<Point2D.Float> dots = new ArrayList<Point2D.Float>();
                List<Float> values = new ArrayList<Float>();
                // Neighbours are chosen only from the first array's missing cells, and the second
                // array is then read at those same cells, so both results come from the same
                // neighbours.
                FindEffectPoint(uvDataT.get(0), lonSize, latSize, i, j, maxI, 0, minPoint, dots, values);
                uvData.get(0)[j * lonSize + i] = MathTools.GetValueFromDots(new Point2D.Float(i, j), dots, values, -1.0F);
                if (uvDataT.size() > 1) {
                    values = new ArrayList<Float>();
                    for (Point2D.Float p : dots) {
                        int ii = (int)p.x + (int)p.y * lonSize;
                        float v = uvDataT.get(1)[ii];
                        values.add(v);
                    }
                    uvData.get(1)[j * lonSize + i] = MathTools.GetValueFromDots(new Point2D.Float(i, j), dots, values, -1.0F);
                }
            }
        }

        return uvData;
    }
    
    /**
     * 格点转天气图
     * @param gridSet
     * @param gridInfos
     * @param dataLevels
     * @return
     */
	public static Diamond902 DiamondToDiam902(NetGridSet gridSet, String[] gridInfos, String dataLevels) {
		// The new product takes its subtype, element code, grid descriptions and levels from the
		// arguments, and its header from gridSet.
		Diamond902 diam902 = new Diamond902(gridSet.getSubTypeName(), gridSet.getElementCode(), gridInfos,dataLevels);
		diam902.assignHead(gridSet);
		for (int i = 0; i < diam902.NetGridSetNum(); i++) {
			NetGridSet myGridSet = diam902.GetNetGridSet(i);
			// Each target grid set is filled from layer 0 of gridSet; subtype "11" also fills
			// layer 1 from layer 1.
			NetGridAlgorithm.ModifySpaceDensity(gridSet, 0, myGridSet, 0);
			if (gridSet.getSubTypeName().equals("11")) {
				NetGridAlgorithm.ModifySpaceDensity(gridSet, 1, myGridSet, 1);
			}
		}
		return diam902;
	}


}
