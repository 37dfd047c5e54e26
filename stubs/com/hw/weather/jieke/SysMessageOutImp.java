// Stand-in for an outside interface that can't be had: the message sink a caller hands in.
package com.hw.weather.jieke;

public interface SysMessageOutImp {
    void outdebug(String message);

    void outInfo(String message);

    void outError(String message);
}
