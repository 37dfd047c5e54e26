/*
 * Holds station point forecasts in the MICAPS diamond-8 text layout, where each D8StationData
 * record carries two sets of weather, wind direction and wind speed plus maximum and minimum
 * temperature. Records come either from parsing a text stream in loadDataFromTxtStream or from
 * sampling grids at each station's longitude and latitude through one of the two setData
 * overloads. dataToStrContents then writes a two-line header and one line per record. Every loader
 * appends to the shared data list and none of them clears it, so filling one instance twice
 * accumulates records while stationNum keeps only the last count.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.help.WindHelp;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.sub.D8StationData;
import com.hw.weather.nwp.data.micaps.sub.StationInfo;
import com.hw.weather.nwp.utils.DiamondHelper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Diamond8 extends MicapsInfo implements DiamondInOutImpl
{
	/**
	 * Written to the header as given; it is set from the parsed count or from stations.size() and
	 * is not recomputed from data.size().
	 */
	private int stationNum;

    public int getStationNum() {
        return stationNum;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    @Override
    public String dataToStrContents() {
        StringBuilder dataStrBuilder=new StringBuilder();
        dataStrBuilder.append(getTypeName());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(getSubTypeName());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(getName());
        dataStrBuilder.append(" ");
        dataStrBuilder.append("\r\n");

        dataStrBuilder.append(getYear());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(getMonth());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(getDay());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(getHour());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(getTimeSession());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(getStationNum());
        dataStrBuilder.append(" ");
        dataStrBuilder.append("\r\n");

        for(D8StationData sd:data)
        {
            dataStrBuilder.append(sd.getStationCode());
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f",sd.getLon()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f",sd.getLat()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f",sd.getElevation()));
            dataStrBuilder.append(" ");


            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getWeather1())));
            dataStrBuilder.append(" ");

            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getWindDir1())));
            dataStrBuilder.append(" ");

            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getWindSpeed1())));
            dataStrBuilder.append(" ");

            // Tmax comes before Tmin here, the same order loadDataFromTxtStream reads them, so
            // written text parses back field for field even though setData takes tmin before tmax.
            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getTmax())));
            dataStrBuilder.append(" ");

            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getTmin())));
            dataStrBuilder.append(" ");

            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getWeather2())));
            dataStrBuilder.append(" ");

            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getWindDir2())));
            dataStrBuilder.append(" ");

            dataStrBuilder.append(String.format("%7d",MathTools.roundInt(sd.getWindSpeed2())));

            dataStrBuilder.append("\r\n");
        }
        return dataStrBuilder.toString();
    }

    @Override
	public String dataToStrContents(int decimalPlaces) {
		return null;
	}

	@Override
	public void dataToTxtStream(StrBufferWriter sw) {
	}

    @Override
    public void writeDataToBinStream(OutputStream os) {

    }

    @Override
    public void loadDataFromBinStream(StreamReader sr) {
        return;
    }

    @Override
    public DiamondInOutImpl innerCopyCreate() {
        return new Diamond8();
    }

    @Override
    public void loadDataFromTxtStream(StreamReader sr) {
        // The base-class header reader must consume its tokens first so that the next two tokens
        // are the time session and the station count.
        this.loadMicapsInfoFromStream(sr);
        setTimeSession(sr.readOneTonkenToInt());
        setStationNum(sr.readOneTonkenToInt());
        // The loop runs exactly the count read from the stream, and each record takes twelve
        // tokens in a fixed order, so the record layout must match the writer's column order.
        for(int i=0;i<getStationNum();i++) {
            D8StationData sd=new D8StationData();
            sd.setStationCode(sr.readOneTonken());
            sd.setLon(sr.readOneTonkenToFloat());
            sd.setLat(sr.readOneTonkenToFloat());
            sd.setElevation(sr.readOneTonkenToFloat());

            sd.setWeather1(sr.readOneTonkenToFloat());
            sd.setWindDir1(sr.readOneTonkenToFloat());
            sd.setWindSpeed1(sr.readOneTonkenToFloat());
            sd.setTmax(sr.readOneTonkenToFloat());
            sd.setTmin(sr.readOneTonkenToFloat());
            sd.setWeather2(sr.readOneTonkenToFloat());
            sd.setWindDir2(sr.readOneTonkenToFloat());
            sd.setWindSpeed2(sr.readOneTonkenToFloat());

            this.data.add(sd);
        }
    }

    /**
     * Samples every grid at the station's lon and lat with level index 0, and stores nullVal
     * (-9999 by default) for any grid passed as null. A null or empty station list returns at
     * once, leaving stationNum and data untouched.
     */
    public void setData(NetGridSet weather1, NetGridSet windDir1, NetGridSet windSpeed1, NetGridSet tmin, NetGridSet tmax,
                        NetGridSet weather2, NetGridSet windDir2, NetGridSet windSpeed2, ArrayList<StationInfo.Station> stations) {
        if(stations==null||stations.isEmpty()){
            return;
        }
        setStationNum(stations.size());
        for(StationInfo.Station station:stations)
        {
            D8StationData sd=new D8StationData();
            sd.setStationCode(station.getStationCode());
            float lon=station.getLon();
            sd.setLon(lon);
            float lat=station.getLat();
            sd.setLat(lat);
            sd.setElevation(station.getStationHeight());
            if(weather1!=null) {
                sd.setWeather1(weather1.getGridValue(lon,lat,0));
            }
            else {
                sd.setWeather1(getNullVal());
            }

            if(windDir1!=null) {
                sd.setWindDir1(windDir1.getGridValue(lon,lat,0));
            }
            else {
                sd.setWindDir1(getNullVal());
            }

            if(windSpeed1!=null) {
                sd.setWindSpeed1(windSpeed1.getGridValue(lon,lat,0));
            }
            else {
                sd.setWindSpeed1(getNullVal());
            }

            if(tmin!=null) {
                sd.setTmin(tmin.getGridValue(lon,lat,0));
            }
            else {
                sd.setTmin(getNullVal());
            }

            if(tmax!=null) {
                sd.setTmax(tmax.getGridValue(lon,lat,0));
            }
            else {
                sd.setTmax(getNullVal());
            }

            if(weather2!=null) {
                sd.setWeather2(weather2.getGridValue(lon,lat,0));
            }
            else {
                sd.setWeather2(getNullVal());

            }

            if(windDir2!=null) {
                sd.setWindDir2(windDir2.getGridValue(lon,lat,0));
            }
            else {
                sd.setWindDir2(getNullVal());
            }

            if(windSpeed2!=null) {
                sd.setWindSpeed2(windSpeed2.getGridValue(lon,lat,0));
            }
            else {
                sd.setWindSpeed2(getNullVal());
            }
            this.data.add(sd);
        }
    }

    /**
     * Like the other overload, but each wind argument is a single grid that must report subtype
     * "11". It is split into a direction grid and a speed grid, and the sampled speed goes through
     * WindHelp.windSpeedToWindCode_Ah, so the record holds that method's result rather than the
     * raw grid value.
     */
    public void setData(NetGridSet weather1, NetGridSet wind1, NetGridSet tmin, NetGridSet tmax,
                        NetGridSet weather2, NetGridSet wind2, ArrayList<StationInfo.Station> stations) {
        if(stations==null||stations.isEmpty()){
            return;
        }
        setStationNum(stations.size());
        for(StationInfo.Station station:stations)
        {
            D8StationData sd=new D8StationData();
            sd.setStationCode(station.getStationCode());
            float lon=station.getLon();
            sd.setLon(lon);
            float lat=station.getLat();
            sd.setLat(lat);
            sd.setElevation(station.getStationHeight());
            if(weather1!=null) {
                sd.setWeather1(weather1.getGridValue(lon,lat,0));
            }
            else {
                sd.setWeather1(getNullVal());
            }

            // wind is only taken from u/v grids (sub type 11), split into direction and speed
            if(wind1!=null&&wind1.getSubTypeName().equals("11")) {
                // The cast relies on any object that reports subtype "11" being a Diamond11; any
                // other class would throw ClassCastException here.
                Diamond11 uv=(Diamond11)wind1;
                Diamond4 windDir1=new Diamond4();
                Diamond4 windSpeed1=new Diamond4();
                // Argument 2 fills the grid used for direction and argument 3 the grid used for
                // speed; the split is rebuilt for every station.
                DiamondHelper.Diamond11ToD4(uv,windDir1,2);
                DiamondHelper.Diamond11ToD4(uv,windSpeed1,3);
                sd.setWindDir1(windDir1.getGridValue(lon,lat,0));
                sd.setWindSpeed1(WindHelp.windSpeedToWindCode_Ah(windSpeed1.getGridValue(lon,lat,0)));
            }
            else {
                // A null wind grid and a grid with any other subtype are treated alike: both
                // direction and speed get nullVal.
                sd.setWindDir1(getNullVal());
                sd.setWindSpeed1(getNullVal());
            }


            if(tmin!=null) {
                sd.setTmin(tmin.getGridValue(lon,lat,0));
            }
            else {
                sd.setTmin(getNullVal());
            }

            if(tmax!=null) {
                sd.setTmax(tmax.getGridValue(lon,lat,0));
            }
            else {
                sd.setTmax(getNullVal());
            }

            if(weather2!=null) {
                sd.setWeather2(weather2.getGridValue(lon,lat,0));
            }
            else {
                sd.setWeather2(getNullVal());

            }

            // Same subtype check, split and speed conversion as for the first wind period, applied
            // to the second.
            if(wind2!=null&&wind2.getSubTypeName().equals("11")) {
                Diamond11 uv=(Diamond11)wind2;
                Diamond4 windDir2=new Diamond4();
                Diamond4 windSpeed2=new Diamond4();
                DiamondHelper.Diamond11ToD4(uv,windDir2,2);
                DiamondHelper.Diamond11ToD4(uv,windSpeed2,3);
                sd.setWindDir2(windDir2.getGridValue(lon,lat,0));
                sd.setWindSpeed2(WindHelp.windSpeedToWindCode_Ah(windSpeed2.getGridValue(lon,lat,0)));
            }
            else {
                sd.setWindDir2(getNullVal());
                sd.setWindSpeed2(getNullVal());
            }

            this.data.add(sd);
        }
    }

    /**
     * Public and appended to by both setData overloads and loadDataFromTxtStream;
     * dataToStrContents writes records in insertion order.
     */
    public List<D8StationData> data=new ArrayList<>();

    /**
     * Sets subtype "8" and a missing value of -9999f, which setData stores for absent grids and
     * dataToStrContents then prints as -9999.
     */
    public Diamond8() {
        this.setSubTypeName("8");
        this.setNullVal(-9999f);
    }


}
