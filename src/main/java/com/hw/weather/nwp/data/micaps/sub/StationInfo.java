/*
 * Maps a JSON object whose "Rows" array lists stations onto Java objects through fastjson
 * JSONField annotations on the getters. Each Station carries latitude, longitude, parent code,
 * station code, height and name, and each JSONField name matches the capitalized JSON key.
 */
package com.hw.weather.nwp.data.micaps.sub;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class StationInfo {
    List<Station> Rows;
    /**
     * The annotation fixes the JSON key as "Rows" regardless of how the getter name would
     * otherwise map.
     */
    @JSONField(name = "Rows")
    public List<Station> getRows() {
        return Rows;
    }

    public void setRows(List<Station> rows) {
        Rows = rows;
    }

    /**
     * Station is a non-static inner class, so each instance belongs to an enclosing StationInfo
     * and must be created through an outer instance.
     */
    public class Station{
        float Lat ;
        float Lon ;
        String  ParentCode ;
        String StationCode;
        // 场站高度
        float StationHeight ;
        // 场站名称
        String StationName ;

        @JSONField(name = "Lat")
        public float getLat() {
            return Lat;
        }

        public  void setLat(float lat) {
            Lat = lat;
        }

        @JSONField(name = "Lon")
        public float getLon() {
            return Lon;
        }

        public void setLon(float lon) {
            Lon = lon;
        }

        /**
         * The annotation fixes the key as "ParentCode", independent of this getter's name.
         */
        @JSONField(name = "ParentCode")
        public String getParaentCode() {
            return ParentCode;
        }

        public void setParentCode(String parentCode) {
            ParentCode = parentCode;
        }

        @JSONField(name = "StationCode")
        public String getStationCode() {
            return StationCode;
        }

        public void setStationCode(String stationCode) {
            StationCode = stationCode;
        }

        @JSONField(name = "StationHeight")
        public float getStationHeight() {
            return StationHeight;
        }

        public void setStationHeight(float stationHeight) {
            StationHeight = stationHeight;
        }

        @JSONField(name = "StationName")
        public String getStationName() {
            return StationName;
        }

        public void setStationName(String stationName) {
            StationName = stationName;
        }
    }
}
