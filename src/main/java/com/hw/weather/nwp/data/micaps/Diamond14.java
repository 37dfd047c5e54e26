/*
 * Reads and writes one MICAPS type-14 record (symbols, closed contours and station values) in a
 * text form and a binary form, and holds it in three public lists. loadDataFromTxtStream reads the
 * shared header, then scans for section markers and hands each one to a private reader.
 * loadDataFromBinStream reads three fixed blocks in order. writeDataToBinStream writes the same
 * blocks in that order. dataToStrContents and dataToStrContents_fj build the text form, writing
 * the unsupported sections with count 0. The decimal places set on the instance choose the float
 * format used by both text writers.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.io.StreamWriter;
import com.hw.commons.lang.utils.Convert;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.sub.ClosedContour;
import com.hw.weather.nwp.data.micaps.sub.D14StationSituation;
import com.hw.weather.nwp.data.micaps.sub.D14Symbol;

import java.awt.geom.Point2D;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类型14 分区指点内容资料
 */

public class Diamond14 extends MicapsInfo implements DiamondInOutImpl
{
	/**
	 * 符号列表
	 */
	public List<D14Symbol> symbolItems;
	/**
	 * 变量区域内容列表
	 */
	public List<ClosedContour> closedContours = new ArrayList<ClosedContour>();
	/**
	 * 站点信息列表
	 */
	public List<D14StationSituation> stationSituations;

	/**
	 * 构造函数
	 */
	public Diamond14()
	{
		symbolItems = new ArrayList<D14Symbol>();
		stationSituations = new ArrayList<D14StationSituation>();
		setSubTypeName("14");
		setElementCode("");
		// Default of 3 places, so text output formats floats as "%10.3f" (7 columns plus the
		// places).
		outPutDecimalPlaces = 3;
	}

	/**
	 * 获取站点的值
	 * @param stationCode 站点代码
	 * @return 某站点的值，如不存在，返回NaN
	 */
	public float getStationValue(String stationCode)
	{
		// Linear scan in which the first matching entry wins when codes repeat. Returns NaN when
		// the list is empty or has no match, so callers must test the result with Float.isNaN.
		for(D14StationSituation item : stationSituations)
		{
			if(item.stationCode .equals(stationCode))
				return item.value;
		}
		return Float.NaN;
	}
	
	/**
	 * 添加站点信息到站点列表
	 * @param stationCode
	 * @param value
	 */
	public void addStationToList(String stationCode, float value)
	{
		// Appends without a duplicate check, so a second entry for the same code is never returned
		// by getStationValue.
		D14StationSituation dss = new D14StationSituation();
		dss.stationCode = stationCode;
		dss.value = value;
		stationSituations.add(dss);
	}
	
	/**
	 * 添加符号
	 * @param coding 符号代码
	 * @param x 经度
	 * @param y  纬度
	 * @param z 高度
	 * @param windAngle 风向角度
	 */
	public void addSymbol(int coding, float x, float y, float z, float windAngle)
	{
		D14Symbol sbl = new D14Symbol(coding, x, y, z, windAngle);
		symbolItems.add(sbl);
	}

	/**
	 * 添加封闭区域到列表
	 * @param closedContour
	 */
	public void addClosedContour(ClosedContour closedContour)
	{
		closedContours.add(closedContour);
	}

	/**
	 * 读取到下一个含“:”的标记
	 * @param sr 流
	 * @return 该标记，到文件尾时返回空串
	 */
	private String readToNext(StreamReader sr)
	{
		String string;
		do
		{
			// Skips tokens until one contains a colon, such as "SYMBOLS:". At end of stream it
			// returns "", which ends the reading loop in loadDataFromTxtStream.
			if(sr.readFileEnd())
				return "";
			string = sr.readOneTonken();
		} while(string.indexOf(":") < 0);
		return string;
	}

	/**
	 * 读取变量区域
	 * @param sr 流
	 */
	private void read_CLOSED_CONTOURS(StreamReader sr)
	{
		// Text layout of each contour: width, point count, then x y triples, then a label, a
		// label-point count and its triples. For example "1 3 x y 0 x y 0 x y 0 5.0 1 x y 0" gives
		// width 1, three outline points, grade 5.0 and one label point.
		int num = sr.readOneTonkenToInt();
		for(int i = 0; i < num; i++)
		{
			ClosedContour cc = new ClosedContour(1);
			cc.lineWidth = sr.readOneTonkenToInt();

			int pointNum = sr.readOneTonkenToInt();
			for(int j = 0; j < pointNum; j++)
			{
				Point2D.Float p = new Point2D.Float();
				p.x = sr.readOneTonkenToFloat();
				p.y = sr.readOneTonkenToFloat();
				// The third value of each point is read and dropped; the text writers put 0 in
				// that column.
				sr.readOneTonken();
				cc.lines.add(p);
			}
			String grade = sr.readOneTonken();
			// Contours labelled "NoLabel" stay out of closedContours. Their label points are still
			// read below so the stream stays aligned for the next contour.
			if(grade.equals("NoLabel"))
			{
				cc.grade = 0.0f;
			}
			else
			{
				cc.grade = Convert.toFloat(grade);
				// Added before its label points are read; they still appear because the list holds
				// the same object.
				closedContours.add(cc);
			}

			pointNum = sr.readOneTonkenToInt();
			for(int j = 0; j < pointNum; j++)
			{
				Point2D.Float p = new Point2D.Float();
				p.x = sr.readOneTonkenToFloat();
				p.y = sr.readOneTonkenToFloat();
				sr.readOneTonken();
				cc.gradeItems.add(p);
			}
		}
	}
	
	/**
	 * 读取符号
	 * @param sr 流
	 */
	private void read_SYMBOLS(StreamReader sr)
	{
		int num = sr.readOneTonkenToInt();
		for(int i = 0; i < num; i++)
		{
			// Five tokens per symbol: coding, x, y, z, wind angle. Java evaluates arguments left
			// to right, so they land in addSymbol's parameters in stream order.
			addSymbol(sr.readOneTonkenToInt(), sr.readOneTonkenToFloat(), sr.readOneTonkenToFloat(),
					sr.readOneTonkenToFloat(), sr.readOneTonkenToFloat());
		}
	}

	/**
	 * 读取二进制格式的符号
	 * @param sr 流
	 */
	private void read_Bin_SYMBOLS(StreamReader sr)
	{
		int num = sr.readInt();
		for(int i = 0; i < num; i++)
		{
			// Binary symbols carry only x, y and wind angle, so coding is fixed at 48 and height
			// at 0.
			addSymbol(48, sr.readFloat(), sr.readFloat(), 0.0f, sr.readFloat());
		}
	}

	/**
	 * 读取二进制格式的变量区域
	 * @param sr 流
	 */
	private void read_bin_CLOSED_CONTOURS(StreamReader sr)
	{
		int num = sr.readInt();
		for(int i = 0; i < num; i++)
		{
			ClosedContour cc = new ClosedContour(1);

			// The binary form has no line width, so 1 is used.
			cc.lineWidth = 1;
			cc.grade = sr.readFloat();
			int pointNum = sr.readInt();
			for(int j = 0; j < pointNum; j++)
			{
				Point2D.Float p = new Point2D.Float();
				p.x = sr.readFloat();
				p.y = sr.readFloat();
				cc.lines.add(p);
				// The first outline point becomes the only label point. It is the same Point2D
				// object, so moving one moves the other.
				if(j == 0)
					cc.gradeItems.add(p);
			}
			closedContours.add(cc);
		}
	}

	/**
	 * 读取二进制格式的站点值
	 * @param sr 流
	 */
	private void read_bin_Station(StreamReader sr)
	{
		// Count read unsigned; each entry is a code string followed by a float value.
		int num = sr.readUInt();
		for(int i = 0; i < num; i++)
		{
			addStationToList(sr.readString(), sr.readFloat());
		}
	}

	/**
	 * 从流读取Micaps类型14的数据
	 * @param sr 流
	 */
	@Override
	public void loadDataFromTxtStream(StreamReader sr)
	{
		// Header first, then the time session, then a loop keyed on section markers until
		// readToNext or the station reader yields "".
		loadMicapsInfoFromStream(sr);
		setTimeSession(sr.readOneTonkenToInt());

		String nextStr = readToNext(sr);
		while(nextStr != "")
		{
			if(nextStr.equals("SYMBOLS:"))
				read_SYMBOLS(sr);
			else if(nextStr.equals("CLOSED_CONTOURS:"))
				read_CLOSED_CONTOURS(sr);
			else if(nextStr.equals("STATION_SITUATION"))
			{
				// Station pairs (code, value) run until end of stream or a token containing a
				// colon.
				String stationCode;
				while(true)
				{
					if(sr.readFileEnd())
					{
						// 到文件尾，结束读取
						stationCode = "";
						break;
					}
					stationCode = sr.readOneTonken();
					if(stationCode == null || "".equals(stationCode))
						break;
					// That colon token is the next section's marker. It is kept in nextStr, and
					// the continue skips the read at 268 so the marker is not lost.
					if(stationCode.indexOf(":") >= 0)
						break;

					float value = sr.readOneTonkenToFloat();
					addStationToList(stationCode, value);
				}
				nextStr = stationCode;
				continue;
			}
			// After a section reader returns, the next token is read. Unknown sections are passed
			// over one token at a time until a known marker appears.
			nextStr = sr.readOneTonken();
		}
	}

	/**
	 * 取其内容串
	 * @return 数据的字符串
	 */
	@Override
	public String dataToStrContents()
	{
		return dataToStrContents(outPutDecimalPlaces);
	}
	
	/**
	 * 取其内容串（站点每站一行）
	 * @return 数据的字符串
	 */
	public String dataToStrContents_fj()
	{
		return dataToStrContents_fj(outPutDecimalPlaces);
	}

	/**
	 * 创建数据复制
	 * @return 复制创建的 DiamondInOutImpl 类
	 */
	@Override
	public DiamondInOutImpl innerCopyCreate()
	{
		// Returns a fresh instance with constructor defaults; the current lists and settings are
		// not carried over.
		return new Diamond14();
	}

	/**
	 * 从二进制格式的流读取数据
	 * @param sr 流
	 */
	@Override
	public void loadDataFromBinStream(StreamReader sr)
	{
		// Set on the reader before any value is read, matching the flag writeDataToBinStream sets
		// on its writer.
		sr.isClan = true;
		// Skips 7 bytes, 2 bytes and one byte, the positions where writeDataToBinStream writes the
		// type name, subtype name and version byte.
		sr.readByteArray(7);
		sr.readByteArray(2);
		sr.readByte();
		setYear(sr.readInt());
		setMonth(sr.readInt());
		setDay(sr.readInt());
		setHour(sr.readInt());
		setMinute(sr.readInt());

		// Read and discarded; the writer puts 0 here.
		sr.readUInt();// Count

		setTimeSession(sr.readInt());
		setElementCode(sr.readString());
		setName(sr.readString());

		// Block order must match writeDataToBinStream: symbols, contours, stations.
		read_Bin_SYMBOLS(sr);
		read_bin_CLOSED_CONTOURS(sr);
		read_bin_Station(sr);
	}

	/**
	 * 写数据到二进制流
	 * @param os 输出流
	 */
	@Override
	public void writeDataToBinStream(OutputStream os)
	{
		byte version = 1;
		StreamWriter sw = new StreamWriter(os);
		sw.isClan = true;

		sw.writeByteArray(getTypeName().getBytes());
		sw.writeByteArray(getSubTypeName().getBytes());
		sw.writeByte(version);
		sw.writeInt(getYear());
		sw.writeInt(getMonth());
		sw.writeInt(getDay());
		sw.writeInt(getHour());
		sw.writeInt(getMinute());
		sw.writeInt(0);// count

		sw.writeInt(getTimeSession());
		sw.writeString(getElementCode());
		sw.writeString(getName());

		// 符号
		sw.writeUInt(symbolItems.size());
		// Each symbol is written as longitude, latitude and wind angle, the order read_Bin_SYMBOLS
		// reads; coding and height are not written.
		for(D14Symbol sbl : symbolItems)
		{
			sw.writeFloat(sbl.getLon());
			sw.writeFloat(sbl.getLat());
			sw.writeFloat(sbl.getWindAngle());
		}

		// 变量区
		sw.writeUInt(closedContours.size());
		// Line width and label points are not written. The reader restores width 1 and rebuilds
		// the label from the first point.
		for(ClosedContour cc : closedContours)
		{
			sw.writeFloat(cc.grade);
			sw.writeInt(cc.lines.size());
			for(Point2D.Float p : cc.lines)
			{
				sw.writeFloat(p.x);
				sw.writeFloat(p.y);
			}
		}

		// 站点
		sw.writeUInt(stationSituations.size());
		for(D14StationSituation onestation : stationSituations)
		{
			sw.writeString(onestation.stationCode);
			sw.writeFloat(onestation.value);
		}
		// Written after the station block; loadDataFromBinStream stops after the stations and does
		// not read it.
		sw.writeInt(7777);
		sw.flush();
	}

	/**
	 * 取其内容字符串
	 * @param decimalPlaces 存储的浮点数小数位数
	 * @return  数据的字符串
	 */
	@Override
	public String dataToStrContents(int decimalPlaces)
	{
		StringBuilder dataStrBuilder = new StringBuilder();
		infoToStringBuilder(dataStrBuilder);
		dataStrBuilder.append(getTimeSession());
		dataStrBuilder.append(" ").append("\r\n");
		// Unsupported sections are written with count 0, so each section header is present.
		dataStrBuilder.append("LINES: 0 ").append("\r\n");
		dataStrBuilder.append("LINES_SYMBOL: 0 ").append("\r\n");

		// 符号
		int num = symbolItems.size();
		dataStrBuilder.append("SYMBOLS: ");
		dataStrBuilder.append(num);
		dataStrBuilder.append(" ").append("\r\n");
		// Width is 7 plus the places: 3 gives "%10.3f", 2 gives "%9.2f".
		String fmtStr = "%" + (7 + decimalPlaces) + "." + decimalPlaces + "f";
		for(D14Symbol sbl : symbolItems)
		{
			dataStrBuilder.append(String.format("%7d", sbl.getCoding()));
			dataStrBuilder.append(String.format(fmtStr, sbl.getLon()));
			dataStrBuilder.append(String.format(fmtStr, sbl.getLat()));

			dataStrBuilder.append(String.format(fmtStr, sbl.getHeight()));
			dataStrBuilder.append(String.format(fmtStr, sbl.getWindAngle()));
			dataStrBuilder.append("\r\n");
		}

		// 变量区
		num = closedContours.size();
		dataStrBuilder.append("CLOSED_CONTOURS: ");
		dataStrBuilder.append(num);
		dataStrBuilder.append(" ").append("\r\n");
		for(ClosedContour cc : closedContours)
		{
			dataStrBuilder.append(cc.lineWidth);
			dataStrBuilder.append(" ");
			dataStrBuilder.append(cc.lines.size());
			dataStrBuilder.append(" ").append("\r\n");
			int row = 0;
			for(Point2D.Float p : cc.lines)
			{
				dataStrBuilder.append(String.format(fmtStr, p.x));
				dataStrBuilder.append(String.format(fmtStr, p.y));

				// Zero fills the third column that read_CLOSED_CONTOURS reads and drops.
				dataStrBuilder.append(String.format("%10d", 0));
				row++;
				// Four points per line. The newline after the loop is added only for a partial
				// last line, so 8 points give exactly two lines and 5 points give two.
				if(row % 4 == 0)
					dataStrBuilder.append("\r\n");
			}
			if(row % 4 != 0)
				dataStrBuilder.append("\r\n");
			// The grade uses Float's default text, not fmtStr, and is then read back with
			// Convert.toFloat.
			dataStrBuilder.append(cc.grade);
			dataStrBuilder.append(" ");
			dataStrBuilder.append(cc.gradeItems.size());
			dataStrBuilder.append(" ").append("\r\n");
			row = 0;
			for(Point2D.Float p : cc.gradeItems)
			{
				dataStrBuilder.append(String.format(fmtStr, p.x));
				dataStrBuilder.append(String.format(fmtStr, p.y));

				dataStrBuilder.append(String.format("%10d", 0));
				row++;
				if(row % 4 == 0)
					dataStrBuilder.append("\r\n");
			}
			if(row % 4 != 0)
				dataStrBuilder.append("\r\n");
		}

		// 站号
		dataStrBuilder.append("STATION_SITUATION");
		dataStrBuilder.append(" ").append("\r\n");
		int stationNum = 0;
		for(D14StationSituation onestation : stationSituations)
		{
			dataStrBuilder.append(onestation.stationCode);
			dataStrBuilder.append(String.format(fmtStr, onestation.value));
			dataStrBuilder.append("     ");
			stationNum++;
			// Four stations per line, using the same partial-line rule as the contour points.
			if(stationNum % 4 == 0)
				dataStrBuilder.append("\r\n");
		}
		if(stationNum % 4 != 0)
			dataStrBuilder.append("\r\n");

		// This marker contains a colon, which ends the station loop when the text is read back.
		dataStrBuilder.append("WEATHER_REGION: 0 ").append("\r\n");
		dataStrBuilder.append("FILLAREA: 0 ").append("\r\n");
		dataStrBuilder.append("NOTES_SYMBOL: 0 ").append("\r\n");
		dataStrBuilder.append("WithProp_LINESYMBOLS: 0 ").append("\r\n");
		dataStrBuilder.append("FORECASTER_INFORMATION: 0 ").append("\r\n");
		dataStrBuilder.append("0  GUEST ").append("\r\n");

		return dataStrBuilder.toString();
	}
	
	/**
	 * 取其内容字符串，站点每站一行
	 * @param decimalPlaces 存储的浮点数小数位数
	 * @return  数据的字符串
	 */
	public String dataToStrContents_fj(int decimalPlaces)
	{
		// Same output as dataToStrContents except in the station section.
		StringBuilder dataStrBuilder = new StringBuilder();
		infoToStringBuilder(dataStrBuilder);
		dataStrBuilder.append(getTimeSession());
		dataStrBuilder.append(" ").append("\r\n");
		dataStrBuilder.append("LINES: 0 ").append("\r\n");
		dataStrBuilder.append("LINES_SYMBOL: 0 ").append("\r\n");

		// 符号
		int num = symbolItems.size();
		dataStrBuilder.append("SYMBOLS: ");
		dataStrBuilder.append(num);
		dataStrBuilder.append(" ").append("\r\n");
		String fmtStr = "%" + (7 + decimalPlaces) + "." + decimalPlaces + "f";
		for(D14Symbol sbl : symbolItems)
		{
			dataStrBuilder.append(String.format("%7d", sbl.getCoding()));
			dataStrBuilder.append(String.format(fmtStr, sbl.getLon()));
			dataStrBuilder.append(String.format(fmtStr, sbl.getLat()));

			dataStrBuilder.append(String.format(fmtStr, sbl.getHeight()));
			dataStrBuilder.append(String.format(fmtStr, sbl.getWindAngle()));
			dataStrBuilder.append("\r\n");
		}

		// 变量区
		num = closedContours.size();
		dataStrBuilder.append("CLOSED_CONTOURS: ");
		dataStrBuilder.append(num);
		dataStrBuilder.append(" ").append("\r\n");
		for(ClosedContour cc : closedContours)
		{
			dataStrBuilder.append(cc.lineWidth);
			dataStrBuilder.append(" ");
			dataStrBuilder.append(cc.lines.size());
			dataStrBuilder.append(" ").append("\r\n");
			int row = 0;
			for(Point2D.Float p : cc.lines)
			{
				dataStrBuilder.append(String.format(fmtStr, p.x));
				dataStrBuilder.append(String.format(fmtStr, p.y));

				dataStrBuilder.append(String.format("%10d", 0));
				row++;
				if(row % 4 == 0)
					dataStrBuilder.append("\r\n");
			}
			if(row % 4 != 0)
				dataStrBuilder.append("\r\n");
			dataStrBuilder.append(cc.grade);
			dataStrBuilder.append(" ");
			dataStrBuilder.append(cc.gradeItems.size());
			dataStrBuilder.append(" ").append("\r\n");
			row = 0;
			for(Point2D.Float p : cc.gradeItems)
			{
				dataStrBuilder.append(String.format(fmtStr, p.x));
				dataStrBuilder.append(String.format(fmtStr, p.y));

				dataStrBuilder.append(String.format("%10d", 0));
				row++;
				if(row % 4 == 0)
					dataStrBuilder.append("\r\n");
			}
			if(row % 4 != 0)
				dataStrBuilder.append("\r\n");
		}

		// 站号
		dataStrBuilder.append("STATION_SITUATION");
		dataStrBuilder.append(" ").append("\r\n");
		for(D14StationSituation onestation : stationSituations)
		{
			dataStrBuilder.append(onestation.stationCode);
			dataStrBuilder.append(String.format(fmtStr, onestation.value));
			// Exactly one station per line here, rather than four.
			dataStrBuilder.append(" ").append("\r\n");
		}

		dataStrBuilder.append("WEATHER_REGION: 0 ").append("\r\n");
		dataStrBuilder.append("FILLAREA: 0 ").append("\r\n");
		dataStrBuilder.append("NOTES_SYMBOL: 0 ").append("\r\n");
		dataStrBuilder.append("WithProp_LINESYMBOLS: 0 ").append("\r\n");
		dataStrBuilder.append("FORECASTER_INFORMATION: 0 ").append("\r\n");
		dataStrBuilder.append("0  GUEST ").append("\r\n");

		return dataStrBuilder.toString();
		
	}

	/**
	 * 写数据内容到文本格式的流
	 * @param sw 写流
	 */
	@Override
	public void dataToTxtStream(StrBufferWriter sw)
	{
		// Uses the instance's current decimal places, set by setOutPutDecimalPlaces.
		sw.write(dataToStrContents(outPutDecimalPlaces));
	}

	private int outPutDecimalPlaces;

	/**
	 * 取输出到文本时的小数位数
	 * @return 输出到文本时的小数位数
	 */
	public int getOutPutDecimalPlaces()
	{
		return outPutDecimalPlaces;
	}

	/**
	 * 设置输出到文本时的小数位数
	 * @param outPutDecimalPlaces 输出到文本时的小数位数
	 */
	public void setOutPutDecimalPlaces(int outPutDecimalPlaces)
	{
		this.outPutDecimalPlaces = outPutDecimalPlaces;
	}
}
