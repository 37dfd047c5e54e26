/*
 * Declares the header of a regular longitude/latitude grid. It holds start and end bounds, spacing
 * and point counts for each axis, and two-dimensional longitude and latitude coordinate arrays. It
 * also reads the header from a StreamReader, writes it as text to a StringBuilder (optionally with
 * a count) or a StrBufferWriter, and copies it between instances.
 */
package com.hw.weather.nwp.data.micaps.Impl;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;

public interface NetGridInfoImpl{

    public abstract float getLonInterval();
    public abstract float getLatInterval();
    public abstract float getStartLon();
    public abstract float getEndLon();
    public abstract float getStartLat();
    public abstract float getEndLat();
    public abstract int getLatNum();
    public abstract int getLonNum();

    public abstract void setLonInterval(float lonInterval);
    public abstract void setLatInterval(float latInterval);
    public abstract void setStartLon(float startLon);
    public abstract void setEndLon(float endLon);
    public abstract void setStartLat(float startLat);
    public abstract void setEndLat(float endLat);
    public abstract void setLatNum(int latNum);
    public abstract void setLonNum(int lonNum);

    /**
     * 横坐标
     * @return
     */
    public abstract double[][] getLonArray() ;
    /**
     * 纵坐标
     * @return
     */
    public abstract double[][] getLatArray();

    /**
     * Grid values are not part of this contract; NetGridSet.loadNetGridSetDataFromStream fills its
     * layers from the same kind of reader, and those layers must already exist.
     */
    public abstract void loadNetGridSetInfoFromStream(StreamReader sr);


    /**
     * 直接把信息文本化输出
     * @param netGridInfoStrBuilder
     */
    public abstract void netGridSetInfoToStringBuilder(StringBuilder netGridInfoStrBuilder);

    public abstract void netGridSetInfoToStringBuilder(StringBuilder netGridInfoStrBuilder, int count);

    public abstract void netGridSetInfoToTxtStream(StrBufferWriter sw);


    public abstract void assignHead(NetGridInfoImpl src);

    public abstract void assignHeadTo(NetGridInfoImpl dest);

}
