/*
 * Pairs a station code with one float value; the empty constructor leaves them null and zero.
 */
package com.hw.weather.nwp.data.micaps.sub;

public class D14StationSituation {
    /*站号[字符]  */
    public String stationCode;
    /*值 [浮点]  */
    public float value;

    public D14StationSituation(){
    }

    public D14StationSituation(String stationCode, float value){
        this.stationCode = stationCode;
        this.value = value;
    }
}
