/*
 * Holds one category-1 surface observation record: station identity and position plus weather
 * elements such as cloud amounts, wind, pressure and pressure changes, rain, visibility, dew point
 * and temperature, each behind a plain getter and setter. No constructor is declared, so a new
 * record starts with a null station code and every numeric field at 0. Nothing is computed or
 * validated; values are stored exactly as set. toPramList flattens the record into DBParameter
 * objects in a fixed positional order that follows the field declarations, and any consumer of
 * that list must use the same order.
 */
package com.hw.weather.nwp.data.micaps.sub;

import com.hw.commons.db.DBParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: D1，即第 1 类数据 实况站点数据
 */
public class D1StationData {
    /** 站号,字符 */
    private String stationCode;

    /** 经度 */
    private float lon;

    /** 纬度 */
    private float lat;

    /** 海拔高度 */
    private float elevation;

    /** 台站级别 */
    private int stationLevel;

    /** 总云量 */
    private float tcc;

    /** 风向 */
    private float windDir;

    /** 风速 */
    private float windSpeed;

    /** 海平面气压 */
    private float psl;

    /** 3小时变压 */
    private float pl3;

    /** 过去天气1 */
    private float wether1;

    /** 过去天气2 */
    private float wether2;

    /** 6小时降水量 */
    private float rain6;

    /** 低云云量 */
    private float lcq;

    /** 低云云状 */
    private float lcl;

    /** 低云云高 */
    private float lch;

    /** 露点 */
    private float td;

    /** 能见度 */
    private float vis;

    /** 现在天气 */
    private float currentWether;

    /** 气温 */
    private float tem;

    /** 中云云量 */
    private float mcq;

    /** 高云云量 */
    private float hcq;

    /** 标志1 */
    private int flag1;

    /** 标志2 */
    private int flag2;

    /** 日变压 */
    private float vart;

    /** 24小时变压 */
    private float varp;

    /**
     * Getters and setters copy values straight in and out with no range checks, so missing-data
     * markers or out-of-range readings pass through unchanged.
     */
    public String getStationCode() {
        return stationCode;
    }

    /**
     * The station code is kept as text, so codes with letters or leading zeros are preserved
     * exactly.
     */
    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public int getStationLevel() {
        return stationLevel;
    }

    public void setStationLevel(int stationLevel) {
        this.stationLevel = stationLevel;
    }

    public float getTcc() {
        return tcc;
    }

    public void setTcc(float tcc) {
        this.tcc = tcc;
    }

    public float getWindDir() {
        return windDir;
    }

    public void setWindDir(float windDir) {
        this.windDir = windDir;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public float getPsl() {
        return psl;
    }

    public void setPsl(float psl) {
        this.psl = psl;
    }

    public float getPl3() {
        return pl3;
    }

    public void setPl3(float pl3) {
        this.pl3 = pl3;
    }

    public float getWether1() {
        return wether1;
    }

    public void setWether1(float wether1) {
        this.wether1 = wether1;
    }

    public float getWether2() {
        return wether2;
    }

    public void setWether2(float wether2) {
        this.wether2 = wether2;
    }

    public float getRain6() {
        return rain6;
    }

    public void setRain6(float rain6) {
        this.rain6 = rain6;
    }

    public float getLcq() {
        return lcq;
    }

    public void setLcq(float lcq) {
        this.lcq = lcq;
    }

    public float getLcl() {
        return lcl;
    }

    public void setLcl(float lcl) {
        this.lcl = lcl;
    }

    public float getLch() {
        return lch;
    }

    public void setLch(float lch) {
        this.lch = lch;
    }

    public float getTd() {
        return td;
    }

    public void setTd(float td) {
        this.td = td;
    }

    public float getVis() {
        return vis;
    }

    public void setVis(float vis) {
        this.vis = vis;
    }

    public float getCurrentWether() {
        return currentWether;
    }

    public void setCurrentWether(float currentWether) {
        this.currentWether = currentWether;
    }

    public float getTem() {
        return tem;
    }

    public void setTem(float tem) {
        this.tem = tem;
    }

    public float getMcq() {
        return mcq;
    }

    public void setMcq(float mcq) {
        this.mcq = mcq;
    }

    public float getHcq() {
        return hcq;
    }

    public void setHcq(float hcq) {
        this.hcq = hcq;
    }

    public int getFlag1() {
        return flag1;
    }

    public void setFlag1(int flag1) {
        this.flag1 = flag1;
    }

    public int getFlag2() {
        return flag2;
    }

    public void setFlag2(int flag2) {
        this.flag2 = flag2;
    }

    public float getVart() {
        return vart;
    }

    public void setVart(float vart) {
        this.vart = vart;
    }

    public float getVarp() {
        return varp;
    }

    public void setVarp(float varp) {
        this.varp = varp;
    }

    /**
     * Builds a new list on each call with exactly 26 entries, one per field, so index 0 is the
     * station code, index 4 the station level, index 19 the temperature and index 25 the 24-hour
     * pressure change; reordering these calls or inserting a field shifts every later position for
     * anything that reads the list by index.
     */
    public List<DBParameter> toPramList(){
        // Values are read through the getters at call time, so the list reflects the record's
        // state at that moment.
        List<DBParameter> pramList = new ArrayList<DBParameter>();
        // The station code is the only String entry, and it is null if setStationCode was never
        // called.
        pramList.add(new DBParameter(this.getStationCode()));
        pramList.add(new DBParameter(this.getLon()));
        pramList.add(new DBParameter(this.getLat()));
        pramList.add(new DBParameter(this.getElevation()));
        // Station level and, further down, the two flags are the only int values; every other
        // element is passed as a float.
        pramList.add(new DBParameter(this.getStationLevel()));
        pramList.add(new DBParameter(this.getTcc()));
        pramList.add(new DBParameter(this.getWindDir()));
        pramList.add(new DBParameter(this.getWindSpeed()));
        pramList.add(new DBParameter(this.getPsl()));
        pramList.add(new DBParameter(this.getPl3()));
        pramList.add(new DBParameter(this.getWether1()));
        pramList.add(new DBParameter(this.getWether2()));
        pramList.add(new DBParameter(this.getRain6()));
        pramList.add(new DBParameter(this.getLcq()));
        pramList.add(new DBParameter(this.getLcl()));
        pramList.add(new DBParameter(this.getLch()));
        pramList.add(new DBParameter(this.getTd()));
        pramList.add(new DBParameter(this.getVis()));
        pramList.add(new DBParameter(this.getCurrentWether()));
        pramList.add(new DBParameter(this.getTem()));
        pramList.add(new DBParameter(this.getMcq()));
        pramList.add(new DBParameter(this.getHcq()));
        pramList.add(new DBParameter(this.getFlag1()));
        pramList.add(new DBParameter(this.getFlag2()));
        pramList.add(new DBParameter(this.getVart()));
        // The last two entries are the daily and 24-hour pressure changes, matching the end of the
        // field declarations.
        pramList.add(new DBParameter(this.getVarp()));
        return pramList;
    }
}
