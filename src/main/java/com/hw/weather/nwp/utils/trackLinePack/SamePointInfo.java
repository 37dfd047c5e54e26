/*
 * Records one equal-value crossing: its ratio, the index of the contour value it belongs to, an
 * id, and whether it has been used.
 */
package com.hw.weather.nwp.utils.trackLinePack;

public class SamePointInfo {
    public float ratio;
    public int valueIndex;
    public boolean use;
    public int id;

    public SamePointInfo(float ratio, int valueIndex, int id) {
        this.ratio = ratio;
        this.valueIndex = valueIndex;
        this.id = id;
        use = false;

    }
    public void assignValue(SamePointInfo spi) {
        this.ratio = spi.ratio;
        this.valueIndex = spi.valueIndex;
        this.use = spi.use;
        this.id = spi.id;
    }

    /**
     * Builds a separate object through assignValue, so changing use on the copy leaves the source
     * unchanged.
     */
    public static SamePointInfo copyCreate(SamePointInfo spi) {
        SamePointInfo ret = new SamePointInfo(0,0,0);
        ret.assignValue(spi);
        return ret;
    }
}
