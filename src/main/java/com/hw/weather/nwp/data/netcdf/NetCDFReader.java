/*
 * Loads NetCDF-style variables through the ucar NetcdfFile API into a growing list of NCReaderData
 * records, each holding a variable's full name, units, dimensions, missing value and fully read
 * array. Each load method opens a source, reads the wanted variables while the file is still open,
 * closes it, and appends the records to the shared list. That list is never cleared, so repeated
 * loads accumulate, and findNcGridData searches it afterwards. Only loadInMemory also captures the
 * global attributes and the DataType value that readGroupAttr and getType later return.
 */
package com.hw.weather.nwp.data.netcdf;

import com.hw.commons.lang.utils.Convert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * @Description NetCDF文件读取
 */
public class NetCDFReader {

    /**
     * Stays null until loadInMemory finds a global attribute whose trimmed short name is DataType;
     * the other load methods never set it.
     */
    public String getType() {
        return type;
    }

    private String type;
    /**
     * Global attributes captured by the last loadInMemory call; null before then, in which case
     * readGroupAttr returns an empty string.
     */
    private List<Attribute> groupAttrs;

    /**
     * Scans every attribute without stopping, so when two trimmed short names match, the later
     * value wins. Returns an empty string if none match, and any exception during the scan returns
     * whatever value had been found so far.
     */
    public String readGroupAttr(String shortName) {
        String value = "";
        try {
            if (groupAttrs != null) {
                for (Attribute att : groupAttrs) {
                    if (att.getShortName().trim().equals(shortName)) {
                        value = att.getStringValue();
                    }
                }
            }
        }catch (Exception e){
            return value;
        }
        return value;
    }

    //从内存数据加载所有变量，并读取全局属性中的DataType
    public boolean loadInMemory(byte[] data) {
        // NetcdfFile是一个只读模式类，提供了对netcdf的各种文件格式（例如，HDF5、grib等）的二进制I / O访问
        try (NetcdfFile ncfile = NetcdfFile.openInMemory("hdf4", data)) {
            // 获得所有变量列表
            List<Variable> variables = ncfile.getVariables();
            // The first matching DataType attribute sets type and the loop stops, unlike
            // readGroupAttr, which keeps the last match.
            groupAttrs = ncfile.getGlobalAttributes();
            for (Attribute att : groupAttrs) {
                if (att.getShortName().trim().equals("DataType")) {
                    type = att.getStringValue();
                    break;
                }
            }
            // Every variable is read in full with v.read() inside the try block because the file
            // is closed on leaving it. A variable without any missing-value attribute keeps a null
            // missing value here.
            for (Variable v : variables) {
                NCReaderData ncGridData = new NCReaderData();
                ncGridData.setFullName(v.getFullName());
                ncGridData.setUnits(v.getUnitsString());
                ncGridData.setDimensions(v.getDimensions());
                Float missing_value = null;
                // The attribute's first value is turned into text and passed to Convert.tryToFloat
                // together with 9999f.
                Attribute attribute = readMissingAttribute(v);
                //读取nodata属性
                if (attribute != null)
                    missing_value = Convert.tryToFloat(attribute.getValue(0) + "", 9999f);

                ncGridData.setMissing_value(missing_value);
                ncGridData.setArrayData(v.read());
                gridDatas.add(ncGridData);
            }
            return true;
        }
        catch (IOException e) {
            // If an IOException is thrown part-way, records appended earlier in the loop stay in
            // gridDatas even though false is returned.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up the missing-value attribute under four names in a fixed order: missing_value,
     * _Fill_value, _FillValue, then MissingValue. A variable carrying both missing_value and
     * _FillValue therefore reports missing_value; returns null when none exist.
     */
    private Attribute readMissingAttribute(Variable v){
        Attribute attribute = v.findAttribute("missing_value");
        if (attribute == null) {
            attribute = v.findAttribute("_Fill_value");
        }
        if (attribute == null) {
            attribute = v.findAttribute("_FillValue");
        }
        if (attribute == null) {
            attribute = v.findAttribute("MissingValue");
        }
        return attribute;
    }

    /**
     * Shared by every load method and never cleared; records keep the order in which variables
     * were read, across calls.
     */
    private List<NCReaderData> gridDatas = new ArrayList<>();

    /**
     * Works like loadInMemory but opens a path or URI and leaves type and groupAttrs untouched.
     */
    public boolean loadFile(String uri) {
        // NetcdfFile是一个只读模式类，提供了对netcdf的各种文件格式（例如，HDF5、grib等）的二进制I / O访问
        try (NetcdfFile ncfile = NetcdfFile.open(uri)) {
            // 获得所有变量列表
            List<Variable> variables = ncfile.getVariables();
            for (Variable v : variables) {
                NCReaderData ncGridData = new NCReaderData();
                ncGridData.setFullName(v.getFullName());
                ncGridData.setUnits(v.getUnitsString());
                ncGridData.setDimensions(v.getDimensions());
                Float missing_value = null;
                Attribute attribute = readMissingAttribute(v);
                //读取nodata属性
                if (attribute != null)
                    missing_value = Convert.tryToFloat(attribute.getValue(0) + "", 9999f);

                ncGridData.setMissing_value(missing_value);
                ncGridData.setArrayData(v.read());
                gridDatas.add(ncGridData);
            }
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //根据变量名称获取数据
    public boolean GetNcGridData(String uri, String ele) {
        // NetcdfFile是一个只读模式类，提供了对netcdf的各种文件格式（例如，HDF5、grib等）的二进制I / O访问
        try (NetcdfFile ncfile = NetcdfFile.open(uri)) {
            // 获得所有变量列表
            List<Variable> variables = ncfile.getVariables();
            // Every variable is read, but only those whose trimmed full name equals ele are kept.
            // Unlike loadFile, a variable with no missing-value attribute gets 9.999E20 instead of
            // null.
            for (Variable v : variables) {
                NCReaderData ncGridData = new NCReaderData();
                ncGridData.setFullName(v.getFullName());
                ncGridData.setUnits(v.getUnitsString());
                ncGridData.setDimensions(v.getDimensions());
                Float missing_value = null;
                Attribute attribute = readMissingAttribute(v);
                //读取nodata属性
                if (attribute != null)
                    missing_value = Convert.tryToFloat(attribute.getValue(0) + "", 9999f);
                else
                    missing_value = (float) (9.999E20);

                ncGridData.setMissing_value(missing_value);
                ncGridData.setArrayData(v.read());
                if (ncGridData.getFullName().trim().equals(ele))
                    gridDatas.add(ncGridData);
            }
            // Returns true even when ele matched no variable, so callers must check findNcGridData
            // for null.
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //根据变量列表获取数据
    public boolean GetNcGridDataList(String uri, List<String> ele) {
        // NetcdfFile是一个只读模式类，提供了对netcdf的各种文件格式（例如，HDF5、grib等）的二进制I / O访问
        try (NetcdfFile ncfile = NetcdfFile.open(uri)) {
            // 获得所有变量列表
            List<Variable> variables = ncfile.getVariables();
            // Each variable is compared with every requested name, so a name listed twice adds the
            // same variable twice. Variables with no dimensions are skipped.
            for (Variable v : variables) {
                for (int i = 0; i < ele.size(); i++) {
                    if (v.getFullName().trim().equals(ele.get(i))) {//有解析到目标变量
                        if (v.getDimensions().size() > 0)//过滤无数据体的变量
                        {
                            NCReaderData ncGridData = new NCReaderData();
                            ncGridData.setFullName(v.getFullName());
                            ncGridData.setUnits(v.getUnitsString());
                            ncGridData.setDimensions(v.getDimensions());
                            Float missing_value = null;
                            // Checks only missing_value, _Fill_value and _FillValue, not
                            // MissingValue as readMissingAttribute does. Falls back to 9.999E20
                            // when none is present.
                            Attribute attribute = v.findAttribute("missing_value");
                            if (attribute != null) {
                                missing_value = Convert.tryToFloat(attribute.getValue(0) + "", 9999f);
                            } else {
                                attribute = v.findAttribute("_Fill_value");
                                if (attribute != null) {
                                    missing_value = Convert.tryToFloat(attribute.getValue(0) + "", 9999f);
                                } else {
                                    attribute = v.findAttribute("_FillValue");
                                    if (attribute != null) {
                                        missing_value = Convert.tryToFloat(attribute.getValue(0) + "", 9999f);
                                    } else
                                        missing_value = (float) (9.999E20);
                                }
                            }
                            ncGridData.setMissing_value(missing_value);
                            ncGridData.setArrayData(v.read());
                            gridDatas.add(ncGridData);
                        }
                    }
                }
            }
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first record whose full name equals fullName exactly, without trimming, so after
     * repeated loads the earliest matching record wins; null if absent.
     */
    public NCReaderData findNcGridData(String fullName) {
        for (NCReaderData ncData : gridDatas) {
            if (ncData.getFullName().equals(fullName)) return ncData;
        }
        return null;
    }

    //用于输出单文件信息
    public void readDimensions(NetcdfFile ncfile) {
        // Prints the dimension count, then one line per dimension with its length and name forms,
        // each line starting with a comma. The caller opens and closes ncfile.
        List<Dimension> list = ncfile.getDimensions();
        System.out.print("输出 Dimension：");
        System.out.println(list.size());
        for (Dimension d : list) {
            StringBuilder sbBuilder = new StringBuilder();
            sbBuilder.append(",length=").append(d.getLength());
            sbBuilder.append(",fullName=").append(d.getFullName());
            sbBuilder.append(",shortName=").append(d.getShortName());
            sbBuilder.append(",dodsName=").append(d.getDODSName());
            sbBuilder.append(",FullNameEscaped=").append(d.getFullNameEscaped());
            System.out.println(sbBuilder);
        }
    }

    public void readVariables(String uri) {
    }
}
