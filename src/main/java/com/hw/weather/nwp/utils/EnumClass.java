/*
 * Groups small enums as nested public types, covering data mode, element code, line direction,
 * polygon type, projection and contour-value calculation mode.
 */
package com.hw.weather.nwp.utils;

public class EnumClass {
	
	/**钻石的数据模式
	 */
	public enum EnumDataMode{
		dmDefault,
		dmEairp,
		dmZeroTo_01,
		dmFJRain
	}
	
	public enum EnumElementCode{
		cr,et
	}
	
	public enum EnumLineEirection{
		leTopIn,leLeftIn,leBottomIn,leRightIn,leOver
	}
	
	public enum EnumPolygonType{
		Point,CloseLine,OpenLine,Face,Unknown
	}
	public enum EnumProjectionMode{
		lonlat,lambert
	}
	
	/**钻石等值线的值计算方式
	 */
	public enum LineValueCalcuMode{
		lvcRain,lvcDisaster,lvStrong
	}
}
