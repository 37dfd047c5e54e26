/*
 * Maps forecast inputs (visibility, humidity, cloud cover, precipitation amounts,
 * precipitation-phase codes and hazard indices) to numeric weather codes, such as 0 clear, 7 light
 * rain or 18 fog, as the inline comments name them. Small classifiers (Rain2Code, SnowCodeByRain,
 * Cloud2Code, Fog, Hz and RainandSnowMixed) each turn one quantity into a grade or a flag. The
 * RainAndDisasters2Code overloads combine those results in a fixed priority order, so the first
 * condition that matches decides the code. The grid overloads read one cell (x, y) from sequences
 * of Diamond4 grids, sum precipitation by phase, grade it with the bounds for the accumulation
 * Interval, and fall back to cloud cover when nothing falls. CheckRainAndWP works the other way,
 * testing whether an amount fits a code already chosen; every method is static and no state is
 * kept.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Diamond4;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 气象相关方法
 *
 */
public class WeatherUtils {


    /**
     * 根据能见度雾指数，相对湿度，总云量判断天气现象编码
     * @param Vis
     * @param RH
     * @param TCC
     * @param NullVal
     * @return
     */
    public static float checkFog(float Vis,float RH,float TCC,float NullVal) {
        // Each input is compared with NullVal through MathTools.zero on the difference, and any
        // single missing input makes the whole result NullVal, so a missing cloud value also
        // blocks the fog test.
        if(MathTools.zero(Vis-NullVal) || MathTools.zero(RH-NullVal) || MathTools.zero(TCC-NullVal)) return NullVal;
        // Fog needs visibility strictly below 1.0 and humidity strictly above 80; e.g. Vis 0.5, RH
        // 90 gives 18, while Vis 3, RH 90, TCC 50 drops to cloud2WeatherCode and gives 1.
        if(Vis<1.0&&RH>80) return 18; // 有雾
        else return cloud2WeatherCode(TCC, NullVal);
    }

    // 根据能见度和湿度判断雾天天气
    public static  float checkFog_sx(float Vis,float RH,float NullVal) {

        // Unlike checkFog there is no cloud fallback: a missing input and a non-fog case both come
        // back as NullVal.
        if(MathTools.zero(Vis-NullVal) || MathTools.zero(RH-NullVal)) return NullVal;
        if(!MathTools.zero(Vis-NullVal) && !MathTools.zero(RH-NullVal)) {
            // Both bounds are inclusive through Float.compare, so Vis 2.0 with RH 80.0 still
            // yields 18, a wider window than checkFog's Vis < 1 and RH > 80.
            if(Float.compare(Vis, 2)<=0 && Float.compare(RH, 80) >=0) return 18;
            else return NullVal;
        } else {
            return NullVal;
        }
    }


    /**
     * Grades one total-cloud value with strict thresholds 20 and 80; Cloud2Code uses inclusive 30
     * and 80 instead, so TCC 80 gives 1 here but 2 there.
     */
    public static float cloud2WeatherCode(float TCC, float NullVal) {

        if (MathTools.zero(TCC - NullVal)) return NullVal;

        if(TCC > 80) return 2; // 阴
        if(TCC > 20)  return 1; // 多云
        // TCC of exactly 20 is not above 20, so it still counts as clear.
        return 0; // 晴
    }

    /**
     * 根据降水量和温度判断降水天气编码
     * @param Rain
     * @param AT 温度
     * @param Interval
     * @return
     */
    public static float rain2Code(float Rain,float AT,int Interval,float NullVal)  {
        // Only missing precipitation short-circuits to NullVal; a missing temperature is handled
        // on the next line.
        if(MathTools.zero(Rain-NullVal)) return NullVal;
        // A missing temperature is replaced by 10, which sends the amount down the rain branch (AT
        // > 2).
        if(MathTools.zero(AT-NullVal)) AT = 10;
        // Temperature picks the phase: below -2 gives snow codes 14 to 17, above 2 gives rain
        // codes 7 to 12, and -2 to 2 inclusive gives the fixed code 6. For Interval 1 below -2 the
        // amount is ignored and 14 is returned.
        if ( AT < -2) {
            // 强度等级
            if (Interval == 1)
                return 14; // 雪
            else if (Interval == 3) {
                // 3-hour snow bounds 0.5, 1.5 and 4 match SnowCodeByRain for Interval 3; e.g. Rain
                // 2 at AT -5 gives 16.
                if (Rain < 0.5) return 14;
                else if (Rain < 1.5) return 15;
                else if (Rain < 4) return 16;
                else
                    return 17;
            } else if (Interval == 6) {
                // 6-hour snow bounds 0.7, 2 and 5, the same as SnowCodeByRain for Interval 6.
                if (Rain < 0.7) return 14;
                else if (Rain < 2.0) return 15;
                else if (Rain < 5.0) return 16;
                else
                    return 17;
            } else if (Interval == 12) {
                // 12-hour snow bounds are 1, 3 and 6, which differ from the 2.5, 5 and 10 that
                // SnowCodeByRain uses for 12 and 24 hours.
                if (Rain < 1.0) return 14;
                else if (Rain < 3.0) return 15;
                else if (Rain < 6.0) return 16;
                else
                    return 17;
            } else {
                // Any other interval, 24 included, uses 2.5, 5 and 10.
                if (Rain < 2.5) return 14;
                else if (Rain < 5) return 15;
                else if (Rain < 10) return 16;
                else
                    return 17;
            }
        } else if(AT > 2) {
            // 强度等级
            if (Interval == 1) {
                // 1-hour rain bounds 1.6, 7, 15, 40 and 50 match Rain2Code for Interval 1, but
                // there is no dry class: Rain 0 at AT 15 still gives 7.
                if (Rain < 1.6) return 7;
                else if (Rain < 7) return 8;
                else if (Rain < 15) return 9;
                else if (Rain < 40) return 10;
                else if (Rain < 50) return 11;
                else
                    return 12;
            } else if (Interval == 3) {
                // 3-hour rain bounds; e.g. Rain 12 at AT 20 passes 3 and 10, stops below 20 and
                // gives 9.
                if (Rain < 3) return 7;
                else if (Rain < 10) return 8;
                else if (Rain < 20) return 9;
                else if (Rain < 50) return 10;
                else if (Rain < 70) return 11;
                else
                    return 12;
            } else if (Interval == 6) {
                // 6-hour rain bounds 4, 13, 25, 60 and 120, the same as Rain2Code for Interval 6.
                if (Rain < 4) return 7;
                else if (Rain < 13) return 8;
                else if (Rain < 25) return 9;
                else if (Rain < 60) return 10;
                else if (Rain < 120) return 11;
                else
                    return 12;
            } else if (Interval == 12) {
                // 12-hour bounds 5, 15, 30, 70 and 140 are lower than Rain2Code's, which groups 12
                // with 24 at 10, 25, 50, 100 and 250.
                if (Rain < 5) return 7;
                else if (Rain < 15) return 8;
                else if (Rain < 30) return 9;
                else if (Rain < 70) return 10;
                else if (Rain < 140) return 11;
                else
                    return 12;
            } else // 其他时效
            {
                // Every other interval, 24 included, uses 10, 25, 50, 100 and 250.
                if (Rain < 10) return 7;
                else if (Rain < 25) return 8;
                else if (Rain < 50) return 9;
                else if (Rain < 100) return 10;
                else if (Rain < 250) return 11;
                else
                    return 12;
            }
        }
        else {
            // Near-freezing temperatures always yield 6, whatever the amount.
            return 6;
        }
    }

    /**
     * @类型名称： 根据降水量和特征降水气象代码综合判断天气编码. <br/>
     * @return
     */
    @Deprecated
    public static float RainAndDisasters2Code(List<Float> Rain,List<Float> TCC,List<Float> PPH,List<Float> Sand,List<Float> Fog,List<Float> HZ,List<Float> SSM,List<Float> SMG,List<Float> Hail,float NullVal) {
        // Sums every entry not equal to NullVal; missing entries are skipped rather than counted
        // as zero, and a null Rain list leaves the total at 0 so only the dry branch runs.
        float sumrain = 0;
        if (null != Rain) {
            for (Float temp : Rain) {
                if (!MathTools.zero(temp - NullVal)) {
                    sumrain += temp;
                }
            }
        }

        // With any precipitation the chain returns the first hit; amount bounds are fixed here
        // rather than scaled by an interval. Lists are searched with float literals such as 1.0f
        // because an int literal would box to Integer and never equal a stored Float.
        if(sumrain>0) {
            // Trace: total 80 with PPH holding only 1.0f fails the 140 test and the snow test,
            // then matches the 70 to 140 test and returns 11; if PPH also held 3.0f, the snow test
            // at 6 would return 17 first.
            if(PPH!=null&&sumrain>=140&&PPH.contains(1.0f)) return 12;//特大暴雨
            else if(PPH!=null&&sumrain>=6&&PPH.contains(3.0f)) return 17;//暴雪
            else if(PPH!=null&&sumrain>=70&&sumrain < 140&&PPH.contains(1.0f)) return 11;//大暴雨
            else if(PPH!=null&&sumrain>=30&&sumrain < 70&&PPH.contains(1.0f)) return 10;//暴雨
            else if(SSM!=null&&Hail!=null&&SSM.contains(4.0f)&&Hail.contains(5.0f)&&sumrain>0) return 5;//雷阵雨伴有冰雹
            else if(PPH!=null&&sumrain>=3&&sumrain < 6&&PPH.contains(3.0f)) return 16;//大雪
            else if(PPH!=null&&sumrain>=1&&sumrain < 3&&PPH.contains(3.0f)) return 15;//中雪
            else if(PPH!=null&&sumrain>=15&&sumrain < 30&&PPH.contains(1.0f)) return 9;//大雨
            else if(PPH!=null&&sumrain>=0.1&&sumrain < 1&&PPH.contains(3.0f)) return 14;//小雪
            else if(PPH!=null&&sumrain>=5&&sumrain < 15&&PPH.contains(1.0f)) return 8;//中雨
            else if(PPH!=null&&sumrain>=0.1&&PPH.contains(4.0f)) return 19;//冰雨
            else if(SMG!=null&&sumrain>=0&&SMG.contains(4.0f)) return 4;//雷阵雨
            else if(PPH!=null&&PPH.size()>0&&RainandSnowMixed(Rain, PPH)) return 6;//雨夹雪
            else if(PPH!=null&&sumrain>=0.1&&sumrain < 5&&PPH.contains(1.0f)) return 7;//小雨
            else if(Sand!=null&&Sand.contains(3.0f)) return 31;//特强沙尘暴
            else if(Sand!=null&&Sand.contains(2.0f)) return 20;//强沙尘暴
            else if(Fog!=null&&Fog.size()>0&&Fog(Fog)) return 18;//雾
            else if(HZ!=null&&HZ.size()>0&&Hz(HZ)) return 53;//霾
            else if(Sand!=null&&Sand.contains(1.0f)) return 30;//沙尘暴
            else  if(TCC!=null&&TCC.size()>0) return Cloud2Code(TCC);
            else return NullVal;
        } else {
            // Dry branch: sand, fog and haze indices are tested before cloud, and NullVal comes
            // back when no cloud list is given.
            if(Sand!=null&&Sand.contains(3.0f)) return 31;//特强沙尘暴
            else if(Sand!=null&&Sand.contains(2.0f)) return 20;//强沙尘暴
            else if(Fog!=null&&Fog.size()>0&&Fog(Fog)) return 18;//雾
            else if(HZ!=null&&HZ.size()>0&&Hz(HZ)) return 53;//霾
            else if(Sand!=null&&Sand.contains(1.0f)) return 30;//沙尘暴
            else  if(TCC!=null&&TCC.size()>0) return Cloud2Code(TCC);
            else return NullVal;
        }
    }

    /*
     不同预报时效也需要保持同样天气状况，因此需要根据预报时效进行天气预报
     该方法是根据降水量进行天气预报分类
    */
    public  static int Rain2Code(float Rain, int Interval) {
        // 强度等级
        if (Interval == 1) {
            // Below 0.1 is class 0 (no rain), and an amount equal to a bound goes to the higher
            // class; e.g. Interval 1, Rain 7 skips 1.6, matches MathTools.zero(7 - 7) and returns
            // 3.
            if (Rain < 0.1) return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 1.6) return 1;
            else if (MathTools.zero(Rain-1.6f)||Rain < 7.0) return 2;
            else if (MathTools.zero(Rain-7.0f)||Rain < 15.0) return 3;
            else if (MathTools.zero(Rain-15.0f)||Rain < 40.0) return 4;
            else if (MathTools.zero(Rain-40.0f)||Rain < 50.0) return 5;
            else
                return 6;
        } else if (Interval == 3) {
            // Interval 3: Rain 10 fails every earlier test and hits the zero test at 10, giving 3.
            if (Rain < 0.1) return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 3.0) return 1;
            else if (MathTools.zero(Rain-3.0f)||Rain < 10.0) return 2;
            else if (MathTools.zero(Rain-10.0f)||Rain < 20.0) return 3;
            else if (MathTools.zero(Rain-20.0f)||Rain < 50.0) return 4;
            else if (MathTools.zero(Rain-50.0f)||Rain < 70.0) return 5;
            else
                return 6;
        } else if (Interval == 6) {
            // Interval 6: Rain 12 is at least 4 and below 13, so it gives 2.
            if (Rain < 0.1) return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 4.0) return 1;
            else if (MathTools.zero(Rain-4.0f)||Rain < 13.0) return 2;
            else if (MathTools.zero(Rain-13.0f)||Rain < 25.0) return 3;
            else if (MathTools.zero(Rain-25.0f)||Rain < 60.0) return 4;
            else if (MathTools.zero(Rain-60.0f)||Rain < 120.0) return 5;
            else
                return 6;
        } else if(Interval == 12 || Interval == 24) { // 12/24小时降水
            // 12- and 24-hour totals share one table; e.g. Rain 30 gives 3.
            if (Rain < 0.1) return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 10.0) return 1;
            else if (MathTools.zero(Rain-10.0f)||Rain < 25.0) return 2;
            else if (MathTools.zero(Rain-25.0f)||Rain < 50.0) return 3;
            else if (MathTools.zero(Rain-50.0f)||Rain < 100.0) return 4;
            else if (MathTools.zero(Rain-100.0f)||Rain < 250.0) return 5;
            else
                return 6;
        }
        // Any other interval, e.g. 2, yields 0 even for heavy rain, so the raintype tests in the
        // callers fail and their chains move on to later branches.
        return 0;  // 不支持，返回为0
    }

    /**
     * @类型名称： 不同预报时效也需要保持同样天气状况，因此需要根据预报时效进行天气预报类型转换
     * @参数描述: 该方法是根据降水量进行降雪等级分类
     */
    public static int SnowCodeByRain(float Rain, int Interval) {
        // 强度等级
        if (Interval == 1 || Interval == 3) {
            // 1- and 3-hour totals share the bounds 0.5, 1.5 and 4; e.g. Rain 1.0 gives 2.
            if (Rain < 0.1) return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 0.5) return 1;
            else if (MathTools.zero(Rain-0.5f)||Rain < 1.5) return 2;
            else if (MathTools.zero(Rain-1.5f)||Rain < 4) return 3;
            else
                return 4;

        } else if (Interval == 6) {
            // 6-hour bounds 0.7, 2 and 5; e.g. Rain 3 gives 3.
            if (Rain < 0.1) return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 0.7f) return 1;
            else if (MathTools.zero(Rain-0.7f)||Rain < 2.0) return 2;
            else if (MathTools.zero(Rain-2.0f)||Rain < 5.0) return 3;
            else
                return 4;
        } else if (Interval == 12 || Interval == 24) {
            // 12- and 24-hour bounds 2.5, 5 and 10; e.g. Rain 10 matches the zero test at 10 and
            // falls to the final 4.
            if (Rain < 0.1) return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 2.5) return 1;
            else if (MathTools.zero(Rain-2.5f)||Rain < 5.0) return 2;
            else if (MathTools.zero(Rain-5.0f)||Rain < 10.0) return 3;
            else
                return 4;
        }
        // Other intervals give 0, which no snow branch in the callers treats as snow.
        return 0;  // 不支持，返回为0
    }

    /**
     * Grades snow like SnowCodeByRain, except that the 1- and 3-hour bounds are 0.3, 1 and 3; the
     * 6-, 12- and 24-hour tables are identical.
     */
    public static int SnowCodeByRain_BeiJing(float Rain, int Interval) {
        // 强度等级
        if (Interval == 1 || Interval == 3) {
            // Amounts from 0.1 up to 0.3 reach class 1 through the strict Rain > 0 test, exactly
            // 0.3 gives 2, and e.g. Rain 2.0 gives 3.
            if (Rain < 0.1f)
                return 0;
            else if(Rain > 0f && Rain< 0.3f)
                return 1;
            else if (MathTools.zero(Rain-0.3f)||Rain < 1f)
                return 2;
            else if (MathTools.zero(Rain-1f)||Rain < 3f)
                return 3;
            else
                return 4;

        } else if (Interval == 6) {
            if (Rain < 0.1f)
                return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 0.7f)
                return 1;
            else if (MathTools.zero(Rain-0.7f)||Rain < 2.0f)
                return 2;
            else if (MathTools.zero(Rain-2.0f)||Rain < 5.0f)
                return 3;
            else
                return 4;
        } else if (Interval == 12 || Interval == 24) {
            if (Rain < 0.1f)
                return 0;
            else if (MathTools.zero(Rain-0.1f)||Rain < 2.5f)
                return 1;
            else if (MathTools.zero(Rain-2.5f)||Rain < 5.0f)
                return 2;
            else if (MathTools.zero(Rain-5.0f)||Rain < 10.0f)
                return 3;
            else
                return 4;
        }
        // Unsupported intervals give 0, as in SnowCodeByRain.
        return 0;  // 不支持，返回为0
    }

    /**
     * @类型名称：
     * 根据降水量和特征降水气象代码综合判断天气编码
     */
    @Deprecated
    public static float RainAndDisasters2Code(List<Float> Rain,List<Float> TCC,List<Float> PPH,List<Float> SSM,List<Float> Hail,int Interval,float NullVal) {
        // Same summing as the other List overload: NullVal entries are skipped, and a null list
        // means a dry result.
        float sumrain = 0;
        if (null != Rain) {
            for (Float temp : Rain) {
                if (!MathTools.zero(temp - NullVal)) {
                    sumrain += temp;
                }
            }
        }
        // Amount classes come from Rain2Code and SnowCodeByRain for the Interval, so one total can
        // map differently: 30 gives raintype 4 and code 10 at Interval 6, but raintype 3 and code
        // 9 at Interval 12.
        if(sumrain>0) {
            // Rain2Code and SnowCodeByRain are re-run in each branch, but their result depends
            // only on sumrain and Interval, so each branch sees the same class.
            if(PPH!=null&&Rain2Code(sumrain, Interval)==6&&PPH.contains(1.0f)) return 12;//特大暴雨
            else if(PPH!=null&&SnowCodeByRain(sumrain, Interval)==4&&PPH.contains(3.0f)) return 17;//暴雪
            else if(PPH!=null&&Rain2Code(sumrain, Interval)==5&&PPH.contains(1.0f)) return 11;//大暴雨
            else if(PPH!=null&&Rain2Code(sumrain, Interval)==4&&PPH.contains(1.0f)) return 10;//暴雨
            else if(SSM!=null&&Hail!=null&&SSM.contains(4.0f)&&Hail.contains(5.0f)) return 5;//雷阵雨伴有冰雹
            else if(PPH!=null&&SnowCodeByRain(sumrain, Interval)==3&&PPH.contains(3.0f)) return 16;//大雪
            else if(PPH!=null&&SnowCodeByRain(sumrain, Interval)==2&&PPH.contains(3.0f)) return 15;//中雪
            else if(PPH!=null&&Rain2Code(sumrain, Interval)==3&&PPH.contains(1.0f)) return 9;//大雨
            else if(PPH!=null&&SnowCodeByRain(sumrain, Interval)==1&&PPH.contains(3.0f)) return 14;//小雪
            else if(PPH!=null&&Rain2Code(sumrain, Interval)==2&&PPH.contains(1.0f)) return 8;//中雨
            else if(PPH!=null&&sumrain>=0.1&&PPH.contains(4.0f)) return 19;//冰雨
            else if(SSM!=null&&sumrain>=0&&SSM.contains(4.0f)) return 4;//雷阵雨
            else if(PPH!=null&&PPH.size()>0&&RainandSnowMixed(Rain, PPH)) return 6;//雨夹雪
            else if(PPH!=null&&Rain2Code(sumrain, Interval)==1&&PPH.contains(1.0f)) return 7;//小雨
            else  if(TCC!=null&&TCC.size()>0) return Cloud2Code(TCC);
            else return NullVal;
        }else {
            // Without precipitation only cloud decides; this overload takes no sand, fog or haze
            // input.
            if(TCC!=null&&TCC.size()>0) return Cloud2Code(TCC);
            else return NullVal;
        }
    }


    /**
     * @类型名称：
     * 根据降水量和特征降水气象代码综合判断天气编码
     */
    @Deprecated
    public static float RainAndDisasters2Code(Diamond4 RainDiam4,Diamond4 TCCDiam4,List<Diamond4> PPHDiam4s,int Interval,int x,int y,float nullval) {
        // Reads the single rain value at (x, y) with level argument 0; RainDiam4 is dereferenced
        // without a null check, so it must be supplied.
        Float rainvalue = RainDiam4.getGridValue(x, y, 0);
        // A positive amount that is also not the missing value is required to enter the
        // precipitation chain.
        if(rainvalue>0 &&!MathTools.zero(rainvalue-nullval)){
            // The phase codes for this cell are gathered from the PPH grids; this overload has no
            // thunderstorm or hail inputs, so code 5 and 4 never come from it.
            List<Float> PPH = NetDataUtils.GetdiamGridValues(PPHDiam4s, x, y);
            if(PPH!=null&&Rain2Code(rainvalue, Interval)==6&&PPH.contains(1.0f)) return 12;//特大暴雨
            else if(PPH!=null&&SnowCodeByRain(rainvalue, Interval)==4&&PPH.contains(3.0f)) return 17;//暴雪
            else if(PPH!=null&&Rain2Code(rainvalue, Interval)==5&&PPH.contains(1.0f)) return 11;//大暴雨
            else if(PPH!=null&&Rain2Code(rainvalue, Interval)==4&&PPH.contains(1.0f)) return 10;//暴雨
            else if(PPH!=null&&SnowCodeByRain(rainvalue, Interval)==3&&PPH.contains(3.0f)) return 16;//大雪
            else if(PPH!=null&&SnowCodeByRain(rainvalue, Interval)==2&&PPH.contains(3.0f)) return 15;//中雪
            else if(PPH!=null&&Rain2Code(rainvalue, Interval)==3&&PPH.contains(1.0f)) return 9;//大雨
            else if(PPH!=null&&SnowCodeByRain(rainvalue, Interval)==1&&PPH.contains(3.0f)) return 14;//小雪
            else if(PPH!=null&&Rain2Code(rainvalue, Interval)==2&&PPH.contains(1.0f)) return 8;//中雨
            else if(PPH!=null&&rainvalue>=0.1f&&PPH.contains(4.0f)) return 19;//冰雨
            else if(PPH!=null&&PPH.size()>0&&RainandSnowMixed(rainvalue, PPH)) return 6;//雨夹雪
            else if(PPH!=null&&Rain2Code(rainvalue, Interval)==1&&PPH.contains(1.0f)) return 7;//小雨
            else  if(TCCDiam4!=null) {
                // The cloud value at the same cell is graded by the single-value Cloud2Code with
                // inclusive bounds 30 and 80.
                Float TCC = TCCDiam4.getGridValue(x, y, 0);
                return Cloud2Code(TCC);
            }
            else return nullval;
        }
        else{
            // Dry cells use the same cloud fallback, and nullval when no cloud grid is given.
            if(TCCDiam4!=null) {
                Float TCC = TCCDiam4.getGridValue(x, y, 0);
                return Cloud2Code(TCC);
            }
            else return nullval;
        }
    }

    /**
     * Unlike the List overloads, it sorts each step's amount by that step's own phase code before
     * grading, so rain and snow in different steps are kept apart.
     */
    public  static float RainAndDisasters2Code(List<Diamond4> RainDiam4s,List<Diamond4> TCCDiam4s,List<Diamond4> PPHDiam4s,List<Diamond4> SSMDiam4s,List<Diamond4> HAILDiam4s,int Interval,int x,int y,float nullval)
    {
        // Four accumulators: liquid rain, snow, mixed rain and snow, and freezing rain.
        float rainvalue=0,snowvalue=0,rainandsnow=0,icerain=0;
        // Thunderstorm and hail values for the cell, searched later with 4.0f and 5.0f.
        List<Float> ssmlist=NetDataUtils.GetdiamGridValues(SSMDiam4s, x, y);
        List<Float> haillist=NetDataUtils.GetdiamGridValues(HAILDiam4s, x, y);
        // Phase values come back as Integers here, so later checks use contains(1) with an int
        // literal.
        List<Integer> pphlist=NetDataUtils.GetdiamGridValues2(PPHDiam4s, x, y);
        // RainDiam4s and PPHDiam4s are read at the same index, so PPHDiam4s needs at least as many
        // grids, aligned step by step.
        for(int i=0;i<RainDiam4s.size();i++)
        {
            float tempvalue=RainDiam4s.get(i).getGridValue(x, y, 0);
            // Steps within 0.001 of nullval are skipped as missing rather than added.
            if(Math.abs(tempvalue-nullval)>0.001f)
            {
                float pphvalue=PPHDiam4s.get(i).getGridValue(x, y, 0);
                // The rounded phase decides the bucket: 3 snow, 2 mixed, 4 freezing, and any other
                // value, 1 included, counts as rain; e.g. steps of 2.0 with phase 1.0 and 1.5 with
                // phase 3.0 give rain 2.0 and snow 1.5.
                if(Math.round(pphvalue)==3) snowvalue=MathTools.add(snowvalue,tempvalue);//雪
                else if(Math.round(pphvalue)==2) rainandsnow=MathTools.add(rainandsnow,tempvalue);//雨夹雪
                else if(Math.round(pphvalue)==4) icerain=MathTools.add(icerain,tempvalue);//冻雨
                else rainvalue=MathTools.add(rainvalue,tempvalue);
            }
        }
        // The cell has precipitation if any bucket is positive.
        if((rainvalue+snowvalue+rainandsnow+icerain)>0)//有降水
        {
            // Mixed and freezing amounts are added to the liquid total graded by Rain2Code, while
            // snow alone is graded by SnowCodeByRain.
            float[] rainvalus={rainvalue,rainandsnow,icerain};
            float raintempvalue=MathTools.add(rainvalus);
            int raintype=Rain2Code(raintempvalue, Interval);
            int snowtype=SnowCodeByRain(snowvalue, Interval);
            // Rain grades also need pphlist to be null or to contain 1, while snow grades need no
            // phase check because snowvalue is already phase-filtered. Trace at Interval 6 with
            // rain 2.0 and snow 1.5: raintype 1 and snowtype 2, so the first hit is snowtype 2,
            // giving 15.
            if(raintype==6&&(pphlist==null||pphlist.contains(1))) return 12;//特大暴雨
            else if(snowtype==4) return 17;//暴雪
            else if(raintype==5&&(pphlist==null||pphlist.contains(1))) return 11;//大暴雨
            else if(raintype==4&&(pphlist==null||pphlist.contains(1))) return 10;//暴雨
            else if(ssmlist!=null&&haillist!=null&&ssmlist.contains(4.0f)&&haillist.contains(5.0f)) return 5;//雷阵雨伴有冰雹
            else if(snowtype==3) return 16;//大雪
            else if(snowtype==2) return 15;//中雪
            else if(raintype==3&&(pphlist==null||pphlist.contains(1))) return 9;//大雨
            else if(snowtype==1) return 14;//小雪
            else if(raintype==2&&(pphlist==null||pphlist.contains(1))) return 8;//中雨
            else if(icerain>0.1f) return 19;//冰雨
            else if((rainvalue>0&&snowvalue>0)||rainandsnow>0) return 6;//雨夹雪
            else return 7;//小雨
        }else {
            // A dry cell with no cloud grids is reported as 0.
            if(TCCDiam4s==null) return 0.0f;
            else
            {
                // Each non-null grid counts as overcast at 80 or more, as clear at 30 or less, and
                // as neither in between.
                int Sunny=0,Shade=0;
                for(int i=0;i<TCCDiam4s.size();i++)
                {
                    if(TCCDiam4s.get(i)!=null)
                    {
                        float value=TCCDiam4s.get(i).getGridValue(x, y);
                        if(value>80||MathTools.zero(value-80.0f)) Shade++;
                        else if(value<30||MathTools.zero(value-30.0f)) Sunny++;
                    }
                }
                // The divisor is the full list size with null grids included, so a null grid
                // lowers both fractions; e.g. 4 grids, one null and three at 20, give 3/4 = 0.75
                // and return 0.
                Double SunnyPercent = (double) Sunny / TCCDiam4s.size();
                Double ShadePercent = (double) Shade / TCCDiam4s.size();
                // Clear is tested first at a share of 0.75 or more, then overcast at 0.75 or more,
                // and anything else gives 1.
                if(SunnyPercent>0.75||MathTools.zero(SunnyPercent-0.75)) return 0;
                else if(ShadePercent>0.75||MathTools.zero(ShadePercent-0.75)) return 2.0f;
                else return 1.0f;
            }
        }
    }

    /**
     * Same steps as the overload above, but with no thunderstorm or hail inputs, so hail code 5 is
     * never produced.
     */
    public  static float RainAndDisasters2Code(List<Diamond4> RainDiam4s,List<Diamond4> TCCDiam4s,List<Diamond4> PPHDiam4s,int Interval,int x,int y,float nullval)
    {
        float rainvalue=0,snowvalue=0,rainandsnow=0,icerain=0;
        List<Integer> pphlist=NetDataUtils.GetdiamGridValues2(PPHDiam4s, x, y);
        // The same index alignment between RainDiam4s and PPHDiam4s is needed here.
        for(int i=0;i<RainDiam4s.size();i++)
        {
            float tempvalue=RainDiam4s.get(i).getGridValue(x, y, 0);
            if(Math.abs(tempvalue-nullval)>0.001f)
            {
                float pphvalue=PPHDiam4s.get(i).getGridValue(x, y, 0);
                if(Math.round(pphvalue)==3) snowvalue=MathTools.add(snowvalue,tempvalue);//雪
                else if(Math.round(pphvalue)==2) rainandsnow=MathTools.add(rainandsnow,tempvalue);//雨夹雪
                else if(Math.round(pphvalue)==4) icerain=MathTools.add(icerain,tempvalue);//冻雨
                else rainvalue=MathTools.add(rainvalue,tempvalue);
            }
        }
        if((rainvalue+snowvalue+rainandsnow+icerain)>0)//有降水
        {
            float[] rainvalus={rainvalue,rainandsnow,icerain};
            float raintempvalue=MathTools.add(rainvalus);
            int raintype=Rain2Code(raintempvalue, Interval);
            int snowtype=SnowCodeByRain(snowvalue, Interval);
            // Same priority as the overload above, minus the hail test between heavy rain and
            // heavy snow.
            if(raintype==6&&(pphlist==null||pphlist.contains(1))) return 12;//特大暴雨
            else if(snowtype==4) return 17;//暴雪
            else if(raintype==5&&(pphlist==null||pphlist.contains(1))) return 11;//大暴雨
            else if(raintype==4&&(pphlist==null||pphlist.contains(1))) return 10;//暴雨
            else if(snowtype==3) return 16;//大雪
            else if(snowtype==2) return 15;//中雪
            else if(raintype==3&&(pphlist==null||pphlist.contains(1))) return 9;//大雨
            else if(snowtype==1) return 14;//小雪
            else if(raintype==2&&(pphlist==null||pphlist.contains(1))) return 8;//中雨
            else if(icerain>0.1f) return 19;//冰雨
            else if((rainvalue>0&&snowvalue>0)||rainandsnow>0) return 6;//雨夹雪
            else return 7;//小雨
        }else {
            // Dry cells get the same cloud-share rule: 0 with no cloud grids, otherwise 0, 2 or 1
            // by the 0.75 shares.
            if(TCCDiam4s==null) return 0.0f;
            else
            {
                int Sunny=0,Shade=0;
                for(int i=0;i<TCCDiam4s.size();i++)
                {
                    if(TCCDiam4s.get(i)!=null)
                    {
                        float value=TCCDiam4s.get(i).getGridValue(x, y);
                        if(value>80||MathTools.zero(value-80.0f)) Shade++;
                        else if(value<30||MathTools.zero(value-30.0f)) Sunny++;
                    }
                }
                Double SunnyPercent = (double) Sunny / TCCDiam4s.size();
                Double ShadePercent = (double) Shade / TCCDiam4s.size();
                if(SunnyPercent>0.75||MathTools.zero(SunnyPercent-0.75)) return 0;
                else if(ShadePercent>0.75||MathTools.zero(ShadePercent-0.75)) return 2.0f;
                else return 1.0f;
            }
        }
    }

    /**
     * Adds sand, fog and haze, and changes its priority order with the Interval; note that x and y
     * come before Interval in this signature.
     */
    public static float RainAndDisasters2Code(List<Diamond4> RainDiam4s,List<Diamond4> TCCDiam4s,List<Diamond4> PPHDiam4s,List<Diamond4> SANDDiam4s,List<Diamond4> FOGDiam4s,List<Diamond4> HZDiam4s,List<Diamond4> SSMDiam4s,List<Diamond4> HAILDiam4s,int x,int y,int Interval,float nullval)
    {
        float rainvalue=0,snowvalue=0,rainandsnow=0,icerain=0;
        // All hazard lists except fog and haze are read up front; fog and haze are read only on
        // dry paths.
        List<Integer> pphlist=NetDataUtils.GetdiamGridValues2(PPHDiam4s, x, y);
        List<Float> haillist=NetDataUtils.GetdiamGridValues(HAILDiam4s, x, y);
        List<Float> ssmlist=NetDataUtils.GetdiamGridValues(SSMDiam4s, x, y);
        List<Float> sandlist=NetDataUtils.GetdiamGridValues(SANDDiam4s, x, y);
        // The same index alignment between RainDiam4s and PPHDiam4s applies.
        for(int i=0;i<RainDiam4s.size();i++)
        {
            float tempvalue=RainDiam4s.get(i).getGridValue(x, y, 0);
            if(Math.abs(tempvalue-nullval)>0.001f)
            {
                float pphvalue=PPHDiam4s.get(i).getGridValue(x, y, 0);
                if(Math.round(pphvalue)==3) snowvalue=MathTools.add(snowvalue,tempvalue);//雪
                else if(Math.round(pphvalue)==2) rainandsnow=MathTools.add(rainandsnow,tempvalue);//雨夹雪
                else if(Math.round(pphvalue)==4) icerain=MathTools.add(icerain,tempvalue);//冻雨
                else rainvalue=MathTools.add(rainvalue,tempvalue);
            }
        }
        // Short intervals (1, 3, 6) test hazards first and report precipitation by type only, not
        // by grade.
        if(Interval==1||Interval==3||Interval==6)
        {
            if(sandlist!=null&&sandlist.contains(3.0f)) return 31;//特强沙尘暴
            else if(sandlist!=null&&sandlist.contains(2.0f)) return 20;//强沙尘暴
            else if(haillist!=null&&ssmlist!=null&&ssmlist.contains(4.0f)&&haillist.contains(5.0f)&&rainvalue>0) return 5;//雷阵雨伴有冰雹
            else
            {
                if((rainvalue+snowvalue+rainandsnow+icerain)>0)
                {
                    float[] rainvalus={rainvalue,rainandsnow,icerain};
                    float raintempvalue=MathTools.add(rainvalus);
                    // Any snow at all gives 33 before other tests, so the mixed test that follows
                    // can pass only through rainandsnow.
                    if(snowvalue>0) return 33;//强降雪
                    else if((rainvalue>0&&snowvalue>0)||rainandsnow>0) return 6;//雨夹雪
                    else if(ssmlist!=null&&raintempvalue>0&&ssmlist.contains(4.0f)) return 4;//雷阵雨
                    else return 32;//强降雨（雨强）
                }else {
                    List<Float> foglist=NetDataUtils.GetdiamGridValues(FOGDiam4s, x, y);
                    List<Float> hzlist=NetDataUtils.GetdiamGridValues(HZDiam4s, x, y);
                    // Fog outranks the plain sand code 30 here, while sand codes 31 and 20 were
                    // tested before any precipitation.
                    if(foglist!=null&&foglist.size()>0&&Fog(foglist)) return 18;//雾
                    else if(sandlist!=null&&sandlist.contains(1.0f)) return 30;//沙尘暴
                    else if(sandlist!=null&&sandlist.contains((float)(0.1))) return 29;//浮沉
                    else if(hzlist!=null&&hzlist.size()>0&&Hz(hzlist)) return 53;//霾
                    else
                    {
                        // The cloud fallback is the same share rule as in the other grid
                        // overloads.
                        if(TCCDiam4s==null) return 0.0f;
                        else
                        {
                            int Sunny=0,Shade=0;
                            for(int i=0;i<TCCDiam4s.size();i++)
                            {
                                if(TCCDiam4s.get(i)!=null)
                                {
                                    float value=TCCDiam4s.get(i).getGridValue(x, y);
                                    if(value>80||MathTools.zero(value-80.0f)) Shade++;
                                    else if(value<30||MathTools.zero(value-30.0f)) Sunny++;
                                }
                            }
                            Double SunnyPercent = (double) Sunny / TCCDiam4s.size();
                            Double ShadePercent = (double) Shade / TCCDiam4s.size();
                            if(SunnyPercent>0.75||MathTools.zero(SunnyPercent-0.75)) return 0;
                            else if(ShadePercent>0.75||MathTools.zero(ShadePercent-0.75)) return 2.0f;
                            else return 1.0f;
                        }
                    }
                }
            }
        }
        else//其他时效
        {
            // Longer intervals grade snow first, so any snow class beats rain intensity; e.g.
            // Interval 24 with liquid 120 and snow 3 gives snowtype 2 and returns 15, where the
            // first grid overload returns 11 when pphlist is null or contains 1.
            if((rainvalue+snowvalue+rainandsnow+icerain)>0)//有降水
            {
                float[] rainvalus={rainvalue,rainandsnow,icerain};
                float raintempvalue=MathTools.add(rainvalus);
                int raintype=Rain2Code(raintempvalue, Interval);
                int snowtype=SnowCodeByRain(snowvalue, Interval);
                // Snow grades need no phase test, because snowvalue holds only steps whose phase
                // rounded to 3.
                if(snowtype==4) return 17;//暴雪
                else if(snowtype==3) return 16;//大雪
                else if(snowtype==2) return 15;//中雪
                else if(snowtype==1) return 14;//小雪
                else if(icerain>0.1f) return 19;//冰雨
                else if((rainvalue>0&&snowvalue>0)||rainandsnow>0) return 6;//雨夹雪
                else if(raintype==6&&(pphlist==null||pphlist.contains(1))) return 12;//特大暴雨
                else if(raintype==5&&(pphlist==null||pphlist.contains(1))) return 11;//大暴雨
                else if(raintype==4&&(pphlist==null||pphlist.contains(1))) return 10;//暴雨
                else if(haillist!=null&&ssmlist!=null&&ssmlist.contains(4.0f)&&haillist.contains(5.0f)&&rainvalue>0) return 5;//雷阵雨伴有冰雹
                else if(raintype==3&&(pphlist==null||pphlist.contains(1))) return 9;//大雨
                else if(raintype==2&&(pphlist==null||pphlist.contains(1))) return 8;//中雨
                else if(ssmlist!=null&&raintempvalue>0&&ssmlist.contains(4.0f)) return 4;//雷阵雨
                else return 7;//小雨
            }else {
                List<Float> foglist=NetDataUtils.GetdiamGridValues(FOGDiam4s, x, y);
                List<Float> hzlist=NetDataUtils.GetdiamGridValues(HZDiam4s, x, y);
                // In dry cells, sand codes 31 and 20 outrank fog and haze, and the weaker sand
                // codes 30 and 29 come after them.
                if(sandlist!=null&&sandlist.contains(3.0f)) return 31;//特强沙尘暴
                else if(sandlist!=null&&sandlist.contains(2.0f)) return 20;//强沙尘暴
                else if(foglist!=null&&foglist.size()>0&&Fog(foglist)) return 18;//雾
                else if(hzlist!=null&&hzlist.size()>0&&Hz(hzlist)) return 53;//霾
                else if(sandlist!=null&&sandlist.contains(1.0f)) return 30;//沙尘暴
                else if(sandlist!=null&&sandlist.contains((float)(0.1))) return 29;//浮沉
                else
                {
                    // The same cloud-share fallback as the short-interval branch.
                    if(TCCDiam4s==null) return 0.0f;
                    else
                    {
                        int Sunny=0,Shade=0;
                        for(int i=0;i<TCCDiam4s.size();i++)
                        {
                            if(TCCDiam4s.get(i)!=null)
                            {
                                float value=TCCDiam4s.get(i).getGridValue(x, y);
                                if(value>80||MathTools.zero(value-80.0f)) Shade++;
                                else if(value<30||MathTools.zero(value-30.0f)) Sunny++;
                            }
                        }
                        Double SunnyPercent = (double) Sunny / TCCDiam4s.size();
                        Double ShadePercent = (double) Shade / TCCDiam4s.size();
                        if(SunnyPercent>0.75||MathTools.zero(SunnyPercent-0.75)) return 0;
                        else if(ShadePercent>0.75||MathTools.zero(ShadePercent-0.75)) return 2.0f;
                        else return 1.0f;
                    }
                }
            }
        }
    }

    /**
     * @类型名称：
     * 根据云量判断天气编码
     */
    public static  float Cloud2Code(List<Float> Tcc)
    {

        // Counts overcast values (80 or more) and clear values (30 or less); values in between add
        // to neither count.
        int Sunny=0,Shade=0;
        for(Float value:Tcc)
        {
            if(value>80||MathTools.zero(value-80)) Shade++;
            else if(value<30||MathTools.zero(value-30)) Sunny++;
        }
        // Both shares divide by the full list length; the list must be non-null, since it is
        // iterated directly.
        Double SunnyPercent = (double) Sunny / Tcc.size();
        Double ShadePercent = (double) Shade / Tcc.size();
        // Example: [10, 20, 25, 90] has 3 clear out of 4, a share of 0.75, giving 0; [85, 90, 50,
        // 10] has clear 1/4 and overcast 2/4, giving 1.
        if(SunnyPercent>0.75||MathTools.zero(SunnyPercent-0.75)) return 0;
        else if(ShadePercent>0.75||MathTools.zero(ShadePercent-0.75)) return 2.0f;
        else return 1.0f;
    }

    /**
     * @类型名称： 根据云量判断天气编码
     */
    public static  float Cloud2Code(Float Tcc)
    {
        // Bounds are inclusive: Tcc 30 gives 0, Tcc 80 gives 2, and anything strictly between
        // gives 1.
        if(Tcc < 30 ||MathTools.zero(Tcc-30))
            return 0;
        if(Tcc > 80 ||MathTools.zero(Tcc-80))
            return 2.0f;

        return 1.0f;

    }
    /**
     * @类型名称： 判断雾指数
     */
    public static boolean Fog(List<Float> fog)
    {
        // True when the list holds any of 1 to 5 as exact float values; a list of zeros or other
        // values gives false.
        if (fog.contains((float) (1))||fog.contains((float) (2))||fog.contains((float) (3))||fog.contains((float) (4))||fog.contains((float) (5)))
        {
            return true;
        }
        return false;
    }
    /**
     * @类型名称： 判断霾指数
     */
    public static boolean Hz(List<Float> Hz)
    {
        // Same test as Fog but over index values 1 to 4 only.
        if (Hz.contains((float) (1)) || Hz.contains((float) (2)) || Hz.contains((float) (3)) || Hz.contains((float) (4)))
        {
            return true;
        }
        return false;
    }

    /**
     * @类型名称： 根据特征降水天气代码判断是否雨雪混合. <br/>
     * @return
     */
    public static  boolean RainandSnowMixed(List<Float> rain,List<Float> pph) {
        // Collects the distinct phases 1, 2 and 3 seen on steps with positive rain; phase 4 and
        // steps with no rain are ignored.
        Set<Float> pphShort = new HashSet<Float>();

        // Positions come from the rain list, so pph must be at least as long as rain and aligned
        // with it.
        for(int i=0;i<rain.size();i++) {
            // Each boxed Float is compared with a float literal, which unboxes it, so the
            // comparison is numeric.
            if(rain.get(i)>0&&(pph.get(i)==1.0f||pph.get(i)==2.0f||pph.get(i)==3.0f)) {
                pphShort.add(pph.get(i));
            }
        }

        // && binds tighter than ||, so the result is true if phase 2 is present, or if both 1 and
        // 3 are. Example: rain [0.5, 1.2, 0] with pph [1, 3, 2] skips the dry third step, leaving
        // {1, 3}, which is true.
        if(pphShort.contains(1.0f)&&pphShort.contains(3.0f) || pphShort.contains(2.0f)) {
            return true;
        }
        return false;
    }

    /**
     * One amount is checked against every phase entry, so rain of 0 or less leaves the set empty
     * and returns false.
     */
    public static  boolean RainandSnowMixed(Float rain,List<Float> pph) {
        Set<Float> pphShort = new HashSet<Float>();

        for(int i=0;i<pph.size();i++) {
            if(rain>0&&(pph.get(i)==1.0f||pph.get(i)==2.0f||pph.get(i)==3.0f)) {
                pphShort.add(pph.get(i));
            }
        }

        if(pphShort.contains(1.0f)&&pphShort.contains(3.0f) || pphShort.contains(2.0f)) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether an amount fits weather code WP for the Interval, using the class bounds of
     * Rain2Code and SnowCodeByRain; the two agree except where a branch is missing.
     */
    public static boolean CheckRainAndWP(float Rain ,int WP,int Interval)
    {
        // Clear, cloudy, fog, sand, duststorm and haze codes accept only a zero amount, tested
        // with MathTools.zero.
        if(WP<=2||WP==18||WP==20||WP==30||WP==31||WP==53)
        {
            if(MathTools.zero(Rain))//无降水
                return true;
            else
                return false;
        }
        else if((WP>=3&&WP<=7)||WP==19)//小雨
        {
            // Codes 3 to 7 and 19 share the light-rain upper bound, but the lower bound is any
            // positive amount rather than 0.1; e.g. 0.05 at 12 hours is accepted.
            if(Interval==12||Interval==24)
            {
                if(Rain>0&&Rain<10) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>0&&Rain<4) return true;
                else return false;
            }else  if(Interval==3)
            {
                if(Rain>0&&Rain<3) return true;
                else return false;
            }else if(Interval==1)
            {
                if(Rain>0&&Rain<1.6) return true;
                else return false;
            }
        }
        else if((WP==8)) //中雨
        {
            // Moderate rain at 6 hours accepts 4 up to 13; e.g. Rain 5 gives true and Rain 15
            // gives false.
            if(Interval==12||Interval==24)
            {
                if(Rain>=10&&Rain<25) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=4&&Rain<13) return true;
                else return false;
            }
            else  if(Interval==3)
            {
                if(Rain>=3&&Rain<10) return true;
                else return false;
            }else if(Interval==1)
            {
                if(Rain>=1.6&&Rain<7) return true;
                else return false;
            }
        }
        else if((WP==9)) //大雨
        {
            // Heavy-rain ranges match Rain2Code class 3, with closed lower bounds and open upper
            // bounds.
            if(Interval==12||Interval==24)
            {
                if(Rain>=25&&Rain<50) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=13&&Rain<25) return true;
                else return false;
            }
            else  if(Interval==3)
            {
                if(Rain>=10&&Rain<20) return true;
                else return false;
            }else if(Interval==1)
            {
                if(Rain>=7&&Rain<15) return true;
                else return false;
            }
        }
        else if((WP==10)) //暴雨
        {
            if(Interval==12||Interval==24)
            {
                if(Rain>=50&&Rain<100) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=25&&Rain<60) return true;
                else return false;
            }
            else  if(Interval==3)
            {
                if(Rain>=20&&Rain<50) return true;
                else return false;
            }else if(Interval==1)
            {
                if(Rain>=15&&Rain<40) return true;
                else return false;
            }
        }
        else if((WP==11)) //大暴雨
        {
            if(Interval==12||Interval==24)
            {
                if(Rain>=100&&Rain<250) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=60&&Rain<120) return true;
                else return false;
            }
            else  if(Interval==3)
            {
                if(Rain>=50&&Rain<70) return true;
                else return false;
            }else if(Interval==1)
            {
                if(Rain>=40&&Rain<50) return true;
                else return false;
            }
        }
        else if((WP==12)) //特大暴雨
        {
            // The extreme class has no upper bound; e.g. 300 at 24 hours is accepted.
            if(Interval==12||Interval==24)
            {
                if(Rain>=250) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=120) return true;
                else return false;
            }
            else  if(Interval==3)
            {
                if(Rain>=70) return true;
                else return false;
            }else if(Interval==1)
            {
                if(Rain>=50) return true;
                else return false;
            }
        }
        else if((WP==13)||(WP==14)) //小雪
        {
            // Light snow has no Interval 1 branch, so codes 13 and 14 with Interval 1 fall through
            // to the final true.
            if(Interval==12||Interval==24)
            {
                if(Rain>0&&Rain<2.5) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>0&&Rain<0.7f) return true;
                else return false;
            }
            else  if(Interval==3)
            {
                if(Rain>0&&Rain<0.5) return true;
                else return false;
            }
        }
        else if((WP==15)) //中雪
        {
            if(Interval==12||Interval==24)
            {
                if(Rain>=2.5&&Rain<5) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=0.7f&&Rain<2) return true;
                else return false;
            }
            else  if(Interval==3||Interval==1)
            {
                // Here the 1- and 3-hour totals share the bounds 0.5 to 1.5, matching
                // SnowCodeByRain.
                if(Rain>=0.5&&Rain<1.5) return true;
                else return false;
            }
        }
        else if((WP==16)) //大雪
        {
            if(Interval==12||Interval==24)
            {
                if(Rain>=5&&Rain<10) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=2&&Rain<5) return true;
                else return false;
            }
            else  if(Interval==3||Interval==1)
            {
                if(Rain>=1.5&&Rain<4) return true;
                else return false;
            }
        }else if((WP==17)) //暴雪
        {
            if(Interval==12||Interval==24)
            {
                if(Rain>=10) return true;
                else return false;
            }
            else if(Interval==6)
            {
                if(Rain>=5) return true;
                else return false;
            }
            else  if(Interval==3||Interval==1)
            {
                if(Rain>=4) return true;
                else return false;
            }
        }
        // Any WP not listed, e.g. 25, and any Interval without a branch here return true, so the
        // check rejects only the combinations it covers.
        return true;
    }
}
