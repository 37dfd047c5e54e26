/*
 * Carries one station of a type 2 upper-air plot as plain fields with paired getters and setters.
 * Every numeric field starts at 0 and the setters store values as given, so unlike AQIBase there
 * is no missing marker and an unset value reads as 0.
 */
package com.hw.weather.nwp.data.micaps.sub;

/**
 * Describe: D2，即第 2 类数据 高空全要素填图数据的一个站点
 */
public class D2StationData {
    /** 站号 */
    private int stationCode;
    /** 经度 */
    private float lon;
    /** 纬度 */
    private float lat;
    /** 海拔高度 */
    private float elevation;
    /** 站点级别 */
    private int level;
    /** 位势高度 */
    private float height;
    /** 温度 */
    private float temper;
    /** 温度露点差 */
    private float dewPoint;
    /** 风向 */
    private float windDir;
    /** 风速 */
    private float windSpeed;

    /**
     * Held as an int, so a code written with leading zeros loses them: 05001 becomes 5001.
     * D8StationData keeps its code as a String.
     */
    public int getStationCode()
    {
        return stationCode;
    }
    public void setStationCode(int stationCode)
    {
        this.stationCode = stationCode;
    }
    public float getLon()
    {
        return lon;
    }
    public void setLon(float lon)
    {
        this.lon = lon;
    }
    public float getLat()
    {
        return lat;
    }
    public void setLat(float lat)
    {
        this.lat = lat;
    }
    public float getElevation()
    {
        return elevation;
    }
    public void setElevation(float elevation)
    {
        this.elevation = elevation;
    }
    public int getLevel()
    {
        return level;
    }
    public void setLevel(int level)
    {
        this.level = level;
    }
    public float getHeight()
    {
        return height;
    }
    public void setHeight(float height)
    {
        this.height = height;
    }
    public float getTemper()
    {
        return temper;
    }
    public void setTemper(float temper)
    {
        this.temper = temper;
    }
    /**
     * Returns the value stored by setDewPoint unchanged; no conversion between dew point and dew
     * point depression happens here.
     */
    public float getDewPoint()
    {
        return dewPoint;
    }
    public void setDewPoint(float dewPoint)
    {
        this.dewPoint = dewPoint;
    }
    public float getWindDir()
    {
        return windDir;
    }
    public void setWindDir(float windDir)
    {
        this.windDir = windDir;
    }
    public float getWindSpeed()
    {
        return windSpeed;
    }
    public void setWindSpeed(float windSpeed)
    {
        this.windSpeed = windSpeed;
    }
}
