/*
 * A grid set tied to the Grib1Config that matched its record. For level type 100, GetLayer
 * combines both level values as levelValue1*256+levelValue2.
 */
package com.hw.weather.nwp.data.grib;

import com.hw.weather.nwp.data.micaps.NetGridSet;

public class Grib1TempData extends NetGridSet{
    public Grib1Config gribConfig;
	public int GetLayer()
	{
		if( gribConfig.levelType1==100) {
			return gribConfig.levelValue1*256+gribConfig.levelValue2;
		}
		else {
			return gribConfig.levelValue1;
		}
	}
    @Deprecated
	public String getForecastTimeIntervalDesc()
	{
		return "";
	}
}
