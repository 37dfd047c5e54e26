/*
 * Represents a category-14 symbol by an integer code, a longitude/latitude position, a height and
 * a wind angle, and builds lists of such symbols from a comma-separated string. The static parser
 * reads the string as repeated lon, lat, code triples and uses the three-argument constructor, so
 * every parsed symbol has zero height and zero wind angle.
 */
package com.hw.weather.nwp.data.micaps.sub;

import com.hw.commons.lang.utils.Convert;
import com.hw.commons.lang.utils.MathTools;
import com.hw.commons.lang.utils.StrUtils;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * D14Symbol，即第 14 类数据中的符号类
 *
 */
public class D14Symbol {
    private int coding; /*基础符号编码*/
    private float lon;/*经度*/
    private float lat;/*纬度*/
    private float height;/*高度*/
    private float windAngle;/*风向角*/

    public D14Symbol() {
    }

    public D14Symbol(int coding, float lon, float lat, float height, float windAngle) {
        super();
        this.coding = coding;
        this.lon = lon;
        this.lat = lat;
        this.height = height;
        this.windAngle = windAngle;
    }

    /**
     * Height and wind angle are set to 0 here, which is what every symbol built by the string
     * parser below gets.
     */
    public D14Symbol(int coding, float lon, float lat) {
        super();
        this.coding = coding;
        this.lon = lon;
        this.lat = lat;
        this.height = 0f;
        this.windAngle = 0f;
    }

    /**
     * Builds a new point on each call, with x as longitude and y as latitude.
     */
    public Point2D.Float getPoint() {
        return new Point2D.Float(lon, lat);
    }

    /**
     * 将字符串转换成D14Symbol类的列表
     *
     * @param symbolStr 字符串，符号间用 , 分隔
     * @return 符号列表
     */
    public static List<D14Symbol> CreateSymbolLstFromSymbolStr(String symbolStr) {
        List<D14Symbol> retLst = new ArrayList<D14Symbol>();
        // Delegates to the appending parser, so a null or blank string yields an empty list rather
        // than null.
        ConvertSymbolToLstFromSymbolStr(symbolStr, retLst);
        return retLst;
    }

    /**
     * 转换包含特定D14Symbol的字符串到List
     *
     * @param symbolStr 字符串，符号间用 , 分隔
     * @param sybList 接收结果的列表
     */
    public static void ConvertSymbolToLstFromSymbolStr(String symbolStr, List<D14Symbol> sybList) {
        // Null or blank input adds nothing and leaves the caller's list as it was.
        if (StrUtils.IsNullOrWhiteSpace(symbolStr)) {
            return;
        }
        float[] numbers = Convert.strToFloatArray(symbolStr, ",");
        // Steps only through whole triples: with 7 numbers, i takes 0 and 3, and i=6 fails 6 < 5,
        // so the seventh number is ignored; with fewer than 3 numbers nothing is added.
        for (int i = 0; i < numbers.length - 2; i += 3) {
            // Each triple is read as lon, lat, code, with the third number passed through
            // MathTools.roundInt; for example "116.4,39.9,3" gives coding 3 at lon 116.4, lat
            // 39.9.
            sybList.add(new D14Symbol(MathTools.roundInt(numbers[i + 2]), numbers[i], numbers[i + 1]));
        }
    }

    public int getCoding() {
        return coding;
    }

    public void setCoding(int coding) {
        this.coding = coding;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWindAngle() {
        return windAngle;
    }

    public void setWindAngle(float windAngle) {
        this.windAngle = windAngle;
    }

    /**
     * Always returns 0; no id is stored, and setId below discards its argument.
     */
    @Deprecated
    public int getId()
    {
        return 0;
    }

    @Deprecated
    public void setId(int id)
    {
    }
}
