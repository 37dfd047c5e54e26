/*
 * Moves configuration from either a PropertiesReader or a fastjson JSONObject into grid objects,
 * and drives a configured post-processing step on a NetGridSet. The two
 * readPropertyToNetGridLonLat overloads fill a NetGridInfo's lon/lat extent and spacing from the
 * same keys, and the two readPropertySameLineToGridSet overloads fill a Diamond4's contour
 * settings. doCallFun builds a target NetGridInfo from the properties and dispatches on the
 * "callFun" name. doSetProductTime can take the product time and time session from fixed positions
 * in the source file name, then applies offsets, in a fixed order, before writing the time back to
 * the grid set.
 */
package com.hw.weather.nwp.utils;

import com.alibaba.fastjson.JSONObject;
import com.hw.commons.lang.io.DirAndFile;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.StrUtils;
import com.hw.weather.jieke.SysMessageOutImp;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.NetGridInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.other.PropertiesReader;

public class NetGridSetPeopertyArithm {
    /**
     * Reads the eight extent keys and passes them to setNetGridLonlat in one call; the reader
     * supplies the values, and what it returns for a missing key is up to entryFloat/entryInt.
     */
    public static void readPropertyToNetGridLonLat(PropertiesReader proReader, NetGridInfo srcInfo) {
        float startLon = proReader.entryFloat("startLon");
        float startLat = proReader.entryFloat("startLat");
        float endLon = proReader.entryFloat("endLon");
        float endLat = proReader.entryFloat("endLat");
        float lonInterval = proReader.entryFloat("lonInterval");
        float latInterval = proReader.entryFloat("latInterval");
        int lonNum = proReader.entryInt("lonNum");
        int latNum = proReader.entryInt("latNum");
        srcInfo.setNetGridLonlat(startLon, startLat, endLon, endLat, lonInterval, latInterval, lonNum, latNum);
    }

    /**
     * Same keys as the PropertiesReader overload; fastjson's getFloatValue/getIntValue return 0
     * for an absent key, so a missing entry becomes a zero extent or count.
     */
    public static void readPropertyToNetGridLonLat(JSONObject jItem, NetGridInfo srcInfo) {
        float startLon = jItem.getFloatValue("startLon");
        float startLat = jItem.getFloatValue("startLat");
        float endLon = jItem.getFloatValue("endLon");
        float endLat = jItem.getFloatValue("endLat");
        float lonInterval = jItem.getFloatValue("lonInterval");
        float latInterval = jItem.getFloatValue("latInterval");
        int lonNum = jItem.getIntValue("lonNum");
        int latNum = jItem.getIntValue("latNum");
        srcInfo.setNetGridLonlat(startLon, startLat, endLon, endLat, lonInterval, latInterval, lonNum, latNum);
    }

    public static void readPropertySameLineToGridSet(PropertiesReader proReader, Diamond4 dim4) {
        dim4.setSameValueInterval(proReader.entryFloat("sameValueInterval"));
        dim4.setStartValue(proReader.entryFloat("startValue"));
        dim4.setEndValue(proReader.entryFloat("endValue"));
        dim4.setLineW(proReader.entryFloat("lineW"));
        dim4.setFillType(proReader.entryFloat("fillType"));
    }

    /**
     * fastjson returns 0 for absent keys, so missing settings are written to the Diamond4 as 0.
     */
    public static void readPropertySameLineToGridSet(JSONObject jItem, Diamond4 dim4) {
        dim4.setSameValueInterval(jItem.getFloatValue("sameValueInterval"));
        dim4.setStartValue(jItem.getFloatValue("startValue"));
        dim4.setEndValue(jItem.getFloatValue("endValue"));
        dim4.setLineW(jItem.getFloatValue("lineW"));
        dim4.setFillType(jItem.getFloatValue("fillType"));
    }

    /**
     * Returns true both when no algorithm is configured and when one ran; false only for an
     * unrecognised name.
     */
    public static boolean doCallFun(PropertiesReader proReader, SysMessageOutImp msgEvent, NetGridSet srcGridSet) {
        String callFun = proReader.entryStr("callFun");
        if (StrUtils.IsNullOrWhiteSpace(callFun)) {
            return true;
        }

        // The target grid is read from the same properties before dispatch, so every accepted
        // algorithm expects the startLon…latNum keys to be present.
        NetGridInfo descInfo = new NetGridInfo();
        readPropertyToNetGridLonLat(proReader, descInfo);

        if (callFun.equals("SpaceDensity")) {
            NetGridAlgorithm.ModifySpaceDensity(srcGridSet, descInfo);
        } else if (callFun.equals("NearestPoint")) {
            NetGridAlgorithm.calcGridNearestPoint(srcGridSet, descInfo);
        } else if (callFun.equals("MoveLonLat")) {
            float moveLon = proReader.entryFloat("moveLon");
            float moveLat = proReader.entryFloat("moveLat");
            NetGridAlgorithm.ModifySpaceDensityMoveLonLat(srcGridSet, descInfo, moveLon, moveLat);
        } else if (!callFun.equals("")) {
            if (msgEvent != null) {
                msgEvent.outError("无效算法，未执行:" + callFun);
            }
            return false;
        }


        if (msgEvent != null) {
            msgEvent.outdebug("执行算法成功：" + callFun);
        }
        return true;
    }

    /**
     * 从文件名中截取产品时间
     */
    private static TDateTime readFileNameTime(
            PropertiesReader proReader, SysMessageOutImp msgEvent, String fileName) {
        // The start index is a position in the bare file name, since the caller strips the
        // directory before this is called.
        int productDateTimeStartIndex = proReader.entryInt("productDateTimeStartIndex");
        String productDateTimeFormat = proReader.entryStr("productDateTimeFormat");
        if (StrUtils.IsNullOrWhiteSpace(productDateTimeFormat)) {
            productDateTimeFormat = "yyyyMMddHHmm";
        }
        // The substring length comes from the pattern, so with the default pattern 12 characters
        // are taken starting at productDateTimeStartIndex and parsed with that same pattern.
        int productDateTimeLen = productDateTimeFormat.length();
        String subStr = StrUtils.subString2(fileName, productDateTimeStartIndex, productDateTimeLen);
        if (msgEvent != null) {
            msgEvent.outdebug(productDateTimeLen + "位产品时间字符串" + subStr);
        }
        return new TDateTime(subStr, productDateTimeFormat);
    }

    /**
     * 从文件名中截取3位时效
     */
    private static int readFileNameTimeSession(PropertiesReader proReader, SysMessageOutImp msgEvent,
                                               String fileName) {
        // The session is always exactly three characters long; for example a name containing "024"
        // at this index gives session 24.
        int productTimessionStatrIndex = proReader.entryInt("productTimessionStatrIndex");
        String subStr = StrUtils.subString2(fileName, productTimessionStatrIndex,
                3);
        if (msgEvent != null) {
            msgEvent.outdebug("3位时效字符串" + subStr);
        }
        // Non-digit characters at this position make Integer.parseInt throw NumberFormatException,
        // which propagates out of doSetProductTime.
        return Integer.parseInt(subStr);
    }

    /**
     * Adjustments run in a fixed order: file-name time, file-name session, timeOffset hours, extra
     * minutes, session increment, then optional folding of the session into the time. For example,
     * a file-name session of 24 with timeSessionInc 3 becomes 27, and with timeSessionToFast the
     * time moves 27 hours later.
     */
    public static void doSetProductTime(PropertiesReader proReader, SysMessageOutImp msgEvent, NetGridSet gridSet,
                                        int timeOffset, String srcFilePath) {
        TDateTime proDateTime = gridSet.getProcedureTime();

        boolean useFileNameTime = proReader.entryBoolean("useFileNameTime");
        boolean useFileNameTimession = proReader.entryBoolean("useFileNameTimession");

        String fileName = "";
        // The file name is only extracted when one of the two flags needs it.
        if (useFileNameTime || useFileNameTimession) {
            fileName = DirAndFile.getFileName(srcFilePath);
        }
        if (useFileNameTime) {
            // A file-name time replaces the grid's existing procedure time entirely; later offsets
            // are applied on top of it.
            proDateTime = readFileNameTime(proReader, msgEvent, fileName);
        }
        if (useFileNameTimession) {
            int timessionToFast = readFileNameTimeSession(proReader, msgEvent, fileName);
            gridSet.setTimeSession(timessionToFast);
        }

        if (timeOffset != 0) {
            proDateTime.addHours(timeOffset);
        }
        int minute = proReader.entryInt("minute");
        if (minute != 0) {
            proDateTime.addMinutes(minute);
        }
        // The increment is applied before the timeSessionToFast step, so it is included in the
        // hours that step adds.
        int timeSessionInc = proReader.entryInt("timeSessionInc");
        if (timeSessionInc != 0) {
            gridSet.setTimeSession(gridSet.getTimeSession() + timeSessionInc);
        }
        boolean timeSessionToFast = proReader.entryBoolean("timeSessionToFast");
        if (timeSessionToFast) // 将时效的时间加到起报时间
        {
            // The time session is added as hours. For example, session 24 moves the start time
            // 24 hours later, and the session becomes 0.
            proDateTime.addHours(gridSet.getTimeSession());
            gridSet.setTimeSession(0);
        }
        // The adjusted time is always written back, even when no flag or offset changed it.
        gridSet.setProcedureTime(proDateTime);
    }
}
