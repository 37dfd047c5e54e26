/*
 * Carries one station of a type 8 city forecast. Weather, wind direction and wind speed come
 * twice, for a first and a second period, in the fields ending 1 and 2. A single maximum and
 * minimum temperature pair serves both periods. The setters store values as given; numeric fields
 * start at 0 and the code starts at null.
 */
package com.hw.weather.nwp.data.micaps.sub;

/**
 * Describe: D8，即第 8 类数据 城市预报的一个站点，前后两个时段的天气、风和最高最低气温
 */
public class D8StationData {
    /** 站号 */
    private String stationCode;
    /** 经度 */
    private float lon;
    /** 纬度 */
    private float lat;
    /** 海拔高度 */
    private float elevation;
    /** 天气现象1 */
    private float weather1;
    /** 风向1 */
    private float windDir1;
    /** 风速1 */
    private float windSpeed1;
    /** 最高气温 */
    private float tmax;
    /** 最低气温 */
    private float tmin;
    /** 天气现象2 */
    private float weather2;
    /** 风向2 */
    private float windDir2;
    /** 风速2 */
    private float windSpeed2;

    /**
     * The code is kept as text, so leading zeros survive, unlike the int code of D2StationData.
     */
    public String getStationCode()
    {
        return stationCode;
    }
    public void setStationCode(String stationCode)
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
    /**
     * Weather is stored as a float like the other values, so a code number round-trips only while
     * a float holds it exactly.
     */
    public float getWeather1()
    {
        return weather1;
    }
    public void setWeather1(float weather1)
    {
        this.weather1 = weather1;
    }
    public float getWindDir1()
    {
        return windDir1;
    }
    public void setWindDir1(float windDir1)
    {
        this.windDir1 = windDir1;
    }
    public float getWindSpeed1()
    {
        return windSpeed1;
    }
    public void setWindSpeed1(float windSpeed1)
    {
        this.windSpeed1 = windSpeed1;
    }
    /**
     * There is one tmax and one tmin for the station, not one per period.
     */
    public float getTmax()
    {
        return tmax;
    }
    public void setTmax(float tmax)
    {
        this.tmax = tmax;
    }
    public float getTmin()
    {
        return tmin;
    }
    public void setTmin(float tmin)
    {
        this.tmin = tmin;
    }
    public float getWeather2()
    {
        return weather2;
    }
    public void setWeather2(float weather2)
    {
        this.weather2 = weather2;
    }
    public float getWindDir2()
    {
        return windDir2;
    }
    public void setWindDir2(float windDir2)
    {
        this.windDir2 = windDir2;
    }
    public float getWindSpeed2()
    {
        return windSpeed2;
    }
    public void setWindSpeed2(float windSpeed2)
    {
        this.windSpeed2 = windSpeed2;
    }
}
