/*
 * Holds one variable taken from a NetCDF file through the ucar library: its name, units, missing
 * value, dimension sizes and value array. getValue and getValue2 read one element by flat index,
 * map NaN and missing values to a caller-given null value, and add NWPStaticVariable.TMPDIFF when
 * the units are K. getNcGridDataType sorts the variable into wind direction/speed, u/v or plain
 * grid by its name.
 */
package com.hw.weather.nwp.data.netcdf;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.utils.NWPStaticVariable;

import java.util.List;

import ucar.ma2.Array;
import ucar.nc2.Dimension;

/**
 * 二进制文件流读取数据
 */
public class NCReaderData {
	public enum EnumNCGridData{
		UV,
		Dir,
		Grid
	}
	private String fullName;//变量名称
	private String units;//单位
	private Float missing_value;//无效值
	private int xSize;//x轴数目
	private int ySize;//y轴数目
	private int zSize;//Layer数目
	private int tSize;//time数目
	private String nameAndDimensions;//数据的名称以及维度信息
	private ucar.ma2.Array arrayData;//数据
	
	public int getDataSize()
	{
		// The library's long element count is cast to int.
		return (int) arrayData.getSize();
	}
	public Float getValue(int i, float nullVal)
	{
		Float value = arrayData.getFloat(i);
		// Equality with missing_value is tested by passing the difference to MathTools.zero rather
		// than with ==.
		if(value.isNaN() || (missing_value != null && MathTools.zero(value-missing_value)))
			return nullVal;
		// Units are matched case-insensitively, so "k" also converts.
		if(units != null && units.toUpperCase().equals("K")){
			value = value + NWPStaticVariable.TMPDIFF;
		}
		return value;
	}
	/**
	 * Compares against missing_value only when setnullVal and missing_value are non-null. NaN
	 * always returns setnullVal.
	 */
	public Float getValue2(int i, Float setnullVal)
	{
		Float value = arrayData.getFloat(i);
		if( value.isNaN() || (setnullVal != null && missing_value != null && MathTools.zero(value-missing_value)))
			return setnullVal;
		if(units != null && units.toUpperCase().equals("K")){
			value = value + NWPStaticVariable.TMPDIFF;
		}
		return value;
	}
	public int getxSize() {
		return xSize;
	}
	public int getySize() {
		return ySize;
	}
	public int getzSize() {
		return zSize;
	}
	public int gettSize() {
		return tSize;
	}
	
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public float getMissing_value() {
		return missing_value;
	}
	public void setMissing_value(Float missing_value) {
		// A null argument falls back to 9999.0F, so after any call missing_value is set.
		if(missing_value == null)
			this.missing_value = 9999.0F;
		else
			this.missing_value = missing_value;
	}
	public String getNameAndDimensions() {
		return nameAndDimensions;
	}
	public void setNameAndDimensions(String nameAndDimensions) {
		this.nameAndDimensions = nameAndDimensions;
	}
	/**
	 * Dimensions are read from the end: the last is x, then y, z and t, and each absent one
	 * defaults to 1. Lengths 1, 3, 181, 360 give t 1, z 3, y 181, x 360, while [181, 360] gives y
	 * 181, x 360, z 1, t 1. The list must not be empty.
	 */
	public void setDimensions(List<Dimension> list)
	{
		//先读取x的size
		Dimension dim = list.get(list.size()-1);
		xSize = dim.getLength();
		//再读取y的size
		if(list.size()-2 >= 0){
			dim = list.get(list.size()-2);
			ySize = dim.getLength();
		}
		else{
			ySize = 1;
		}
		if(list.size()-3 >= 0){
			dim = list.get(list.size()-3);
			zSize = dim.getLength();
		}
		else{
			zSize = 1;
		}
		if(list.size()-4 >= 0){
			dim = list.get(list.size()-4);
			tSize = dim.getLength();
		}
		else{
			tSize = 1;
		}
	}
	public ucar.ma2.Array getArrayData() {
		return arrayData;
	}
	public void setArrayData(ucar.ma2.Array arrayData) {
		this.arrayData = arrayData;
	}

	//判断数据类型
	//判断是风向风速u/v数据还是其它普通的格点数据
	public EnumNCGridData getNcGridDataType(){
		// Names are compared in lower case, so WDIR and wdir both give Dir; fullName must be set
		// first.
		String s = getFullName().toLowerCase();
		if(s.equals("wdir") || s.equals("wspeed")){
			return EnumNCGridData.Dir;
		}
		else if(s.equals("ugrd") || s.equals("vgrd")){
			return EnumNCGridData.UV;
		}
		else{
			return EnumNCGridData.Grid;
		}
	}
	
}
