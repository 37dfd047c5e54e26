/*
 * Reads and writes one named dimension length as a length-prefixed name followed by an unsigned
 * count. Both write overloads keep the field order that loadDataFromBinStream expects.
 */
package com.hw.weather.nwp.data.netcdf.sub;

import com.hw.commons.lang.io.StreamBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.io.StreamWriter;

import java.io.IOException;

//维度
public class HWNCDataDimensionData {

	public String name;// 维度名
	public int size;// 维度的数值的个数

	public HWNCDataDimensionData() {

	}

	public void loadDataFromBinStream(StreamReader sr) {
		// The name's byte length comes first and tells readHWNCString how much to read.
		int len_data = sr.readUInt();
		name = sr.readHWNCString(sr, len_data);
		size = sr.readUInt();
	}

	public void writeDataToBinStream(StreamWriter sw) throws IOException {
		sw.writeHWNCString(name);
		sw.writeUInt(size);
	}

	public void writeDataToBinStream(StreamBufferWriter sw) {
		sw.writeHWNC(name);
		sw.write(size);
	}

	public String dataToDesc() {
		StringBuilder dataStrBuilder = new StringBuilder();
		dataStrBuilder.append("name:").append(name).append(" ");
		dataStrBuilder.append("size:").append(size).append(" ");
		dataStrBuilder.append("\n");
		return dataStrBuilder.toString();
	}

}
