/*
 * Collects one variable to be written to a NetCDF file with the ucar library: its short name,
 * units, missing value, extra string attributes, dimensions and a float array. The caller sizes
 * the array at construction, fills it through setArrayData or writeIncData, and adds dimensions.
 * It then reads back getAttributeList, getDims and getArrayData to define and write the variable.
 */
package com.hw.weather.nwp.data.netcdf;

import com.hw.commons.lang.utils.MathTools;

import java.util.ArrayList;
import java.util.List;

import ucar.ma2.Array;
import ucar.ma2.ArrayFloat;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.Variable;

public class NCWriterData {

	private static final float TMPDIFF = 273.15F;//温度差
	private String shortName;// like isobaric
	private String units;//like Pa
	private Float missing_value;//like 9999.f
	private List<OtherAttiString> attiStrings;
	public Variable variable;
	private Array arrayData;
	private ArrayList<Dimension> dims;
	
	public enum EnumSetData{
		CTOK, // c to k
		HOLD // not change
	}
	public class OtherAttiString
	{
		public String name;
		public String val;
	}
	public NCWriterData(String shortName, int xSize, int ySize ){
		setShortName(shortName);
		// A ySize of 1 or less gives a 1-D array of xSize; otherwise a ySize by xSize array,
		// filled by flat index, so index i sits at row i / xSize, column i % xSize (index 4 in a 2
		// by 3 array is row 1, column 1).
		if(ySize <= 1){
			arrayData = new ArrayFloat.D1(xSize);
		}
		else{
			arrayData = new ArrayFloat.D2(ySize, xSize);
		}
		attiStrings = new ArrayList<OtherAttiString>();
		dims = new ArrayList<Dimension>();
	}
	public void addOtherAttribute(String name, String val){
		OtherAttiString atti = new OtherAttiString();
		atti.name = name;
		atti.val = val;
		attiStrings.add(atti);
	}
	public void addDimension(Dimension dim){
		dims.add(dim);
	}
	/**
	 * Fills from index 0, so srcData must not be longer than the array. CTOK adds 273.15, e.g. 20
	 * °C becomes 293.15 K; a value equal to the missing value, when one is set, stays as it is.
	 */
	public void setArrayData(float[] srcData, EnumSetData esd){
		if(esd == EnumSetData.CTOK)
		{
			for(int i = 0; i < srcData.length; i++)
			{
				boolean missing = missing_value != null && MathTools.zero(srcData[i] - missing_value);
				arrayData.setFloat(i, missing ? srcData[i] : srcData[i]+TMPDIFF);
			}
		}
		else
		{
			for(int i = 0; i < srcData.length; i++)
			{
				arrayData.setFloat(i, srcData[i]);
			}
		}
	}
	/**
	 * Fills every element, in flat order, with evenly spaced values: sta 0, inc 0.25 gives 0,
	 * 0.25, 0.5, and so on.
	 */
	public void writeIncData(float sta, float inc)
	{
		for(int i = 0; i < arrayData.getSize(); i++)
		{
			arrayData.setFloat(i, sta+inc*i);
		}
	}
	public List<Attribute> getAttributeList(){
		ArrayList<Attribute> retArrayList = new ArrayList<Attribute>();
		// Units and MissingValue are added only when set, followed by the extra string attributes
		// in the order they were added.
		if(units != null)
			retArrayList.add(new Attribute("Units", getUnits()));
		if(missing_value != null)
			retArrayList.add(new Attribute("MissingValue", getMissing_value()));
		for(OtherAttiString oAttiString : attiStrings)
		{
			retArrayList.add(new Attribute(oAttiString.name, oAttiString.val));
		}
		return retArrayList;
	}
	public ArrayList<Dimension> getDims(){
		return dims;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public Float getMissing_value() {
		return missing_value;
	}
	public void setMissing_value(Float missing_value) {
		this.missing_value = missing_value;
	}
	public ucar.ma2.Array getArrayData() {
		return arrayData;
	}
	
}
