/*
 * Converts between MDFS byte arrays and grids. toByteArray writes a 278-byte little-endian header
 * followed by float arrays taken from a Diamond4 or a Diamond11. fromByteArray reads the same
 * layout back into a new Diamond4 or Diamond11. Header strings, level, timezone and extent are
 * read from and stored into this object's public fields, while time and geometry go through the
 * grid. Strings are GB2312 in fixed-width, zero-padded fields. The arrays from the last parse stay
 * on this object until clear().
 */
package com.hw.weather.nwp.data.micaps;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <h1>MDFS数据</h1>
 */
public class MDFSData {
	/** 数据类型 */
	public short type;
	
	/** 模式名称 */
	public String modelName;
	
	/** 要素 */
	public String element;
	
	/** 层次描述 */
	public String description;
	
	/** 实况要素也为层次 */
	public float level = 0;
	
	/** 起报年 */
	public int year;
	
	/** 起报月 */
	public int month;
	
	/** 起报日 */
	public int day;
	
	/** 起报小时，UTC时间 */
	public int hour;
	
	/** 时区 */
	public int timezone = 8;
	
	/** 预报时效 */
	public int period;
	
	/** 经度坐标起始值 */
	public float startLongitude;
	
	/** 经度坐标终止值 */
	public float endLongitude;
	
	/** 经向格距 */
	public float longitudeGridSpace;

	/** 经向格点数 */
	public int latitudeGridNumber;
	
	/** 纬度坐标起始值 */
	public float startLatitude;
	
	/** 纬度坐标结束值 */
	public float endLatitude;
	
	/** 纬向格距 */
	public float latitudeGridSpace;

	/** 纬向格点数 */
	public int longitudeGridNumber;

	/** 等值线起始值 */
	public float isolineStartValue;
	
	/** 等值线终止值 */
	public float isolineEndValue;
	
	/** 分值间隔 */
	public float isolineSpace;
	
	/** 扩展区缺测信息-预留 */
	public String extent = "";
	
	/** 网格数据数组 */
	public float[] dataArray;
	
	/**
	 * Filled only when a vector array is parsed, with the second float array. It becomes layer 2
	 * of the Diamond11.
	 */
	public float[] angleArray;
	
	private static final int MODEL_NAME_LENGTH = 20;
	private static final int ELEMENT_LENGTH = 50;
	private static final int DESCRIPTION_LENGTH = 30;
	
	/**
	 * These values are the type codes written at bytes 4 to 5 and checked by fromByteArray, which
	 * accepts nothing else.
	 */
	private static final short SCALAR = 4;
	private static final short VECTOR = 11;
	private static final String CHARSET_NAME = "GB2312";
	
	private String discriminator = "mdfs";
	
	public void clear() {
		// Only drops this object's references. Grids built earlier keep their own, and a scalar
		// grid holds dataArray itself as a layer.
		dataArray = null;
		angleArray = null;
	}
	
	public byte[] toByteArray() {
		return null;
	}
	
	/**
	 * 从微米模型数据类型构建。
	 * @param diamond4
	 * @return
	 * @throws Exception
	 */
	public byte[] toByteArray(Diamond4 diamond4) throws Exception {
		// 278 is the fixed header size: 4 + 2 + 20 + 50 + 30 + 4 (level) + 6×4 (time fields) + 4×4
		// (lon) + 4×4 (lat) + 3×4 (isolines) + 100 (extent). A 10×5 grid therefore needs 200 + 278
		// = 478 bytes.
		int arrayLength = diamond4.getLonNum() * diamond4.getLatNum() * 4 + 278;
		
		ByteBuffer byteBuffer = ByteBuffer.allocate(arrayLength);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		/* 4个字节，判别字符串*/			
		byteBuffer.put(discriminator.getBytes(CHARSET_NAME));
		
		/* 2个字节，短整型，数据类型（4:diamond4位标量；11:diamond11位矢量）*/			
		short dataType = SCALAR;
		// modelName, element, description, level, timezone and extent come from this object's
		// fields, not from diamond4, so they must be set beforehand. A null string writes a
		// zero-filled field.
		byteBuffer.putShort(dataType);
		
		/* 20个字节，字符串，模式的名称*/			
		byteBuffer.put(getBytes(modelName, MODEL_NAME_LENGTH));
		
		/* 50个字节，字符串，要素英文名*/			
		byteBuffer.put(getBytes(element, ELEMENT_LENGTH));
		
		/* 30个字节，字符串，层次描述字符串*/			
		byteBuffer.put(getBytes(description, DESCRIPTION_LENGTH));
		
		/* 4个字节，高度，实型，单位:米；或气压，单位:百帕*/			
		byteBuffer.putFloat(level);
		
		/* 4个字节，年，长整型*/			
		byteBuffer.putInt(diamond4.getYear());
		
		/* 4个字节，月，长整型*/			
		byteBuffer.putInt(diamond4.getMonth());
		
		/* 4个字节，日，长整型*/			
		byteBuffer.putInt(diamond4.getDay());
		
		/* 4个字节，UTC时，长整型*/			
		byteBuffer.putInt(diamond4.getHour());
		
		/* 4个字节，时区，长整型 */			
		byteBuffer.putInt(timezone);
		
		/* 4个字节，预报时效，长整型*/			
		byteBuffer.putInt(diamond4.getTimeSession());
		
		/* 4个字节，经度坐标起始值，实型*/			
		byteBuffer.putFloat(diamond4.getStartLon());
		
		/* 4个字节，经度坐标终止值，实型*/			
		byteBuffer.putFloat(diamond4.getEndLon());
		
		/* 4个字节，经向格距，实型*/			
		byteBuffer.putFloat(diamond4.getLonInterval());
		
		/* 4个字节，经向格点数，长整型*/			
		byteBuffer.putInt(diamond4.getLonNum());
		
		/* 4个字节，纬度坐标起始值，实型*/			
		byteBuffer.putFloat(diamond4.getStartLat());
		
		/* 4个字节，纬度坐标结束值，实型*/			
		byteBuffer.putFloat(diamond4.getEndLat());
		
		/* 4个字节，纬向格距，实型*/			
		byteBuffer.putFloat(diamond4.getLatInterval());
		
		/* 4个字节，纬向格点数，长整型*/			
		byteBuffer.putInt(diamond4.getLatNum());
		
		/* 4个字节，等值线起始值，实型*/			
		byteBuffer.putFloat((float)diamond4.getStartValue());
		
		/* 4个字节，等值线终止值，实型*/			
		byteBuffer.putFloat((float)diamond4.getEndValue());
		
		/* 4个字节，等值线分值间隔，实型*/			
		byteBuffer.putFloat((float)diamond4.getSameValueInterval());
		
		/* 100个字节，扩展区，保留*/
		byteBuffer.put(getBytes(extent, 100));
		
		/* （纬向格点数*经向格点数*4）个字节，网格数据数组，实型*/			
		float[] datas = diamond4.getGridData(0);
    	// Only data layer 0 is written.
    	for(int i = 0; i < diamond4.getGridNum(); i++) {
    		byteBuffer.putFloat(datas[i]);
    	}
		
		return byteBuffer.array();
	}
	/**
	 * 从MICAPS第11类数据类型构建。
	 * @param diamond11
	 * @return
	 * @throws Exception
	 */
	public byte[] toByteArray(Diamond11 diamond11) throws Exception {
		int length = diamond11.getLonNum() * diamond11.getLatNum() * 4;
		// A vector file carries two float arrays. A 10×5 grid needs 2×200 + 278 = 678 bytes.
		int arrayLength = length * 2 + 278;
		
		ByteBuffer byteBuffer = ByteBuffer.allocate(arrayLength);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		/* 4个字节，判别字符串*/			
		byteBuffer.put(discriminator.getBytes(CHARSET_NAME));
		
		/* 2个字节，短整型，数据类型（4:diamond4位标量；11:diamond11位矢量）*/			
		short dataType = VECTOR;
		byteBuffer.putShort(dataType);
		
		/* 20个字节，字符串，模式的名称*/			
		byteBuffer.put(getBytes(modelName, MODEL_NAME_LENGTH));
		
		/* 50个字节，字符串，要素英文名*/			
		byteBuffer.put(getBytes(element, ELEMENT_LENGTH));
		
		/* 30个字节，字符串，层次描述字符串*/			
		byteBuffer.put(getBytes(description, DESCRIPTION_LENGTH));
		
		/* 4个字节，高度，实型，单位:米；或气压，单位:百帕*/			
		byteBuffer.putFloat(level);
		
		/* 4个字节，年，长整型*/			
		byteBuffer.putInt(diamond11.getYear());
		
		/* 4个字节，月，长整型*/			
		byteBuffer.putInt(diamond11.getMonth());
		
		/* 4个字节，日，长整型*/			
		byteBuffer.putInt(diamond11.getDay());
		
		/* 4个字节，UTC时，长整型*/			
		byteBuffer.putInt(diamond11.getHour());
		
		/* 4个字节，时区，长整型 */			
		byteBuffer.putInt(timezone);
		
		/* 4个字节，预报时效，长整型*/			
		byteBuffer.putInt(diamond11.getTimeSession());
		
		/* 4个字节，经度坐标起始值，实型*/			
		byteBuffer.putFloat(diamond11.getStartLon());
		
		/* 4个字节，经度坐标终止值，实型*/			
		byteBuffer.putFloat(diamond11.getEndLon());
		
		/* 4个字节，经向格距，实型*/			
		byteBuffer.putFloat(diamond11.getLonInterval());
		
		/* 4个字节，经向格点数，长整型*/			
		byteBuffer.putInt(diamond11.getLonNum());
		
		/* 4个字节，纬度坐标起始值，实型*/			
		byteBuffer.putFloat(diamond11.getStartLat());
		
		/* 4个字节，纬度坐标结束值，实型*/			
		byteBuffer.putFloat(diamond11.getEndLat());
		
		/* 4个字节，纬向格距，实型*/			
		byteBuffer.putFloat(diamond11.getLatInterval());
		
		/* 4个字节，纬向格点数，长整型*/			
		byteBuffer.putInt(diamond11.getLatNum());
		
		/* 4个字节，等值线起始值，实型*/			
		byteBuffer.putFloat(0f);
		
		/* 4个字节，等值线终止值，实型*/			
		byteBuffer.putFloat(0f);
		
		/* 4个字节，等值线分值间隔，实型*/			
		byteBuffer.putFloat(0f);
		
		/* 100个字节，扩展区，保留*/
		byteBuffer.put(getBytes(extent, 100));
		
		/* 两组（纬向格点数*经向格点数*4）个字节，先风速后风向，实型*/			
		diamond11.uVDataToDir();
		// uVDataToDir runs first so that layers 3 and 2 hold speed and direction. Speed is written
		// before direction, matching fromByteArray, which reads the first array into layer 3 and
		// the second into layer 2.
		float[] speedDatas = diamond11.getGridData(3);
    	for(int i = 0; i < diamond11.getGridNum(); i++) {
    		byteBuffer.putFloat(speedDatas[i]);
    	}
    	float[] dirDatas = diamond11.getGridData(2);
    	for(int i = 0; i < diamond11.getGridNum(); i++) {
    		byteBuffer.putFloat(dirDatas[i]);
    	}
		return byteBuffer.array();
	}
	
	/**
	 * 解析MDFS二进制数组，并构造微米网格数据。
	 * @param buf MDFS格式的二进制数组
	 * @return 微米网格数据
	 * @throws Exception
	 */
	public NetGridSet fromByteArray(byte[] buf) throws Exception {
		NetGridSet netGridSet = null;
		
		// Reading starts after the first four bytes, the discriminator. The buffer's position is
		// 4, so getShort reads bytes 4 to 5.
		ByteBuffer byteBuffer = ByteBuffer.wrap(buf, 4, buf.length - 4);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		/* 2个字节，短整型，数据类型（4:diamond4位标量；11:diamond11位矢量）*/			
		type = byteBuffer.getShort();
		if(type == SCALAR) {
			netGridSet = new Diamond4();
		} else if(type == VECTOR) {
			netGridSet = new Diamond11();
		} else {
			throw new IllegalArgumentException("Invalid MDFS data type: " + type);
		}
		
		try {
			/* 20个字节，字符串，模式的名称*/			
			modelName = formatStr(getStr(byteBuffer, MODEL_NAME_LENGTH));
			
			/* 50个字节，字符串，要素英文名*/			
			element = getStr(byteBuffer, ELEMENT_LENGTH);
			
			/* 30个字节，字符串，层次描述字符串*/			
			description = getStr(byteBuffer, DESCRIPTION_LENGTH);
		} catch (UnsupportedEncodingException e) {}
		
		// Only the model name has its whitespace runs replaced by underscores; the other two parts
		// are just trimmed. A model name "ab cd" with element "T" and description "500" gives
		// "ab_cd_T_500".
		netGridSet.setName(modelName + "_" + element + "_" + description);
		
		/* 4个字节，高度，实型，单位:米；或气压，单位:百帕*/			
		level = byteBuffer.getFloat();
		
		/* 4个字节，年，长整型*/			
		netGridSet.setYear(byteBuffer.getInt());
		
		/* 4个字节，月，长整型*/			
		netGridSet.setMonth(byteBuffer.getInt());
		
		/* 4个字节，日，长整型*/			
		netGridSet.setDay(byteBuffer.getInt());
		
		/* 4个字节，UTC时，长整型*/			
		netGridSet.setHour(byteBuffer.getInt());
		
		/* 4个字节，时区，长整型 */			
		timezone = byteBuffer.getInt();
		
		/* 4个字节，预报时效，长整型*/			
		netGridSet.setTimeSession(byteBuffer.getInt());
		
		/* 4个字节，经度坐标起始值，实型*/			
		netGridSet.setStartLon(byteBuffer.getFloat());
		
		/* 4个字节，经度坐标终止值，实型*/			
		netGridSet.setEndLon(byteBuffer.getFloat());
		
		/* 4个字节，经向格距，实型*/			
		netGridSet.setLonInterval(byteBuffer.getFloat());
		
		/* 4个字节，经向格点数，长整型*/			
		netGridSet.setLonNum(byteBuffer.getInt());
		
		/* 4个字节，纬度坐标起始值，实型*/			
		netGridSet.setStartLat(byteBuffer.getFloat());
		
		/* 4个字节，纬度坐标结束值，实型*/			
		netGridSet.setEndLat(byteBuffer.getFloat());
		
		/* 4个字节，纬向格距，实型*/			
		netGridSet.setLatInterval(byteBuffer.getFloat());
		
		/* 4个字节，纬向格点数，长整型*/			
		netGridSet.setLatNum(byteBuffer.getInt());
		
		/* 4个字节，等值线起始值，实型*/			
		if(netGridSet instanceof Diamond4) {
			/* 等值线起始值  */
			((Diamond4) netGridSet).setStartValue(byteBuffer.getFloat());
			/* 等值线结束值	*/			
			((Diamond4) netGridSet).setEndValue(byteBuffer.getFloat());
			/* 等值线间隔 */
			((Diamond4) netGridSet).setSameValueInterval(byteBuffer.getFloat());
		} else if(netGridSet instanceof Diamond11) {
			// Vector headers still carry the three isoline floats, written as zeros by
			// toByteArray. They are read and discarded to keep the position aligned.
			byteBuffer.getFloat();
			byteBuffer.getFloat();
			byteBuffer.getFloat();
		}
		
		/* 100个字节，扩展区，保留*/
		byte[] extentByteArray = new byte[100];
		byteBuffer.get(extentByteArray, 0, 100);
		
		/* 格点数须与剩余数据长度相符 */
		int latNum = netGridSet.getLatNum();
		int lonNum = netGridSet.getLonNum();
		// The check uses long arithmetic so that huge counts cannot overflow int. A vector 100×50
		// grid needs 100·50·4·2 = 40000 remaining bytes, or an IllegalArgumentException is thrown
		// before any allocation.
		int layerCount = (type == VECTOR) ? 2 : 1;
		if(latNum < 0 || lonNum < 0
				|| (long) latNum * lonNum * 4L * layerCount > byteBuffer.remaining()) {
			throw new IllegalArgumentException("Invalid MDFS grid size: " + lonNum + " x " + latNum);
		}
		
		/* (纬向格点数 * 经向格点数 * 4)个字节，网格数据数组，实型*/
		dataArray = new float[netGridSet.getLatNum() * netGridSet.getLonNum()];
		for(int i = 0; i < (netGridSet.getLatNum() * netGridSet.getLonNum()); i++) {
			dataArray[i] = byteBuffer.getFloat();
		}
		// The array is handed over as a layer of a scalar grid, so later changes to dataArray reach
		// the grid.
		netGridSet.AddGridData(dataArray);
		
		/* (纬向格点数 * 经向格点数 * 4)个字节，网格数据数组，实型*/
		if(type == VECTOR) {
			angleArray = new float[netGridSet.getLatNum() * netGridSet.getLonNum()];
			for(int i = 0; i < (netGridSet.getLatNum() * netGridSet.getLonNum()); i++) {
				angleArray[i] = byteBuffer.getFloat();
			}
			// Direction and speed become layers 2 and 3, and u and v are derived from them into
			// layers 0 and 1, the layout of Diamond11.
			netGridSet.setGridData(angleArray, 2);
			// Speed goes in as a copy, so layer 3 and dataArray are separate arrays.
			netGridSet.setGridData(dataArray.clone(), 3);
			// Layer 0, which held dataArray since the AddGridData call above, gets a fresh zero
			// array. dataArray is then no longer a layer of the vector grid.
			netGridSet.setGridData(new float[dataArray.length], 0);
			((Diamond11) netGridSet).dirToUVData();
		}
		
		return netGridSet;
	}
	
	
	private byte[] getBytes(String str, int length) throws Exception {
		ByteBuffer byteBuffer = ByteBuffer.allocate(length);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Encoded bytes are copied from the field start, and the rest stays zero. A string longer
		// than length after GB2312 encoding makes put throw BufferOverflowException.
		if(str != null) {
			byteBuffer.put(str.getBytes(CHARSET_NAME));
		}
		return byteBuffer.array();
	}
	
	private String getStr(ByteBuffer byteBuffer, int length) throws UnsupportedEncodingException {
		byte[] buf = new byte[length];
		byteBuffer.get(buf, 0, length);
		// trim removes the zero padding as well as spaces, since it strips every character at or
		// below U+0020.
		return new String(buf, CHARSET_NAME).trim();
	}
	
	private String formatStr(String str) {
		if(str == null) {
			return "";
		}
		
		// Each run of whitespace becomes a single underscore, so "a  b c" becomes "a_b_c".
		str = str.replaceAll("\\s+", "_");
		
		return str;
	}
}
