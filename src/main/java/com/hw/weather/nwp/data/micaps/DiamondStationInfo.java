/*
 * Reports no stations on top of MicapsInfo: getStationNum gives 0 and getDataToFloatArray gives
 * null.
 */
package com.hw.weather.nwp.data.micaps;

import java.util.List;

public class DiamondStationInfo extends MicapsInfo{

	//返回站点信息，包含一组站点，一组站点包含：站点ID，经纬度，高度以及时间------这里没有实现

	public int getStationNum(){
		return 0;
	}
	
	public List<float[]> getDataToFloatArray(){
		return null;
	}
}
