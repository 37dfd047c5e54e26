/*
 * Holds the header of a MICAPS "diamond" text record: type, subtype code, title, observation time,
 * forecast period, layer, element, units and missing value. It moves that header between a token
 * stream read by StreamReader, text written back out, a string attribute map and NetCDF global
 * attributes. The static factories pick a subclass from the subtype code, or Diamond902 for
 * version "2.0". A private description buffer and a current source key travel with the header: the
 * NetCDF loader appends the stored description and records the key, and micapsInfoToMap writes the
 * key back out.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.StrUtils;
import com.hw.weather.nwp.helper.NetcdfFileHelper;

import java.util.HashMap;

import ucar.nc2.NetcdfFile;

/**
 * micaps 数据基本头信息及基础数据结构.便于派生使用.
 * 
 * 每增加新的grid 类型,都需要进行该类型的子类注册。
 */
public class MicapsInfo {
	/**
	 * 
	 * subTypeDic.put("2",二维网格数据,textbox不显示解析后的数据)
	 * 
	 * subTypedic.put("3"离散点类型，textbox显示解析后的数据集数据)
	 * subTypedic.put("4"自动站，离散点扩展类型，textBox显示解析后的点数据，无数据部分，仍显示原数据流)
	 * subTypedic.put("8",textbox不显示解析后的数据)
	 * subTypedic.put("11",二维格点数据类型，textbox显示解析后的数据集数据)
	 *  subTypedic.put("14",二维网格数据，textbox显示解析后的数据集数据)
	 */

	protected String typeName;//类型名(缺省 diamond)

	protected String subTypeName;//类型的子类名(2,3,4......)

	protected String name;

	protected int year;

	protected int month;

	protected int day;

	protected int hour;

	protected int minute;
	
	protected int second;

	protected int timeSession;// 单位小时

	protected int layer;

	/**
	 * Stays 9999 until setNullVal, assignHead or a non-blank MissingValue attribute replaces it.
	 */
	protected float nullVal = 9999;

	protected String ElementCode;

	protected String forecastMode;

	protected String units;// 单位
	protected int precision;

	/**
	 * Only typeName and precision get defaults; subTypeName stays null until a loader or setter
	 * fills it.
	 */
	public MicapsInfo(){
		typeName ="diamond";
		setPrecision(1);
	};

	/**
	 * Codes must match exactly, so "02" or " 2" return null, as do null, blank and unregistered
	 * codes.
	 */
	public static MicapsInfo CreateMicapsForDataType(String dataType) {

		if (StrUtils.IsNullOrWhiteSpace(dataType))
			return null;
		if (dataType.equals("2"))
			return new Diamond2();
		else if (dataType.equals("3"))
			return new Diamond3();
		else if (dataType.equals("4"))
			return new Diamond4();
		else if (dataType.equals("8"))
			return new Diamond8();
		else if (dataType.equals("11"))
			return new Diamond11();
		else if (dataType.equals("14"))
			return new Diamond14();
		else
			return null;
	}
	/**
	 * 版本号为 "2.0" 时创建 Diamond902,否则按数据类型创建.
	 */
	public static MicapsInfo CreateMicapsForDataType(String dataType,
			String ver) {

		// Any version other than "2.0", including a blank one, falls back to the subtype code;
		// with "2.0" the dataType is ignored.
		if (StrUtils.IsNullOrWhiteSpace(ver)) {
			return CreateMicapsForDataType(dataType);
		} else if (ver.equals("2.0")) {
			return new Diamond902();
		}
		return CreateMicapsForDataType(dataType);
	}

	/**
	 * MicapsData头信息导入属性表.
	 * @param AttrsMap
	 */
	public void micapsInfoToMap(HashMap<String, String> AttrsMap) {
		AttrsMap.put("Year", String.valueOf(getYear()));
		AttrsMap.put("Month", String.valueOf(getMonth()));
		AttrsMap.put("Day", String.valueOf(getDay()));
		AttrsMap.put("Hour", String.valueOf(getHour()));
		AttrsMap.put("Minute", String.valueOf(getMinute()));
		AttrsMap.put("TimeSession", String.valueOf(getTimeSession()));
		AttrsMap.put("ForecastMode", getForecastMode());
		
		// DataTime includes the seconds field, but readMicapsInfoFromNCFileGlobalAtt rebuilds the
		// time only from Year to Minute and never reads DataTime back.
		AttrsMap.put("DataTime",this.getProcedureTime().toString("yyyyMMddHHmmss"));
		AttrsMap.put("DataType", (getSubTypeName()));
		AttrsMap.put("ElementCode", getElementCode());
		AttrsMap.put("Layer", String.valueOf(getLayer()));
		AttrsMap.put("DataTitle", getName());
		AttrsMap.put("MissingValue", String.valueOf(getNullVal()));
		AttrsMap.put("Units", getUnits());
		// _getDataDesc returns "", so this key is always written empty and the buffer's text does
		// not leave through the map.
		AttrsMap.put("_DataDesc", _getDataDesc());
		AttrsMap.put("_curKey",_getCurKey());
		
		
	}

	/**
	 * Microps 基本头信息从属性表导入.
	 * @param ncfile
	 */
	public void readMicapsInfoFromNCFileGlobalAtt(NetcdfFile ncfile) {
		// setYear expands short years, so a stored Year of 23 becomes 2023.
		setYear(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Year"));
		setMonth(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Month"));
		setDay(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Day"));
		setHour(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Hour"));
		setMinute(NetcdfFileHelper
				.GetGlobalAttributeValueInt(ncfile, "Minute"));
		setTimeSession(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile,
				"TimeSession"));
		setLayer(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Layer"));
		

		setElementCode(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile,
				"ElementCode"));
		setName(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile,
				"DataTitle"));
		setForecastMode(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile,
				"ForecastMode"));
		setUnits(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "Units"));
		// Only a non-blank MissingValue overrides nullVal; otherwise the current value, 9999 by
		// default, stays. A non-numeric value makes Float.parseFloat throw NumberFormatException.
		String strTmp = NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile,
				"MissingValue");
		
		if(!StrUtils.IsNullOrWhiteSpace(strTmp)){
			setNullVal(Float.parseFloat(strTmp));
		}
		//加入描述
		_setDataDesc(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "_DataDesc"));
		// Called after _setDataDesc, so the "DataFrom:" entry is inserted in front of the
		// description that was just appended.
		this._upKey(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "_curKey"));
		
	}
	/**
	 * Newest entries sit at the front, because _appDesc prepends them; loaded text is appended at
	 * the end.
	 */
	private StringBuffer _dataDesc =new StringBuffer();
	private String _curKey="";
	/**
	 * A repeated key does nothing, so loading the same source twice adds only one "DataFrom:"
	 * entry.
	 */
	public void _upKey(String key){
		if(!this._curKey.equals(key)){
			this._curKey =key;
			_appDesc("DataFrom:"+key);
		}
	}
	public void _appDesc(String opt){
		// Each entry has the form "time:opt|" and goes first, so _appDesc("x") followed by
		// _appDesc("y") gives "t2:y|t1:x|".
		_dataDesc.insert(0,TDateTime.now()+":"+opt+"|");
	}
	public String _getDataDesc(){
		return ""; //描述信息暂不输出
	}
	public void _initDataDesc(){
		_dataDesc =new StringBuffer();
	}
	public String _getCurKey(){
		if(this._curKey==null){
			return "";
		}
		return this._curKey;
	}
	public void _setDataDesc(String desc){
		if(StrUtils.IsNullOrWhiteSpace(desc)){
			return;
		}
		// Text longer than 1000 characters is cut to its first 500, so 1200 characters keep 500;
		// 800 characters are kept whole.
		if(desc.length()>1000){
			_dataDesc.append(desc.substring(0,500));
		}else{
			_dataDesc.append(desc);
		}
	}
	
	/**
	 * 缺失值
	 * 
	 * @return
	 */
	public float getNullVal() {
		return nullVal;
	}

	public void setNullVal(float nullVal) {
		this.nullVal = nullVal;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSubTypeName() {
		return subTypeName;
	}

	public void setSubTypeName(String subTypeName) {
		this.subTypeName = subTypeName;
	}

	public String getName() {
		// A blank title falls back to the current source key, so the result can be "" but not
		// null.
		if(StrUtils.IsNullOrWhiteSpace(name)){
			return this._getCurKey();
		}
		return name;//not null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		// Values up to 1000 count as offsets from 2000: 23 gives 2023, 0 gives 2000, and 1999
		// stays 1999. setProcedureTime and assignHead also pass through this rule.
		this.year = (year > 1000) ? year : (2000 + year);
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
	
	public TDateTime getProcedureTime() {

		// The seconds field is set only by setSecond or setProcedureTime; the stream and NetCDF
		// loaders leave it as it was.
		return new TDateTime(getYear(), getMonth(), getDay(), getHour(),
			getMinute(), getSecond());
	}
	public void setProcedureTime(TDateTime procedureTime){
		this.setYear(procedureTime.year);
		this.setMonth(procedureTime.month);
		this.setDay(procedureTime.day);
		this.setHour(procedureTime.hour);
		this.setMinute(procedureTime.minute);
		this.setSecond(procedureTime.second);
	}
	public void setProcedureTimeOffset(int timeOffset){
		// The shifted time is split back into its fields, so any day or month carry that addHours
		// produces reaches year, month and day.
		this.setProcedureTime(getProcedureTime().addHours(timeOffset));		
	}
	public int getSrcGridDimNum() {
		// Subtype "11" gives 2, "4" gives 1 and every other code gives 0. subTypeName must be set
		// first, because equals is called on it.
		if (getSubTypeName().equals("11")) {
			return 2;
		} else if (getSubTypeName().equals("4")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 头信息复制．
	 * 
	 * @param src
	 */
	public void assignHead(MicapsInfo src) {
		// The name is copied through getName, so a blank source name brings the source's current
		// key. Second, type, subtype, precision and description are not copied.
		this.setName(src.getName());

		this.setYear(src.getYear());
		this.setMonth(src.getMonth());
		this.setDay(src.getDay());
		this.setHour(src.getHour());
		this.setMinute(src.getMinute());
		this.setNullVal(src.getNullVal());

		this.setTimeSession(src.getTimeSession());
		this.setElementCode(src.ElementCode);
		this.setForecastMode(src.forecastMode);
		this.setUnits(src.units);
		this.setLayer(src.layer);
			
	}

	public void assignHeadTo(MicapsInfo dest) {
		dest.assignHead(this);
	}

	/**
	 * Writes the first header line, then year, month, day and hour, each followed by a space. No
	 * line end is written, so subclasses can go on with the rest of the line.
	 */
	public void infoToTxtStream(StrBufferWriter sw) {
		sw.write(this.getTypeName());
		sw.write(" ");
		sw.write(this.getSubTypeName());
		sw.write(" ");
		sw.write(this.getName());
		sw.write(" ");
		sw.write("\r\n");

		sw.write(this.getYear());
		sw.write(" ");
		sw.write(this.getMonth());
		sw.write(" ");
		sw.write(this.getDay());
		sw.write(" ");
		sw.write(this.getHour());
		sw.write(" ");

	}

	/**
	 * Must keep the same token order as infoToTxtStream and loadMicapsInfoFromStream so that
	 * written text reads back field for field.
	 */
	public void infoToStringBuilder(StringBuilder dataStrBuilder) {
		dataStrBuilder.append(this.getTypeName());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getSubTypeName());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getName());
		dataStrBuilder.append(" ");
		dataStrBuilder.append("\r\n");

		dataStrBuilder.append(this.getYear());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getMonth());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getDay());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getHour());
		dataStrBuilder.append(" ");
	}

	public String infoToString() {
		StringBuilder dataStrBuilder = new StringBuilder();
		infoToStringBuilder(dataStrBuilder);
		return dataStrBuilder.toString();
	}

	/**
	 * Reads seven tokens in the order the two writers emit them. The year goes through setYear, so
	 * a two-digit year such as 23 becomes 2023.
	 */
	public void loadMicapsInfoFromStream(StreamReader sr) {
		//类型(M) 数据格式(M) 数据名(M)
		this.setTypeName(sr.readOneTonken()); 
		this.setSubTypeName(sr.readOneTonken());
		this.setName(sr.readOneTonken());
	
		//年,月,日,时
		this.setYear(sr.readOneTonkenToInt());
		this.setMonth(sr.readOneTonkenToInt());
		this.setDay(sr.readOneTonkenToInt());
		this.setHour(sr.readOneTonkenToInt());
		
	}

	public int getTimeSession() {
		return timeSession;
	}

	public void setTimeSession(int timeSession) {
		this.timeSession = timeSession;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public String getElementCode() {
		// This getter, and the ones for forecast mode and units, return "" instead of null or
		// blank, so map entries and written text never carry null.
		if (StrUtils.IsNullOrWhiteSpace(ElementCode)) {
			return "";
		} else {
			return ElementCode;
		}
	}

	public String getForecastMode() {
		if (StrUtils.IsNullOrWhiteSpace(forecastMode)) {
			return "";
		} else
			return forecastMode;
	}

	public String getUnits() {
		if (StrUtils.IsNullOrWhiteSpace(units)) {
			return "";
		} else
			return units;
	}

	public void setElementCode(String elementCode) {
		ElementCode = elementCode;
	}

	public void setForecastMode(String forecastMode) {
		this.forecastMode = forecastMode;
	}

	public void setUnits(String units) {
		this.units = units;
	}
	
	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}
}
