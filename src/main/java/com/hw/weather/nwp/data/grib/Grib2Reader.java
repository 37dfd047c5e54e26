package com.hw.weather.nwp.data.grib;

import com.hw.commons.lang.type.TDateTime;
import com.hw.weather.nwp.utils.EnumClass;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import ucar.nc2.grib.GribTables;
import ucar.nc2.grib.TimeCoord;
import ucar.nc2.grib.grib2.Grib2Gds;
import ucar.nc2.grib.grib2.Grib2Pds;
import ucar.nc2.grib.grib2.Grib2Record;
import ucar.nc2.grib.grib2.Grib2RecordScanner;
import ucar.nc2.grib.grib2.table.Grib2Customizer;
import ucar.nc2.time.CalendarDate;

/**
 * Reads the GRIB2 records of raf that match a configured element into Grib2TempData, as
 * Grib1Reader does for GRIB1.
 */
public class Grib2Reader extends GribReader
{
	public List<Grib2TempData> tempDatas = new ArrayList<>();

	public List<Grib2Config> configs = new ArrayList<>();

	/**
	 * A null faZhe is stored as "", since the conversions of Grib2TempData compare it.
	 */
	public void addGribConfig(Grib2Config config)
	{
		if (config.faZhe == null)
			config.faZhe = "";
		configs.add(config);
	}

	/**
	 * Returns the first config in list order that matches. Discipline, category, number, level
	 * type 1 and level value 1 must match; levelType2, levelValue2, timeInteral (hours) and
	 * genProcessType are compared only when they are not 0.
	 */
	public Grib2Config getGribConfig(int discipline, Grib2Pds pds, int timeInterval)
	{
		for (Grib2Config c : configs)
		{
			if (c.getDiscipline() != discipline || c.getCategory() != pds.getParameterCategory()
					|| c.getNumber() != pds.getParameterNumber() || c.getLevelType1() != pds.getLevelType1()
					|| c.getLevelValue1() != Math.round(pds.getLevelValue1()))
				continue;
			if ((c.levelType2 != 0 && c.levelType2 != pds.getLevelType2())
					|| (c.levelValue2 != 0 && c.levelValue2 != Math.round(pds.getLevelValue2()))
					|| (c.timeInteral != 0 && c.timeInteral != timeInterval)
					|| (c.genProcessType != 0 && c.genProcessType != pds.getGenProcessType()))
				continue;
			return c;
		}
		return null;
	}

	/**
	 * Returns the first entry with this key, whatever its time session.
	 */
	public Grib2TempData getGribTempData(String eleKey)
	{
		for (Grib2TempData info : tempDatas)
		{
			if (eleKey.equals(info.gribConfig.getEleKey()))
				return info;
		}
		return null;
	}

	/**
	 * Scans every record in raf and keeps those with a matching config in tempDatas. Times are
	 * UTC, moved by the config's timeOffset hours when it is not 0. The time session is the hours
	 * from the reference time to the forecast time, or to the end of an interval.
	 */
	public void loadData() throws IOException
	{
		Grib2RecordScanner scan = new Grib2RecordScanner(raf);
		int index = 0;
		while (scan.hasNext())
		{
			Grib2Record gr = scan.next();
			if (gr == null)
				continue;
			index++;
			Grib2Pds pds = gr.getPDS();
			Grib2Customizer cust = Grib2Customizer.factory(gr);
			TimeCoord.TinvDate interval = pds.isTimeInterval() ? cust.getForecastTimeInterval(gr) : null;
			int timeInterval = interval == null ? 0 : hours(interval.getStart(), interval.getEnd());
			Grib2Config config = getGribConfig(gr.getDiscipline(), pds, timeInterval);
			if (config == null)
				continue;

			Grib2TempData gData = new Grib2TempData();
			gData.gribConfig = config;
			gData.genProcessType = pds.getGenProcessType();
			gData.setDataIndex(index);
			gData.AddGridData(gr.readData(raf));
			gData.setProcedureTime(toTime(gr.getReferenceDate(), config.timeOffset));
			CalendarDate forecast = interval == null ? cust.getForecastDate(gr) : interval.getEnd();
			gData.setTimeSession(hours(gr.getReferenceDate(), forecast));
			if (interval != null)
			{
				gData.setStaTime(toTime(interval.getStart(), config.timeOffset));
				gData.setEndTime(toTime(interval.getEnd(), config.timeOffset));
			}
			GribTables.Parameter param = cust.getParameter(gr.getDiscipline(), pds.getParameterCategory(),
					pds.getParameterNumber());
			gData.setUnit(param == null ? "" : param.getUnit());
			gData.setCategoryDesc(cust.getCategory(gr.getDiscipline(), pds.getParameterCategory()));

			Grib2Gds gds = gr.getGDSsection().getGDS();
			gData.setLonNum(gds.getNx());
			gData.setLatNum(gds.getNy());
			// Bounds are set only for lat-lon grids; netCDF-Java signs the intervals with the scan
			// direction, so rows running south get a negative latitude interval.
			if (gds.isLatLon())
			{
				Grib2Gds.LatLon latLon = (Grib2Gds.LatLon) gds;
				gData.setStartLon(latLon.lo1);
				gData.setStartLat(latLon.la1);
				gData.setEndLon(latLon.lo2);
				gData.setEndLat(latLon.la2);
				gData.setLonInterval(latLon.deltaLon);
				gData.setLatInterval(latLon.deltaLat);
			}
			else
			{
				config.projection = EnumClass.EnumProjectionMode.lambert;
			}
			tempDatas.add(gData);
		}
	}

	private static int hours(CalendarDate from, CalendarDate to)
	{
		return (int) Math.round((to.getMillis() - from.getMillis()) / 3600000.0);
	}

	private static TDateTime toTime(CalendarDate date, int offsetHours)
	{
		ZonedDateTime t = utc(date).plusHours(offsetHours);
		return new TDateTime(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(),
				t.getSecond());
	}
}
