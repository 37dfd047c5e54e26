/*
 * Holds one category-3 station annotation: a station code, longitude, latitude, elevation and a
 * single value. It is filled either by the five-argument constructor or by setters after the empty
 * one, and toString renders the record as one text line.
 */
package com.hw.weather.nwp.data.micaps.sub;

/**
 * Describe: D3，即第 3 类数据 常规气象站点标注格式	Regular station annotation format
 */
public class D3StationData {
    /** 站号,字符 */
    private String stationCode;
    /** 经度 */
    private float lon;
    /** 纬度 */
    private float lat;
    /** 海拔高度 */
    private float elevation;
    /** 值 */
    private float value;

    public D3StationData()
    {
    }

    public D3StationData(String stationCode, float lon, float lat, float elevation, float value)
    {
        this.stationCode = stationCode;
        this.lon = lon;
        this.lat = lat;
        this.elevation = elevation;
        this.value = value;
    }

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
    public float getValue()
    {
        return value;
    }
    public void setValue(float value)
    {
        this.value = value;
    }

    /**
     * Each number is formatted with %9.3f, giving width 9 and three decimals in the default
     * locale, and every item, the last included, is followed by two spaces. For example, code X1
     * with lon 116.47 and lat 39.8 starts as "X1    116.470     39.800  ". A null code prints as
     * "null".
     */
    @Override
    public String toString()
    {
        StringBuilder sbBuilder = new StringBuilder();
        String spaceStr = "  ";
        String fmtStr = "%9.3f";
        sbBuilder.append(this.getStationCode()).append(spaceStr);
        sbBuilder.append(String.format(fmtStr, this.getLon())).append(spaceStr);
        sbBuilder.append(String.format(fmtStr, this.getLat())).append(spaceStr);
        sbBuilder.append(String.format(fmtStr, this.getElevation())).append(spaceStr);
        sbBuilder.append(String.format(fmtStr, this.getValue())).append(spaceStr);
        return sbBuilder.toString();
    }
}
