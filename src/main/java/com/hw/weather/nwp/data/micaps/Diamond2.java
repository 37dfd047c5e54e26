/*
 * Holds MICAPS type-2 station records and converts them between the text form and a list of
 * D2StationData. loadDataFromTxtStream reads the shared header, a layer, a station count and that
 * many ten-value rows. dataToStrContents writes them back in the same order. The binary and
 * decimal-place methods do nothing or return null, so only the text path carries data.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.sub.D2StationData;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Micaps 第 2类格式的站点资料
 *
 */
public class Diamond2 extends MicapsInfo implements DiamondInOutImpl
{

	/**
	 * Count written to the text header. dataToStrContents prints this field rather than
	 * data.size(), so keep it in step when adding records by hand.
	 */
	private int stationNum;

	public Diamond2()
	{
		setSubTypeName("2");
	}

	/**
	 * 取站数
	 * @return 站数
	 */
	public int getStationNum()
	{
		return stationNum;
	}

	/**
	 * 置站数
	 * @param stationNum 站数
	 */
	public void setStationNum(int stationNum)
	{
		this.stationNum = stationNum;
	}

	public List<D2StationData> data = new ArrayList<D2StationData>();

	/**
	 * 取其内容串
	 */
	@Override
	public String dataToStrContents()
	{
		StringBuilder dataStrBuilder = new StringBuilder();
		infoToStringBuilder(dataStrBuilder);
		// Layer, then station count, each on its own line, in the order loadDataFromTxtStream
		// reads them.
		dataStrBuilder.append(getLayer());
		dataStrBuilder.append(" ");
		dataStrBuilder.append("\n");
		dataStrBuilder.append(getStationNum());
		dataStrBuilder.append(" ");
		dataStrBuilder.append("\n");
		for(D2StationData sd : data)
		{

			// Station code is appended unpadded. The other columns are 10 wide, with 3 decimals
			// for floats and "%10d" for the level.
			dataStrBuilder.append(sd.getStationCode());
			dataStrBuilder.append(String.format("%10.3f", sd.getLon()));
			dataStrBuilder.append(String.format("%10.3f", sd.getLat()));
			dataStrBuilder.append(String.format("%10.3f", sd.getElevation()));
			dataStrBuilder.append(String.format("%10d", sd.getLevel()));
			dataStrBuilder.append(String.format("%10.3f", sd.getHeight()));
			dataStrBuilder.append(String.format("%10.3f", sd.getTemper()));
			dataStrBuilder.append(String.format("%10.3f", sd.getDewPoint()));
			dataStrBuilder.append(String.format("%10.3f", sd.getWindDir()));
			dataStrBuilder.append(String.format("%10.3f", sd.getWindSpeed()));
			dataStrBuilder.append("\n");
		}
		return dataStrBuilder.toString();
	}

	/**
	 * 从文本格式的流读取该类型数据
	 *@param sr 读流
	 */
	@Override
	public void loadDataFromTxtStream(StreamReader sr)
	{
		loadMicapsInfoFromStream(sr);
		setLayer(sr.readOneTonkenToInt());
		setStationNum(sr.readOneTonkenToInt());
		// Reads stationNum rows of ten tokens each; a count of 0 or below reads none. Rows are
		// appended, so data is not cleared first.
		for(int i = 0; i < getStationNum(); i++)
		{
			D2StationData sd = new D2StationData();
			sd.setStationCode(sr.readOneTonkenToInt());
			sd.setLon(sr.readOneTonkenToFloat());
			sd.setLat(sr.readOneTonkenToFloat());
			sd.setElevation(sr.readOneTonkenToFloat());
			sd.setLevel(sr.readOneTonkenToInt());

			sd.setHeight(sr.readOneTonkenToFloat());
			sd.setTemper(sr.readOneTonkenToFloat());
			sd.setDewPoint(sr.readOneTonkenToFloat());
			sd.setWindDir(sr.readOneTonkenToFloat());
			sd.setWindSpeed(sr.readOneTonkenToFloat());
			data.add(sd);
		}

	}

	@Override
	public DiamondInOutImpl innerCopyCreate()
	{
		// Fresh instance with subtype "2" and an empty list; no records are copied.
		return new Diamond2();
	}

	/**
	 * 二进制格式不支持，不做任何处理
	 * @param sr 流
	 */
	@Override
	public void loadDataFromBinStream(StreamReader sr)
	{

	}

	/**
	 * 二进制格式不支持，不做任何处理
	 * @param os 流
	 */
	@Override
	public void writeDataToBinStream(OutputStream os)
	{

	}

	/**
	 * 不支持按小数位数输出，返回null
	 * @param decimalPlaces 浮点数的小数位数
	 * @return null
	 */
	@Override
	public String dataToStrContents(int decimalPlaces)
	{
		return null;
	}

	/**
	 * 不做任何处理
	 * @param sw 流
	 */
	@Override
	public void dataToTxtStream(StrBufferWriter sw)
	{

	}
}
