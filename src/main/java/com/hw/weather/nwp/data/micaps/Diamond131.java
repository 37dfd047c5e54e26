/*
 * Reads a MICAPS diamond 131 radar mosaic from a binary stream into this grid set, and renders it
 * back as text. loadDataFromBinStream reads a fixed-width header in stream order: the names, the
 * time, the grid geometry, 40 level heights, 20 radar station records and a reserved block. It
 * passes the geometry to DiamondHelper, works out how many bytes each cell takes from what is left
 * in the stream, and hands off to readGriddata, which adds one grid layer per level.
 * dataToStrContents writes the header fields as lines of text, then appends the grid values
 * through netGridSetDataToStringBuilder.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.utils.DiamondHelper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 雷达拼图（网格格式）<br>
 * 处理micaps分类之Diamond131类型数据
 */
public class Diamond131 extends NetGridSet implements DiamondInOutImpl {
	private String flag;
	private String version;
	private int interval;
	// 雷达拼图
	private int zNumGrids;
	private int radarCount;
	private float CenterLon;
	private float CenterLat;
	/**
	 * Holds 40 entries after loading, read as a fixed-size block whatever zNumGrids is.
	 */
	private float[] zhighGrids;
	// 参与拼图的雷达站信息
	private String[] radarStationName;
	private float[] radarLongitude;
	private float[] radarLatitude;
	private float[] radarAltitude;
	private byte[] mosaicFlag;
	// 预留信息
	private String reserved;
	
	public Diamond131() {
		super();
		setSubTypeName("131");
	}
	
	public String getFlag() {
		return flag;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public int getzNumGrids() {
		return zNumGrids;
	}
	public int getRadarCount() {
		return radarCount;
	}
	public float getCenterLon() {
		return CenterLon;
	}
	public float getCenterLat() {
		return CenterLat;
	}
	public float[] getZhighGrids() {
		return zhighGrids;
	}
	public String[] getRadarStationName() {
		return radarStationName;
	}
	public float[] getRadarLongitude() {
		return radarLongitude;
	}
	public float[] getRadarLatitude() {
		return radarLatitude;
	}
	public float[] getRadarAltitude() {
		return radarAltitude;
	}
	public byte[] getMosaicFlag() {
		return mosaicFlag;
	}
	public String getReserved() {
		return reserved;
	}
	public void setzNumGrids(int zNumGrids) {
		this.zNumGrids = zNumGrids;
	}
	public void setRadarCount(int radarCount) {
		this.radarCount = radarCount;
	}
	public void setCenterLon(float centerLon) {
		CenterLon = centerLon;
	}
	public void setCenterLat(float centerLat) {
		CenterLat = centerLat;
	}
	public void setZhighGrids(float[] zhighGrids) {
		this.zhighGrids = zhighGrids;
	}
	public void setRadarStationName(String[] radarStationName) {
		this.radarStationName = radarStationName;
	}
	public void setRadarLongitude(float[] radarLongitude) {
		this.radarLongitude = radarLongitude;
	}
	public void setRadarLatitude(float[] radarLatitude) {
		this.radarLatitude = radarLatitude;
	}
	public void setRadarAltitude(float[] radarAltitude) {
		this.radarAltitude = radarAltitude;
	}
	public void setMosaicFlag(byte[] mosaicFlag) {
		this.mosaicFlag = mosaicFlag;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	/**
	 * dataSize is the number of bytes per cell. Every branch fills each layer row by row (i over
	 * latitude, inner j over longitude), so the stream order must match setGridValue(j, i, ...).
	 */
	private void readGriddata(int dataSize, StreamReader sr) {
		if(dataSize==2) {//2-16bit
			for (int z = 0; z < zNumGrids; z++) {
				this.AddGridData();
				for (int i = 0; i < getLatNum(); i++) {
					for (int j = 0; j < getLonNum(); j++) {
						// A 16-bit raw value is divided by 10, so 253 becomes 25.3 and -15 becomes
						// -1.5.
						short value=sr.readShortInt();
						this.setGridValue(j, i, value/10F, z);
					}
				}
			}
		} else if(dataSize==4) {// 两层16位数据
			// Four bytes per cell is read as exactly two 16-bit layers, ignoring zNumGrids.
			for (int z = 0; z < 2; z++) {
				this.AddGridData();
				for (int i = 0; i < getLatNum(); i++) {
					for (int j = 0; j < getLonNum(); j++) {
						short value=sr.readShortInt();
						this.setGridValue(j, i, value/10F, z);
					}
				}
			}
		} else {//默认byte类型
			for (int z = 0; z < zNumGrids; z++) {
				this.AddGridData();
				for (int i = 0; i < getLatNum(); i++) {
					for (int j = 0; j < getLonNum(); j++) {
						byte raw=sr.readByte();
						// Masking with 0xFF turns the signed byte into 0..255 before the offset is
						// taken. For example, raw 200 gives 134 and then 67.0, while raw 0 gives
						// -66 and then -33.0.
						int decoded=(raw&0xFF)-66;
						this.setGridValue(j, i, decoded/2F, z);
					}
				}
			}
		}
	}

	/**
	 * Returns a new, empty instance; none of this object's fields are carried over.
	 */
	@Override
	public DiamondInOutImpl innerCopyCreate() {
		return new Diamond131();
	}

	/**
	 * Iterates the station and height arrays directly, so it needs them to be set first, as
	 * loadDataFromBinStream does. Every line ends with spaces before the newline, as the text
	 * layout is written here.
	 */
	@Override
	public String dataToStrContents() {
		StringBuilder dataStrBuilder = new StringBuilder();
		dataStrBuilder.append(this.getTypeName()).append(" ");
		dataStrBuilder.append(this.getSubTypeName()).append(" ");
		dataStrBuilder.append(this.getName()).append(" \n");
		dataStrBuilder.append(this.getFlag()).append("  ");
		dataStrBuilder.append(this.getVersion()).append(" \n");
		dataStrBuilder.append(this.getYear());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getMonth());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getDay());
		dataStrBuilder.append(" ");
		dataStrBuilder.append(this.getHour()).append(" ");
		dataStrBuilder.append(this.getMinute()).append("  \n");
		dataStrBuilder.append(this.getInterval()).append(" ");
		dataStrBuilder.append(this.getLonNum()).append(" ");
		dataStrBuilder.append(this.getLatNum()).append(" ");
		dataStrBuilder.append(this.getzNumGrids()).append(" ");
		dataStrBuilder.append(this.getRadarCount()).append("  \n");
		dataStrBuilder.append(this.getStartLon()).append(" ");
		dataStrBuilder.append(this.getStartLat()).append(" ");
		dataStrBuilder.append(this.getCenterLon()).append(" ");
		dataStrBuilder.append(this.getCenterLat()).append(" ");
		dataStrBuilder.append(this.getLonInterval()).append(" ");
		dataStrBuilder.append(this.getLatInterval()).append("  \n");
		for (int i = 0; i < zhighGrids.length; i++) {
			dataStrBuilder.append(zhighGrids[i]).append(" ");
		}
		dataStrBuilder.append("\n");
		for (int i = 0; i < radarStationName.length; i++) {
			dataStrBuilder.append(radarStationName[i]).append(" ");
		}
		dataStrBuilder.append("\n");
		for (int i = 0; i < radarLongitude.length; i++) {
			dataStrBuilder.append(radarLongitude[i]).append(" ");
		}
		dataStrBuilder.append("\n");
		for (int i = 0; i < radarLatitude.length; i++) {
			dataStrBuilder.append(radarLatitude[i]).append(" ");
		}
		dataStrBuilder.append("\n");
		for (int i = 0; i < radarAltitude.length; i++) {
			dataStrBuilder.append(radarAltitude[i]).append(" ");
		}
		dataStrBuilder.append("\n");
		for (int i = 0; i < mosaicFlag.length; i++) {
			dataStrBuilder.append(mosaicFlag[i]).append(" ");
		}
		dataStrBuilder.append("\n");
		dataStrBuilder.append(this.getReserved()).append(" \n");
		this.netGridSetDataToStringBuilder(dataStrBuilder);
		return dataStrBuilder.toString();
	}

	@Override
	public String dataToStrContents(int decimalPlaces) {
		return null;
	}

	@Override
	public int getSrcGridDimNum() {
		return this.zNumGrids;
	}

	@Override
	public void dataToTxtStream(StrBufferWriter sw) {
	}

	/**
	 * Each read must stay in this order, because the header has no field markers. The string
	 * fields are 7, 5, 38, 8 and 8 bytes wide, followed by 16-bit time and size fields and a
	 * 32-bit radar count.
	 */
	@Override
	public void loadDataFromBinStream(StreamReader sr) {
		this.setTypeName(sr.readByteStr(7));
		this.setSubTypeName(sr.readByteStr(5));
		// 名称中混有空格，且有控制字符
		byte[] nullChar=new byte[1];nullChar[0]=0;
		// Strips every space and NUL character from the 38-byte name, not only padding at the
		// ends.
		this.setName(sr.readByteStr(38).replaceAll(" ", "").replaceAll(new String(nullChar), ""));
		this.setFlag(sr.readByteStr(8));
		this.setVersion(sr.readByteStr(8));
		this.setYear(sr.readShortInt());
        this.setMonth(sr.readShortInt());
        this.setDay(sr.readShortInt());
        this.setHour(sr.readShortInt());
        this.setMinute(sr.readShortInt());
        this.setInterval(sr.readShortInt());
        // The grid sizes and starting coordinates stay local; the parent grid only learns them
        // through setMicapsLonlat.
        int lonNum=sr.readShortInt();
        int latNum=sr.readShortInt();
        this.setzNumGrids(sr.readShortInt());
        this.setRadarCount(sr.readInt());
        float startLon=sr.readFloat();
        float startLat=sr.readFloat();
        this.setCenterLon(sr.readFloat());
        this.setCenterLat(sr.readFloat());
        float lonInterval=sr.readFloat();
        // The stored sign of the latitude step is discarded and rebuilt from the center: with
        // startLat 55 and center 35, the step becomes negative, so rows run south.
        float latInterval=Math.abs(sr.readFloat());
        if(this.CenterLat<startLat) {
        	latInterval=-Math.abs(latInterval);
        } else {
        	latInterval=Math.abs(latInterval);
        }
        DiamondHelper.setMicapsLonlat(this, startLon, startLat, 0, 0, lonNum, latNum, lonInterval, latInterval);
        zhighGrids=new float[40];
        for (int i = 0; i < zhighGrids.length; i++) {
			zhighGrids[i]=sr.readFloat();
		}
        radarStationName=new String[20];
        for (int i = 0; i < radarStationName.length; i++) {
        	// Each 16-byte name stops at the first byte that is zero or negative (a signed Java
        	// byte is negative when its high bit is set), so trailing NUL padding is dropped.
        	byte[] nameBytes=sr.readByteArray(16);
			StringBuffer nameBuilder=new StringBuffer();
			for (int j = 0; j < nameBytes.length; j++) {
				if(nameBytes[j]>0) {
					nameBuilder.append((char)nameBytes[j]);
				} else {
					break;
				}
			}
			radarStationName[i]=nameBuilder.toString();
		}
        radarLongitude=new float[radarStationName.length];
        for (int i = 0; i < radarLongitude.length; i++) {
        	radarLongitude[i]=sr.readFloat();
		}
        radarLatitude=new float[radarStationName.length];
        for (int i = 0; i < radarLatitude.length; i++) {
        	radarLatitude[i]=sr.readFloat();
		}
        radarAltitude=new float[radarStationName.length];
        for (int i = 0; i < radarAltitude.length; i++) {
        	radarAltitude[i]=sr.readFloat();
		}
        // One flag byte per station slot, so 20 bytes.
        mosaicFlag=sr.readByteArray(radarStationName.length);
        // The 172-byte reserved block ends the header; the grid cells start right after it.
        this.setReserved(sr.readByteStr(172));
        // If available() throws, dataSize stays 1 and the cells are read as single bytes.
        int dataSize=1;
		try {
			// Forcing at least one layer avoids a division by zero just below, and it also makes
			// readGriddata read one layer.
			if(this.zNumGrids<=0) {
				this.zNumGrids=1;
			}
			// Bytes left divided by cells per layer and by layer count gives bytes per cell. For
			// example, a 700x440 grid with one layer and 616000 bytes left gives 2, which selects
			// the 16-bit path.
			dataSize=sr._stream().available()/(latNum*lonNum)/this.zNumGrids;
		} catch (IOException e) {
		}
		this.readGriddata(dataSize, sr);
	}

	@Override
	public void writeDataToBinStream(OutputStream os) {
		
	}

	@Override
	public void loadDataFromTxtStream(StreamReader sr) {
		
	}
}
