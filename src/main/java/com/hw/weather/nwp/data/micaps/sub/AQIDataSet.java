/*
 * Groups one station's code, position and height with its list of AQIBase entries, one per time
 * session, and looks an entry up by its session.
 */
package com.hw.weather.nwp.data.micaps.sub;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 第 901 类数据 一个站点及其各时次的AQI数据
 */
public class AQIDataSet {
    /** 站号 */
    private String stationCode;
    /** 经度 */
    private float lon;
    /** 纬度 */
    private float lat;
    /** 测站高度 */
    private float height;
    /** 各时次数据 */
    private List<AQIBase> data = new ArrayList<AQIBase>();

    /**
     * 取某时次的数据，不存在时返回null
     */
    public AQIBase getAqiBase(int timeSession)
    {
        // Linear scan in list order; when two entries share a session, the earlier one wins.
        for (AQIBase item : data)
        {
            if (item.getTimeSession() == timeSession)
                return item;
        }
        return null;
    }

    /**
     * Returns the held list itself, so entries are added through it; the class has no other way to
     * add them.
     */
    public List<AQIBase> getData()
    {
        return data;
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
    public float getHeight()
    {
        return height;
    }
    public void setHeight(float height)
    {
        this.height = height;
    }
}
