/*
 * Holds one GRIB2 element's matching values and output settings: discipline, category, number, the
 * two level type/value pairs, time interval, generating process, time offset, output factors,
 * projection, readSave and subKey. Six fields are private, with a getter and setter each, and the
 * rest are public. Nothing here sets defaults or checks values, so ints start at 0 and strings and
 * projection start at null.
 */
package com.hw.weather.nwp.data.grib;

import com.hw.weather.nwp.utils.EnumClass;

public class Grib2Config {
    private int discipline;
    private int category;
    private int number;
    private int levelType1;
    private int levelValue1;
    private  String eleKey;

    public int levelType2;
    public int levelValue2;

    public int timeInteral;
    public int genProcessType;
    public int timeOffset;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }


    public int getDiscipline() {
        return discipline;
    }

    public void setDiscipline(int discipline) {
        this.discipline = discipline;
    }


    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLevelType1() {
        return levelType1;
    }

    public void setLevelType1(int levelType1) {
        this.levelType1 = levelType1;
    }

    public int getLevelValue1() {
        return levelValue1;
    }

    public void setLevelValue1(int levelValue1) {
        this.levelValue1 = levelValue1;
    }
    public String getEleKey() {
        return eleKey;
    }

    public void setEleKey(String eleKey) {
        this.eleKey = eleKey;
    }

    public float faZheXishu;
    public String faZhe;
    public EnumClass.EnumProjectionMode projection;
    public String readSave;
    public String subKey;
}
