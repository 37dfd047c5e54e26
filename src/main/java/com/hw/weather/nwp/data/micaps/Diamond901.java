/*
 * Stores air-quality values for a list of stations and writes them out as fixed-width text, with
 * one block per station and one row per time session. Each setter finds or creates the station
 * entry and the time-session entry through getOrAddAqiBase, and each getter reads through
 * findAqiBase. Both writers read every value back through those getters. addStationCode must run
 * before any setter for the same station: a setter creates a station without coordinates, and
 * addStationCode leaves an existing station untouched. Values equal to the inherited nullVal are
 * written as runs of 9s.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.sub.AQIBase;
import com.hw.weather.nwp.data.micaps.sub.AQIDataSet;
import com.hw.weather.zdz.standard.AQIDataTools;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 小型站数据 第901类
 */
public class Diamond901 extends MicapsInfo implements DiamondInOutImpl {
	
	/** 站点AQI数据集合 <br> */
	protected ArrayList<AQIDataSet> dataSet = new ArrayList<AQIDataSet>();
	
	/** 文件的预报时间 */
	protected TDateTime productTime;

	/**
	 * 获取预报时间
	 */
	public TDateTime getProductTime(){
		return productTime;
	}
	/**
	 * 设置预报时间
	 */
	public void setProductTime(TDateTime productTime){
		// Also copies year, month, day and hour into the inherited fields, so those fields stay in
		// step with productTime. A null argument throws NullPointerException at the first field
		// read.
		this.productTime=productTime;
		year=productTime.year;
		month=productTime.month;
		day=productTime.day;
		hour=productTime.hour;
	}
	
	
	/**
	 * 添加站号
	 */
	public void addStationCode(String stationCode,float lon,float lat,float height){
		// A station code that is already present is ignored, so its lon, lat and height keep
		// whatever they had. Calling this a second time with new coordinates does not change them.
		AQIDataSet aqiDataSete = getDataSet(stationCode);
		if(aqiDataSete==null){
			aqiDataSete = new AQIDataSet();
			aqiDataSete.setStationCode(stationCode);
			aqiDataSete.setLon(lon);
			aqiDataSete.setLat(lat);
			aqiDataSete.setHeight(height);
			dataSet.add(aqiDataSete);
		}
	}
	
	/**
	 * 获取AQI数据
	 * @param stationCode
	 * @return
	 */
	private AQIDataSet getDataSet(String stationCode){
		// Linear scan that returns the first entry whose code equals stationCode. A null
		// stationCode throws NullPointerException. Writers call this once per value, so output
		// cost grows with stations times values.
		for(int i=0;i<dataSet.size();i++){
			if(stationCode.equals(dataSet.get(i).getStationCode())){
				return dataSet.get(i);
			}
		}
		return null;
	}
	
	/**
	 * 设置SO2浓度值
	 * @param value 单位：μg/m3
	 */
	public void setSo2(String stationCode,int timeSession,float value){
		// Each setter creates the station and the session on first use, so values may be set in
		// any order. A station created here has no coordinates set by this class.
		getOrAddAqiBase(stationCode,timeSession).setSo2(value);
	}
	/**
	 * 设置NO2浓度值
	 * @param value 单位：μg/m3
	 */
	public void setNo2(String stationCode,int timeSession,float value){
		getOrAddAqiBase(stationCode,timeSession).setNo2(value);
	}
	/**
	 * 设置O3浓度值
	 * @param value 单位：μg/m3
	 */
	public void setO3(String stationCode,int timeSession,float value){
		getOrAddAqiBase(stationCode,timeSession).setO3(value);
	}
	/**
	 * 设置CO浓度值
	 * @param value 单位：μg/m3
	 */
	public void setCo(String stationCode,int timeSession,float value){
		getOrAddAqiBase(stationCode,timeSession).setCo(value);
	}
	/**
	 * 设置PM2_5浓度值
	 * @param value 单位：μg/m3
	 */
	public void setPm2_5(String stationCode,int timeSession,float value){
		getOrAddAqiBase(stationCode,timeSession).setPm2_5(value);
	}
	/**
	 * 设置PM10浓度值
	 * @param value 单位：μg/m3
	 */
	public void setPm10(String stationCode,int timeSession,float value){
		getOrAddAqiBase(stationCode,timeSession).setPm10(value);
	}
	/**
	 * 设置AQI值
	 */
	public void setAqi(String stationCode,int timeSession,float value){
		getOrAddAqiBase(stationCode,timeSession).setAqi(value);
	}
	/**
	 * 设置空气质量等级值
	 */
	public void setAqi_Level(String stationCode,int timeSession,int value){
		getOrAddAqiBase(stationCode,timeSession).setAqi_level(value);
	}
	/**
	 * 设置污染指标编码
	 */
	public void setPollutionCode(String stationCode,int timeSession,String value){
		getOrAddAqiBase(stationCode,timeSession).setPollutionCode(value);
	}
	
	
	/**
	 * 获取SO2浓度值
	 */
	public float getSo2(String stationCode,int timeSession){
		// The station must already exist: findAqiBase returns null for an unknown code and this
		// call dereferences it. An unknown session reads from a fresh AQIBase that is not stored.
		return findAqiBase(stationCode,timeSession).getSo2();
	}
	/**
	 * 获取NO2浓度值
	 */
	public float getNo2(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getNo2();
	}
	/**
	 * 获取O3浓度值
	 */
	public float getO3(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getO3();
	}
	/**
	 * 获取CO浓度值
	 */
	public float getCo(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getCo();
	}
	/**
	 * 获取PM2_5浓度值
	 */
	public float getPm2_5(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getPm2_5();
	}
	/**
	 * 获取PM10浓度值
	 */
	public float getPm10(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getPm10();
	}
	/**
	 * 获取AQI值
	 */
	public float getAqi(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getAqi();
	}
	/**
	 * 获取空气质量等级值
	 */
	public int getAqi_Level(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getAqi_level();
	}
	/**
	 * 获取污染指标编码
	 */
	public String getPollutionCode(String stationCode,int timeSession){
		return findAqiBase(stationCode,timeSession).getPollutionCode();
	}	
	
	/**
	 * 设置或获取AQI数据实体 （自动初始化）
	 * @param stationCode
	 * @return
	 */
	private AQIBase getOrAddAqiBase(String stationCode,int timeSession){
		 // Same lookup as addStationCode, but a missing station is created with only its code.
		 // Coordinates must come from an earlier addStationCode.
		 AQIDataSet aqiDataSet = getDataSet(stationCode);
		 if(aqiDataSet==null){
			 aqiDataSet=new AQIDataSet();
			 aqiDataSet.setStationCode(stationCode);
			 dataSet.add(aqiDataSet);
		 }
		 // A missing session is appended to the end of the station's data list. The list order is
		 // therefore first-set order, which the writers use when hourList is null.
		 AQIBase aqiBase = aqiDataSet.getAqiBase(timeSession);
		 if(aqiBase==null){
			 aqiBase=new AQIBase();
			 aqiBase.setTimeSession(timeSession);
			 aqiDataSet.getData().add(aqiBase);
		 }
		 return aqiBase;
	}
	/**
	 * 获取AQI数据实体（站号不存在时返回null，时次不存在时返回空实体）
	 * @param stationCode
	 * @return
	 */
	private AQIBase findAqiBase(String stationCode,int timeSession){
		 // Read-only counterpart of getOrAddAqiBase: nothing is added to dataSet in any case.
		 AQIDataSet aqiDataSet = getDataSet(stationCode);
		 if(aqiDataSet==null){
			 return null;
		 }
		 AQIBase aqiBase = aqiDataSet.getAqiBase(timeSession);
		 if(aqiBase==null){
			 // This new AQIBase is not stored, so repeated reads of a missing session never grow
			 // the data.
			 return new AQIBase();
		 }
		 return aqiBase;
	}
	
	/**
	 * 获取污染物时次列表
	 * @return
	 */
	public int[] getHourList() {
		return hourList;
	}
	/**
	 * 设置污染物时次列表
	 * @param hourList
	 */
	public void setHourList(int[] hourList) {
		// Stores the given array itself, not a copy. Later changes to the caller's array change
		// which sessions are written.
		this.hourList = hourList;
	}
	/**
	 * When null, the writers take the session list from the first station instead. When set, every
	 * station is written with exactly these sessions in this order.
	 */
	protected int[] hourList;
	
	/** 
	 * 将结构数据转换为字符串
	 */
	public String dataToStrContents(){
		// Writes the stored AQI, level and code for every row, since autoCal is false. The 24 only
		// takes part in the modulo test.
		return dataToStrContents(false,24);
	}	
	/** 
	 * 将结构数据转换为字符串
	 * @param autoCal 自动计算AQI
	 * @param timeSession AQI统计时间周期（小时）
	 */
	public String dataToStrContents(boolean autoCal,int timeSession){
		// aqiTool is created only when autoCal is true. It is used only inside branches that also
		// require autoCal.
		AQIDataTools aqiTool = null;
		if(autoCal){
			aqiTool=new AQIDataTools();
		}
		StringBuffer sb=new StringBuffer();
		// Header line with the station count, zero-padded to three digits: 5 stations gives "005".
		sb.append(String.format("%03d", dataSet.size())+"\r\n");
		for(int i=0;i<dataSet.size();i++){
			//站号
			sb.append(String.format("%5s", dataSet.get(i).getStationCode()));
			// Longitude and latitude follow as degree-minute-second digit strings in widths 7 and
			// 6. Height follows as the stored height times 10, truncated: 52.5 gives "00525", and
			// a missing height gives 99999.
			sb.append(" ");
			//经度
			sb.append(String.format("%7s",getLon(dataSet.get(i).getLon())));
			sb.append(" ");
			//纬度
			sb.append(String.format("%6s",getLat(dataSet.get(i).getLat())));
			sb.append(" ");
			//测站高度
			sb.append(String.format("%05d",getHeight(dataSet.get(i).getHeight(),10)));
			sb.append(" ");
			
			// The choice between hourList and the first station's sessions fixes both the step
			// count written here and the rows that follow.
			if(hourList!=null){
				//时间步
				sb.append(String.format("%02d", hourList.length));
				// The constant 9 equals the number of fields written after the time on each row:
				// six concentrations, then AQI, level and pollutant code.
				sb.append(" ");
				//线段数目
				sb.append(String.format("%02d", 9));
				sb.append("\r\n");
				
				//基本数据部分
				for(int j=0;j<hourList.length;j++){
					sb.append(String.format("%02d", hourList[j]));
					sb.append(" ");
					// Concentrations are written in the order SO2, NO2, PM10, CO, O3, PM2.5, each
					// times 100, rounded and zero-padded to six digits: 0.5 gives "000050", and a
					// missing value gives 999999. This order differs from the argument order of
					// getAQI below.
					sb.append(String.format("%06d",getValue(getSo2(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getNo2(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm10(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getCo(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getO3(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm2_5(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					// The modulo runs before autoCal is checked, so timeSession must be non-zero
					// even when autoCal is false. With timeSession 24, hour 24 or 0 gets a
					// computed AQI, while hour 12 (12 % 24 = 12) writes the stored values.
					if(hourList[j]%timeSession==0&&autoCal){
						// Missing concentrations reach getAQI as -1 through judgeNull. The
						// arguments go in the order PM2.5, PM10, SO2, NO2, CO, O3, followed by -1.
						AQIDataTools.TAQIData  aqiData = aqiTool.getAQI(
								judgeNull(getPm2_5(dataSet.get(i).getStationCode(),hourList[j])),//PM2.5
								judgeNull(getPm10(dataSet.get(i).getStationCode(),hourList[j])),//PM10
								judgeNull(getSo2(dataSet.get(i).getStationCode(),hourList[j])),//SO2
								judgeNull(getNo2(dataSet.get(i).getStationCode(),hourList[j])),//NO2
								judgeNull(getCo(dataSet.get(i).getStationCode(),hourList[j])),//CO
								judgeNull(getO3(dataSet.get(i).getStationCode(),hourList[j])),//O3
								-1);
						// A computed AQI of -1 is written as 9999, and a level of -1 as 9.
						sb.append(String.format("%04d",formatAQI(aqiData.aqi)));
						sb.append(" ");
						sb.append(String.format("%d",formatAQILevel(aqiData.aqi_level)));
						sb.append(" ");
						sb.append(formatCode(aqiData.primarypollutantcode));	
					}else{
						// The stored AQI is truncated by the cast, not rounded: 87.9 is written as
						// "0087".
						int aqi = (int)getAqi(dataSet.get(i).getStationCode(),hourList[j]);
						sb.append(String.format("%04d",aqi));
						sb.append(" ");
						sb.append(String.format("%d",getAqi_Level(dataSet.get(i).getStationCode(),hourList[j])));
						sb.append(" ");
						sb.append(formatCode(getPollutionCode(dataSet.get(i).getStationCode(),hourList[j])));	
					}
					// The last row of each station block ends with "=" before the line break; this
					// marks the end of the block.
					if(j==hourList.length-1){
						sb.append("=\r\n");
					}else{
						sb.append("\r\n");
					}
				}
			}else{
				//时间步
				sb.append(String.format("%02d", dataSet.get(0).getData().size()));
				// Without hourList, the step count is the size of the first station's data list,
				// so every station block gets that many rows.
				sb.append(" ");
				//线段数目
				sb.append(String.format("%02d", 9));
				sb.append("\r\n");
				
				//基本数据部分
				for(int j=0;j<dataSet.get(0).getData().size();j++){
					// The session times come from the first station, in insertion order, and each
					// is then looked up for station i. A session that station i lacks reads from a
					// fresh AQIBase.
					sb.append(String.format("%02d", dataSet.get(0).getData().get(j).getTimeSession()));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getSo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getNo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm10(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getCo(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getO3(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm2_5(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					// Same computed-or-stored rule as with hourList, applied to the first
					// station's session time. timeSession again must be non-zero.
					if(dataSet.get(0).getData().get(j).getTimeSession()%timeSession==0&&autoCal){
						AQIDataTools.TAQIData  aqiData = aqiTool.getAQI(
								judgeNull(getPm2_5(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//PM2.5
								judgeNull(getPm10(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//PM10
								judgeNull(getSo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//SO2
								judgeNull(getNo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//NO2
								judgeNull(getCo(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//CO
								judgeNull(getO3(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//O3
								-1);
						sb.append(String.format("%04d",formatAQI(aqiData.aqi)));
						sb.append(" ");
						sb.append(String.format("%d",formatAQILevel(aqiData.aqi_level)));
						sb.append(" ");
						sb.append(formatCode(aqiData.primarypollutantcode));	
					}else{
						int aqi = (int)getAqi(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession());
						sb.append(String.format("%04d",aqi));
						sb.append(" ");
						sb.append(String.format("%d",getAqi_Level(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())));
						sb.append(" ");
						sb.append(formatCode(getPollutionCode(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())));	
					}
					// The row count is again taken from the first station, so the "=" terminator
					// lands on that station's last session.
					if(j==dataSet.get(0).getData().size()-1){
						sb.append("=\r\n");
					}else{
						sb.append("\r\n");
					}
				}
			}
		}
		// The text ends with "NNNN" and no line break. An empty dataSet gives "000\r\nNNNN".
		sb.append("NNNN");
		return sb.toString();
	}	
	/** 
	 * 将结构数据转换为字符串
	 * @param autoCal 自动计算AQI
	 * @param timeSession AQI统计时间周期（小时）
	 */
	public String dataToStrContents_Hb(boolean autoCal,int timeSession){
		// Builds the same layout as dataToStrContents; only the longitude and latitude fields
		// differ. A change to the row layout has to be made in both methods to keep them alike.
		AQIDataTools aqiTool = null;
		if(autoCal){
			aqiTool=new AQIDataTools();
		}
		StringBuffer sb=new StringBuffer();
		sb.append(String.format("%03d", dataSet.size())+"\r\n");
		for(int i=0;i<dataSet.size();i++){
			//站号
			sb.append(String.format("%5s", dataSet.get(i).getStationCode()));
			// Longitude and latitude are written as whole hundredths of a degree, truncated, not
			// as degrees, minutes and seconds. 116.5 gives 11650 in a width of 5, and 39.75 gives
			// 3975 in a width of 4.
			sb.append(" ");
			//经度
			sb.append(String.format("%5s",(int)(dataSet.get(i).getLon()*100)));
			sb.append(" ");
			//纬度
			sb.append(String.format("%4s",(int)(dataSet.get(i).getLat()*100)));
			sb.append(" ");
			//测站高度
			sb.append(String.format("%05d",getHeight(dataSet.get(i).getHeight(),10)));
			sb.append(" ");
			
			// The session source, step count and row loop below match the branch in
			// dataToStrContents.
			if(hourList!=null){
				//时间步
				sb.append(String.format("%02d", hourList.length));
				sb.append(" ");
				//线段数目
				sb.append(String.format("%02d", 9));
				sb.append("\r\n");
				
				//基本数据部分
				for(int j=0;j<hourList.length;j++){
					sb.append(String.format("%02d", hourList[j]));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getSo2(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getNo2(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm10(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getCo(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getO3(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm2_5(dataSet.get(i).getStationCode(),hourList[j]),100)));
					sb.append(" ");
					// The modulo runs before autoCal is checked, so a zero timeSession throws
					// ArithmeticException here as well.
					if(hourList[j]%timeSession==0&&autoCal){
						AQIDataTools.TAQIData  aqiData = aqiTool.getAQI(
								judgeNull(getPm2_5(dataSet.get(i).getStationCode(),hourList[j])),//PM2.5
								judgeNull(getPm10(dataSet.get(i).getStationCode(),hourList[j])),//PM10
								judgeNull(getSo2(dataSet.get(i).getStationCode(),hourList[j])),//SO2
								judgeNull(getNo2(dataSet.get(i).getStationCode(),hourList[j])),//NO2
								judgeNull(getCo(dataSet.get(i).getStationCode(),hourList[j])),//CO
								judgeNull(getO3(dataSet.get(i).getStationCode(),hourList[j])),//O3
								-1);
						sb.append(String.format("%04d",formatAQI(aqiData.aqi)));
						sb.append(" ");
						sb.append(String.format("%d",formatAQILevel(aqiData.aqi_level)));
						sb.append(" ");
						sb.append(formatCode(aqiData.primarypollutantcode));	
					}else{
						int aqi = (int)getAqi(dataSet.get(i).getStationCode(),hourList[j]);
						sb.append(String.format("%04d",aqi));
						sb.append(" ");
						sb.append(String.format("%d",getAqi_Level(dataSet.get(i).getStationCode(),hourList[j])));
						sb.append(" ");
						sb.append(formatCode(getPollutionCode(dataSet.get(i).getStationCode(),hourList[j])));	
					}
					if(j==hourList.length-1){
						sb.append("=\r\n");
					}else{
						sb.append("\r\n");
					}
				}
			}else{
				//时间步
				sb.append(String.format("%02d", dataSet.get(0).getData().size()));
				sb.append(" ");
				//线段数目
				sb.append(String.format("%02d", 9));
				sb.append("\r\n");
				
				//基本数据部分
				for(int j=0;j<dataSet.get(0).getData().size();j++){
					sb.append(String.format("%02d", dataSet.get(0).getData().get(j).getTimeSession()));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getSo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getNo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm10(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getCo(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getO3(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					sb.append(String.format("%06d",getValue(getPm2_5(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession()),100)));
					sb.append(" ");
					if(dataSet.get(0).getData().get(j).getTimeSession()%timeSession==0&&autoCal){
						AQIDataTools.TAQIData  aqiData = aqiTool.getAQI(
								judgeNull(getPm2_5(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//PM2.5
								judgeNull(getPm10(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//PM10
								judgeNull(getSo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//SO2
								judgeNull(getNo2(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//NO2
								judgeNull(getCo(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//CO
								judgeNull(getO3(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())),//O3
								-1);
						sb.append(String.format("%04d",formatAQI(aqiData.aqi)));
						sb.append(" ");
						sb.append(String.format("%d",formatAQILevel(aqiData.aqi_level)));
						sb.append(" ");
						sb.append(formatCode(aqiData.primarypollutantcode));	
					}else{
						int aqi = (int)getAqi(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession());
						sb.append(String.format("%04d",aqi));
						sb.append(" ");
						sb.append(String.format("%d",getAqi_Level(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())));
						sb.append(" ");
						sb.append(formatCode(getPollutionCode(dataSet.get(i).getStationCode(),dataSet.get(0).getData().get(j).getTimeSession())));	
					}
					if(j==dataSet.get(0).getData().size()-1){
						sb.append("=\r\n");
					}else{
						sb.append("\r\n");
					}
				}
			}
		}
		// The closing "NNNN" is written with no line break after it, as in dataToStrContents.
		sb.append("NNNN");
		return sb.toString();
	}
	
	/**
	 * Turns the -1 returned by getAQI into 9; any other level passes through unchanged.
	 */
	private int formatAQILevel(int aqi_level){
		if(aqi_level==-1){
			return 9;
		}
		return aqi_level;
	}
	/**
	 * Turns -1 into 9999, so the value fills the four-digit AQI field.
	 */
	private int formatAQI(int aqi){
		if(aqi==-1){
			return 9999;
		}
		return aqi;
	}
	/**
	 * Pads on the right with '9' up to six characters: "ab" becomes "ab9999". Longer codes are
	 * kept whole, and a null code throws NullPointerException.
	 */
	private String formatCode(String primarypollutantcode){
		while(primarypollutantcode.length()<6){
			primarypollutantcode+="9";
		}
		return primarypollutantcode;
	}
	
	/**
	 * 测站高度
	 */
	private int getHeight(float height,int times){
		// Missing means equal to nullVal, as judged by MathTools.zero on the difference. times
		// scales before truncation, so with times 10, 52.5 becomes 525.
		if(MathTools.zero(height-nullVal)){
			return 99999;
		}else{
			return (int) (height*times);
		}
	}
	
	/**
	 * 数据判别缺值
	 */
	private double judgeNull(float value){
		// Maps the missing marker to -1, the value passed to getAQI for a missing concentration.
		if(MathTools.zero(value-nullVal)){
			return -1;
		}else{
			return value;
		}
	}
	
	/**
	 * 数据输出
	 */
	private Integer getValue(float value, int times){
		// With times 100, 12.34 becomes 1234 after rounding. A missing value becomes 999999, which
		// fills the six-digit field.
		if(MathTools.zero(value-nullVal)){
			return 999999;
		}else{
			return MathTools.roundInt(value*times);
		}
	}
	
	/**
	 * 经度转换
	 */
	private String getLon(float lon){
		 // Three digits for degrees, e.g. 116.5 gives 116, 30, 0 and is written as 1163000.
		return degMinSec(lon, "%03d");
	}
	
	/**
	 * 纬度转换
	 */
	private String getLat(float lat){
		 // Two digits for degrees, e.g. 39.75 gives 39, 45, 0 and is written as 394500.
		return degMinSec(lat, "%02d");
	}	

	/**
	 * Decimal degrees as degrees (in degFormat), minutes and seconds, to the nearest second.
	 */
	private String degMinSec(float value, String degFormat){
		 // Rounding to whole seconds first lets carries propagate: 39.9999 gives 144000 seconds,
		 // so 40, 0, 0 and "400000", never 60 seconds or 60 minutes.
		 long sec=Math.round(value*3600.0);
		 int du=(int)(sec/3600);
		 // Seconds divided by 60 gives whole minutes; modulo 60 drops the part already counted in
		 // degrees.
		 int fen=(int)(sec/60%60);
		 int miao=(int)(sec%60);
		return String.format(degFormat, du)+String.format("%02d", fen)+String.format("%02d", miao);
	}
	
	@Override
	public void loadDataFromBinStream(StreamReader sr) {
	}

	@Override
	public void loadDataFromTxtStream(StreamReader sr) {
	}

	@Override
	public void writeDataToBinStream(OutputStream os) {
	}

	@Override
	public void dataToTxtStream(StrBufferWriter sw) {
	}

	@Override
	public String dataToStrContents(int decimalPlaces) {
		return null;
	}

	@Override
	public DiamondInOutImpl innerCopyCreate() {
		return null;
	}

}
