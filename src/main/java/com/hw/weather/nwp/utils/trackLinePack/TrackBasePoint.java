/*
 * A grid point with value v and lists of the equal-value crossings after it along x and y. GetPosX
 * and GetPosY look up the crossing for a contour value index. They return it only if it is unused
 * or carries the caller's id, so a crossing already used under another id is refused.
 */
package com.hw.weather.nwp.utils.trackLinePack;

import java.util.List;

public class TrackBasePoint {
    public List<SamePointInfo> xLine; //记录等值点个数值（当前点后的）
    public List<SamePointInfo> yLine;//记录当前x的y方向等值点个数(当前点后的) //模拟上下箭头

    public int x;
    public int y;

    public float v;


    /**
     * Copies the list references, not the lists, so the copy and its source share crossings and
     * their use flags.
     */
    public void assignValue(TrackBasePoint tp) {
        xLine  = tp.xLine;
        yLine = tp.yLine;
        x = tp.x;
        y = tp.y;
        v = tp.v;
    }

    public SamePointInfo GetPosX(SamePointInfo fstSpi) {
        if(xLine == null || xLine.size() == 0) {
            return null;
        }
        for(SamePointInfo spi:xLine) {
            // Only the first crossing with a matching value index counts; if another id holds it,
            // the search ends with null instead of checking later entries.
            if(spi.valueIndex == fstSpi.valueIndex) {
                if(!spi.use ) return spi;
                if(spi.id == fstSpi.id) return spi;
                return null;
            }
        }
        return null;
    }
    public SamePointInfo GetPosY(SamePointInfo fstSpi) {
        if(yLine == null || yLine.size() == 0) {
            return null;
        }
        for(SamePointInfo spi:yLine) {
            if(spi.valueIndex == fstSpi.valueIndex) {
                if(!spi.use ) return spi;
                if(spi.id == fstSpi.id) return spi;
                return null;
            }
        }
        return null;
    }
    public  TrackBasePoint(int x,int y) {
        this.x = x;
        this.y = y;
    }

    public static TrackBasePoint copyCreate(TrackBasePoint tbp) {
        TrackBasePoint ret = new TrackBasePoint(0,0);
        ret.assignValue(tbp);
        return ret;
    }
}
