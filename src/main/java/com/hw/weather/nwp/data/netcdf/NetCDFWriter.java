/*
 * Builds a NetCDF-3 file in two phases through ucar's NetcdfFileWriter. A constructor creates the
 * file and its longitude, latitude and optionally z dimensions. The add methods then only queue
 * NCWriterData records and global attributes in memory. writeDataToFile defines every queued
 * variable as FLOAT with its attributes, adds the global attributes, leaves define mode with
 * create(), writes each array and closes the writer, so it is called once, after all add calls.
 */
package com.hw.weather.nwp.data.netcdf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import ucar.ma2.DataType;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFileWriter;

/**
 * @Description NetCDF文件写入
 */
public class NetCDFWriter {
    /**
     * Opened by a constructor and closed by writeDataToFile; stays null if file creation failed,
     * since the IOException is only printed.
     */
    private NetcdfFileWriter ncFileWriter;
    private Dimension latDim;
    private Dimension lonDim;

    /**
     * Pending variables, written in the order they were added; each gets its variable handle
     * assigned in writeDataToFile.
     */
    private ArrayList<NCWriterData> writeDatas;
    private ArrayList<Attribute> attrs;

    public NetCDFWriter(String uri, int xSize, int ySize, int zSize, String lonName, String latName, String zName) {
        try {
            //创建nc文件
            ncFileWriter = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, uri);
            // Reserves 10 extra header bytes; only this constructor does so.
            ncFileWriter.setExtraHeaderBytes(10);
            //添加所需的dim
            lonDim = addDimension(lonName, xSize);
            latDim = addDimension(latName, ySize);
            // The z dimension is defined in the file but not kept in a field, so the grid methods
            // here build only latitude-by-longitude variables.
            addDimension(zName, zSize);
            //设置写入参数
            writeDatas = new ArrayList<>();
            attrs = new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public NetCDFWriter(String uri, int xSize, int ySize, String lonName, String latName) {
        try {
            //创建nc文件
            ncFileWriter = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, uri);
            //添加所需的dim
            lonDim = addDimension(lonName, xSize);
            latDim = addDimension(latName, ySize);
            //设置写入参数
            writeDatas = new ArrayList<>();
            attrs = new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public NetCDFWriter(String uri, int xSize, int ySize) {
        // Delegates with the default names lon and lat and no z dimension.
        this(uri, xSize, ySize, "lon", "lat");
    }

    public NetCDFWriter(String uri, int xSize, int ySize, int zSize) {
        this(uri, xSize, ySize, zSize, "lon", "lat", "z");
    }

    //添加维度
    public Dimension addDimension(String shortName, int value) {
        // A null group puts the dimension in the root group; this must happen before create() is
        // called in writeDataToFile.
        return ncFileWriter.addDimension(null, shortName, value);
    }

/*
        写入网格数据
        @param shortName    变量名
        @param units        变量单位
        @param nodataValue  nodata值
        @param srcData      实际数据
    */

    public void addGridData(String shortName, String units, Float nodataValue, float[] srcData, NCWriterData.EnumSetData esd) {
        //构造数据类
        NCWriterData ncWriteData = new NCWriterData(shortName, lonDim.getLength(), latDim.getLength());
        // Latitude is added before longitude, so the variable is declared with dimensions lat then
        // lon.
        ncWriteData.addDimension(latDim);
        ncWriteData.addDimension(lonDim);
        //nodata设置
        ncWriteData.setMissing_value(nodataValue);
        //单位设置
        ncWriteData.setUnits(units);
        //将数据添加到写入列表中
        ncWriteData.setArrayData(srcData, esd);
        writeDatas.add(ncWriteData);
    }

    /*
        写入网格数据
        @param shortName    变量名
        @param units        变量单位
        @param nodataValue  nodata值
        @param srcData      实际数据
        @param otherArb     其他属性
    */
    public void addGridData(String shortName, String units, Float nodataValue, float[] srcData, NCWriterData.EnumSetData esd, Map<String, String> otherArb) {
        //构造数据类
        NCWriterData ncWriteData = new NCWriterData(shortName, lonDim.getLength(), latDim.getLength());
        ncWriteData.addDimension(latDim);
        ncWriteData.addDimension(lonDim);
        //nodata设置
        ncWriteData.setMissing_value(nodataValue);
        //单位设置
        ncWriteData.setUnits(units);
        //将数据添加到写入列表中
        ncWriteData.setArrayData(srcData, esd);
        //写入更多参数
        if (otherArb != null) {
            // Each entry becomes a variable attribute; a null map simply adds none.
            for (String key : otherArb.keySet()) {
                ncWriteData.addOtherAttribute(key, otherArb.get(key));
            }
        }
        writeDatas.add(ncWriteData);
    }

    /*
        写入网格数据
        @param shortName    变量名
        @param srcData      实际数据
        @param otherArb     其他属性
    */
    public void addGridData(String shortName, float[] srcData, NCWriterData.EnumSetData esd, Map<String, String> otherArb) {
        //构造数据类
        NCWriterData ncWriteData = new NCWriterData(shortName, lonDim.getLength(), latDim.getLength());
        // This overload sets neither units nor a missing value, so only the supplied extra
        // attributes describe the variable.
        ncWriteData.addDimension(latDim);
        ncWriteData.addDimension(lonDim);
        //将数据添加到写入列表中
        ncWriteData.setArrayData(srcData, esd);
        //写入更多参数
        if (otherArb != null) {
            for (String key : otherArb.keySet()) {
                ncWriteData.addOtherAttribute(key, otherArb.get(key));
            }
        }
        writeDatas.add(ncWriteData);
    }
    /*
        设置组参数
    */
    public void addGroupAttribute(Map<String, String> otherArb) {
        //写入更多参数
        for (String key : otherArb.keySet()) {
            // Global attributes are only queued here and attached in writeDataToFile. A null map
            // throws NullPointerException, unlike in the addGridData overloads.
            attrs.add(new Attribute(key, otherArb.get(key)));
        }
    }

    public void addGroupAttribute(String shortName, String content) {
        attrs.add(new Attribute(shortName, content));
    }


    /*
        写入Lat
        @param startPoint    起点
        @param increase    点间距
    */
    public void addLatData(float startPoint, float increase) {
        //构造数据类
        NCWriterData ncWriteData = new NCWriterData(latDim.getFullName(), latDim.getLength(), 1);
        // The coordinate variable is named after the latitude dimension and spans only that
        // dimension; writeIncData fills its values from startPoint and increase.
        ncWriteData.addDimension(latDim);
        ncWriteData.addOtherAttribute("Lat_Name", "Latitude");
        ncWriteData.setUnits("Degrees_North");

        ncWriteData.writeIncData(startPoint, increase);
        writeDatas.add(ncWriteData);
    }

    public void addLonData(float startPoint, float increase) {
        //构造数据类
        NCWriterData ncWriteData = new NCWriterData(lonDim.getFullName(), lonDim.getLength(), 1);
        ncWriteData.addDimension(lonDim);
        ncWriteData.addOtherAttribute("Long_Name", "Longitude");
        ncWriteData.setUnits("Degrees_East");

        ncWriteData.writeIncData(startPoint, increase);
        writeDatas.add(ncWriteData);
    }

    //写数据入文件
    public void writeDataToFile() throws IOException {
        //先建立变量
        for (NCWriterData ncData : writeDatas) {
            // Definitions come first because NetcdfFileWriter accepts variables and attributes
            // only in define mode, before create(). The handle stored in ncData.variable is what
            // the later write loop uses.
            ncData.variable = ncFileWriter.addVariable(null, ncData.getShortName(), DataType.FLOAT, ncData.getDims());
            //加入属性
            for (Attribute att : ncData.getAttributeList())
                ncFileWriter.addVariableAttribute(ncData.variable, att);
        }
        //加入组属性
        for (Attribute attr : attrs) {
            ncFileWriter.addGroupAttribute(null, attr);
        }
        try {
            //结束写定义模式
            ncFileWriter.create();
            //写入数据
            for (NCWriterData ncData : writeDatas) {
                // An InvalidRangeException, which signals a shape or range mismatch, is rethrown
                // as IOException. Once the try is entered, the finally block closes the writer in
                // every case, so the same instance cannot write again.
                ncFileWriter.write(ncData.variable, ncData.getArrayData());
            }
        } catch (InvalidRangeException e) {
            throw new IOException(e);
        } finally {
            //关闭写入流
            ncFileWriter.close();
        }
    }
}
