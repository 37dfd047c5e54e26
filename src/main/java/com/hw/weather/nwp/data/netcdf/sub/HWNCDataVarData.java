/*
 * Serializes one variable record: a name, the ids of its dimensions, a flag word, a nested list of
 * attribute records, and the type, byte length and start offset of its values.
 * loadDataFromBinStream fills the fields in stream order and hands each attribute to that
 * attribute's own loader. The writers emit the same order. getDataSize adds up the bytes a writer
 * will produce, so a caller can size headers before writing the value data.
 */
package com.hw.weather.nwp.data.netcdf.sub;

import com.hw.commons.lang.io.StreamBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.io.StreamWriter;

import java.io.IOException;
import java.util.ArrayList;

// 变量
public class HWNCDataVarData {

	public String name;// 变量名
	public int[] dimensionsIds;// 维度id,对应dimensionData中的维度数据类型数组的ID
	public int attList;// 属性标记
	public ArrayList<HWNCDataAttriData> attriDataArray;
	public int type;// 变量数值类型
	public int size;// 变量数值字节长度
	/**
	 * Holds the offset as read; the writers ignore it and emit their dataBegin argument instead.
	 */
	public int offset;// 变量数值的起始字节偏移(文件开始为偏移为0位置)

	public HWNCDataVarData() {

	}

	public void loadDataFromBinStream(StreamReader sr) {
		int len_data = sr.readUInt();
		name = sr.readHWNCString(sr, len_data);
		// Every count in the stream precedes its items, so the array and list can be sized before
		// they are read.
		int dimensionality = sr.readUInt();
		dimensionsIds = new int[dimensionality];

		for (int i = 0; i < dimensionality; ++i)
			dimensionsIds[i] = sr.readUInt();

		attList = sr.readUInt();

		int attributeSize = sr.readUInt();
		// A fresh list on each load, so a reused object does not keep attributes from a previous
		// record.
		attriDataArray = new ArrayList<HWNCDataAttriData>();
		for (int i = 0; i < attributeSize; ++i) {
			HWNCDataAttriData attriData = new HWNCDataAttriData();
			attriData.loadDataFromBinStream(sr);
			attriDataArray.add(attriData);
		}

		type = sr.readUInt();
		size = sr.readUInt();
		offset = sr.readUInt();
	}

	public void writeDataToBinStream(StreamWriter sw, int dataBegin) throws IOException {
		sw.writeHWNCString(name);
		sw.writeUInt(dimensionsIds.length);
		for (int i = 0; i < dimensionsIds.length; ++i) {
			sw.writeUInt(dimensionsIds[i]);
		}
		sw.writeUInt(attList);
		sw.writeUInt(attriDataArray.size());
		for (int i = 0; i < attriDataArray.size(); ++i) {
			attriDataArray.get(i).writeDataToBinStream(sw);
		}
		sw.writeUInt(type);
		sw.writeUInt(size);
		// dataBegin lands in the slot that loadDataFromBinStream reads back into offset.
		sw.writeUInt(dataBegin);
	}

	public void writeDataToBinStream(StreamBufferWriter sw, int dataBegin) {
		sw.writeHWNC(name);
		sw.write(dimensionsIds.length);
		for (int i = 0; i < dimensionsIds.length; ++i) {
			sw.write(dimensionsIds[i]);
		}
		sw.write(attList);
		sw.write(attriDataArray.size());
		for (int i = 0; i < attriDataArray.size(); ++i) {
			attriDataArray.get(i).writeDataToBinStream(sw);
		}
		sw.write(type);
		sw.write(size);
		sw.write(dataBegin);
	}

	public int getDataSize(StreamWriter sw) {
		int dSize = 0;
		dSize += sw.writeHWNCStringSize(name);
		// Six 4-byte fields (dimension count, flag, attribute count, type, size, offset) plus 4
		// per dimension id. For 3 dimensions that is 24 + 12 = 36 bytes, before the name and
		// attributes are added.
		dSize += 6 * 4 + 4 * dimensionsIds.length;
		for (int i = 0; i < attriDataArray.size(); ++i) {
			dSize += attriDataArray.get(i).getDataSize(sw);
		}
		return dSize;
	}

	public int getDataSize(StreamBufferWriter sw) {
		int dSize = 0;
		dSize += StreamBufferWriter.getHWNCSize(name);
		dSize += 6 * 4 + 4 * dimensionsIds.length;
		for (int i = 0; i < attriDataArray.size(); ++i) {
			dSize += attriDataArray.get(i).getDataSize(sw);
		}
		return dSize;
	}

	public String dataToDesc() {
		StringBuilder dataStrBuilder = new StringBuilder();
		dataStrBuilder.append("name:").append(name).append(" ");
		dataStrBuilder.append("dimensionality:").append(dimensionsIds.length).append(" ");
		for (int i = 0; i < dimensionsIds.length; ++i) {
			dataStrBuilder.append("dimensionsIds[").append(i).append("]:").append(dimensionsIds[i]).append(" ");
		}
		dataStrBuilder.append("attList:").append(attList).append(" ");
		dataStrBuilder.append("attributeSize:").append(attriDataArray.size()).append(" \n");

		dataStrBuilder.append("{");
		for (int i = 0; i < attriDataArray.size(); ++i) {

			dataStrBuilder.append(String.valueOf(i) + ">").append(attriDataArray.get(i).dataToDesc());
		}
		dataStrBuilder.append("}\n");

		dataStrBuilder.append("type:").append(type).append(" ");
		dataStrBuilder.append("size:").append(size).append(" ");
		dataStrBuilder.append("offset:").append(offset).append(" ");
		dataStrBuilder.append("\n");
		return dataStrBuilder.toString();
	}
}
