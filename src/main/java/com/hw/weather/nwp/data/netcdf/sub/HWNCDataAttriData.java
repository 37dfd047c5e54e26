/*
 * Holds one named attribute and moves it between a binary stream and memory. loadDataFromBinStream
 * reads a length-prefixed name, a type code, a byte count and then a value whose decoding depends
 * on the type. The StreamWriter write and getDataSize pair branch on the type, while the
 * StreamBufferWriter pair always treat the value as a string. dataToDesc gives a one-line text
 * dump.
 */
package com.hw.weather.nwp.data.netcdf.sub;

import com.hw.commons.lang.io.StreamBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.io.StreamWriter;

import java.io.IOException;

//属性
public class HWNCDataAttriData {

	public String name;// 属性名
	public int type;// 属性的数据类型 1:byte(字符串) 2:String
	/**
	 * Set only by loadDataFromBinStream; objects built by the constructors keep 0, which
	 * dataToDesc then prints.
	 */
	private int size;// 属性的数据大小
	public String value;

	public HWNCDataAttriData() {

	}

	public HWNCDataAttriData(String name, String value) {
		super();
		this.name = name;
		this.value = value;
		this.type = 2;
	}

	public HWNCDataAttriData(String name, String value, int type) {
		super();
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public void loadDataFromBinStream(StreamReader sr) {
		int len_data = sr.readUInt();
		name = sr.readHWNCString(sr, len_data);
		type = sr.readUInt();
		size = sr.readUInt();
		if (type == 2) {// 字符型
			value = sr.readHWNCString(sr, size);
		} else if (type == 1) {// 字节型
			value = sr.readByteString(size);
		} else {// 其他类型,跳过数据
			// An unknown type code still carries size bytes of payload, and they must be consumed
			// so the next record starts at the right position.
			sr.readByteStr(size);
			value = "undefined";
		}
	}

	public void writeDataToBinStream(StreamWriter sw) throws IOException {
		sw.writeHWNCString(name);
		sw.writeInt(type);
		if (type == 2) {
			sw.writeHWNCString(value);
		} else if (type == 1) {
			sw.writeString(value);
		} else {// 其他类型,不写数据
			// Unknown types write a 0 where the payload would go, matching the 4 + 4 counted in
			// getDataSize.
			sw.writeInt(0);
		}
	}

	public void writeDataToBinStream(StreamBufferWriter sw) {
		sw.writeHWNC(name);
		sw.write(type);
		sw.writeHWNC(value);
	}

	/**
	 * Follows the same branches as writeDataToBinStream(StreamWriter), and the leading 4 in each
	 * branch is the type field. Example: a type 1 attribute with value "ab" adds 4 + 2 = 6 to the
	 * name's size.
	 */
	public int getDataSize(StreamWriter sw) {
		int dSize = 0;
		dSize += sw.writeHWNCStringSize(name);
		if (type == 2) {
			dSize += 4 + sw.writeHWNCStringSize(value);
		} else if (type == 1) {
			try {
				dSize += 4 + value.getBytes("UTF8").length;
			} catch (Exception e) {

			}
		} else {
			dSize += 4 + 4;
		}
		return dSize;
	}

	/**
	 * Matches writeDataToBinStream(StreamBufferWriter), which ignores the type code: the name, 4
	 * bytes for the type, then the value in the same string encoding as the name.
	 */
	public int getDataSize(StreamBufferWriter sw) {
		int dSize = 0;
		dSize += StreamBufferWriter.getHWNCSize(name);
		dSize += 4 + StreamBufferWriter.getHWNCSize(value);
		return dSize;
	}

	public String dataToDesc() {
		StringBuilder dataStrBuilder = new StringBuilder();
		dataStrBuilder.append("name:").append(name).append(" ");
		dataStrBuilder.append("type:").append(type).append(" ");
		dataStrBuilder.append("size:").append(size).append(" ");
		dataStrBuilder.append("value:").append(value).append(" ");
		dataStrBuilder.append("\n");
		return dataStrBuilder.toString();
	}
}
