/*
 * Reads and writes a station observation record as text: the common MICAPS header through
 * loadMicapsInfoFromStream, then a time session and station count, then one row of 26 tokens per
 * station held as D1StationData in data. dataToStrContents writes the header, time session, count
 * and each station's fields back out in the same order they are read, so a loaded set can be
 * written again. The constructor fixes the sub-type name to "1" and the null value to 9999.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.sub.D1StationData;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/*
* 常规气象观测数据
*/
public class Diamond1 extends MicapsInfo implements DiamondInOutImpl
{
    private int stationNum;
    public Diamond1(){ this.setSubTypeName("1"); this.setNullVal(9999); }
    public int getStationNum() {return stationNum;}
    public void setStationNum(int stationNum){this.stationNum = stationNum;}
    /**
     * Stations in file order; loading appends, so reading a second stream into the same object
     * adds to the stations already here.
     */
    public List<D1StationData> data=new ArrayList<D1StationData>();
    public void loadDataFromBinStream(StreamReader sr){}
    public void writeDataToBinStream(OutputStream os){}

    /**
     * The stream must be positioned at the start of the record; tokens are consumed strictly in
     * order, so one missing token shifts every later field.
     */
    public void loadDataFromTxtStream(StreamReader sr)
	{
        loadMicapsInfoFromStream(sr);
        this.setTimeSession(sr.readOneTonkenToInt());
        this.setStationNum(sr.readOneTonkenToInt());
        // The loop count is the count token from the header, not the number of rows actually
        // present.
        for (int i = 0; i < this.getStationNum(); i++)
        {
            D1StationData sd = new D1StationData();
            // The station code is kept as a raw token; every other field is parsed as int or float
            // in this fixed 26-field order, which dataToStrContents mirrors.
            sd.setStationCode(sr.readOneTonken());
            sd.setLon(sr.readOneTonkenToFloat());
            sd.setLat(sr.readOneTonkenToFloat());
            sd.setElevation(sr.readOneTonkenToFloat());
            sd.setStationLevel(sr.readOneTonkenToInt());
            sd.setTcc(sr.readOneTonkenToFloat());
            sd.setWindDir(sr.readOneTonkenToFloat());
            sd.setWindSpeed(sr.readOneTonkenToFloat());
            sd.setPsl(sr.readOneTonkenToFloat());
            sd.setPl3(sr.readOneTonkenToFloat());
            sd.setWether1(sr.readOneTonkenToFloat());
            sd.setWether2(sr.readOneTonkenToFloat());
            sd.setRain6(sr.readOneTonkenToFloat());
            sd.setLcq(sr.readOneTonkenToFloat());
            sd.setLcl(sr.readOneTonkenToFloat());
            sd.setLch(sr.readOneTonkenToFloat());
            sd.setTd(sr.readOneTonkenToFloat());
            sd.setVis(sr.readOneTonkenToFloat());
            sd.setCurrentWether(sr.readOneTonkenToFloat());
            sd.setTem(sr.readOneTonkenToFloat());
            sd.setMcq(sr.readOneTonkenToFloat());
            sd.setHcq(sr.readOneTonkenToFloat());
            sd.setFlag1(sr.readOneTonkenToInt());
            sd.setFlag2(sr.readOneTonkenToInt());
            sd.setVart(sr.readOneTonkenToFloat());
            sd.setVarp(sr.readOneTonkenToFloat());
            this.data.add(sd);
        }

    }

    /**
     * Builds the whole record in one string; lines end with "\r\n" and fields are separated by
     * single spaces.
     */
    public String dataToStrContents()
	{
        StringBuilder dataStrBuilder = new StringBuilder();
        this.infoToStringBuilder(dataStrBuilder);
        dataStrBuilder.append(this.getTimeSession());
        dataStrBuilder.append(" ");
        // The count written is the stationNum field, not data.size(), so both must be changed
        // together when stations are added or removed, or the written count will not match the
        // rows.
        dataStrBuilder.append(this.getStationNum());
        dataStrBuilder.append(" ");
        dataStrBuilder.append("\r\n");

        for (D1StationData sd : data)
        {
            // The code is written unpadded; the numbers that follow are padded to width 10.
            dataStrBuilder.append(sd.getStationCode());
            dataStrBuilder.append(" ");
            // Floats use two decimals right-aligned in ten characters, so a longitude of 116.4667
            // is written as "    116.47".
            dataStrBuilder.append(String.format("%10.2f", sd.getLon()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getLat()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getElevation()));
            dataStrBuilder.append(" ");
            // Station level, and later the two flags, are integers written with %10d.
            dataStrBuilder.append(String.format("%10d", sd.getStationLevel()));
            
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getTcc()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getWindDir()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getWindSpeed()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getPsl()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getPl3()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getWether1()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getWether2()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getRain6()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getLcq()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getLcl()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getLch()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getTd()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getVis()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getCurrentWether()));
            
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getTem()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getMcq()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getHcq()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10d", sd.getFlag1()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10d", sd.getFlag2()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getVart()));
            dataStrBuilder.append(" ");
            dataStrBuilder.append(String.format("%10.2f", sd.getVarp()));
            dataStrBuilder.append("\r\n");
        }
        
        return dataStrBuilder.toString();
    }


    /**
     * Returns a new empty instance with only the constructor defaults; no header or stations are
     * copied.
     */
    public DiamondInOutImpl innerCopyCreate()
    {
        return new Diamond1();
    }

	@Override
	public String dataToStrContents(int decimalPlaces) {
		return null;
	}

	@Override
	public void dataToTxtStream(StrBufferWriter sw) {
		
	}
}
