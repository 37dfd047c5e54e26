/*
 * Holds the readings of one time session for a type 901 air-quality station. Each reading keeps
 * its field default until its setter runs, so a consumer can tell unset readings apart only by
 * comparing with those defaults. The setters store whatever they are given and do no range checks.
 */
package com.hw.weather.nwp.data.micaps.sub;

/**
 * Describe: 第 901 类数据 一个时次的污染物浓度(μg/m3)与AQI；未设置的值为缺测(9999)
 */
public class AQIBase {
    /** 时次 */
    private int timeSession;
    /** SO2浓度 */
    private float so2 = 9999;
    /** NO2浓度 */
    private float no2 = 9999;
    /** O3浓度 */
    private float o3 = 9999;
    /** CO浓度 */
    private float co = 9999;
    /** PM2.5浓度 */
    private float pm2_5 = 9999;
    /** PM10浓度 */
    private float pm10 = 9999;
    /** AQI */
    private float aqi = 9999;
    /** 空气质量等级 */
    private int aqi_level = 9;
    /** 首要污染物编码 */
    private String pollutionCode = "";

    /**
     * The session defaults to 0 and not to a missing marker, so an entry whose session was never
     * set is found by AQIDataSet.getAqiBase(0).
     */
    public int getTimeSession()
    {
        return timeSession;
    }
    public void setTimeSession(int timeSession)
    {
        this.timeSession = timeSession;
    }
    public float getSo2()
    {
        return so2;
    }
    public void setSo2(float so2)
    {
        this.so2 = so2;
    }
    public float getNo2()
    {
        return no2;
    }
    public void setNo2(float no2)
    {
        this.no2 = no2;
    }
    public float getO3()
    {
        return o3;
    }
    public void setO3(float o3)
    {
        this.o3 = o3;
    }
    public float getCo()
    {
        return co;
    }
    public void setCo(float co)
    {
        this.co = co;
    }
    public float getPm2_5()
    {
        return pm2_5;
    }
    public void setPm2_5(float pm2_5)
    {
        this.pm2_5 = pm2_5;
    }
    public float getPm10()
    {
        return pm10;
    }
    public void setPm10(float pm10)
    {
        this.pm10 = pm10;
    }
    public float getAqi()
    {
        return aqi;
    }
    public void setAqi(float aqi)
    {
        this.aqi = aqi;
    }
    /**
     * The level defaults to 9, not 9999, so its unset check differs from the one for the
     * concentration fields.
     */
    public int getAqi_level()
    {
        return aqi_level;
    }
    public void setAqi_level(int aqi_level)
    {
        this.aqi_level = aqi_level;
    }
    /**
     * Starts as an empty string rather than null.
     */
    public String getPollutionCode()
    {
        return pollutionCode;
    }
    public void setPollutionCode(String pollutionCode)
    {
        this.pollutionCode = pollutionCode;
    }
}
