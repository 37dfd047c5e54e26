/*
 * Reads attributes and variable data from an opened NetCDF file through the ucar.nc2 library, and
 * converts station codes to and from integers. Each attribute getter ends in GetAttributeValue, so
 * a missing attribute becomes an empty string and the Int and Float variants then return 0; the
 * grid readers return null instead of throwing when the variable is missing or unreadable.
 */
package com.hw.weather.nwp.helper;

import com.hw.commons.lang.utils.Convert;
import com.hw.commons.lang.utils.StrUtils;

import java.io.IOException;

import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * netcdf文件数据获取
 * @ClassName NetcdfFileHelper
 */
public class NetcdfFileHelper {

    /**
     * nc文件属性信息解析
     * @param att
     * @return
     */
    public static String GetAttributeValue(Attribute att) {
        // A missing attribute gives an empty string, so callers can test for blank. A numeric
        // attribute gives its first value as text.
        if (att != null) return att.isString() ? att.getStringValue().trim() : att.getNumericValue().toString();
        return "";
    }

    /**
     * 获取nc文件是全局属性文本
     * @param ncfile
     * @param GlobalAttributeKey
     * @return
     */
    public static String GetGlobalAttributeValueStr(NetcdfFile ncfile, String GlobalAttributeKey) {
        Attribute gAttribute = ncfile.findGlobalAttribute(GlobalAttributeKey);
        if( gAttribute == null ) return "";
        return GetAttributeValue(gAttribute);
    }

    /**
     * 获取nc文件全局属性（int）
     * @param ncfile
     * @param GlobalAttributeKey
     * @return
     */
    public static int GetGlobalAttributeValueInt(NetcdfFile ncfile, String GlobalAttributeKey) {
        String value = GetGlobalAttributeValueStr(ncfile, GlobalAttributeKey);
        if( StrUtils.IsNullOrWhiteSpace(value)) return 0;
        // A blank value gives 0, but other text that is not a plain integer, such as "3.5" from a
        // float attribute, makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(value);
    }

    public static float GetGlobalAttributeValueFloat(NetcdfFile ncfile, String GlobalAttributeKey) {
        String value = GetGlobalAttributeValueStr(ncfile, GlobalAttributeKey);
        if( StrUtils.IsNullOrWhiteSpace(value)) return 0;
        return Float.parseFloat(value);
    }
    public static String GetVarAttributeValueStr(Variable var, String attributeKey) {
        // Unlike the global lookup, var itself must not be null; only a missing attribute is
        // turned into an empty string.
        Attribute attribute = var.findAttribute(attributeKey);
        return GetAttributeValue(attribute);
    }

    public static int GetVarAttributeValueInt(Variable var, String attributeKey) {
        String value = GetVarAttributeValueStr(var, attributeKey);
        if( StrUtils.IsNullOrWhiteSpace(value)) return 0;
        return Integer.parseInt(value);
    }

    public static float GetVarAttributeValueFloat(Variable var, String attributeKey) {
        String value = GetVarAttributeValueStr(var, attributeKey);
        if( StrUtils.IsNullOrWhiteSpace(value)) return 0;
        return Float.parseFloat(value);
    }

    public static float[] GetVarGridDataFloat(Variable var) {
        if( var == null ) return null;
        try {
            // Reads the whole variable into memory as one flat array; the cast needs float data,
            // so a variable of another type fails with ClassCastException rather than being
            // converted.
            return (float[])var.read().copyTo1DJavaArray();
        } catch (IOException e) {
            // An I/O failure is only printed, so callers must check the result for null.
            e.printStackTrace();
            return null;
        }
    }

    public static float[] GetVarGridDataFloat(NetcdfFile ncfile, String VarKey) {
        Variable var = ncfile.findVariable(VarKey);
        return GetVarGridDataFloat( var);
    }

    /**
     * 站点编码转码
     * @param StationCode
     * @return
     */
    public static int StationCodeToInt(String StationCode) {
        // Needs a non-empty code. When the first character is not a digit, every occurrence of it
        // in the code, not only the first, is replaced by Convert.toString of that char before the
        // text is read as an int.
        char chr = StationCode.charAt(0);
        if( chr < '0' || chr > '9' ) {
            String chrTxt = String.valueOf(chr);
            StationCode = StationCode.replace(chrTxt, Convert.toString(chr));
        }
        return Convert.toInt(StationCode);
    }

    /**
     * int编码转化为站号
     * @param code
     * @return
     */
    public static String IntToStationCode(int code){
        String txt = Convert.toString(code);
        // Only texts longer than five digits carry a prefix: all digits but the last four are read
        // as a char code, e.g. 651234 gives 65, the char 'A', and returns "A1234".
        if( txt.length() > 5) {
            int len = txt.length();
            String pre = txt.substring(0, len-4);
            int perCode = Convert.toInt(pre);
            return String.valueOf((char)perCode) + txt.substring(len - 4, len);
        }
        else return Convert.toString(code);
    }
  
}
