/*
 * Holds one station data set: a list of station records (code, longitude, latitude, elevation,
 * value) and a header of contour settings with a station count. loadDataFromTxtStream fills it
 * from text tokens, and dataToStrContents writes it back in the same token order.
 * readDataFromFloatArray and getDataToFloatArray move the records to and from four parallel float
 * arrays for calculation. predictionType is shared state: when it is 0, values, header settings
 * and the year are written as whole numbers. The loading methods add to the records already held,
 * so call clearData first to replace them.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.sub.D3StationData;
import com.hw.weather.nwp.helper.NetcdfFileHelper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 台站数据结构
 *
 */
public class Diamond3  extends DiamondStationInfo implements DiamondInOutImpl
{

	/**
	 * Records in insertion order; every count, lookup and output walks this list, so output order
	 * is the order records were added or read.
	 */
	private List<D3StationData> stationItems;

	private int sameValueLineNum;	//	同值线条数	int
	private float startValue;	//	起始值	float
	private float endValue;	//	终止值	float
	private float lineW;	//	线宽	float
	private float fillType;	//	填充因子	float

	/**
	 * 0整数 =0，1浮点 =1 ，私有属性：实际时为int数据，里面记录的使用int
	 */
	private int predictionType;


	/**
	 * Defaults are layer 9999, time session 0, precision 0, whole-number mode (predictionType 0)
	 * and an empty list, so a new instance can be filled and written straight away.
	 */
	public Diamond3()
	{
		stationItems = new ArrayList<D3StationData>();
		setSubTypeName("3");
		this.predictionType = 0;

		setLayer(9999);
		setTimeSession(0);
		setPrecision(0);
	}


	public void readDataFromFloatArray(float[] codeArray,float[] valueArray,float[] lonArray,float[] latArray)
	{

		// The code array sets the record count; valueArray, and lonArray or latArray when given,
		// must be at least as long. A null coordinate array leaves that coordinate at 0, every
		// record gets elevation 9999, and records are appended to any already held.
		for(int pcount = 0; pcount <codeArray.length ; pcount++ )
		{
			// Codes arrive as floats, so they go through MathTools.roundInt before
			// NetcdfFileHelper makes the code string; getDataToFloatArray applies the reverse
			// conversion.
			String stationCode = NetcdfFileHelper.IntToStationCode(MathTools.roundInt(codeArray[pcount]));

			{
				float value = valueArray[pcount];
				float lon = 0;
				float lat = 0;
				if(lonArray != null)
				{
					lon = lonArray[pcount];
				}
				if(latArray != null)
				{
					lat = latArray[pcount];
				}

				addStationData(stationCode,lon,lat,9999.0f,value);
			}
		}
	}

	/**
	 * 把数据分别输入到代码、值、经度、纬度；用于计算后输出
	 */
	@Override
	public List<float[]> getDataToFloatArray()
	{
		// All four arrays are sized from the list before the loop, one slot per record.
		int stationNum = getStationNum();
		float[] codeArrar = new float[stationNum];
		float[] lonArrar = new float[stationNum];
		float[] latArrar = new float[stationNum];
		float[] valueArrar = new float[stationNum];
		int i = 0;

		for(D3StationData sd : stationItems)
		{
			codeArrar[i] = NetcdfFileHelper.StationCodeToInt(sd.getStationCode());
			lonArrar[i] = sd.getLon();
			latArrar[i] = sd.getLat();
			// In whole-number mode the value goes through MathTools.roundInt, matching the text
			// output.
			if(predictionType == 0)
			{
				valueArrar[i] = MathTools.roundInt(sd.getValue());
			}
			else
			{
				valueArrar[i] = sd.getValue();
			}
			i++;
		}

		// The order code, value, longitude, latitude matches the parameters of
		// readDataFromFloatArray, so the list can be fed back into it.
		List<float[]>  retList = new ArrayList<float[]>();
		retList.add(codeArrar);
		retList.add(valueArrar);
		retList.add(lonArrar);
		retList.add(latArrar);

		return retList;


	}


	public void clearData()
	{
		if (this.stationItems != null)
			this.stationItems.clear();
	}

	public void addStationData(String stationCode, float lon, float lat, float elevation, float value)
	{
		D3StationData sd = new D3StationData();
		sd.setStationCode(stationCode);
		sd.setLon(lon);
		sd.setLat(lat);
		sd.setElevation(elevation);
		sd.setValue(value);
		this.stationItems.add(sd);
	}

	public boolean delStationData(String stationCode)
	{
		// Only the first record with a matching code is removed; duplicates stay, and a null code
		// finds nothing and returns false.
		D3StationData sd = getStationData(stationCode);
		if (sd == null)
			return false;
		return this.stationItems.remove(sd);
	}

	public D3StationData getStationData(String stationCode)
	{
		if (this.stationItems == null)
			return null;
		for (D3StationData item : this.stationItems)
		{
			// A null code never matches, and the first matching record wins.
			if(stationCode != null && stationCode.equals(item.getStationCode()))
			{
				return item;
			}
		}
		return null;
	}

	public boolean setStationValue(String stationCode, float value)
	{
		// Changes only the first record with that code and returns false when there is none.
		D3StationData sd = getStationData(stationCode);
		if (sd == null)
			return false;
		sd.setValue(value);
		return true;
	}

	@Override
	public int getStationNum()
	{
		return this.stationItems.size();
	}


	/**
	 * In whole-number mode any year above 99 keeps only its last two digits through the modulo by
	 * 100; years up to 99, and every year in float mode, come back unchanged.
	 */
	@Override
	public int getYear()
	{
		// 预测值取余100
		if(this.predictionType  == 0)
			return this.year > 99 ? (this.year%100):this.year;
		else
			return this.year;
	}


	@Override
	public String dataToStrContents()
	{
		// Uses two decimal places.
		return dataToStrContents(2);
	}

	@Override
	public void dataToTxtStream(StrBufferWriter sw)
	{
		sw.write(dataToStrContents());
	}

	@Override
	public String dataToStrContents(int decimalPlaces)
	{
		// Head
		StringBuilder dataStrBuilder = new StringBuilder();
		this.infoToStringBuilder(dataStrBuilder);
		// Data
		String spaceStr = "  ";
		// After the shared info comes one header line: layer, line count, start, end, width, fill,
		// station count, the same order loadDataFromTxtStream reads.
		dataStrBuilder.append(this.getLayer()).append(spaceStr);
		dataStrBuilder.append(this.getSameValueLineNum()).append(spaceStr);

		// Width is six plus the decimal places: 2 gives "%8.2f", so 116.5 becomes "  116.50".
		// Longitude, latitude and elevation always use this format; values and header settings use
		// it only outside whole-number mode.
		String fmtStr = "%" + (6 + decimalPlaces) + "." + decimalPlaces + "f";
		//0 整数
		if(this.predictionType  == 0)
		{
			dataStrBuilder.append(MathTools.roundInt(this.getStartValue())).append(spaceStr);
			dataStrBuilder.append(MathTools.roundInt(this.getEndValue())).append(spaceStr);
			dataStrBuilder.append(MathTools.roundInt(this.getLineW())).append(spaceStr);
			dataStrBuilder.append(MathTools.roundInt(this.getFillType())).append(spaceStr);
		}
		else
		{
			dataStrBuilder.append(String.format(fmtStr,this.getStartValue())).append(spaceStr);
			dataStrBuilder.append(String.format(fmtStr,this.getEndValue())).append(spaceStr);
			dataStrBuilder.append(String.format(fmtStr,this.getLineW())).append(spaceStr);
			dataStrBuilder.append(String.format(fmtStr,this.getFillType())).append(spaceStr);
		}


		dataStrBuilder.append(this.getStationNum()).append(spaceStr);

		dataStrBuilder.append("\r\n");

		// One CRLF-terminated line per record: code, longitude, latitude, elevation, value.
		for (D3StationData sd : this.stationItems)
		{
			dataStrBuilder.append(sd.getStationCode()).append(spaceStr);
			dataStrBuilder.append(String.format(fmtStr,sd.getLon())).append(spaceStr);
			dataStrBuilder.append(String.format(fmtStr,sd.getLat())).append(spaceStr);
			dataStrBuilder.append(String.format(fmtStr,sd.getElevation())).append(spaceStr);
			//0 整数
			if(this.predictionType  == 0)
			{
				dataStrBuilder.append(MathTools.roundInt(sd.getValue())).append(spaceStr);
			}
			else
			{
				dataStrBuilder.append(String.format(fmtStr,sd.getValue())).append(spaceStr);
			}

			dataStrBuilder.append("\r\n");
		}
		return dataStrBuilder.toString();
	}

	@Override
	public DiamondInOutImpl innerCopyCreate()
	{
		// A fresh instance with constructor defaults; no header or records are copied.
		return new Diamond3();
	}

	@Override
	public void loadDataFromTxtStream(StreamReader sr)
	{
		// head
		this.loadMicapsInfoFromStream(sr);
		// Data
		this.setTimeSession(0);
		// Time session is set to 0 because this layout carries none; tokens must follow the order
		// dataToStrContents writes.
		this.setLayer(sr.readOneTonkenToInt());

		setSameValueLineNum(sr.readOneTonkenToInt());
		setStartValue(sr.readOneTonkenToFloat());
		setEndValue(sr.readOneTonkenToFloat());
		// Width and fill are read as floats and truncated toward zero by the int cast, so 1.9
		// becomes 1.
		setLineW((int)sr.readOneTonkenToFloat());
		setFillType((int)sr.readOneTonkenToFloat());

		// This count sets how many five-token records are read.
		int stationNum = sr.readOneTonkenToInt();

		D3StationData sd;
		for (int z = 0; z < stationNum; ++z)
		{
			sd = new D3StationData();
			sd.setStationCode(sr.readOneTonken());
			sd.setLon(sr.readOneTonkenToFloat());
			sd.setLat(sr.readOneTonkenToFloat());
			sd.setElevation(sr.readOneTonkenToFloat());
			sd.setValue(sr.readOneTonkenToFloat());

			this.stationItems.add(sd);
		}
	}

	@Override
	public void loadDataFromBinStream(StreamReader sr)
	{

	}

	@Override
	public void writeDataToBinStream(OutputStream os)
	{

	}

	/**
	 * @return the stationItems
	 */
	public List<D3StationData> getStationItems()
	{
		// Returns the live list, so changes through it affect the count and output.
		return stationItems;
	}

	/**
	 * @param stationItems the stationItems to set
	 */
	public void setStationItems(List<D3StationData> stationItems)
	{
		// Replaces the list every other method uses; later adds and loads go into the supplied
		// list.
		this.stationItems = stationItems;
	}

	/**
	 * @return the sameValueLineNum
	 */
	public int getSameValueLineNum()
	{
		return sameValueLineNum;
	}

	/**
	 * @param sameValueLineNum the sameValueLineNum to set
	 */
	public void setSameValueLineNum(int sameValueLineNum)
	{
		this.sameValueLineNum = sameValueLineNum;
	}

	/**
	 * @return the startValue
	 */
	public float getStartValue()
	{
		return startValue;
	}

	/**
	 * @param startValue the startValue to set
	 */
	public void setStartValue(float startValue)
	{
		this.startValue = startValue;
	}

	/**
	 * @return the endValue
	 */
	public float getEndValue()
	{
		return endValue;
	}

	/**
	 * @param endValue the endValue to set
	 */
	public void setEndValue(float endValue)
	{
		this.endValue = endValue;
	}

	/**
	 * @return the lineW
	 */
	public float getLineW()
	{
		return lineW;
	}

	/**
	 * @param lineW the lineW to set
	 */
	public void setLineW(float lineW)
	{
		this.lineW = lineW;
	}

	/**
	 * @return the fillType
	 */
	public float getFillType()
	{
		return fillType;
	}

	/**
	 * @param fillType the fillType to set
	 */
	public void setFillType(float fillType)
	{
		this.fillType = fillType;
	}


	/**
	 * @return the predictionType
	 */
	public int getPredictionType()
	{
		return predictionType;
	}


	/**
	 * @param predictionType the predictionType to set
	 */
	public void setPredictionType(int predictionType)
	{
		this.predictionType = predictionType;
	}
}
