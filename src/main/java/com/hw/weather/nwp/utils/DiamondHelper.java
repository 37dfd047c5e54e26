/*
 * Loads MICAPS diamond data from files or byte arrays, writes it back as text, 7z, NetCDF or
 * binary files, and converts between diamond classes and NetCDF or GRIB fields. A load goes from
 * diamonCreateFromFile to diamonCreateByteArray. That method sniffs the leading bytes for 7z,
 * NetCDF/HDF5 or bzip2 wrappers, and loadDataFromByteArray then picks a concrete Diamond class
 * from the header. The NetCDF and GRIB converters each build a fresh Diamond4 or Diamond11 from
 * one variable, layer or time step. The naming helpers expand time placeholders in titles, file
 * names and paths. Every member is static and the class has no fields, so there is no shared state
 * and no required call order beyond each method's own input rules.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.db.xml.XMLConfigParam;
import com.hw.commons.lang.compress.bzip2.BZip2Utils;
import com.hw.commons.lang.compress.sevenzip.unzip.BZip2UnzipUtils;
import com.hw.commons.lang.compress.sevenzip.zip.BZip2ZipUtils;
import com.hw.commons.lang.io.DirAndFile;
import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.io.StreamUtils;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.Convert;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.grib.Grib1Reader;
import com.hw.weather.nwp.data.grib.Grib1TempData;
import com.hw.weather.nwp.data.grib.Grib2Reader;
import com.hw.weather.nwp.data.grib.Grib2TempData;
import com.hw.weather.nwp.data.micaps.Diamond1;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond131;
import com.hw.weather.nwp.data.micaps.Diamond14;
import com.hw.weather.nwp.data.micaps.Diamond2;
import com.hw.weather.nwp.data.micaps.Diamond3;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.Diamond8;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.Impl.NetGridInfoImpl;
import com.hw.weather.nwp.data.micaps.MicapsInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.micaps.sub.ClosedContour;
import com.hw.weather.nwp.data.micaps.sub.D14StationSituation;
import com.hw.weather.nwp.data.micaps.sub.D14Symbol;
import com.hw.weather.nwp.data.micaps.sub.StationInfo;
import com.hw.weather.nwp.data.netcdf.HWNCData;
import com.hw.weather.nwp.data.netcdf.NCReaderData;
import com.hw.weather.nwp.data.netcdf.NCWriterData;
import com.hw.weather.nwp.data.netcdf.NetCDFReader;
import com.hw.weather.nwp.data.netcdf.NetCDFWriter;
import com.hw.weather.nwp.helper.NetCDFHelper;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineData;
import com.hw.weather.nwp.utils.trackLinePack.ContourLineItem;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.script.ScriptException;

/**
 * Micaps的相关辅助工具
 */

public class DiamondHelper {

	/** 从文件装载Micaps信息 */
	public static DiamondInOutImpl diamonCreateFromFile(String filePath) {
		// A missing file gives null instead of an exception, and any IOException raised inside the
		// try below is also turned into null.
		if (!DirAndFile.existsFile(filePath)) {
			return null;
		}
		byte[] data = StreamUtils.readByteArrayFromFile(filePath);
		try {

			if (data == null) {
				return null;
			}
			// 7z压缩文件，先解压
			if (data.length > 10 && data[0] == '7' && data[1] == 0x7a) {
				// The file starts with the 7z signature ("7z" in its first two bytes, with more
				// than 10 bytes present). The archive is unpacked again from the path, not from
				// the bytes already read, and its content replaces data so diamonCreateByteArray
				// sniffs the inner payload.
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				BZip2UnzipUtils.unzip(filePath, os);
				data = os.toByteArray();
			}

			DiamondInOutImpl impl = DiamondHelper.diamonCreateByteArray(data);
			// Only results that are MicapsInfo have the file path passed to _upKey; other
			// DiamondInOutImpl types are returned just as parsed.
			if (impl != null && impl instanceof MicapsInfo) {
				MicapsInfo info = (MicapsInfo) impl;
				info._upKey(filePath);
			}
			return impl;
		} catch (IOException e) {
			return null;
		}

	}

	// 使用临时stream，返回对象
	private static DiamondInOutImpl loadDataFromByteArray(byte[] data) {
		// Requires at least 11 bytes in data. The first 11 are copied and lowercased to test for
		// the two binary headers, so "DIAMOND14" and "diamond14" both match.
		byte[] _data = new byte[11];
		System.arraycopy(data, 0, _data, 0, _data.length);
		String _str = new String(_data).toLowerCase();
		DiamondInOutImpl diam;
		StreamReader sr;
		// Only the first 9 characters are compared, so anything may follow "diamond14". A text
		// header "diamond 14" has a space at index 7, fails this test and falls through to the
		// token path below.
		if (_str.substring(0, 9).equals("diamond14")) {
			sr = new StreamReader(data);
			diam = new Diamond14();
			diam.loadDataFromBinStream(sr);
			sr.closeStream();
			return diam;
		}
		// The binary Diamond131 header must match all 11 lowercased characters exactly, including
		// the space.
		if (_str.equals("diamond 131")) {
			sr = new StreamReader(data);
			diam = new Diamond131();
			diam.loadDataFromBinStream(sr);
			sr.closeStream();
			return diam;
		}

		sr = new StreamReader(data);
		// 第二个标记为数据类别
		String str = sr.readOneTonken();
		// Text formats: the first token is skipped and the second is the type number. For example,
		// a header starting "diamond 4" yields "4" and a Diamond4.
		str = sr.readOneTonken();
		// Rewinding to 0 hands each loader the whole stream, header tokens included, instead of a
		// stream already positioned after the type token.
		sr.setBufferPos(0);
		if (str.equals("1")) {
			diam = new Diamond1();
		} else if (str.equals("2")) {
			diam = new Diamond2();
		} else if (str.equals("3")) {
			diam = new Diamond3();
		} else if (str.equals("4")) {
			diam = new Diamond4();
		} else if (str.equals("8")) {
			diam = new Diamond8();
		} else if (str.equals("11")) {
			diam = new Diamond11();
		} else if (str.equals("14")) {
			diam = new Diamond14();
		} else {
			// Any other type number, for example "5", returns null. Note that "14" is also
			// accepted here as text, separately from the binary diamond14 branch above.
			return null;
		}
		diam.loadDataFromTxtStream(sr);
		sr.closeStream();
		return diam;
	}

	/**
	 * 输入Micaps字节数组 判定原则，主要依赖文件头，
	 *
	 * <pre>
	 * 判定顺序为
	 * 1. 7z
	 * 2. nc
	 * 3. bz2
	 * 4. diamond内容
	 *
	 * </pre>
	 */
	public static DiamondInOutImpl diamonCreateByteArray(byte[] data) throws IOException {
		if (data == null) {
			return null;
		}
		// 判断7z
		if (data.length > 10 && data[0] == '7' && data[1] == 0x7a) {
			// The unpacked 7z payload goes straight to loadDataFromByteArray and is not checked
			// again for NetCDF or bzip2. Each branch in this method returns, so exactly one path
			// runs, in the documented order.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			BZip2UnzipUtils.unzip(data, os);
			return loadDataFromByteArray(os.toByteArray());
		}
		// 判断nc
		if ((data.length > 10 && data[0] == 'C' && data[1] == 'D' && data[2] == 'F')
				|| (data[0] == (byte) 0x89 && data[1] == 0x48 && data[2] == 0x44 && data[3] == 0x46)) {
			// Classic NetCDF starts with "CDF" and NetCDF-4 files carry the HDF5 signature. Either
			// form is handed to NetCDFHelper instead of the diamond parsers.
			return (DiamondInOutImpl) NetCDFHelper.NCBufferDataToMicaps(data);
		}
		// 判断内嵌bz2
		if (data.length > 4 && data[0] == 'B' && data[1] == 'Z' && data[2] == 'h') {
			// "BZh" is the bzip2 stream header. The decompressed bytes are parsed as diamond
			// content without further sniffing.
			return loadDataFromByteArray(BZip2Utils.decompress(data));
		}
		// 第一个字符D，或者d,更要判断一下
		if (data[0] == 'D' || data[0] == 'd' || (data[0] == ' ' && ((data[1] == 'D' || data[1] == 'd')))) {
			// Headers may start with D or d, optionally after one leading space. This also covers
			// the binary "diamond14" and "diamond 131" headers. Any other first byte returns null.
			return loadDataFromByteArray(data);
		}
		return null;
	}

	// #region 保存方式

	/** 保存文本文件，注意后缀，一般为XXX.txt */
	public static void diamondWriteTxtFile(DiamondInOutImpl diam, String fullPath) {
		DirAndFile.checkParentDir(fullPath);
		// Builds the whole text as one String before writing; diamondWriteTxtFile_V2 avoids that
		// copy by letting the diamond write into the open writer.
		String contents = diam.dataToStrContents();
		StrBufferWriter sbWriter = new StrBufferWriter(fullPath);
		sbWriter.write(contents);
		sbWriter.close();
	}

	/** 保存文本文件，直接写入流 */
	public static void diamondWriteTxtFile_V2(DiamondInOutImpl diam, String fullPath) {
		DirAndFile.checkParentDir(fullPath);
		StrBufferWriter sw = new StrBufferWriter(fullPath);
		// The diamond writes directly into the writer, so no full text string is built first.
		diam.dataToTxtStream(sw);
		sw.close();
	}

	/** 保存文本文件，指定小数位数，注意后缀 */
	public static void diamondWriteTxtFile(DiamondInOutImpl diam, int decimalPlaces, String fullPath) {
		DirAndFile.checkParentDir(fullPath);
		// Differs from the two-argument text writer only in formatting values with decimalPlaces
		// and writing through StreamUtils.
		String contents = diam.dataToStrContents(decimalPlaces);
		StreamUtils.writeBufferedStrToFile(contents, fullPath);

	}

	/** 保存二进制文件压缩包 ，注意后缀带7z */
	public static void diamondWrite7zFile(DiamondInOutImpl diam, String filePath) throws IOException {
		// getBytes() uses the platform default charset. Use the overload taking charsetName when
		// the reader needs a specific encoding.
		BZip2ZipUtils.zip(diam.dataToStrContents().getBytes(), filePath);
	}

	/**
	 * Produces the 7z bytes by writing to a random temporary ".7z" file, reading it back and
	 * deleting it, because diamondWrite7zFile archives to a path.
	 */
	public static byte[] diamondWrite7zByte(DiamondInOutImpl diam) throws IOException {
		String tmpFile = DirAndFile.getRandomFileName(".7z");
		DiamondHelper.diamondWrite7zFile(diam, tmpFile);
		byte[] data = DirAndFile.loadBytesFromFile(tmpFile);
		DirAndFile.deleteFile(tmpFile);
		return data;
	}

	/**
	 * 保存二进制文件压缩包 ，注意后缀带7z
	 *
	 * @param charsetName 字符集
	 */
	public static void diamondWrite7zFile(DiamondInOutImpl diam, String filePath, String charsetName)
			throws IOException {
		// An unsupported charsetName makes getBytes throw UnsupportedEncodingException, which this
		// method propagates as an IOException.
		BZip2ZipUtils.zip(diam.dataToStrContents().getBytes(charsetName), filePath);
	}

	/**
	 * 保存NC文件，先设置要素码、单位和预报模式
	 *
	 * @param elementCode 要素码
	 * @param units       物理量单位
	 * @param forecastMode 预报模式
	 */
	public static void diamondWriteNcFile(DiamondInOutImpl diam, String filePath, String elementCode, String units,
                                          String forecastMode) throws IOException {
		// The cast throws ClassCastException when diam is not a MicapsInfo. The three fields are
		// set on diam itself, so the caller's object keeps them after the write.
		MicapsInfo info = (MicapsInfo) diam;
		info.setElementCode(elementCode);
		info.setForecastMode(forecastMode);
		info.setUnits(units);
		DiamondHelper.diamondWriteNcFile(diam, filePath);
	}

	/** 保存NC文件 */
	public static void diamondWriteNcFile(DiamondInOutImpl diam, String filePath) throws IOException {
		// This conversion needs diam to be a MicapsInfo.
		HWNCData hwncData = NetCDFHelper.MicapsToNetCDF3((MicapsInfo) diam);
		DirAndFile.checkParentDir(filePath);
		hwncData.dataToFile(filePath);
	}

	/** 保存到二进制文件 */
	public static void diamondWriteBinFile(DiamondInOutImpl diam, String filePath) throws IOException {
		DirAndFile.checkParentDir(filePath);
		// try-with-resources closes the stream even when writeDataToBinStream throws.
		try (FileOutputStream fos = new FileOutputStream(filePath)) {
			diam.writeDataToBinStream(fos);
		}
	}

	// #endregion

	// #region NC支持接口

	/**
	 * NCD格式转换至Diamond4格式
	 *
	 * @param ncReader
	 * @param eleString 为NCD的变量名
	 */
	public static Diamond4 ncToDiamond4(NetCDFReader ncReader, String eleString) {
		NCReaderData ncGridData = ncReader.findNcGridData(eleString);
		// A missing variable, or one with at most one value, gives null. Every value of the
		// variable is copied, not one layer, so use nc3DToDiamond4 for layered data.
		if (ncGridData == null || ncGridData.getDataSize() <= 1) {
			return null;
		}
		Diamond4 diam = new Diamond4();
		diam.setLonNum(ncGridData.getxSize());
		diam.setLatNum(ncGridData.getySize());

		float[] data = new float[ncGridData.getDataSize()];
		for (int i = 0; i < data.length; i++) {
			// The Diamond4's own default null marker is passed to getValue, so the grid is filled
			// against the same marker the object reports.
			data[i] = ncGridData.getValue(i, diam.getNullVal());
		}
		diam.AddGridData(data);
		return diam;
	}

	/**
	 * NCD格式转换至Diamond4格式，主要配合体数据用
	 *
	 * @param ncReader
	 * @param eleString 变量名
	 * @param layer     从1开始
	 */
	public static Diamond4 nc3DToDiamond4(NetCDFReader ncReader, String eleString, int layer) {
		NCReaderData ncGridData = ncReader.findNcGridData(eleString);
		if (ncGridData == null || ncGridData.getDataSize() <= 1) {
			return null;
		}
		Diamond4 diam = new Diamond4();
		float[] data = new float[ncGridData.getxSize() * ncGridData.getySize()];
		diam.setLonNum(ncGridData.getxSize());
		diam.setLatNum(ncGridData.getySize());
		diam.setLayer(layer);
		// Layers are stored one after another, each x*y values long, and layer counts from 1. For
		// example, with x=3, y=2 and layer 2 the copy reads indices 6 to 11; a layer of 0 or below
		// gives a negative start.
		int startData = (layer - 1) * ncGridData.getxSize() * ncGridData.getySize();
		for (int j = 0; j < data.length; j++) {
			data[j] = ncGridData.getValue(j + startData, diam.getNullVal());
		}
		diam.AddGridData(data);
		return diam;
	}

	/**
	 * NCD格式转换至Diamond4格式
	 *
	 * @param ncReader
	 * @param eleString 为NCD的变量名
	 * @param nullvalue 指定空值标识
	 */
	public static Diamond4 ncToDiamond4(NetCDFReader ncReader, String eleString, float nullvalue) {
		NCReaderData ncGridData = ncReader.findNcGridData(eleString);
		if (ncGridData == null || ncGridData.getDataSize() <= 1) {
			return null;
		}
		Diamond4 diam = new Diamond4();
		diam.setLonNum(ncGridData.getxSize());
		diam.setLatNum(ncGridData.getySize());

		float[] data = new float[ncGridData.getDataSize()];
		for (int i = 0; i < data.length; i++) {
			// getValue2 is given the caller's nullvalue, and setNullVal below stores the same
			// marker on the Diamond4, so the grid and its marker agree.
			data[i] = ncGridData.getValue2(i, nullvalue);
		}
		diam.setNullVal(nullvalue);
		diam.AddGridData(data);
		return diam;
	}

	/**
	 * NCD格式转换至Diamond4格式，主要配合体数据用
	 *
	 * @param ncReader
	 * @param eleString 变量名
	 * @param layer     从1开始
	 * @param nullvalue 空值标识
	 */
	public static Diamond4 nc3DToDiamond4(NetCDFReader ncReader, String eleString, int layer, float nullvalue) {
		NCReaderData ncGridData = ncReader.findNcGridData(eleString);
		if (ncGridData == null || ncGridData.getDataSize() <= 1) {
			return null;
		}
		Diamond4 diam = new Diamond4();
		float[] data = new float[ncGridData.getxSize() * ncGridData.getySize()];
		diam.setLonNum(ncGridData.getxSize());
		diam.setLatNum(ncGridData.getySize());
		diam.setLayer(layer);
		// Uses the same 1-based layer offset as the other nc3DToDiamond4. For example, x=3, y=2
		// and layer 3 start at index 12. Values are read through getValue2 with the caller's
		// nullvalue.
		int startData = (layer - 1) * ncGridData.getxSize() * ncGridData.getySize();
		for (int j = 0; j < data.length; j++) {
			data[j] = ncGridData.getValue2(j + startData, nullvalue);
		}
		diam.AddGridData(data);
		return diam;
	}

	/**
	 * 多时间次的NC数据转换，按时间次返回指定层次的数据
	 *
	 * @param ncGridData NCD内存文件
	 * @param eleString  变量名
	 * @param layer      层次，从1开始
	 * @param nullvalue  空值标识
	 */
	public static Diamond4[] nc4DToDiamond4(NCReaderData ncGridData, String eleString, int layer, float nullvalue) {
		// Creates one Diamond4 per time step, sized from the x and y dimensions, before the second
		// loop fills them.
		Diamond4[] diam = new Diamond4[ncGridData.gettSize()];
		float[] data = null;
		for (int i = 0; i < ncGridData.gettSize(); i++) {
			diam[i] = new Diamond4();
			diam[i].setLonNum(ncGridData.getxSize());
			diam[i].setLatNum(ncGridData.getySize());
		}

		for (int i = 0; i < ncGridData.gettSize(); i++) {
			// Data is laid out by time step, then level, then y*x. Step i starts at i*x*y*z and
			// the chosen layer adds x*y*(layer-1). For example, x=4, y=3, z=5, layer 2 and i=1
			// start at 60+12=72.
			int startData = (i * ncGridData.getxSize() * ncGridData.getySize() * ncGridData.getzSize())
					+ (ncGridData.getxSize() * ncGridData.getySize() * (layer - 1));
			// A fresh array is allocated for every step, so no two Diamond4 objects are handed the
			// same array.
			data = new float[ncGridData.getxSize() * ncGridData.getySize()];
			for (int j = 0; j < data.length; j++) {
				data[j] = ncGridData.getValue2(j + startData, nullvalue);
			}
			diam[i].AddGridData(data);
		}
		return diam;
	}

	/**
	 * NCD --> Diamond11 格式转换，主要配合体数据用，按数据类型自动选择UV或风向风速
	 *
	 * @param ncReader
	 * @param uOrDir   U分量或风向的变量名
	 * @param vOrSpeed V分量或风速的变量名
	 * @param layer    从1开始
	 */
	public static Diamond11 nc3DToDiamond11(NetCDFReader ncReader, String uOrDir, String vOrSpeed, int layer) {
		// Both variables must exist, otherwise the result is null. The grid size and layer offset
		// come from the first variable only, so the second is read with the same layout.
		NCReaderData ncUDirData = ncReader.findNcGridData(uOrDir);
		if (ncUDirData == null) {
			return null;
		}
		NCReaderData ncVSpeedData = ncReader.findNcGridData(vOrSpeed);
		if (ncVSpeedData == null) {
			return null;
		}

		Diamond11 diam = new Diamond11();
		diam.setLonLatNumAndData(ncUDirData.getxSize(), ncUDirData.getySize());
		int startData = (layer - 1) * ncUDirData.getxSize() * ncUDirData.getySize();
		for (int i = 0; i < diam.getGridNum(); i++) {
			// The type of the first variable decides storage for every point: UV data goes through
			// setUV, and any other type is stored as direction and speed.
			if (ncUDirData.getNcGridDataType() == NCReaderData.EnumNCGridData.UV) {
				diam.setUV(i, ncUDirData.getValue(i + startData, diam.getNullVal()),
						ncVSpeedData.getValue(i + startData, diam.getNullVal()), false);
			} else {
				diam.setDirSpeed(i, ncUDirData.getValue(i + startData, diam.getNullVal()),
						ncVSpeedData.getValue(i + startData, diam.getNullVal()));
			}
		}
		diam.setLayer(layer);
		return diam;
	}

	/**
	 * NCD --> Diamond11 格式转换，主要配合体数据用，按风向风速设置
	 *
	 * @param ncReader
	 * @param uOrDir   风向的变量名
	 * @param vOrSpeed 风速的变量名
	 * @param layer    从1开始
	 */
	public static Diamond11 nc3DSetDirSpeedToDiamond11(NetCDFReader ncReader, String uOrDir, String vOrSpeed,
			int layer) {
		// Always stores the pair as direction and speed, whatever type the variables report. If
		// either variable is missing the result is null.
		NCReaderData ncUDirData = ncReader.findNcGridData(uOrDir);
		if (ncUDirData == null) {
			return null;
		}
		NCReaderData ncVSpeedData = ncReader.findNcGridData(vOrSpeed);
		if (ncVSpeedData == null) {
			return null;
		}
		Diamond11 diam = new Diamond11();
		diam.setLonLatNumAndData(ncUDirData.getxSize(), ncUDirData.getySize());
		int startData = (layer - 1) * ncUDirData.getxSize() * ncUDirData.getySize();
		for (int i = 0; i < diam.getGridNum(); i++) {
			diam.setDirSpeed(i, ncUDirData.getValue(i + startData, diam.getNullVal()),
					ncVSpeedData.getValue(i + startData, diam.getNullVal()));
		}
		diam.setLayer(layer);
		return diam;
	}

	/**
	 * NCD --> Diamond11 格式转换，主要配合体数据用，按UV分量设置
	 *
	 * @param ncReader
	 * @param uOrDir   U分量的变量名
	 * @param vOrSpeed V分量的变量名
	 * @param layer    从1开始
	 */
	public static Diamond11 nc3DSetUVToDiamond11(NetCDFReader ncReader, String uOrDir, String vOrSpeed, int layer) {
		// Always stores the pair as U and V components through setUV. If either variable is
		// missing the result is null.
		NCReaderData ncUDirData = ncReader.findNcGridData(uOrDir);
		if (ncUDirData == null) {
			return null;
		}
		NCReaderData ncVSpeedData = ncReader.findNcGridData(vOrSpeed);
		if (ncVSpeedData == null) {
			return null;
		}
		Diamond11 diam = new Diamond11();
		diam.setLonLatNumAndData(ncUDirData.getxSize(), ncUDirData.getySize());
		int startData = (layer - 1) * ncUDirData.getxSize() * ncUDirData.getySize();
		for (int i = 0; i < diam.getGridNum(); i++) {
			diam.setUV(i, ncUDirData.getValue(i + startData, diam.getNullVal()),
					ncVSpeedData.getValue(i + startData, diam.getNullVal()), false);
		}
		diam.setLayer(layer);
		return diam;
	}

	/**
	 * NCD --> Diamond11 格式转换，适用于2D数据，只读取第一层
	 *
	 * @param ncReader
	 * @param uOrDir   U分量或风向的变量名
	 * @param vOrSpeed V分量或风速的变量名
	 */
	public static Diamond11 ncToDiamond11(NetCDFReader ncReader, String uOrDir, String vOrSpeed) {
		// Indices start at 0 with no layer offset, so only the first x*y values of each variable
		// are used. No layer is set on the result. As in nc3DToDiamond11, the first variable's
		// type chooses between setUV and setDirSpeed.
		NCReaderData ncUDirData = ncReader.findNcGridData(uOrDir);
		if (ncUDirData == null) {
			return null;
		}
		NCReaderData ncVSpeedData = ncReader.findNcGridData(vOrSpeed);
		if (ncVSpeedData == null) {
			return null;
		}

		Diamond11 diam = new Diamond11();
		diam.setLonLatNumAndData(ncUDirData.getxSize(), ncUDirData.getySize());
		for (int i = 0; i < diam.getGridNum(); i++) {
			if (ncUDirData.getNcGridDataType() == NCReaderData.EnumNCGridData.UV) {
				diam.setUV(i, ncUDirData.getValue(i, diam.getNullVal()),
						ncVSpeedData.getValue(i, diam.getNullVal()), false);
			} else {
				diam.setDirSpeed(i, ncUDirData.getValue(i, diam.getNullVal()),
						ncVSpeedData.getValue(i, diam.getNullVal()));
			}
		}
		return diam;
	}
	// #endregion

	// #region 追加NC数据

	/** 追加数据，依附于4类 */
	public static void DiamondAddNCData(Diamond4 diam, NetCDFWriter ncWrite, String shortName, String units,
			NCWriterData.EnumSetData esd) {
		// Only grid 0 of the Diamond4 is written, together with its null marker. esd is passed
		// through unchanged.
		ncWrite.addGridData(shortName, units, diam.getNullVal(), diam.getGridData(0),
				esd);
	}

	/** 追加数据，依附于4类,带一般附加信息 */
	public static void DiamondAddNCData(Diamond4 diam, NetCDFWriter ncWrite, String shortName, String units,
			NCWriterData.EnumSetData esd, Map<String, String> map) {
		ncWrite.addGridData(shortName, units, diam.getNullVal(), diam.getGridData(0),
				esd, map);
	}

	/** 追加数据，依附于4类,无空值,带一般附加信息 */
	public static void DiamondAddNCData(Diamond4 diam, NetCDFWriter ncWrite, String shortName,
			NCWriterData.EnumSetData esd, Map<String, String> map) {
		// This overload passes neither units nor a null marker to the writer.
		ncWrite.addGridData(shortName, diam.getGridData(0), esd, map);
	}

	/** 追加数据，依附于11类 */
	public static void DiamondAddNCData(Diamond11 diam, NetCDFWriter ncWrite, String shortName, String shortName1,
			String units) {
		// Diamond11 carries two grids. Grid 0 is written under shortName and grid 1 under
		// shortName1, both with the same units, null marker and HOLD mode.
		ncWrite.addGridData(shortName, units, diam.getNullVal(), diam.getGridData(0),
				NCWriterData.EnumSetData.HOLD);
		ncWrite.addGridData(shortName1, units, diam.getNullVal(), diam.getGridData(1),
				NCWriterData.EnumSetData.HOLD);
	}

	/** 追加数据，依附于11类，带一般附加信息 */
	public static void DiamondAddNCData(Diamond11 diam, NetCDFWriter ncWrite, String shortName, String shortName1,
			String units, Map<String, String> map) {
		// The same attribute map is attached to both written variables.
		ncWrite.addGridData(shortName, units, diam.getNullVal(), diam.getGridData(0),
				NCWriterData.EnumSetData.HOLD, map);
		ncWrite.addGridData(shortName1, units, diam.getNullVal(), diam.getGridData(1),
				NCWriterData.EnumSetData.HOLD, map);
	}

	/** 追加数据，依附于11类，带一般附加信息，无空值 */
	public static void DiamondAddNCData(Diamond11 diam, NetCDFWriter ncWrite, String shortName, String shortName1,
			Map<String, String> map) {
		ncWrite.addGridData(shortName, diam.getGridData(0), NCWriterData.EnumSetData.HOLD, map);
		ncWrite.addGridData(shortName1, diam.getGridData(1), NCWriterData.EnumSetData.HOLD, map);
	}
	// #endregion

	// #region GRIB

	/**
	 * Grib1数据转换至Diamond4格式
	 *
	 * @param gReader
	 * @param eleKey  变量名
	 */
	public static Diamond4 grib1TempDataToDiamond4(Grib1Reader gReader, String eleKey) throws ScriptException {
		// A missing element gives null. The header is copied from the GRIB record, and the subtype
		// is set after assignHead so it overrides anything copied with the header.
		Grib1TempData tempData = gReader.getGribTempData(eleKey);
		if (tempData == null) {
			return null;
		}

		Diamond4 diam = new Diamond4();
		diam.assignHead(tempData);
		diam.setSubTypeName("4");
		diam.AddGridData(tempData.getGridData(0));
		diam.setLayer(tempData.GetLayer());
		return diam;

	}

	/**
	 * 风速 + 风向
	 *
	 * @param gReader
	 * @param uOrDir
	 * @param vOrSpeed
	 */
	@Deprecated
	public static Diamond11 grib1TemDataToDiamond11(Grib1Reader gReader, String uOrDir, String vOrSpeed) {
		// Both elements must exist. The header and layer come from the first element, and its grid
		// is added first, so grid 0 holds uOrDir and grid 1 holds vOrSpeed.
		Grib1TempData uDirData = gReader.getGribTempData(uOrDir);
		if (uDirData == null) {
			return null;
		}
		Grib1TempData vSpeedData = gReader.getGribTempData(vOrSpeed);
		if (vSpeedData == null) {
			return null;
		}

		Diamond11 diam = new Diamond11();
		diam.assignHead(uDirData);
		diam.setSubTypeName("11");
		diam.AddGridData(uDirData.getGridData(0));
		diam.AddGridData(vSpeedData.getGridData(0));
		diam.setLayer(uDirData.GetLayer());
		return diam;
	}

	/**
	 * Grib2数据转换至Diamond4格式
	 *
	 * @param g2Reader
	 * @param eleKey   变量名
	 */
	@Deprecated
	public static Diamond4 grib2TempDataToDiamond4(Grib2Reader g2Reader, String eleKey) {
		// Same steps as the Grib1 conversion, plus the name taken from the record's forecast time
		// interval description.
		Grib2TempData tempData = g2Reader.getGribTempData(eleKey);
		if (tempData == null) {
			return null;
		}
		Diamond4 diam = new Diamond4();
		diam.assignHead(tempData);
		diam.setSubTypeName("4");
		diam.setName(tempData.getForecastTimeIntervalDesc());
		diam.AddGridData(tempData.getGridData(0));
		diam.setLayer(tempData.GetLayer());
		return diam;
	}

	/**
	 * 两个Grib2要素按operator合并后转换至Diamond4格式，目前只支持"+"
	 *
	 * @param g2Reader
	 * @param eleKey    变量名
	 * @param subEleKey 第二个变量名
	 */
	@Deprecated
	public static Diamond4 grib2TempDataToDiamond4(Grib2Reader g2Reader, String eleKey, String subEleKey,
			String operator, float coef, float coef1, float coef2) {
		// Both fields must exist. The header, name, null marker and layer all come from the first
		// field; the second only supplies values. Only the "+" operator computes a grid here.
		Grib2TempData tempData = g2Reader.getGribTempData(eleKey);
		if (tempData == null) {
			return null;
		}
		Grib2TempData tempData2 = g2Reader.getGribTempData(subEleKey);
		if (tempData2 == null) {
			return null;
		}
		Diamond4 diam = new Diamond4();
		diam.assignHead(tempData);
		diam.setSubTypeName("4");
		diam.setName(tempData.getForecastTimeIntervalDesc());
		float[] data = null;
		if (operator.equals("+")) {
			// Both raw grids from srcGridData, the first field's null marker and the three
			// coefficients are passed to NetGridAlgorithm.netGridJaFa.
			data = NetGridAlgorithm.netGridJaFa(tempData.srcGridData(0), tempData2.srcGridData(0),
					tempData.getNullVal(), coef, coef1, coef2);
		}
		diam.AddGridData(data);
		diam.setLayer(tempData.GetLayer());
		return diam;
	}

	/**
	 * 三个Grib2要素按operator合并后转换至Diamond4格式，目前只支持"+"
	 *
	 * @param g2Reader
	 * @param eleKey     变量名
	 * @param subEleKey  第二个变量名
	 * @param subEleKey3 第三个变量名
	 */
	@Deprecated
	public static Diamond4 grib2TempDataToDiamond4(Grib2Reader g2Reader, String eleKey, String subEleKey,
			String subEleKey3, String operator, float coef, float coef1, float coef2, float coef3) {
		// Follows the two-field overload with a third field and a fourth coefficient. If any of
		// the three fields is missing the result is null.
		Grib2TempData tempData = g2Reader.getGribTempData(eleKey);
		if (tempData == null) {
			return null;
		}
		Grib2TempData tempData2 = g2Reader.getGribTempData(subEleKey);
		if (tempData2 == null) {
			return null;
		}
		Grib2TempData tempData3 = g2Reader.getGribTempData(subEleKey3);
		if (tempData3 == null) {
			return null;
		}
		Diamond4 diam = new Diamond4();
		diam.assignHead(tempData);
		diam.setSubTypeName("4");
		diam.setName(tempData.getForecastTimeIntervalDesc());
		float[] data = null;
		if (operator.equals("+")) {
			data = NetGridAlgorithm.netGridJaFa(tempData.srcGridData(0), tempData2.srcGridData(0),
					tempData3.srcGridData(0), tempData.getNullVal(), coef, coef1, coef2, coef3);
		}
		diam.AddGridData(data);
		diam.setLayer(tempData.GetLayer());
		return diam;
	}

	/**
	 * 风速 + 风向
	 *
	 * @param g2Reader
	 * @param uOrDir
	 * @param vOrSpeed
	 */
	@Deprecated
	public static Diamond11 grib2TemDataToDiamond11(Grib2Reader g2Reader, String uOrDir, String vOrSpeed) {
		// Both elements must exist. The header and layer come from uOrDir, and grid 0 is uOrDir
		// with grid 1 vOrSpeed, as in the Grib1 variant.
		Grib2TempData uDirData = g2Reader.getGribTempData(uOrDir);
		if (uDirData == null) {
			return null;
		}
		Grib2TempData vSpeedData = g2Reader.getGribTempData(vOrSpeed);
		if (vSpeedData == null) {
			return null;
		}

		Diamond11 diam = new Diamond11();
		diam.assignHead(uDirData);
		diam.setSubTypeName("11");
		diam.AddGridData(uDirData.getGridData(0));
		diam.AddGridData(vSpeedData.getGridData(0));
		diam.setLayer(uDirData.GetLayer());
		return diam;

	}

	// #endregion

	// #region 文件名称等属性说明

	/**
	 * 生成时间段名称，格式为 yyyyMMddHH-ddHH
	 *
	 * @param proTime     起报时间
	 * @param timeSession 预报时效
	 * @param hourTotal   前后小时数
	 */
	public static String getDiamondName(TDateTime proTime, int timeSession, int hourTotal) {
		// The window runs from timeSession-hourTotal to timeSession+hourTotal hours after proTime.
		// For example, timeSession 24 and hourTotal 3 give proTime+21h as yyyyMMddHH, a dash, then
		// proTime+27h as ddHH only.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(proTime.addHoursToNew(timeSession - hourTotal).toString("yyyyMMddHH"));
		sBuilder.append("-");
		sBuilder.append(proTime.addHoursToNew(timeSession + hourTotal).toString("ddHH"));
		return sBuilder.toString();
	}

	/**
	 * Builds the same window name from the procedure time and time session held in info.
	 */
	public static String getDiamondName(MicapsInfo info, int hourTotal) {
		return getDiamondName(info.getProcedureTime(), info.getTimeSession(), hourTotal);
	}

	/** 生成Micaps名称，替换 {ts}、{qbsj}、{ybsj} */
	public static String getDiamondName(MicapsInfo info, String title) {
		// String.replace substitutes every occurrence of a placeholder. {ybsj} uses the procedure
		// time shifted by the time session, while {qbsj} uses the unshifted procedure time. Text
		// without placeholders is returned unchanged.
		title = title.replace("{ts}", Integer.toString(info.getTimeSession()));
		title = title.replace("{qbsj}", info.getProcedureTime().toString("MM月dd日HH时"));
		title = title.replace("{ybsj}", info.getProcedureTime().addHoursToNew(info.getTimeSession()).toString("dd日HH时"));
		return title;
	}

	/**
	 * 获取Micaps标准名称，格式为 yyMMddHH.aaa，yyMMddHH为起报时间，aaa为3位预报时效
	 *
	 * @param proTime     起报时间
	 * @param timeSession 预报时效
	 * @param path        生成路径
	 */
	public static String getMicapsFileName(TDateTime proTime, int timeSession, String path) {
		// The time session fills the three-character aaa part through
		// Convert.toString(timeSession, 3, "0"). An empty path gives the bare name. Otherwise the
		// path is first run through proTime.stringFormat and then joined with the name.
		String fileName = proTime.toString("yyMMddHH") + "." + Convert.toString(timeSession, 3, "0");
		if (!(path.equals(""))) {
			fileName = DirAndFile.combinePath(proTime.stringFormat(path), fileName);
		}
		return fileName;
	}

	/**
	 * 获取Micaps标准名称
	 *
	 * @param proTime     起报时间
	 * @param timeSession 预报时效
	 * @param fileName    文件格式，支持宏:{yyMMddHH} ,{yyyyMMddHH} ,{aaa}
	 * @param path        生成路径
	 */
	public static String getMicapsFileName(TDateTime proTime, int timeSession, String fileName, String path) {
		if (fileName.equals("")) {
			// An empty fileName falls back to the default yyMMddHH.aaa pattern.
			// proTime.stringFormat runs before the explicit replacements, so the pattern passes
			// through it first.
			fileName = "{yyMMddHH}.{aaa}";
		}
		fileName = proTime.stringFormat(fileName).replace("{yyMMddHH}", proTime.toString("yyMMddHH"));
		fileName = fileName.replace("{yyyyMMddHH}", proTime.toString("yyyyMMddHH"));
		fileName = fileName.replace("{aaa}", Convert.toString(timeSession, 3, "0"));
		if (!path.equals("")) {
			// The path is handled the same way as in the three-argument overload.
			fileName = DirAndFile.combinePath(proTime.stringFormat(path), fileName);
		}
		return fileName;
	}

	/**
	 * 获取Micaps标准文件路径
	 *
	 * @param path 格式
	 */
	public static String formatMicapsFullPath(TDateTime proTime, int timeSession, String path) {
		// 格式起报时间
		path = proTime.stringFormat(path).replace("{yymmddHH}", proTime.toString("yyMMddHH"));
		// The placeholder matched above is {yymmddHH} with lowercase mm, unlike {yyMMddHH} in
		// getMicapsFileName. stringFormat runs on the path before both replacements.
		path = path.replace("{aaa}", Convert.toString(timeSession, 3, "0"));
		return path;
	}

	/**
	 * 从Micaps的文件名中获取起报时间，文件名格式为 yyMMddHH.aaa
	 *
	 * @param fileName
	 */
	public static TDateTime GetMicapsproTimeFromFile(String fileName) {
		// The default mask suits names in yyMMddHH.aaa form.
		return GetMicapsproTimeFromFile(fileName, "yyMMddHH");
	}

	/**
	 * 从Micaps的文件名中按指定格式获取起报时间
	 *
	 * @param fileName
	 * @param mask
	 */
	public static TDateTime GetMicapsproTimeFromFile(String fileName, String mask) {
		// 去除路径，只保留文件名
		fileName = DirAndFile.getFileName(fileName);
		// Only the bare file name reaches TDateTime, so directory parts do not take part in
		// parsing with mask.
		return new TDateTime(fileName, mask);
	}
	// #endregion

	// #region 配置调整 netgridSet 数据

	/**
	 * 网格高级配置共享
	 *
	 * @param startLon    起始经度
	 * @param startLat    起始纬度
	 * @param endLon      结束经度
	 * @param endLat      结束纬度
	 * @param lonNum      经度网格数
	 * @param latNum      纬度网格数
	 * @param lonInterval 经度推进
	 * @param latInterval 纬度推进
	 */
	public static void setMicapsLonlat(NetGridInfoImpl netGridInfo, float startLon, float startLat, float endLon,
			float endLat, int lonNum, int latNum, float lonInterval, float latInterval) {
		if (lonNum == 0 || latNum == 0) {
			// Three cases. When either count is 0, both counts are derived from the extent,
			// rounded to nearest, plus one. For example, 70 to 140 at 0.25 gives (int)(280+0.5)+1
			// = 281.
			lonNum = (int) ((endLon - startLon) / lonInterval + 0.5f) + 1;
			latNum = (int) ((endLat - startLat) / latInterval + 0.5f) + 1;

		} else if (MathTools.zero(lonInterval) || MathTools.zero(latInterval)) {
			// With counts given but an interval that MathTools.zero reports as zero, both
			// intervals become extent over count-1. For example, 70 to 140 with 281 points gives
			// 0.25.
			lonInterval = (endLon - startLon) / (lonNum - 1);
			latInterval = (endLat - startLat) / (latNum - 1);
		} else {
			// With counts and intervals both given, the ends are recomputed from start, interval
			// and count, so the passed endLon and endLat are replaced. For example, start 70,
			// interval 0.25 and 281 points give 140.
			endLon = lonInterval * (lonNum - 1) + startLon;
			endLat = latInterval * (latNum - 1) + startLat;
		}
		// All eight values are written back whichever case ran, including the ones derived above.
		netGridInfo.setStartLon(startLon);
		netGridInfo.setStartLat(startLat);
		netGridInfo.setEndLat(endLat);
		netGridInfo.setEndLon(endLon);
		netGridInfo.setLatInterval(latInterval);
		netGridInfo.setLonInterval(lonInterval);
		netGridInfo.setLonNum(lonNum);
		netGridInfo.setLatNum(latNum);

	}

	/**
	 * 读取网格选择到网格集
	 *
	 * @param xmlParam 配置
	 * @param gridSet  网格集
	 */
	public static void readParamToGridSet(XMLConfigParam xmlParam, NetGridSet gridSet) {
		// Reads the eight grid keys from the top level. setMicapsLonlat then derives counts when
		// lonNum or latNum is 0, intervals when one is zero, and otherwise the end values.
		float startLon = xmlParam.itemFloat("startLon");
		float startLat = xmlParam.itemFloat("startLat");
		float endLon = xmlParam.itemFloat("endLon");
		float endLat = xmlParam.itemFloat("endLat");
		float lonInterval = xmlParam.itemFloat("lonInterval");
		float latInterval = xmlParam.itemFloat("latInterval");
		int lonNum = xmlParam.itemInteger("lonNum");
		int latNum = xmlParam.itemInteger("latNum");
		DiamondHelper.setMicapsLonlat(gridSet, startLon, startLat, endLon, endLat, lonNum, latNum, lonInterval,
				latInterval);
	}

	/**
	 * Same as the overload above, but each key is read from the sub-item named key.
	 */
	public static void readParamToGridSet(XMLConfigParam xmlParam, NetGridSet gridSet, String key) {
		float startLon = xmlParam.itemSubFloat("startLon", key);
		float startLat = xmlParam.itemSubFloat("startLat", key);
		float endLon = xmlParam.itemSubFloat("endLon", key);
		float endLat = xmlParam.itemSubFloat("endLat", key);
		float lonInterval = xmlParam.itemSubFloat("lonInterval", key);
		float latInterval = xmlParam.itemSubFloat("latInterval", key);
		int lonNum = xmlParam.itemSubInteger("lonNum", key);
		int latNum = xmlParam.itemSubInteger("latNum", key);
		DiamondHelper.setMicapsLonlat(gridSet, startLon, startLat, endLon, endLat, lonNum, latNum, lonInterval,
				latInterval);
	}

	/**
	 * 读取网格选择sub到指定网格集,比如有些属性是某些组件特有的
	 *
	 * @param xmlParam 配置
	 * @param subName  子类名称
	 * @param gridSet  网格集
	 */
	public static void readSubParamSameLineToGridSet(XMLConfigParam xmlParam, String subName, Diamond4 gridSet) {
		// The five contour display settings are read as floats or integers from the sub-item named
		// subName.
		gridSet.setSameValueInterval(xmlParam.itemSubFloat("sameValueInterval", subName));
		gridSet.setStartValue(xmlParam.itemSubFloat("startValue", subName));
		gridSet.setEndValue(xmlParam.itemSubFloat("endValue", subName));
		gridSet.setLineW(xmlParam.itemSubInteger("lineW", subName));
		gridSet.setFillType(xmlParam.itemSubInteger("fillType", subName));
	}

	/**
	 * 网格选择
	 *
	 * @param xmlParam
	 * @param gridSet
	 */
	public static void readParamSameLineToGridSet(XMLConfigParam xmlParam, Diamond4 gridSet) {
		// Reads the same five settings from top-level keys, with the value settings read as
		// doubles.
		gridSet.setSameValueInterval(xmlParam.itemDouble("sameValueInterval"));
		gridSet.setStartValue(xmlParam.itemDouble("startValue"));
		gridSet.setEndValue(xmlParam.itemDouble("endValue"));
		gridSet.setLineW(xmlParam.itemInteger("lineW"));
		gridSet.setFillType(xmlParam.itemInteger("fillType"));
	}

	/**
	 * 网格选择
	 *
	 * @param gridSet
	 * @param sameValueInterval 同色差
	 * @param startValue        起始值
	 * @param endValue          终止值
	 * @param lineW             线宽
	 * @param fillType          填充方式
	 */
	public static void setSameLineToGridSet(Diamond4 gridSet, float sameValueInterval, float startValue, float endValue,
			int lineW, int fillType) {
		gridSet.setSameValueInterval(sameValueInterval);
		gridSet.setStartValue(startValue);
		gridSet.setEndValue(endValue);
		gridSet.setLineW(lineW);
		gridSet.setFillType(fillType);
	}

	// #endregion

	// #region 4 11 14 之间转换

	/**
	 * Diamond14格式转换至Diamond4格式
	 *
	 * @param d14 14类
	 * @param d4  初始化的Diamond4
	 */
	public static void Diamond14ToD4(Diamond14 d14, Diamond4 d4, EnumClass.LineValueCalcuMode lvcm) {
		// 网格点位置都是已知的，只要把闭合曲线和特殊符号摆好即可
		TreeNodeContourLine tnc = new TreeNodeContourLine();
		// Every closed contour is added to the tree together with its grade.
		for (ClosedContour cc : d14.closedContours) {
			tnc.addLineToTree(cc.lines, cc.grade);
		}
		// 添加关键点
		for (D14Symbol sbl : d14.symbolItems) {
			// Only symbols whose coding is 0x30 are added, each with its point and wind angle.
			if (sbl.getCoding() == 0x30) {
				tnc.addPointToTree(sbl.getPoint(), sbl.getWindAngle());
			}
		}
		// d4 must already hold its grid layout and a first grid. Values are written into the array
		// returned by getGridData(0), and nothing else stores them back. Each grid point is valued
		// by the tree node that pointInMinNode returns, using lvcm and d4's null marker.
		float[] data = d4.getGridData(0);
		TreeNodeContourLine t;
		Point2D.Float p;
		for (int i = 0; i < d4.getGridNum(); i++) {
			p = d4.getLonLat(i);
			t = tnc.pointInMinNode(p);
			data[i] = t.calcuPointToNodeValue(p, lvcm, d4.getNullVal());
		}
	}

	/** Diamond11格式转换至Diamond4格式 ,只需要风向或者风速一个层次的 */
	public static void Diamond11ToD4(Diamond11 d11, Diamond4 d4, int gridId) {
		// The header is copied and the subtype set before the grid is added. uVDataToDir runs on
		// d11 itself, so the caller's d11 is changed too, and gridId selects which of its grids is
		// copied.
		d4.assignHead(d11);
		d4.setSubTypeName("4");
		d11.uVDataToDir();
		d4.AddGridData(d11.getGridData(gridId));
	}

	/**
	 * d4 转 d14
	 *
	 * @param d4          第四类
	 * @param palettes    色例
	 * @param stationInfo 站点信息
	 */
	public static Diamond14 Diamond4ToD14(Diamond4 d4, float[] palettes, StationInfo stationInfo) {
		// The header comes from d4 with subtype "14". Contour lines are traced from grid 0 over
		// d4's extent at the values in palettes.
		Diamond14 d14 = new Diamond14();
		d14.assignHead(d4);
		d14.setSubTypeName("14");
		ContourLineData clc = TrackContourLine.GridDataToContourLine(d4.getStartLon(), d4.getStartLat(),
				d4.getEndLon(), d4.getEndLat(), d4.getLonNum(), d4.getLatNum(), d4.getGridData(0), palettes,
				EnumClass.EnumDataMode.dmDefault);
		for (int i = 0; i < clc.lineItems.size(); i++) {
			ContourLineItem contourLineItem = clc.lineItems.get(i);
			// Each traced line becomes one ClosedContour whose points are copied as Point2D.Float
			// and whose grade is the traced value. The line's first point is used as the grade
			// position, so each line needs at least one point.
			ClosedContour closedContour = new ClosedContour(1);
			for (int j = 0; j < contourLineItem.lines.size(); j++) {
				closedContour.lines
						.add(new Point2D.Float(contourLineItem.lines.get(j)[0], contourLineItem.lines.get(j)[1]));
			}
			closedContour.grade = contourLineItem.value;
			closedContour.gradeItems
					.add(new Point2D.Float(contourLineItem.lines.get(0)[0], contourLineItem.lines.get(0)[1]));
			d14.closedContours.add(closedContour);
		}

		// 站点值
		for (int j = 0; j < stationInfo.getRows().size(); j++) {
			// One station entry is created per station row, valued by sampling grid 0 of d4 at the
			// station's lon and lat.
			float lon = stationInfo.getRows().get(j).getLon();
			float lat = stationInfo.getRows().get(j).getLat();
			float value = d4.getGridValue(lon, lat, 0);
			D14StationSituation d14StationSituation = new D14StationSituation();
			d14StationSituation.stationCode = stationInfo.getRows().get(j).getStationCode();
			d14StationSituation.value = value;
			d14.stationSituations.add(d14StationSituation);
		}

		return d14;
	}

	// #endregion

	// #region 已經棄用
	/** 从Bin文件装载Micaps信息 */
	@Deprecated
	public static DiamondInOutImpl diamondCreateFromBinFile(String filePath) throws Exception {
		// A bz2 file extension selects bzip2 decompression into memory; any other file is read
		// directly. Only the binary diamond14 and diamond 131 headers are accepted, and any other
		// content closes the reader and returns null.
		if (!DirAndFile.existsFile(filePath)) {
			return null;
		}
		StreamReader sr = null;
		// 判断后缀名
		if (DirAndFile.getFileNameExt(filePath).toLowerCase().equals("bz2")) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			BZip2Utils.decompress(filePath, os);
			sr = new StreamReader(os.toByteArray());
		} else {
			sr = new StreamReader(filePath);
		}
		DiamondInOutImpl diam = null;
		byte[] bArray = sr.readByteArray(11);
		String s = new String(bArray);
		// Unlike loadDataFromByteArray, the header bytes are compared here without lowercasing.
		if (s.substring(0, 9).equals("diamond14")) {
			diam = new Diamond14();
		} else if (s.equals("diamond 131")) {
			diam = new Diamond131();
		} else {
			sr.closeStream();
			return null;
		}
		try {
			// 回退到文件头再读取
			sr._stream().skip(-11);
			// The reader is closed in finally whether loading succeeds or throws.
			diam.loadDataFromBinStream(sr);
		} finally {
			sr.closeStream();
		}
		return diam;
	}

	// 输入diamond content
	@Deprecated
	public static DiamondInOutImpl diamonCreateFromByteArray(byte[] data) {
		// Sends data straight to the diamond parser, skipping the 7z, NetCDF and bzip2 checks, so
		// it needs uncompressed diamond content of at least 11 bytes.
		return loadDataFromByteArray(data);
	}

	// #endregion

}
