/*
 * Declares the deprecated header contract for MICAPS data. It covers a float null-value marker,
 * type, subtype and name strings, a year/month/day/hour timestamp held beside a separate TDateTime
 * procedure time, header copying between two instances in either direction, and appending a text
 * description of the header to a StringBuilder.
 */
package com.hw.weather.nwp.data.micaps.Impl;

import com.hw.commons.lang.type.TDateTime;

@Deprecated
public interface MicapsInfoImpl {
    /**
     * 空值
     */
    public abstract float getNullVal();

    public abstract void setNullVal(float nullVal);

    /**
     * 所属类型
     * @return
     */
    public abstract String getTypeName();

    public abstract void setTypeName(String typeName);

    /**
     * 子类型
     * @return
     */
    public abstract String getSubTypeName();
    public abstract void setSubTypeName(String subTypeName);

    /**
     * 名称
     * @return
     */
    public abstract String getName();
    public abstract void setName(String name);

    public abstract int getYear();
    public abstract void setYear(int year);

    public abstract int getMonth();
    public abstract void setMonth(int month);
    public abstract int getDay();
    public abstract void setDay(int day);
    public abstract int getHour();
    public abstract void setHour(int hour);

    public TDateTime getProcedureTime();

    void setProcedureTime(TDateTime procedureTime);

    public abstract void assignHead(MicapsInfoImpl src);

    /**
     * Mirror of assignHead: here the receiver is the source and dest takes the header.
     */
    public abstract void assignHeadTo(MicapsInfoImpl dest);

    /**
     * MICAPS数据信息文本化输出
     * @param info
     */
    public abstract void infoToStringBuilder(StringBuilder info);




}
