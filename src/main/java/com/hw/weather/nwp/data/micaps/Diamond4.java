/*
 * Holds one grid data set together with contour settings: interval, start value, end value, line
 * width and fill type. loadDataFromTxtStream reads the shared info, time session, layer, grid
 * description and the five settings, then prepares the grid and reads its values. The writers emit
 * the same fields in the same order, followed by the grid body. Grid geometry and values are
 * handled by the inherited NetGridSet helpers; this class adds the settings and copies them with
 * the grid head in assignHead.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.Impl.NetGridInfoImpl;

import java.io.OutputStream;

/**
 * 网格数据 未完全实现结构
 */
public class Diamond4 extends NetGridSet implements DiamondInOutImpl
{
	private double sameValueInterval;
	private double StartValue;
	private double EndValue;
	private int LineW;
	private int FillType;

	/**
	 * Defaults: interval 5, start -20, end 200, width 1, fill 0.
	 */
	public Diamond4()
	{
		super();
		setSubTypeName("4");

		this.LineW = 1;
		setSameLineInfo(5.0f,-20.0f,200,1.0f,0);
	}

	public double getSameValueInterval()
	{
		return sameValueInterval;
	}

	public void setSameValueInterval(double sameValueInterval)
	{
		this.sameValueInterval = sameValueInterval;
	}

	public double getStartValue()
	{
		return StartValue;
	}

	public void setStartValue(double startValue)
	{
		StartValue = startValue;
	}

	public double getEndValue()
	{
		return EndValue;
	}

	public void setEndValue(double endValue)
	{
		EndValue = endValue;
	}

	public int getLineW()
	{
		return LineW;
	}

	public void setLineW(int lineW)
	{
		LineW = lineW;
	}

	/**
	 * Truncates toward zero, so 2.7 stores 2; setSameLineInfo passes width through here.
	 */
	public void setLineW(float lineW)
	{
		LineW = (int)lineW;
	}

	public int getFillType()
	{
		return FillType;
	}

	public void setFillType(int fillType)
	{
		FillType = fillType;
	}

	/**
	 * Same truncation for fill type.
	 */
	public void setFillType(float fillType)
	{
		FillType = (int)fillType;
	}

	/**
	 * Sets all five settings in one call, with width and fill going through the truncating float
	 * setters.
	 */
	public void setSameLineInfo(float sameValueInterval,float startValue,float endValue,float lineW,float fillType)
	{
		this.setSameValueInterval(sameValueInterval);
		this.setStartValue(startValue);
		this.setEndValue(endValue);
		this.setLineW(lineW);
		this.setFillType(fillType);
	}

	//#region 文件读取
	@Override
	public void dataToTxtStream(StrBufferWriter sw)
	{
		// Head
		this.infoToTxtStream(sw);
		// Data
		sw.write(this.getTimeSession());
		sw.write(" ");
		sw.write(this.getLayer());
		sw.write(" ");
		this.netGridSetInfoToTxtStream(sw);

		// The double settings are narrowed to float before writing, unlike dataToStrContents,
		// which appends the full double text; each is followed by two spaces.
		sw.write((float) this.getSameValueInterval() + " ");
		sw.write(" ");
		sw.write((float) this.getStartValue() + " ");
		sw.write(" ");
		sw.write((float) this.getEndValue() + " ");
		sw.write(" ");

		sw.write(this.getLineW());
		sw.write(" ");
		sw.write(this.getFillType());
		sw.write(" ");
		sw.write("\r\n");

		this.netGridSetDataToTxtStream(sw);
	}

	@Override
	public String dataToStrContents()
	{
		StringBuilder dataStrBuilder = new StringBuilder();
		// Head
		this.infoToStringBuilder(dataStrBuilder);
		// Data
		dataStrBuilder.append(this.getTimeSession());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getLayer());
		dataStrBuilder.append(" ");
		this.netGridSetInfoToStringBuilder(dataStrBuilder);

		// Doubles are appended as Java prints them, so the defaults appear as 5.0, -20.0 and
		// 200.0.
		dataStrBuilder.append(this.getSameValueInterval());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getStartValue());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getEndValue());
		dataStrBuilder.append(" ");

		dataStrBuilder.append(this.getLineW());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getFillType());
		dataStrBuilder.append(" ");
		dataStrBuilder.append("\r\n");

		this.netGridSetDataToStringBuilder(dataStrBuilder);
		return dataStrBuilder.toString();
	}

	@Override
	public String dataToStrContents(int decimalPlaces)
	{
		StringBuilder dataStrBuilder = new StringBuilder();
		// Head
		this.infoToStringBuilder(dataStrBuilder);
		// Data
		dataStrBuilder.append(this.getTimeSession());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getLayer());
		dataStrBuilder.append(" ");
		this.netGridSetInfoToStringBuilder(dataStrBuilder);

		dataStrBuilder.append(this.getSameValueInterval());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getStartValue());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getEndValue());
		dataStrBuilder.append(" ");

		dataStrBuilder.append(this.getLineW());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getFillType());
		dataStrBuilder.append(" ");
		dataStrBuilder.append("\r\n");

		// Only the grid body differs from dataToStrContents(): it is written with the requested
		// decimal places.
		this.newNetGridSetDataToStringBuilder(dataStrBuilder,decimalPlaces);
		return dataStrBuilder.toString();
	}

	@Override
	public void loadDataFromTxtStream(StreamReader sr)
	{
		// Head
		this.loadMicapsInfoFromStream(sr);
		// Data
		this.setTimeSession(sr.readOneTonkenToInt());
		this.setLayer(sr.readOneTonkenToInt());
		this.loadNetGridSetInfoFromStream(sr);

		this.setSameValueInterval(sr.readOneTonkenToFloat());
		this.setStartValue(sr.readOneTonkenToFloat());
		this.setEndValue(sr.readOneTonkenToFloat());

		// Width and fill are read as floats and truncated by the int cast, so 1.9 becomes 1.
		this.setLineW((int)sr.readOneTonkenToFloat());
		this.setFillType((int)sr.readOneTonkenToFloat());

		// Must stay between reading the grid description and reading the grid values.
		this.AddGridData();

		this.loadNetGridSetDataFromStream(sr);

	}

	@Override
	public void loadDataFromBinStream(StreamReader sr)
	{
	}


	@Override
	public void writeDataToBinStream(OutputStream os)
	{

	}

	//#endregion

	public void assignHead(Diamond4 src)
	{
		// The cast picks the NetGridInfoImpl overload that copies the grid head; without it the
		// call resolves to this method and recurses without end.
		this.assignHead((NetGridInfoImpl) src);

		this.setSameValueInterval(src.getSameValueInterval());
		this.setStartValue(src.getStartValue());
		this.setEndValue(src.getEndValue());
		this.setLineW(src.getLineW());
		this.setFillType(src.FillType);
	}


	@Override
	public DiamondInOutImpl innerCopyCreate()
	{
		// A fresh instance with constructor defaults; no settings or grid values are copied.
		return new Diamond4();
	}
}
