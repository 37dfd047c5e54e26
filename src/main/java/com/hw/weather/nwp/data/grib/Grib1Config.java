/*
 * Holds the rules for matching one GRIB1 element and how to output it, plus a per-time-session
 * counter. getSot returns 0 the first time a session is seen, then 1, 2 and so on. Grib1Reader
 * fills the `{sot}` placeholder in output paths from this counter.
 */
package com.hw.weather.nwp.data.grib;

import com.hw.weather.nwp.utils.EnumClass;

import java.util.HashMap;

//读取配置数据
public class Grib1Config {

    public int tableVersion;
    public int category;
    public int number;
    public int levelType1;
    public int levelValue1;
    public int levelValue2;
    public String eleKey;
    public float nullVal;
    public HashMap<Integer, Integer> sotHashMap = new HashMap<Integer, Integer>();


    //同一时效每取一次序号加1，首次为0
    public int getSot(int timeSession) {
        // Each call scans the keys linearly. Because the counter lives on the config object, it is
        // shared by every record that matched this config.
        for (Integer integer : sotHashMap.keySet()) {
            if (integer == timeSession) {
                Integer sot = sotHashMap.get(integer);
                sot = sot + 1;
                sotHashMap.put(integer, sot);
                return sot;
            }
        }

        sotHashMap.put(timeSession, 0);
        return 0;
    }

    public int timeOffset;//偏移量，为0时偏移量无效
    public String readSave;//true 直接读取后保存到文件，不缓存在内存中，

    public String subKey;//配置文件中的元素key

    public EnumClass.EnumProjectionMode projection;

}
