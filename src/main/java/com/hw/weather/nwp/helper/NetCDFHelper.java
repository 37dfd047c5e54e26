/*
 * Converts Micaps data sets (single grids, wind-pair grids, station lists and multi-grid 902
 * containers) to NetCDF structures, and converts NetCDF back to them. Each writer builds an
 * HWNCData in the same order: dimensions with integer ids, then global attributes, then variables
 * that refer to those ids through dimIds. Grids of sub type "11" become two variables, named by
 * replacing "uv" in the element code with "u" and "v". Every other grid becomes one variable. Each
 * reader opens a byte array as an in-memory NetcdfFile, chooses the Micaps class from the global
 * DataType attribute, fills header fields from global or per-variable attributes, and loads grids
 * by variable name. The writers and readers depend on the same variable-naming rules (uv to u/v,
 * the "_index" suffix, a comma-joined global ElementCode), so the two sides must be changed
 * together.
 */
package com.hw.weather.nwp.helper;

import com.hw.commons.lang.io.DirAndFile;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.Convert;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond3;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.Diamond902;
import com.hw.weather.nwp.data.micaps.DiamondStationInfo;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.MicapsInfo;
import com.hw.weather.nwp.data.micaps.NetGridInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.netcdf.HWNCData;
import com.hw.weather.nwp.data.netcdf.NCWriterData;
import com.hw.weather.nwp.data.netcdf.NetCDFWriter;
import com.hw.weather.nwp.data.netcdf.sub.HWNCDataAttriData;
import com.hw.weather.nwp.utils.DiamondHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * Micaps 数据与 NetCDF 数据互相转换的工具类.
 */
public class NetCDFHelper {

	/**
	 * 将Micaps的网格数据转换成NetCDF格式的数据并写入文件.
	 * @param diam
	 * @param Path
	 * @deprecated
	 */
	@Deprecated
	public static boolean MicapsToNetCDF(NetGridSet diam,String Path,String ElementCode,String units,String forecastMode) {
		// Every global attribute is stored as a string, so numeric header fields are turned into
		// text with String.valueOf and read back by the parsing readers further down.
		Map<String, String> AttrsMap = new HashMap<String, String>();

		AttrsMap.put("Year", String.valueOf(diam.getYear()));
		AttrsMap.put("Month", String.valueOf(diam.getMonth()));
		AttrsMap.put("Day", String.valueOf(diam.getDay()));
		AttrsMap.put("Hour", String.valueOf(diam.getHour()));
		AttrsMap.put("Minute", String.valueOf(diam.getMinute()));
		AttrsMap.put("TimeSession", String.valueOf(diam.getTimeSession()));

		AttrsMap.put("ForecastMode", forecastMode);
		// DataTime is the set's procedure time formatted as yyyyMMddHHmmss. UpdateTime below uses
		// the current clock, so two writes of the same set differ only in that attribute.
		AttrsMap.put("DataTime", diam.getProcedureTime().toString("yyyyMMddHHmmss"));
		AttrsMap.put("DataType", diam.getSubTypeName());
		AttrsMap.put("ElementCode", ElementCode);

		AttrsMap.put("Layer", String.valueOf(diam.getLayer()));
		AttrsMap.put("LonInterval", String.valueOf(diam.getLonInterval()));
		AttrsMap.put("LatInterval", String.valueOf(diam.getLatInterval()));
		AttrsMap.put("StartLon", String.valueOf(diam.getStartLon()));
		AttrsMap.put("EndLon", String.valueOf(diam.getEndLon()));
		AttrsMap.put("StartLat", String.valueOf(diam.getStartLat()));
		AttrsMap.put("EndLat", String.valueOf(diam.getEndLat()));
		AttrsMap.put("LonNum", String.valueOf(diam.getLonNum()));
		AttrsMap.put("LatNum", String.valueOf(diam.getLatNum()));

		AttrsMap.put("Precision", "1");
		AttrsMap.put("DataTitle", diam.getName());
		AttrsMap.put("MissingValue", String.valueOf(diam.getNullVal()));
		AttrsMap.put("FixedValue", "-9999");
		AttrsMap.put("DataChange", "0");
		AttrsMap.put("Units", units);
		AttrsMap.put("UpdateTime", TDateTime.now().toString("yyyyMMddHHmmss"));

		// The writer is sized from the set's lon and lat counts. Both axes are added from a start
		// value and an interval, not from explicit coordinate arrays.
		NetCDFWriter ncWrite = new NetCDFWriter(Path, diam.getLonNum(), diam.getLatNum(), 1);
		ncWrite.addLatData(diam.getStartLat(), diam.getLatInterval());
		ncWrite.addLonData(diam.getStartLon(), diam.getLonInterval());
		ncWrite.addGroupAttribute(AttrsMap);

		try {
			String type = diam.getSubTypeName();
			// Wind data is detected by the trimmed sub type name "11". String.replace changes
			// every "uv" in the code, so "uv850" gives "u850" and "v850".
			if (type != null && type.trim().equals("11")) {
				String uEleName = ElementCode.replace("uv", "u");
				String vEleName = ElementCode.replace("uv", "v");
				// The cast assumes that a set with sub type "11" is a Diamond11 and that any other
				// set is a Diamond4. A ClassCastException from a different class is caught below
				// and gives false.
				DiamondHelper.DiamondAddNCData((Diamond11) diam, ncWrite, uEleName, vEleName, new HashMap<>());
			} else {
				DiamondHelper.DiamondAddNCData((Diamond4) diam, ncWrite, ElementCode, NCWriterData.EnumSetData.HOLD, null);
			}

			// The file is written only after the grid data has been added. Any exception from the
			// conversion or the write ends in the catch, and only false reaches the caller.
			ncWrite.writeDataToFile();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 调用新方法过渡方法.
	 * @param diam
	 * @return 
	 */
	public static HWNCData MicapsToNetCDF2(NetGridSet diam) {
		// Uses the element code, units and forecast mode already stored on the set. Only the
		// deprecated overload sets them from arguments.
		return NetGridSetToNCData(diam);
	}

	public static HWNCData MicapsToNetCDF3(MicapsInfo diam) {
		// The instanceof checks run in this order and the first match wins. A type none of them
		// accepts gives null instead of an exception.
		if (diam instanceof NetGridSet) {
			return NetGridSetToNCData((NetGridSet) diam);
		} else if (diam instanceof DiamondStationInfo) {
			return StationSetToNCData((DiamondStationInfo) diam);
		} else if (diam instanceof Diamond902) {
			return Diamond902ToNetCDF((Diamond902) diam);
		} else {
			//不支持的格式
			return null;
		}
	}

	/**
	 * 设置要素代码、单位和预报模式后, 将Micaps网格数据转为NetCDF数据.
	 * @param diam
	 * @return
	 */
	@Deprecated
	public static HWNCData MicapsToNetCDF2(NetGridSet diam, String elementCode, String units, String forecastMode) {
		// These setters change the caller's set before converting it, so the new values remain on
		// the set after the call.
		diam.setElementCode(elementCode);
		diam.setUnits(units);
		diam.setForecastMode(forecastMode);
		return NetGridSetToNCData(diam);
	}

	/**
	 * Builds a single-grid HWNCData with lat as dimension 0 and lon as dimension 1. The grid
	 * variables below are declared over {0, 1}, so latitude is the outer (row) index of the data.
	 */
	private static HWNCData NetGridSetToNCData(NetGridSet diam) {
		HWNCData hwncData = new HWNCData();
		hwncData.initData();
		HashMap<String, String> AttrsMap = null;
		// 世界经纬度
		int[] latIds = new int[1];
		// Each dimension gets a new attribute map, so its attributes are not shared with the next
		// dimension.
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "Degrees_North");
		AttrsMap.put("Lat_Name", "Latitude");
		latIds[0] = 0;
		hwncData.addDimData("lat", diam.getLatNum(), diam.getStartLat(), diam.getLatInterval(), latIds, AttrsMap);
		int[] lonIds = new int[1];
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "Degrees_East");
		AttrsMap.put("Long_Name", "Longitude");
		lonIds[0] = 1;
		hwncData.addDimData("lon", diam.getLonNum(), diam.getStartLon(), diam.getLonInterval(), lonIds, AttrsMap);
		AttrsMap = new HashMap<String, String>();
		// The two info calls fill the map first. The put calls after them replace any entry with
		// the same key, because HashMap.put overwrites.
		diam.micapsInfoToMap(AttrsMap);
		diam.netGridInfoToMap(AttrsMap);
		AttrsMap.put("Precision", "1");
		AttrsMap.put("DataChange", "0");
		AttrsMap.put("FixedValue", "-9999");
		AttrsMap.put("Version", "1.0");
		AttrsMap.put("Symbol", diam.getSymbol());
		AttrsMap.put("UpdateTime", TDateTime.now().toString("yyyyMMddHHmmss"));
		hwncData.addAttriData(AttrsMap);
		// The ids 0 and 1 must match the ids given to lat and lon above. Changing the order of the
		// dimensions without changing these ids would swap the axes of every variable.
		int[] dimIds = new int[2];
		dimIds[0] = 0;
		dimIds[1] = 1;
		// One empty attribute list is passed to every variable. Variable metadata in this form is
		// carried only by the global attributes.
		ArrayList<HWNCDataAttriData> attris = new ArrayList<HWNCDataAttriData>();

		// Wind pairs are selected here by the runtime class, whereas the other writers test the
		// sub type name "11".
		if (diam instanceof Diamond11) {
			String uEleName = diam.getElementCode().replace("uv", "u");
			String vEleName = diam.getElementCode().replace("uv", "v");
			// Grid slot 0 is written as the u variable and slot 1 as the v variable. The readers
			// put the data back into the same slots.
			hwncData.addVarData(uEleName, diam.getGridNum(), dimIds, attris, diam.getGridData(0));
			hwncData.addVarData(vEleName, diam.getGridNum(), dimIds, attris, diam.getGridData(1));
		} else {
			hwncData.addVarData(diam.getElementCode(), diam.getGridNum(), dimIds, attris, diam.getGridData(0));
		}

		return hwncData;
	}

	/**
	 * Builds a station HWNCData from three one-dimensional dimensions: latitude (id 0), longitude
	 * (id 1) and station code (id 2). Each dimension takes its values straight from the station
	 * arrays.
	 */
	private static HWNCData StationSetToNCData(DiamondStationInfo info) {
		HWNCData hwncData = new HWNCData();
		hwncData.initData();
		HashMap<String, String> AttrsMap = null;
		// The station data list is read by position: 0 holds station codes, 1 values, 2 longitudes
		// and 3 latitudes.
		List<float[]> dataList = info.getDataToFloatArray();

		// 世界经纬度
		int[] latIds = new int[1];
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "Degrees_North");
		AttrsMap.put("Lat_Name", "Latitude");
		latIds[0] = 0;
		// Latitude comes from list entry 3 and longitude below from entry 2, following the
		// positional layout described above.
		hwncData.addDimData("lat", dataList.get(3), latIds, AttrsMap);

		int[] lonIds = new int[1];
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "Degrees_East");
		AttrsMap.put("Long_Name", "Longitude");
		lonIds[0] = 1;
		hwncData.addDimData("lon", dataList.get(2), lonIds, AttrsMap);

		// 站号
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "Number");
		AttrsMap.put("Num_Name", "StationCode");
		int[] codeIds = new int[1];
		codeIds[0] = 2;
		// Station codes form their own dimension with id 2. The value variable is declared over
		// this dimension alone.
		hwncData.addDimData("StationCode", dataList.get(0), codeIds, AttrsMap);

		// 全局属性
		AttrsMap = new HashMap<String, String>();
		info.micapsInfoToMap(AttrsMap);
		// The station count is used both as the StationNum attribute and as the length given to
		// addVarData for the value variable.
		int stationNum = info.getStationNum();
		AttrsMap.put("StationNum", String.valueOf(stationNum));
		// Station data writes the info's own precision, whereas the grid writers always write "1".
		AttrsMap.put("Precision", String.valueOf(info.getPrecision()));
		AttrsMap.put("DataChange", "0");
		AttrsMap.put("FixedValue", "-9999");
		AttrsMap.put("Version", "1.0");
		AttrsMap.put("UpdateTime", TDateTime.now().toString("yyyyMMddHHmmss"));
		hwncData.addAttriData(AttrsMap);

		// 变量
		int[] dimIds = new int[1];
		// The values lie along the StationCode dimension only, one per station. Latitude and
		// longitude are separate dimensions indexed by the same station position.
		dimIds[0] = 2;
		ArrayList<HWNCDataAttriData> attris = new ArrayList<HWNCDataAttriData>();

		// Entry 1 of the data list holds the station values, and the variable takes the info's
		// element code as its name.
		hwncData.addVarData(info.getElementCode(), stationNum, dimIds, attris, dataList.get(1));

		return hwncData;
	}

	/**
	 * NetCDF 缓冲区数据转为 Micaps 数据.
	 * @param byteBuffer
	 * @return
	 */
	public static MicapsInfo NCBufferDataToMicaps(byte[] byteBuffer) {
		// Only IOException is caught here. Runtime exceptions from the attribute helpers or the
		// Micaps classes pass through to the caller.
		try {
			// 生成一个内存中的文件形式
			NetcdfFile ncfile = NetcdfFile.openInMemory("hdf4", byteBuffer);
			// 创建数据
			String dataType = NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "DataType");
			// The factory chooses the concrete Micaps class from DataType and Version. It gives
			// null for combinations it does not handle, which this method returns unchanged.
			String ver = NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "Version");
			MicapsInfo diam = MicapsInfo.CreateMicapsForDataType(dataType, ver);
			if (diam == null) return null;

			// The header is read in layers. Common Micaps fields come first, grid geometry only
			// for NetGridInfo, and the grid-set extras only for NetGridSet.
			diam.readMicapsInfoFromNCFileGlobalAtt(ncfile);
			if (diam instanceof NetGridInfo) {
				NetGridInfo info = (NetGridInfo) diam;
				info.readNetGridInfoFromNCFileGlobalAtt(ncfile);
			}

			if (diam instanceof NetGridSet) {
				NetGridSet set = (NetGridSet) diam;
				set.setFixedValue(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "FixedValue"));
				set.setDataChange(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "DataChange"));
				set.setSymbol(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "Symbol"));
			}

			if (diam instanceof Diamond4) {
				Diamond4 d4 = (Diamond4) diam;
				// A single grid is read from the variable whose name equals the element code
				// exactly. A missing variable or unreadable data gives null, not a header-only
				// object.
				Variable var = ncfile.findVariable(d4.getElementCode());
				if (var == null) return null;

				float[] gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) return null;

				d4.setGridData(gData, 0);
			} else if (diam instanceof Diamond11) {
				Diamond11 d11 = (Diamond11) diam;
				// These names must match what the writers produce. For example, element code
				// "uv10" is read from variables "u10" (slot 0) and "v10" (slot 1), and both must
				// be present.
				String ele1 = d11.getElementCode().replace("uv", "u");
				String ele2 = d11.getElementCode().replace("uv", "v");

				Variable var = ncfile.findVariable(ele1);
				if (var == null) return null;

				float[] gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) return null;

				d11.setGridData(gData, 0);

				var = ncfile.findVariable(ele2);
				if (var == null) return null;

				gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) return null;

				d11.setGridData(gData, 1);
			} else if (diam instanceof Diamond3) {
				// Only the station code and value arrays are required. Longitude and latitude are
				// passed on as the helper returns them.
				float[] codeArray = NetcdfFileHelper.GetVarGridDataFloat(ncfile, "StationCode");
				if (codeArray == null) return null;

				float[] valueArray = NetcdfFileHelper.GetVarGridDataFloat(ncfile, diam.getElementCode());
				if (valueArray == null) return null;

				float[] lonArray = NetcdfFileHelper.GetVarGridDataFloat(ncfile, "lon");
				float[] latArray = NetcdfFileHelper.GetVarGridDataFloat(ncfile, "lat");

				Diamond3 d3 = (Diamond3) diam;
				d3.readDataFromFloatArray(codeArray, valueArray, lonArray, latArray);
			} else if (diam instanceof Diamond902) {
				// The sub type is set from DataType before the 902 reader runs, because that
				// reader branches on the sub type name to choose pairs or single grids.
				diam.setSubTypeName(dataType);
				NetCDFToDiamond902(ncfile, (Diamond902) diam);
			}

			return diam;
		} catch (IOException ioe) {
			return null;
		}
	}

	/**
	 * 将NetCDF格式的字节数组转换成Micaps的网格数据.
	 * @param btyeArray
	 * @return
	 */
	public static NetGridSet ByteArrayDataToMicaps(byte[] btyeArray) {
		NetcdfFile ncfile;
		try {
			// The first argument to openInMemory is only a name for the in-memory dataset. The
			// bytes are parsed according to their own format.
			ncfile = NetcdfFile.openInMemory("hdf4", btyeArray);
		} catch (IOException e) {
			return null;
		}

		List<Variable> variables = ncfile.getVariables();
		List<Attribute> groupAttrs = ncfile.getGlobalAttributes();
		String dataType = null;
		// The first global attribute whose trimmed name is DataType wins. Without that attribute
		// the buffer is rejected.
		for (Attribute att : groupAttrs) {
			if (att.getShortName().trim().equals("DataType")) {
				dataType = att.getStringValue().trim();
				break;
			}
		}
		if (dataType == null) return null;

		NetGridSet diam = null;
		// Only "4" gives a Diamond4. Every other DataType value, station types included, is read
		// as a Diamond11.
		if (dataType.equals("4")) {
			diam = new Diamond4();
		} else {
			diam = new Diamond11();
		}

		String elementCode = null;
		// One pass over all global attributes sets every field whose name is known and ignores the
		// rest. Numbers are parsed with parseFloat or parseInt, so a non-numeric value throws
		// NumberFormatException out of this method.
		for (Attribute att : groupAttrs) {
			String fieldName = att.getShortName().trim();
			String value = att.getStringValue().trim();
			if (fieldName.equals("EndLat")) {
				diam.setEndLat(Float.parseFloat(value));
			} else if (fieldName.equals("EndLon")) {
				diam.setEndLon(Float.parseFloat(value));
			} else if (fieldName.equals("StartLat")) {
				diam.setStartLat(Float.parseFloat(value));
			} else if (fieldName.equals("StartLon")) {
				diam.setStartLon(Float.parseFloat(value));
			} else if (fieldName.equals("LonInterval")) {
				diam.setLonInterval(Float.parseFloat(value));
			} else if (fieldName.equals("LatInterval")) {
				diam.setLatInterval(Float.parseFloat(value));
			} else if (fieldName.equals("LonNum")) {
				diam.setLonNum(Integer.parseInt(value));
			} else if (fieldName.equals("LatNum")) {
				diam.setLatNum(Integer.parseInt(value));
			} else if (fieldName.equals("TimeSession")) {
				diam.setTimeSession(Integer.parseInt(value));
			} else if (fieldName.equals("Year")) {
				diam.setYear(Integer.parseInt(value));
			} else if (fieldName.equals("Day")) {
				diam.setDay(Integer.parseInt(value));
			} else if (fieldName.equals("Month")) {
				diam.setMonth(Integer.parseInt(value));
			} else if (fieldName.equals("Hour")) {
				diam.setHour(Integer.parseInt(value));
			} else if (fieldName.equals("Minute")) {
				diam.setMinute(Integer.parseInt(value));
			} else if (fieldName.equals("Layer")) {
				diam.setLayer(Integer.parseInt(value));
			} else if (fieldName.equals("MissingValue")) {
				diam.setNullVal(Float.parseFloat(value));
			} else if (fieldName.equals("DataTitle")) {
				diam.setName(value);
			} else if (fieldName.equals("ElementCode")) {
				elementCode = value;
				diam.setElementCode(value);
			} else if (fieldName.equals("FixedValue")) {
				diam.setFixedValue(value);
			} else if (fieldName.equals("DataChange")) {
				diam.setDataChange(value);
			} else if (fieldName.equals("Symbol")) {
				diam.setSymbol(value);
			} else if (fieldName.equals("_DataDesc")) {
				diam._setDataDesc(value);
			} else if (fieldName.equals("_curKey")) {
				diam._upKey(value);
			}
		}

		// Grid variables are matched by element code, so without that attribute no grid can be
		// located and the method gives null.
		if (elementCode == null) return null;

		// For element code "uv10", a variable named "uv10" or "u10" fills slot 0 and "v10" fills
		// slot 1. Any other variable, lat and lon included, is skipped. If nothing matches, the
		// set is returned without grid data.
		for (Variable v : variables) {
			int eleCode = 0;
			String varStr = v.getFullName().trim();
			if (elementCode.equals(varStr)) {
				eleCode = 0;
			} else if (elementCode.replace("uv", "u").equals(varStr)) {
				eleCode = 0;
			} else if (elementCode.replace("uv", "v").equals(varStr)) {
				eleCode = 1;
			} else {
				continue;
			}

			try {
				// copyTo1DJavaArray flattens the whole variable into a Java array of its element
				// type. The cast works only for float variables. Any other type throws
				// ClassCastException, which is not caught here.
				float[] d = (float[]) v.read().copyTo1DJavaArray();
				diam.setGridData(d, eleCode);
			} catch (IOException e) {
				return null;
			}
		}

		return diam;
	}

	/**
	 * 将一组网格数据转换为剖面形式的NetCDF数据 (Version=3.0).
	 * @param NetGrids        要转换的网格数据
	 * @param forecastMode    预报模式
	 * @param staTimeSession  起始时效
	 * @param endTimeSession  结束时效
	 * @param xAxis           x 轴数据
	 * @param yAxis           y 轴数据
	 * @param yUVAxis         风场 y 轴数据
	 * @param hPa             气压层数据
	 * @param hPaToKm         气压层对应的高度
	 * @return 
	 */
	public static HWNCData MicapsToNetCDFV3(List<NetGridSet> NetGrids,String forecastMode,int staTimeSession,int endTimeSession
			,float[] xAxis, float[] yAxis, float[] yUVAxis, float[] hPa, float[] hPaToKm) {
		// Builds a cross-section dataset with Version 3.0. Every grid shares a time x-axis and
		// uses a y-axis selected by its kind. Dimension ids come from a running counter, so each
		// id depends on how many dimensions were added before it.
		HWNCData hwncData = new HWNCData();
		hwncData.initData();

		// Dimension ids are handed out in the order the dimensions are added: XAxis 0, YAxis 1,
		// one YUV (2) shared by all grids of sub type "11" if there are any, then YhPa and YKm.
		int ids = 0;
		Map<String, String> AttrsMap = null;
		// X 轴
		int[] xIds = new int[1];
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "hour");
		AttrsMap.put("Name", "xAxis");
		// The post-increment gives XAxis id 0 and YAxis id 1.
		xIds[0] = ids++;
		hwncData.addDimData("XAxis", xAxis, xIds, AttrsMap);

		// Y 轴
		int[] yIds = new int[1];
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "Km/hPa");
		AttrsMap.put("Name", "yAxis");
		yIds[0] = ids++;
		hwncData.addDimData("YAxis", yAxis, yIds, AttrsMap);

		// Y UV 轴
		for (NetGridSet diam : NetGrids) {
			if (diam.getSubTypeName().equals("11")) {
				int[] latIds = new int[1];
				AttrsMap = new HashMap<String, String>();
				AttrsMap.put("Units", "hPa");
				AttrsMap.put("Name", "yAxis");
				latIds[0] = ids++;
				hwncData.addDimData("YUV", yUVAxis, latIds, AttrsMap);
				break;
			}
		}

		// Y hPa 轴
		yIds = new int[1];
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "hPa");
		AttrsMap.put("Name", "yAxis");
		yIds[0] = ids++;
		hwncData.addDimData("YhPa", hPa, yIds, AttrsMap);

		// Y Km 轴
		yIds = new int[1];
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Units", "Km");
		AttrsMap.put("Name", "yAxis");
		yIds[0] = ids++;
		hwncData.addDimData("YKm", hPaToKm, yIds, AttrsMap);

		//------------------------------------变量-------------------------------------
		String _eleString = "";
		for (NetGridSet diam : NetGrids) {
			String type = diam.getSubTypeName();
			String ElementCode = diam.getElementCode();

			ArrayList<HWNCDataAttriData> attris = new ArrayList<HWNCDataAttriData>();
			
			// These attributes are attached to each variable, so per-grid header data survives
			// even though the grids share one set of dimensions.
			attris.add(new HWNCDataAttriData("ElementCode", ElementCode));
			attris.add(new HWNCDataAttriData("XNum", String.valueOf(diam.getLonNum())));
			attris.add(new HWNCDataAttriData("YNum", String.valueOf(diam.getLatNum())));
			attris.add(new HWNCDataAttriData("DataTitle", diam.getName()));
			attris.add(new HWNCDataAttriData("Units", diam.getUnits()));
			attris.add(new HWNCDataAttriData("DataType", diam.getSubTypeName()));
			attris.add(new HWNCDataAttriData("Symbol", diam.getSymbol()));
			attris.add(new HWNCDataAttriData("MissingValue", String.valueOf(diam.getNullVal())));
			attris.add(new HWNCDataAttriData("Precision", String.valueOf(diam.getPrecision())));
			
			String uEleName = "";
			String vEleName = "";
			if (type != null && type.trim().equals("11")) {
				uEleName = ElementCode.replace("uv", "u");
				vEleName = ElementCode.replace("uv", "v");

				// ShowStyle is 2 for element codes that contain "currentuv", 1 for other wind
				// pairs and 0 for scalar grids.
				if (ElementCode.indexOf("currentuv") >= 0) {
					attris.add(new HWNCDataAttriData("ShowStyle", "2"));
				} else {
					attris.add(new HWNCDataAttriData("ShowStyle", "1"));
				}

				int[] dimIds = new int[2];
				// Wind variables are laid out on YUV (id 2) by XAxis (id 0).
				dimIds[0] = 2;
				dimIds[1] = 0;
				hwncData.addVarData(uEleName, diam.getGridNum(), dimIds, attris, diam.getGridData(0));
				hwncData.addVarData(vEleName, diam.getGridNum(), dimIds, attris, diam.getGridData(1));
			} else {
				int[] dimIds = new int[2];
				// Scalar grids lie on YAxis (id 1) rows by XAxis (id 0) columns.
				dimIds[0] = 1;
				dimIds[1] = 0;
				attris.add(new HWNCDataAttriData("ShowStyle", "0"));
				hwncData.addVarData(ElementCode, diam.getGridNum(), dimIds, attris, diam.getGridData(0));
			}

			// The joined list holds each grid's own element code, not the u/v variable names. For
			// a temperature grid "t" followed by a wind grid "uv", the result is "t,uv".
			if (_eleString.equals("")) {
				_eleString = ElementCode;
			} else {
				_eleString += "," + ElementCode;
			}
		}

		//---------------------------------------全局属性---------------------------------------
		NetGridSet diam = NetGrids.get(0);
		// The time and type attributes are taken from the first grid alone, so the list must not
		// be empty. Here DataTime is the current time and ForecastTime is the procedure time.
		AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Year", String.valueOf(diam.getYear()));
		AttrsMap.put("Month", String.valueOf(diam.getMonth()));
		AttrsMap.put("Day", String.valueOf(diam.getDay()));
		AttrsMap.put("MissingValue", String.valueOf(diam.getNullVal()));
		AttrsMap.put("DataType", diam.getSubTypeName());
		AttrsMap.put("Hour", String.valueOf(diam.getHour()));
		AttrsMap.put("Minute", String.valueOf(diam.getMinute()));
		AttrsMap.put("StaTimeSession", String.valueOf(staTimeSession));
		AttrsMap.put("EndTimeSession", String.valueOf(endTimeSession));
		AttrsMap.put("ForecastMode", forecastMode);
		AttrsMap.put("ForecastTime", diam.getProcedureTime().toString("yyyyMMddHHmmss"));
		AttrsMap.put("DataTime", TDateTime.now().toString("yyyyMMddHHmmss"));
		AttrsMap.put("ElementCode", _eleString);
		AttrsMap.put("Version", "3.0");
		AttrsMap.put("ElementCount", String.valueOf(NetGrids.size()));
		AttrsMap.put("UpdateTime", TDateTime.now().toString("yyyyMMddHHmmss"));
		hwncData.addAttriData(AttrsMap);

		return hwncData;
	}

	/**
	 * 将多层网格数据转换为NetCDF数据 (Version=2.0).
	 * @param NetGrids 要转换的数据
	 * @param ElementCode
	 * @param units
	 * @param forecastMode
	 * @param dataLevels 数据深度
	 * @return
	 */
	public static HWNCData MicapsToNetCDF_Ocean(List<NetGridSet> NetGrids, String ElementCode, String units, String forecastMode, String dataLevels) {
		HWNCData hwncData = new HWNCData();
		hwncData.initData();
		// The levels string is split on commas and indexed by grid position. It needs at least as
		// many entries as there are grids, or the variable loop throws
		// ArrayIndexOutOfBoundsException.
		String[] dataLevelArray = Convert.toStringArray(dataLevels, ",");

		int ids = 0;
		//--------------------------------------Dims----------------------------------------------
		for (NetGridSet diam : NetGrids) {
			// 世界经纬度
			int[] latIds = new int[1];
			Map<String, String> AttrsMap = new HashMap<String, String>();
			AttrsMap.put("Units", "Degrees_North");
			AttrsMap.put("Lat_Name", "Latitude");
			// Each grid gets its own lat/lon pair: grid i uses ids 2i and 2i+1, and its names
			// carry the index. With code "sst", grid 1 gets "lat_sst_1" (id 2) and "lon_sst_1" (id
			// 3).
			latIds[0] = ids * 2 + 0;
			hwncData.addDimData("lat_" + ElementCode + "_" + ids, diam.getLatNum(), diam.getStartLat(), diam.getLatInterval(), latIds, AttrsMap);
			int[] lonIds = new int[1];
			AttrsMap = new HashMap<String, String>();
			AttrsMap.put("Units", "Degrees_East");
			AttrsMap.put("Long_Name", "Longitude");
			lonIds[0] = ids * 2 + 1;
			hwncData.addDimData("lon_" + ElementCode + "_" + ids, diam.getLonNum(), diam.getStartLon(), diam.getLonInterval(), lonIds, AttrsMap);

			ids++;
		}

		//--------------------------------------Vars-----------------------------------------------
		ids = 0;
		String _eleString = "";
		for (NetGridSet diam : NetGrids) {
			String type = diam.getSubTypeName();
			int[] dimIds = new int[2];
			dimIds[0] = ids * 2 + 0;
			dimIds[1] = ids * 2 + 1;
			ArrayList<HWNCDataAttriData> attris = new ArrayList<HWNCDataAttriData>();
			
			attris.add(new HWNCDataAttriData("LonInterval", String.valueOf(diam.getLonInterval())));
			attris.add(new HWNCDataAttriData("LatInterval", String.valueOf(diam.getLatInterval())));
			// Every grid is tagged with the method's single ElementCode argument, not with the
			// grid's own code.
			attris.add(new HWNCDataAttriData("ElementCode", ElementCode));
			attris.add(new HWNCDataAttriData("StartLon", String.valueOf(diam.getStartLon())));
			attris.add(new HWNCDataAttriData("EndLon", String.valueOf(diam.getEndLon())));
			attris.add(new HWNCDataAttriData("StartLat", String.valueOf(diam.getStartLat())));
			attris.add(new HWNCDataAttriData("EndLat", String.valueOf(diam.getEndLat())));
			attris.add(new HWNCDataAttriData("LonNum", String.valueOf(diam.getLonNum())));
			attris.add(new HWNCDataAttriData("LatNum", String.valueOf(diam.getLatNum())));
			attris.add(new HWNCDataAttriData("DataTitle", diam.getName()));
			attris.add(new HWNCDataAttriData("Units", units));
			attris.add(new HWNCDataAttriData("DataType", diam.getSubTypeName()));
			attris.add(new HWNCDataAttriData("DataLevel", dataLevelArray[ids]));
			attris.add(new HWNCDataAttriData("DataChange", "0"));
			attris.add(new HWNCDataAttriData("FixedValue", "-9999"));
			attris.add(new HWNCDataAttriData("Symbol", diam.getSymbol()));

			String uEleName = "";
			String vEleName = "";
			if (type != null && type.trim().equals("11")) {
				uEleName = ElementCode.replace("uv", "u");
				vEleName = ElementCode.replace("uv", "v");

				if (ElementCode.indexOf("currentuv") >= 0) {
					// Wind pairs also carry ShowLand: 0 for codes that contain "currentuv" and 1
					// for other winds. Scalar grids below always get 0.
					attris.add(new HWNCDataAttriData("ShowLand", "0"));
					attris.add(new HWNCDataAttriData("ShowStyle", "2"));
				} else {
					attris.add(new HWNCDataAttriData("ShowLand", "1"));
					attris.add(new HWNCDataAttriData("ShowStyle", "1"));
				}

				// The index suffix keeps the layers apart. Code "currentuv" at index 2 gives
				// variables "currentu_2" and "currentv_2".
				hwncData.addVarData(uEleName + "_" + ids, diam.getGridNum(), dimIds, attris, diam.getGridData(0));
				hwncData.addVarData(vEleName + "_" + ids, diam.getGridNum(), dimIds, attris, diam.getGridData(1));
			} else {
				attris.add(new HWNCDataAttriData("ShowLand", "0"));
				attris.add(new HWNCDataAttriData("ShowStyle", "0"));
				hwncData.addVarData(ElementCode + "_" + ids, diam.getGridNum(), dimIds, attris, diam.getGridData(0));
			}

			if (_eleString.equals("")) {
				// The list holds one "code_index" entry per grid, such as
				// "currentuv_0,currentuv_1". Replacing "uv" in each entry gives the variable names
				// written above, which is how ByteArrayDataToGrids finds them.
				_eleString = ElementCode + "_" + ids;
			} else {
				_eleString += "," + ElementCode + "_" + ids;
			}

			ids++;
		}

		//---------------------------------------Global Attrs---------------------------------------
		NetGridSet diam = NetGrids.get(0);
		// The global time fields come from the first grid, and units and forecast mode come from
		// the arguments. ElementCount is the number of grids, not the number of variables, so a
		// wind layer counts once.
		Map<String, String> AttrsMap = new HashMap<String, String>();
		AttrsMap.put("Year", String.valueOf(diam.getYear()));
		AttrsMap.put("Month", String.valueOf(diam.getMonth()));
		AttrsMap.put("Day", String.valueOf(diam.getDay()));
		AttrsMap.put("Hour", String.valueOf(diam.getHour()));
		AttrsMap.put("Minute", String.valueOf(diam.getMinute()));
		AttrsMap.put("TimeSession", String.valueOf(diam.getTimeSession()));
		AttrsMap.put("ForecastMode", forecastMode);
		AttrsMap.put("DataTime", diam.getProcedureTime().toString("yyyyMMddHHmmss"));
		AttrsMap.put("DataType", diam.getSubTypeName());
		AttrsMap.put("ElementCode", _eleString);
		AttrsMap.put("Layer", String.valueOf(diam.getLayer()));
		AttrsMap.put("Precision", "1");
		AttrsMap.put("DataTitle", diam.getName());
		AttrsMap.put("MissingValue", String.valueOf(diam.getNullVal()));
		AttrsMap.put("Units", units);
		AttrsMap.put("Version", "2.0");
		AttrsMap.put("FixedValue", "-9999");
		AttrsMap.put("ElementCount", String.valueOf(NetGrids.size()));
		AttrsMap.put("UpdateTime", TDateTime.now().toString("yyyyMMddHHmmss"));
		hwncData.addAttriData(AttrsMap);

		return hwncData;
	}

	/**
	 * 读取NetCDF文件, 将其中的网格数据转换为一组网格格式数据.
	 * @param filePath
	 * @return 文件不存在时返回 null
	 */
	public static List<NetGridSet> FileDataToGrids(String filePath) {
		// A missing file gives null. Otherwise the whole file is read into memory and parsed the
		// same way as a byte array.
		if (!DirAndFile.existsFile(filePath)) return null;

		byte[] data = DirAndFile.loadBytesFromFile(filePath);

		return ByteArrayDataToGrids(data);
	}

	/**
	 * 将 Diamond902 数据转换为NetCDF数据 (Version=2.0).
	 * @param diam902
	 * @return
	 */
	public static HWNCData Diamond902ToNetCDF(Diamond902 diam902) {
		// Uses the same per-grid layout as the multi-layer writer, with dimensions 2i and 2i+1 and
		// an "_index" suffix on variable names. Element code, units and data level are taken from
		// each grid, not from arguments.
		HWNCData hwncData = new HWNCData();
		hwncData.initData();

		//--------------------------------------Dims----------------------------------------------
		int ids = 0;
		for (NetGridSet diam : diam902.NetGridSetList()) {
			// 世界经纬度
			int[] latIds = new int[1];
			Map<String, String> AttrsMap = new HashMap<String, String>();
			AttrsMap.put("Units", "Degrees_North");
			AttrsMap.put("Lat_Name", "Latitude");
			latIds[0] = ids * 2 + 0;
			// Dimension names use each grid's own element code, so grids with different codes can
			// share an index and still have distinct names.
			hwncData.addDimData("lat_" + diam.getElementCode() + "_" + ids, diam.getLatNum(), diam.getStartLat(), diam.getLatInterval(), latIds,
					AttrsMap);
			int[] lonIds = new int[1];
			AttrsMap = new HashMap<String, String>();
			AttrsMap.put("Units", "Degrees_East");
			AttrsMap.put("Long_Name", "Longitude");
			lonIds[0] = ids * 2 + 1;
			hwncData.addDimData("lon_" + diam.getElementCode() + "_" + ids, diam.getLonNum(), diam.getStartLon(), diam.getLonInterval(), lonIds,
					AttrsMap);

			ids++;
		}

		//--------------------------------------Vars-----------------------------------------------
		ids = 0;
		String _eleString = "";
		for (NetGridSet diam : diam902.NetGridSetList()) {
			String type = diam.getSubTypeName();
			int[] dimIds = new int[2];
			dimIds[0] = ids * 2 + 0;
			dimIds[1] = ids * 2 + 1;
			ArrayList<HWNCDataAttriData> attris = new ArrayList<HWNCDataAttriData>();
			
			attris.add(new HWNCDataAttriData("LonInterval", String.valueOf(diam.getLonInterval())));
			attris.add(new HWNCDataAttriData("LatInterval", String.valueOf(diam.getLatInterval())));
			attris.add(new HWNCDataAttriData("ElementCode", diam.getElementCode()));
			attris.add(new HWNCDataAttriData("StartLon", String.valueOf(diam.getStartLon())));
			attris.add(new HWNCDataAttriData("EndLon", String.valueOf(diam.getEndLon())));
			attris.add(new HWNCDataAttriData("StartLat", String.valueOf(diam.getStartLat())));
			attris.add(new HWNCDataAttriData("EndLat", String.valueOf(diam.getEndLat())));
			attris.add(new HWNCDataAttriData("LonNum", String.valueOf(diam.getLonNum())));
			attris.add(new HWNCDataAttriData("LatNum", String.valueOf(diam.getLatNum())));
			attris.add(new HWNCDataAttriData("DataTitle", diam.getName()));
			attris.add(new HWNCDataAttriData("Units", diam.getUnits()));
			attris.add(new HWNCDataAttriData("DataType", diam.getSubTypeName()));
			// DataLevel comes from the grid's own field, so no separate level list is needed here.
			attris.add(new HWNCDataAttriData("DataLevel", diam.getDataLevel()));
			attris.add(new HWNCDataAttriData("DataChange", "0"));
			attris.add(new HWNCDataAttriData("FixedValue", "-9999"));
			attris.add(new HWNCDataAttriData("Symbol", diam.getSymbol()));

			String uEleName = "";
			String vEleName = "";
			if (type != null && type.trim().equals("11")) {
				uEleName = diam.getElementCode().replace("uv", "u");
				vEleName = diam.getElementCode().replace("uv", "v");

				if (diam.getElementCode().indexOf("currentuv") >= 0) {
					attris.add(new HWNCDataAttriData("ShowLand", "0"));
					attris.add(new HWNCDataAttriData("ShowStyle", "2"));
				} else {
					attris.add(new HWNCDataAttriData("ShowLand", "1"));
					attris.add(new HWNCDataAttriData("ShowStyle", "1"));
				}

				hwncData.addVarData(uEleName + "_" + ids, diam.getGridNum(), dimIds, attris, diam.getGridData(0));
				hwncData.addVarData(vEleName + "_" + ids, diam.getGridNum(), dimIds, attris, diam.getGridData(1));
			} else {
				attris.add(new HWNCDataAttriData("ShowLand", "0"));
				attris.add(new HWNCDataAttriData("ShowStyle", "0"));
				hwncData.addVarData(diam.getElementCode() + "_" + ids, diam.getGridNum(), dimIds, attris, diam.getGridData(0));
			}

			if (_eleString.equals("")) {
				_eleString = diam.getElementCode() + "_" + ids;
			} else {
				_eleString += "," + diam.getElementCode() + "_" + ids;
			}

			ids++;
		}

		//---------------------------------------Global Attrs---------------------------------------
		Map<String, String> AttrsMap = new HashMap<String, String>();
		// The global attributes describe the 902 container itself, including its forecast mode and
		// units, rather than any one member grid.
		AttrsMap.put("Year", String.valueOf(diam902.getYear()));
		AttrsMap.put("Month", String.valueOf(diam902.getMonth()));
		AttrsMap.put("Day", String.valueOf(diam902.getDay()));
		AttrsMap.put("Hour", String.valueOf(diam902.getHour()));
		AttrsMap.put("Minute", String.valueOf(diam902.getMinute()));
		AttrsMap.put("TimeSession", String.valueOf(diam902.getTimeSession()));
		AttrsMap.put("ForecastMode", diam902.getForecastMode());
		AttrsMap.put("DataTime", diam902.getProcedureTime().toString("yyyyMMddHHmmss"));
		AttrsMap.put("DataType", diam902.getSubTypeName());
		AttrsMap.put("ElementCode", _eleString);
		AttrsMap.put("Layer", String.valueOf(diam902.getLayer()));
		AttrsMap.put("Precision", "1");
		AttrsMap.put("DataTitle", diam902.getName());
		AttrsMap.put("MissingValue", String.valueOf(diam902.getNullVal()));
		AttrsMap.put("Units", diam902.getUnits());
		AttrsMap.put("Version", "2.0");
		AttrsMap.put("FixedValue", "-9999");
		// ElementCount is the number of member grids reported by the container.
		AttrsMap.put("ElementCount", String.valueOf(diam902.NetGridSetNum()));
		AttrsMap.put("UpdateTime", TDateTime.now().toString("yyyyMMddHHmmss"));
		hwncData.addAttriData(AttrsMap);

		return hwncData;
	}

	/**
	 * 将NetCDF中各要素的网格数据读入 Diamond902; 找不到的要素被跳过.
	 * @param ncFile
	 * @param diam902
	 */
	public static void NetCDFToDiamond902(NetcdfFile ncFile, Diamond902 diam902) {
		// The container's element code is a comma-separated list of variable names. Without it
		// nothing is added.
		String eleStrs = diam902.getElementCode();
		if (eleStrs == null) return;
			
		// The sub type must already be set on the container, because it decides how every entry in
		// the list is read: all as u/v pairs or all as single grids.
		String dataType = diam902.getSubTypeName();

		String[] eleArray = Convert.toStringArray(eleStrs, ",");

		for (String ele : eleArray) {
			Variable var = null;
			NetGridSet mydiam;
			
			if (dataType.equals("11")) {
				String ele1 = ele.replace("uv", "u");
				String ele2 = ele.replace("uv", "v");
				var = ncFile.findVariable(ele1);
				// A missing variable or unreadable data skips that element and goes on to the
				// next. If "u" is found but "v" is not, the half-built Diamond11 is dropped.
				if (var == null) continue;
				
				float[] gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) continue;
				
				mydiam = new Diamond11();
				
				mydiam.setGridData(gData, 0);

				var = ncFile.findVariable(ele2);
				if (var == null) continue;
				
				gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) continue;
				
				mydiam.setGridData(gData, 1);
			} else {
				var = ncFile.findVariable(ele);
				if (var == null) continue;
				
				float[] gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) continue;
				
				mydiam = new Diamond4();
				
				mydiam.setGridData(gData, 0);
			}
			
			// Only the procedure time comes from the container. The rest of the header is read
			// from the variable's own attributes, which for a wind pair means the v variable,
			// since var was reassigned above.
			mydiam.setProcedureTime(diam902.getProcedureTime());
			mydiam.setElementCode(NetcdfFileHelper.GetVarAttributeValueStr(var, "ElementCode"));
			mydiam.setStartLat(NetcdfFileHelper.GetVarAttributeValueFloat(var, "StartLat"));
			mydiam.setStartLon(NetcdfFileHelper.GetVarAttributeValueFloat(var, "StartLon"));
			mydiam.setEndLat(NetcdfFileHelper.GetVarAttributeValueFloat(var, "EndLat"));
			mydiam.setEndLon(NetcdfFileHelper.GetVarAttributeValueFloat(var, "EndLon"));
			mydiam.setLonInterval(NetcdfFileHelper.GetVarAttributeValueFloat(var, "LonInterval"));
			mydiam.setLatInterval(NetcdfFileHelper.GetVarAttributeValueFloat(var, "LatInterval"));
			mydiam.setLonNum(NetcdfFileHelper.GetVarAttributeValueInt(var, "LonNum"));
			mydiam.setLatNum(NetcdfFileHelper.GetVarAttributeValueInt(var, "LatNum"));
			mydiam.setFixedValue(NetcdfFileHelper.GetVarAttributeValueStr(var, "FixedValue"));
			mydiam.setDataChange(NetcdfFileHelper.GetVarAttributeValueStr(var, "DataChange"));
			mydiam.setSymbol(NetcdfFileHelper.GetVarAttributeValueStr(var, "Symbol"));
			mydiam.setDataLevel(NetcdfFileHelper.GetVarAttributeValueStr(var, "DataLevel"));
			mydiam.setName(NetcdfFileHelper.GetVarAttributeValueStr(var, "DataTitle"));
			mydiam.setUnits(NetcdfFileHelper.GetVarAttributeValueStr(var, "Units"));
			
			// Grids are appended in the order of the element list, so a skipped element leaves no
			// gap.
			diam902.AddNetGridSet(mydiam);
		}
	}

	/**
	 * NetCDF 字节数组转为一组 Micaps 网格数据.
	 * <br>仅支持 DataType 为 "4" 或 "11" 的数据
	 * @param btyeArray
	 * @return
	 */
	public static List<NetGridSet> ByteArrayDataToGrids(byte[] btyeArray) {
		NetcdfFile ncfile;
		try {
			ncfile = NetcdfFile.openInMemory("hdf4", btyeArray);
		} catch (IOException e) {
			return null;
		}
		
		// The global ElementCode lists one entry per grid. Without it the buffer is rejected.
		String eleStrs = NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "ElementCode");
		if (eleStrs == null) return null;
			
		String dataType = NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "DataType");
		// Only DataType "4" or "11" is accepted. Any other value gives null before any grid is
		// read.
		NetGridSet diam = null;
		if (dataType.equals("4")) {
			diam = new Diamond4();
		} else if (dataType.equals("11")) {
			diam = new Diamond11();
		} else {
			return null;
		}
		
		// These global fields are read once into a template set that each output grid starts from.
		diam.setYear(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Year"));
		diam.setMonth(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Month"));
		diam.setDay(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Day"));
		diam.setHour(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Hour"));
		diam.setMinute(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Minute"));
		diam.setTimeSession(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "TimeSession"));
		diam.setLayer(NetcdfFileHelper.GetGlobalAttributeValueInt(ncfile, "Layer"));		
		diam.setNullVal(NetcdfFileHelper.GetGlobalAttributeValueFloat(ncfile, "MissingValue"));
		diam.setName(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "DataTitle"));
		diam.setForecastMode(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "ForecastMode"));
		diam.setUnits(NetcdfFileHelper.GetGlobalAttributeValueStr(ncfile, "Units"));

		String[] eleArray = Convert.toStringArray(eleStrs, ",");

		List<NetGridSet> datasGridSets = new ArrayList<NetGridSet>();
		for (String ele : eleArray) {
			// Each element gets a new object created through the template's innerCopyCreate.
			// assignHead is then called with the template before the grid's own data and
			// attributes are set.
			NetGridSet mydiam = (NetGridSet) ((DiamondInOutImpl) diam).innerCopyCreate();
			mydiam.assignHead(diam);
			Variable var = null;
			
			if (dataType.equals("4")) {
				var = ncfile.findVariable(ele);
				// Unlike the 902 reader, any missing variable or unreadable data here makes the
				// whole result null, even if earlier grids were read.
				if (var == null) return null;

				float[] gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) return null;

				mydiam.setGridData(gData, 0);
			} else if (dataType.equals("11")) {
				// For entry "currentuv_1", the grids are read from "currentu_1" into slot 0 and
				// "currentv_1" into slot 1.
				String ele1 = ele.replace("uv", "u");
				String ele2 = ele.replace("uv", "v");
				var = ncfile.findVariable(ele1);
				if (var == null) return null;

				float[] gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) return null;

				mydiam.setGridData(gData, 0);

				var = ncfile.findVariable(ele2);
				if (var == null) return null;

				gData = NetcdfFileHelper.GetVarGridDataFloat(var);
				if (gData == null) return null;

				mydiam.setGridData(gData, 1);
			}
			
			// Per-variable geometry and metadata replace the template values. For wind pairs they
			// come from the v variable, the last one read.
			mydiam.setElementCode(NetcdfFileHelper.GetVarAttributeValueStr(var, "ElementCode"));
			mydiam.setStartLat(NetcdfFileHelper.GetVarAttributeValueFloat(var, "StartLat"));
			mydiam.setStartLon(NetcdfFileHelper.GetVarAttributeValueFloat(var, "StartLon"));
			mydiam.setEndLat(NetcdfFileHelper.GetVarAttributeValueFloat(var, "EndLat"));
			mydiam.setEndLon(NetcdfFileHelper.GetVarAttributeValueFloat(var, "EndLon"));
			mydiam.setLonInterval(NetcdfFileHelper.GetVarAttributeValueFloat(var, "LonInterval"));
			mydiam.setLatInterval(NetcdfFileHelper.GetVarAttributeValueFloat(var, "LatInterval"));
			mydiam.setLonNum(NetcdfFileHelper.GetVarAttributeValueInt(var, "LonNum"));
			mydiam.setLatNum(NetcdfFileHelper.GetVarAttributeValueInt(var, "LatNum"));
			mydiam.setFixedValue(NetcdfFileHelper.GetVarAttributeValueStr(var, "FixedValue"));
			mydiam.setDataChange(NetcdfFileHelper.GetVarAttributeValueStr(var, "DataChange"));
			mydiam.setSymbol(NetcdfFileHelper.GetVarAttributeValueStr(var, "Symbol"));
			
			// The list keeps the order of the entries in the global ElementCode.
			datasGridSets.add(mydiam);
		}
		
		return datasGridSets;
	}
}
