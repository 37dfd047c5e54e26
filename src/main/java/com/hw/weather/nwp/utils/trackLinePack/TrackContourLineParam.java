/*
 * Bundles the direction, current grid point and next crossing used while tracing.
 */
package com.hw.weather.nwp.utils.trackLinePack;

import com.hw.weather.nwp.utils.EnumClass;

public class TrackContourLineParam {
    public EnumClass.EnumLineEirection elEirection; //线走向
    public TrackBasePoint tba; //当前点
    public SamePointInfo spi; //下一个等值极

}
