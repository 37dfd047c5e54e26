/*
 * Reads GRIB1 records from the reader's raf and turns each one that matches a registered
 * Grib1Config into a Grib1TempData. That data holds the grid with NaN replaced by the null value,
 * the reference time, the time session and the grid geometry. For a non-lat-lon grid, the position
 * of every point is written into the shared lamberLon/lamberLat arrays, and each such record
 * overwrites them. Depending on readSave, a record is either written at once to a MICAPS diamond
 * file through getDataToFile or kept in tempDatas. Configs must be added before loadData runs. A
 * two-grid output only finds its pair if both records are already in tempDatas.
 */
package com.hw.weather.nwp.data.grib;

import com.hw.commons.db.xml.XMLConfigParam;
import com.hw.commons.lang.io.DirAndFile;
import com.hw.commons.lang.type.TDateTime;
import com.hw.weather.jieke.SysMessageOutImp;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.utils.DiamondHelper;
import com.hw.weather.nwp.utils.EnumClass;
import com.hw.weather.nwp.utils.NetGridAlgorithm;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import ucar.nc2.grib.GdsHorizCoordSys;
import ucar.nc2.grib.grib1.Grib1Gds;
import ucar.nc2.grib.grib1.Grib1Record;
import ucar.nc2.grib.grib1.Grib1RecordScanner;
import ucar.nc2.grib.grib1.Grib1SectionProductDefinition;
import ucar.unidata.geoloc.LatLonPoint;

public class Grib1Reader extends GribReader
{

	/**
	 * Holds records with readSave not "true", and any record passed to a non-diamond4 output.
	 * Lookups return the first entry that matches.
	 */
	public List<Grib1TempData> tempDatas = new ArrayList<>();//Grib1TempData

	/**
	 * Searched in insertion order, and the first config that matches a record wins.
	 */
	public List<Grib1Config> configs = new ArrayList<>();

	/**
	 * The Lambert coordinate arrays stay null until loadData meets a grid that is not lat-lon.
	 */
	public Grib1Reader()
	{
		lamberLat=null;
		lamberLon=null;
	}

	/**
	 * tableVersion, levelType1 and category must match exactly. For levelValue1, levelValue2 and
	 * number, a negative config value matches anything. For example, a config with levelValue1 =
	 * -1 accepts every level-1 value. Returns null when no config fits.
	 */
	public Grib1Config getcGribConfig(int category, int tableVersion, int number, int levelType1, int levelValue1, int levelValue2)
	{
		for (Grib1Config gribConfig : configs)
		{
			if (gribConfig.tableVersion != tableVersion || gribConfig.levelType1 != levelType1 || gribConfig.category != category)
			{
				continue;
			}
			if (gribConfig.levelValue1 >= 0 && gribConfig.levelValue1 != levelValue1)
			{
				continue;
			}
			if (gribConfig.levelValue2 >= 0 && gribConfig.levelValue2 != levelValue2)
			{
				continue;
			}
			if (gribConfig.number >= 0 && gribConfig.number != number)
			{
				continue;
			}
			return gribConfig;
		}

		return null;
	}

	/**
	 * Ignores the time session and returns the first entry with this key in list order.
	 */
	public Grib1TempData getGribTempData(String eleKey)
	{
		for (Grib1TempData info : tempDatas)
		{
			if (eleKey.equals(info.gribConfig.eleKey))
				return info;
		}

		return null;
	}
	/**
	 * Appends to configs, so a broader config added earlier hides a narrower one added later.
	 * projection stays null here.
	 */
	public void addGribConfig(String eleKey, int category, int tableVersion, int number, int levelType1, int levelValue1, int levelValue2,
			float nullVal,int timeOffset,String readSave,String subkey)
	{
		Grib1Config newInfo = new Grib1Config();
		newInfo.eleKey = eleKey;
		newInfo.category = category;
		newInfo.number = number;
		newInfo.tableVersion = tableVersion;
		newInfo.levelType1 = levelType1;
		newInfo.levelValue1 = levelValue1;
		newInfo.levelValue2 = levelValue2;
		newInfo.nullVal = nullVal;
		newInfo.timeOffset=timeOffset;
		newInfo.readSave=readSave;
		newInfo.subKey=subkey;
		configs.add(newInfo);
	}
	public void loadData(XMLConfigParam xmlParam,String baseDir,SysMessageOutImp msgEvent)
			throws Exception
	{
		Grib1Gds gds;
		// Walks the records of the reader's raf one at a time, and each record's data is read from
		// the same file.
		Grib1RecordScanner scan = new Grib1RecordScanner(raf);
		while (scan.hasNext())
		{

            Grib1Record gr = scan.next();

            if (gr == null) {
                continue;
            }

            Grib1SectionProductDefinition pds = gr.getPDSsection();
            gds = gr.getGDSsection().getGDS();
            // The record's parameter number is compared with the config's category, and the
            // perturbation number with the config's number.
            Grib1Config  config= getcGribConfig(pds.getParameterNumber(), pds.getTableVersion(),pds.getPerturbationNumber(),pds.getLevelType(),pds.getLevelValue1(),pds.getLevelValue2());
            
            if (config == null) {
                continue;
            }

            Grib1TempData gData = new Grib1TempData();
            gData.gribConfig = config;
            float[] values = gr.readData(raf);
            // Points the record marks missing come back as NaN; they take the configured null value.
            for (int i = 0; i < values.length; i++) if (Float.isNaN(values[i])) values[i] = config.nullVal;
            gData.AddGridData(values);
            gData.setNullVal(config.nullVal);
            // Only year, month, day and hour are kept, and minutes and seconds are set to 0.
            ZonedDateTime ref = utc(gr.getReferenceDate());
            gData.setProcedureTime(
                    new TDateTime(ref.getYear(),
                            ref.getMonthValue(),
                            ref.getDayOfMonth(),
                            ref.getHour(), 0, 0));
            // Uses timeValue2 when it is positive, else timeValue1. For example, P1=0, P2=6 gives
            // session 6, and P1=12, P2=0 gives 12.
            if(pds.getTimeValue2()>0)
            {
                gData.setTimeSession(pds.getTimeValue2());
            }
            else
            {
                gData.setTimeSession(pds.getTimeValue1());
            }
            if(gData.gribConfig.timeOffset!=0)
            {
                gData.setProcedureTimeOffset(gData.gribConfig.timeOffset);
            }

            gData.setLonNum(gds.getNx());
            gData.setLatNum(gds.getNy());
            // Lat-lon grids take their corners and spacing directly from the grid section.
            if (gds.isLatLon()) {
                Grib1Gds.LatLon latLon = (Grib1Gds.LatLon) gds;
                gData.setStartLon(latLon.lo1);
                gData.setStartLat(latLon.la1);
                gData.setEndLon(latLon.lo2);
                gData.setEndLat(latLon.la2);
                gData.setLonInterval(latLon.getDx());
                gData.setLatInterval(latLon.getDy());
            } else {
                // The mark is set on the shared config, so it stays on that config for every later
                // record that matches it.
                gData.gribConfig.projection = EnumClass.EnumProjectionMode.lambert;
                // The position of every value, in the record's order, for the reprojection onto
                // the configured lat-lon grid.
                GdsHorizCoordSys hcs = gds.makeHorizCoordSys();
                lamberLon = new float[hcs.nx * hcs.ny];
                lamberLat = new float[hcs.nx * hcs.ny];
                for (int i = 0; i < lamberLon.length; i++) {
                    // Index i is column i % nx and row i / nx. For example, with nx=3, i=7 is
                    // column 1, row 2, projected from (startx+dx, starty+2*dy).
                    LatLonPoint p = hcs.proj.projToLatLon(hcs.startx + (i % hcs.nx) * hcs.dx, hcs.starty + (i / hcs.nx) * hcs.dy);
                    lamberLon[i] = (float) p.getLongitude();
                    lamberLat[i] = (float) p.getLatitude();
                }
            }


            // Only the exact string "true" sends the record straight to file. Any other value
            // keeps it in memory.
            if(config.readSave.equals("true"))
            {
                // A positive interval keeps only records whose timeValue2 - timeValue1 equals it.
                // For example, an interval of 6 keeps P1=6, P2=12 but skips P1=0, P2=12. A skipped
                // record is neither written nor kept. Zero or a negative value turns the check
                // off.
                int timeInterval= xmlParam.itemSubInteger("timeInterval",config.subKey);
				if( timeInterval>0)
				{
					if((pds.getTimeValue2()-pds.getTimeValue1())!=timeInterval)
					{
						continue;
					}
				}
                getDataToFile(xmlParam,gData,config.subKey,baseDir,msgEvent);
            }
            else
			{
				tempDatas.add(gData);
			}

		}
	}
	/**
	 * Builds the output lat-lon grid from the start, end, interval and count settings of the item
	 * named key.
	 */
	public void readParamToGridSet(XMLConfigParam xmlParam,NetGridSet gridSet,String key)
	{
		float startLon= xmlParam.itemSubFloat("startLon",key);
		float startLat= xmlParam.itemSubFloat("startLat",key);
		float endLon= xmlParam.itemSubFloat("endLon",key);
		float endLat= xmlParam.itemSubFloat("endLat",key);
		float lonInterval= xmlParam.itemSubFloat("lonInterval",key);
		float latInterval= xmlParam.itemSubFloat("latInterval",key);
		int lonNum = xmlParam.itemSubInteger("lonNum",key);
		int latNum = xmlParam.itemSubInteger("latNum",key);
		DiamondHelper.setMicapsLonlat(gridSet,startLon,startLat,endLon,endLat,lonNum,latNum,lonInterval,latInterval);
	}
	/**
	 * Writes one record to a diamond file using the settings of the item named key. A diamond4
	 * output writes the record's own grid. Any other dataType adds the record to tempDatas and
	 * writes a two-grid file built by createDiamond11Data.
	 */
	public void getDataToFile(XMLConfigParam xmlParam,Grib1TempData tempData,
										  String key,String baseDir,SysMessageOutImp msgEvent)
	{
		// When the check is on, the first element of the max/min pair is compared with
		// endValueValid and the second with startValueValid. If either lies out of range, the
		// whole grid is dropped with a debug message.
		if(xmlParam.itemSubString("gridValueValid", key).equals("true")) {
			float[] mxmn = NetGridAlgorithm.getFloatArrayMxMnValue(tempData.getGridData(0), tempData.getNullVal());
			if (mxmn[0] > xmlParam.itemSubFloat("endValueValid", key) ||
					mxmn[1] < xmlParam.itemSubFloat("startValueValid", key)) {
				msgEvent.outdebug("格点值超出范围：" + Float.toString(mxmn[0]) + "," + Float.toString(mxmn[1])
						+","+key );
				return;
			}
		}
        String title=xmlParam.itemSubString("title", key);
        String dataType=xmlParam.itemSubString("dataType", key);
        String faZhe=xmlParam.itemSubString("faZhe", key);
        float faZheXishu= xmlParam.itemSubFloat("faZheXishu", key);
        String subDir=xmlParam.itemSubString("subDir", key);

        // `{funName}` in subDir becomes the item's name, and the result is resolved under baseDir.
        String funName=xmlParam.itemSubName(key);
        subDir= subDir.replace("{funName}", funName);
        subDir= DirAndFile.combinePath(baseDir,subDir);
        msgEvent.outdebug("读取要素："+funName);
        if(dataType.equals("diamond4"))
        {
            Diamond4 diam=new Diamond4();
            diam.setNullVal(tempData.getNullVal());
            // callFun picks how the data reaches the output grid. Empty copies the header and grid
            // as they are. "SpaceDensity" or "NearestPoint" resample onto the grid built by
            // readParamToGridSet. Any other value logs an error and writes nothing.
            String callFun=xmlParam.itemSubString("callFun", key);
            // Lambert grids are reprojected onto the configured lat-lon grid using lamberLon and
            // lamberLat, which loadData fills from the record's grid. The range is read from the global
            // "lambertRange" item, not from the key.
            if(tempData.gribConfig.projection==EnumClass.EnumProjectionMode.lambert)
			{
				diam.setProcedureTime(tempData.getProcedureTime());
				diam.setLayer(tempData.GetLayer());
				diam.setTimeSession(tempData.getTimeSession());
				DiamondHelper.readParamToGridSet(xmlParam, diam, key);

				int range = xmlParam.itemSubInteger("lambertRange");
				NetGridAlgorithm.convertGridDataToLonLat(diam,0,tempData.getGridData(0),lamberLon,lamberLat,range);

				float[] gdata = NetGridAlgorithm.netGridAlgebra(diam.getGridData(0), faZhe, faZheXishu,diam.getNullVal());
				diam.setGridData(gdata, 0);
			}
            else if (callFun.equals(""))
            {
                // Without resampling the header comes from the record, so netGridAlgebra runs on
                // the record's own grid.
                diam.assignHead(tempData);

                float[] gdata = NetGridAlgorithm.netGridAlgebra(tempData.getGridData(0), faZhe, faZheXishu,
                        tempData.getNullVal());
                diam.AddGridData(gdata);
                diam.setLayer(tempData.GetLayer());
            }
            else
            {
				// The resampled grid is new, so time, layer and session are copied by hand before
				// the values are filled.
				diam.setProcedureTime(tempData.getProcedureTime());
				diam.setLayer(tempData.GetLayer());
				diam.setTimeSession(tempData.getTimeSession());
				readParamToGridSet(xmlParam,diam,key);
                if(callFun.equals("SpaceDensity")) {
                    NetGridAlgorithm.ModifySpaceDensity(tempData,0,diam,0);
                }
                else if(callFun.equals("NearestPoint")) {
                    NetGridAlgorithm.calcGridNearestPoint(tempData, 0, diam, 0);
                }
                else if(callFun.equals(""))
				{
					diam.assignHead(tempData);
					diam.setSubTypeName("4");
					diam.AddGridData(tempData.getGridData(0));
				}
				else {
					msgEvent.outError("无效算法，导出数据失败:" + tempData.gribConfig.eleKey + "," + callFun);
					return;
				}

				// The algebra runs after resampling. Clearing first makes the result the only
				// grid, at index 0.
				float[] gdata = NetGridAlgorithm.netGridAlgebra(diam.getGridData(0), faZhe, faZheXishu,
						tempData.getNullVal());
				diam.clearGridData();
				diam.AddGridData(gdata);
            }
            diam.setSameValueInterval(xmlParam.itemSubFloat("sameValueInterval", key));
            diam.setStartValue(xmlParam.itemSubFloat("startValue", key));
            diam.setEndValue(xmlParam.itemSubFloat("endValue", key));
            diam.setLineW(xmlParam.itemSubInteger("lineW", key));
            diam.setFillType(xmlParam.itemSubInteger("fillType", key));

            title= DiamondHelper.getDiamondName(diam, title);
			// Only level type 100 puts a real level in place of "999". That level is GetLayer,
			// which is levelValue1*256+levelValue2, so 3 and 232 give 1000.
			String level="999";
			if(tempData.gribConfig.levelType1==100)
			{
				level=Integer.toString(tempData.GetLayer());
			}
            title=title.replace("{level}", level);
            diam.setName(title);
            String filePath = subDir.replace("{level}", level);
            // Calling getSot here advances the counter. For example, the first file written for
            // session 24 under this config gets 0, the second gets 1.
            filePath = filePath.replace("{sot}", Integer.toString(tempData.gribConfig.getSot(tempData.getTimeSession())));
            // The name is built from the procedure time, session and path, then formatted again
            // with the procedure time.
            String fn = DiamondHelper.getMicapsFileName(diam.getProcedureTime(), diam.getTimeSession(), filePath);
			fn=diam.getProcedureTime().stringFormat(fn);
            DiamondHelper.diamondWriteTxtFile(diam, fn);
            msgEvent.outInfo("输出文件成功！" + fn);
        }
		else
		{
			// Adding the record first lets createDiamond11Data find it as either part of the pair.
			// Until its partner has been added, nothing is written.
			tempDatas.add(tempData);
			Diamond11 diam = createDiamond11Data(xmlParam, tempData, key, msgEvent);
			// Null means a part of the pair is missing or callFun is unknown, and no file is
			// written.
			if(diam==null)
			{
				return;
			}
			title= DiamondHelper.getDiamondName(diam, title);
			String level="999";
			if(tempData.gribConfig.levelType1==100)
			{
				level=Integer.toString(tempData.GetLayer());
			}
			title=title.replace("{level}", level);
			diam.setName(title);
			// This path fills only `{level}`, and `{sot}` is not replaced.
			String filePath = subDir.replace("{level}", level);
			String fn = DiamondHelper.getMicapsFileName(diam.getProcedureTime(), diam.getTimeSession(), filePath);
			fn=diam.getProcedureTime().stringFormat(fn);
			DiamondHelper.diamondWriteTxtFile(diam, fn);
			msgEvent.outInfo("输出文件成功！" + fn);
		}
    }
	/**
	 * Returns the first entry whose key and time session both match, or null.
	 */
	public Grib1TempData getGribTempData(String eleKey, int timeSession)
	{
		for (Grib1TempData info : tempDatas)
		{
			if (eleKey.equals(info.gribConfig.eleKey))
			{
				if (info.getTimeSession() == timeSession)
					return info;
			}
		}

		return null;
	}
	/**
	 * Finds the two records named by the item's eleKey and eleKeyV that share tempData's time
	 * session. tempData itself is used only in the error message. Their grids go to indices 0 and
	 * 1, and null is returned if either record is missing.
	 */
	public Diamond11 createDiamond11Data(XMLConfigParam xmlParam,Grib1TempData tempData,String key,SysMessageOutImp msgEvent)
    {
		Diamond11 diam = new Diamond11();
		Grib1TempData uDirData = getGribTempData(xmlParam.itemSubString("eleKey", key),tempData.getTimeSession());
		if(uDirData==null)
		{
				return null;
		}
		Grib1TempData vSpeedData = getGribTempData(xmlParam.itemSubString("eleKeyV", key),tempData.getTimeSession());
		if(vSpeedData==null)
		{
				return null;
		}

		diam.setNullVal(uDirData.getNullVal());
		String callFun=xmlParam.itemSubString("callFun", key);
		// Only the first record's projection is checked. Here the grid is read without the key,
		// and the range comes from the global "range" item, not "lambertRange". Both grids are
		// reprojected with the same lamberLon/lamberLat.
		if(uDirData.gribConfig.projection==EnumClass.EnumProjectionMode.lambert)
		{
			DiamondHelper.readParamToGridSet(xmlParam, diam);
			int range = xmlParam.itemInteger("range");
			NetGridAlgorithm.convertGridDataToLonLat(diam,0,uDirData.getGridData(0),lamberLon,lamberLat,range);
			NetGridAlgorithm.convertGridDataToLonLat(diam,1,vSpeedData.getGridData(0),lamberLon,lamberLat,range);
		}
		else
		{
			if (callFun.equals(""))
			{
				// The header comes from the first record, which puts its grid at index 0 and the
				// second record's grid at index 1.
				diam.assignHead(uDirData);

				diam.setSubTypeName("11");
				diam.AddGridData(uDirData.getGridData(0));
				diam.AddGridData(vSpeedData.getGridData(0));
			} else
			{
				// Both records are resampled onto the grid configured for key, into indices 0 and
				// 1.
				DiamondHelper.readParamToGridSet(xmlParam, diam, key);
				if (callFun.equals("SpaceDensity"))
				{
					NetGridAlgorithm.ModifySpaceDensity(uDirData, 0, diam, 0);
					NetGridAlgorithm.ModifySpaceDensity(vSpeedData, 0, diam, 1);
				} else if (callFun.equals("NearestPoint"))
				{
					NetGridAlgorithm.calcGridNearestPoint(uDirData, 0, diam, 0);
					NetGridAlgorithm.calcGridNearestPoint(vSpeedData, 0, diam, 1);
				} else
				{
					if (callFun.equals(""))
					{
						diam.assignHead(uDirData);
						diam.setSubTypeName("11");
						diam.AddGridData(uDirData.getGridData(0));
						diam.AddGridData(vSpeedData.getGridData(0));
					} else
					{
						msgEvent.outError("无效算法，导出数据失败:" + tempData.gribConfig.eleKey + "," + callFun);
						return null;
					}
				}

			}
		}

		// Layer, time and session always come from the first record, whatever branch ran.
		diam.setLayer(uDirData.GetLayer());
		diam.setProcedureTime(uDirData.getProcedureTime());
		diam.setTimeSession(uDirData.getTimeSession());
		return diam;
	}

	/**
	 * Appends one comma-separated line of "Name:value" pairs from the record's product and grid
	 * sections. Corners and spacing are added only for lat-lon grids, and a null record adds
	 * nothing. `%4d` pads numbers to width 4, for example 6 becomes "   6".
	 */
	public void grInfoToStr(StringBuilder sBuilder, Grib1Record gr)
	{
		if (gr == null)
			return;
		Grib1SectionProductDefinition pds = gr.getPDSsection();
		ZonedDateTime ref = utc(gr.getReferenceDate());
		sBuilder.append("ProTime:").append(ref.getYear());
		sBuilder.append("-").append(ref.getMonthValue());
		sBuilder.append("-").append(ref.getDayOfMonth());
		sBuilder.append(" ").append(ref.getHour());
		sBuilder.append(":").append(ref.getMinute());
		sBuilder.append(":").append(ref.getSecond()).append(",");
		sBuilder.append("LevelType:").append(pds.getLevelType()).append(",");
		sBuilder.append("LevelValue1:").append(pds.getLevelValue1()).append(",");
		sBuilder.append("LevelValue2:").append(pds.getLevelValue2()).append(",");
		sBuilder.append("TimeValue1:").append(String.format("%4d", pds.getTimeValue1())).append(",");
		sBuilder.append("TimeValue2:").append(String.format("%4d", pds.getTimeValue2())).append(",");
		sBuilder.append("ParameterNumber:").append(String.format("%4d", pds.getParameterNumber()))
				.append(",");
		sBuilder.append("TableVersion:").append(pds.getTableVersion()).append(",");
		sBuilder.append("PerturbationNumber:").append(pds.getPerturbationNumber()).append(",");
		sBuilder.append("Flag:").append(pds.getFlag()).append(",");

		sBuilder.append("TimeUnit:").append(pds.getTimeUnit()).append(",");
		sBuilder.append("DecimalScale:").append(pds.getDecimalScale()).append(",");
		sBuilder.append("GridDefinition:").append(pds.getGridDefinition()).append(",");
		sBuilder.append("Center:").append(pds.getCenter()).append(",");
		sBuilder.append("GenProcess:").append(pds.getGenProcess()).append(",");
		sBuilder.append("Nincluded:").append(pds.getNincluded()).append(",");
		sBuilder.append("Nmissing:").append(pds.getNmissing()).append(",");

		sBuilder.append("SubCenter:").append(pds.getSubCenter()).append(",");
		sBuilder.append("ReferenceCentury:").append(pds.getReferenceCentury()).append(",");
		sBuilder.append("PerturbationType:").append(pds.getPerturbationType()).append(",");
		sBuilder.append("TimeRangeIndicator:").append(pds.getTimeRangeIndicator()).append(",");

		Grib1Gds gds = gr.getGDSsection().getGDS();
		sBuilder.append("lonNum:").append(gds.getNx()).append(",");
		sBuilder.append("latNum:").append(gds.getNy()).append(",");
		if (gds.isLatLon())
		{
			Grib1Gds.LatLon latLon = (Grib1Gds.LatLon) gds;

			sBuilder.append("lonInterval:").append(latLon.getDx()).append(",");
			sBuilder.append("latInterval:").append(latLon.getDy()).append(",");
			sBuilder.append("startLon:").append(latLon.lo1).append(",");
			sBuilder.append("endtLon:").append(latLon.lo2).append(",");
			sBuilder.append("startLat:").append(latLon.la1).append(",");
			sBuilder.append("endLat:").append(latLon.la2).append(",");
		}
		sBuilder.append("Resolution:").append(gds.getResolution()).append(",");
		sBuilder.append("Npts:").append(gds.getNpts()).append(",");
		sBuilder.append("EarthShape:").append(gds.earthShape).append(",");
		sBuilder.append("template:").append(gds.template).append(",");
		sBuilder.append("scanMode:").append(gds.scanMode).append(",");
		sBuilder.append("resolution:").append(gds.resolution).append(",");

		sBuilder.append(gds.getNameShort());

	}

	/**
	 * Lists every record in the reader's raf with a counter starting at 1. A null record still
	 * gets its "NO:" prefix, followed by a bare line break.
	 */
	public String gribInfoToStr() throws Exception
	{
		StringBuilder sBuilder = new StringBuilder();
		Grib1RecordScanner scan = new Grib1RecordScanner(raf);
		int i = 1;
		while (scan.hasNext())
		{
			Grib1Record gr = scan.next();
			sBuilder.append("NO:").append(String.format("%3d", i)).append(",");
			grInfoToStr(sBuilder, gr);
			sBuilder.append("\n");
			i++;
			if (i == 157) {
				System.out.println(i);
			}

		}
		// The file is closed after listing, so the reader's raf is no longer open when this
		// returns.
		raf.close();
		return sBuilder.toString();
	}

}
