/*
 * Round-trip tests for the project's NetCDF layer, checking that it reads back what it writes.
 * Grids, wind pairs, station lists and multi-grid sets go in through NetCDFWriter, HWNCData or the
 * NetCDFHelper converters. They are written to a temp file or a byte array, then read back with
 * NetCDFReader, DiamondHelper or the ucar library. Shared builders make the same 3 x 2 grid each
 * time, so a fresh copy of the input can be compared with what comes back.
 */
package com.hw.weather.nwp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hw.commons.lang.type.TDateTime;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond3;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.Diamond902;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.netcdf.HWNCData;
import com.hw.weather.nwp.data.netcdf.NCReaderData;
import com.hw.weather.nwp.data.netcdf.NCWriterData;
import com.hw.weather.nwp.data.netcdf.NetCDFReader;
import com.hw.weather.nwp.data.netcdf.NetCDFWriter;
import com.hw.weather.nwp.data.netcdf.sub.HWNCDataAttriData;
import com.hw.weather.nwp.helper.NetCDFHelper;
import com.hw.weather.nwp.helper.NetcdfFileHelper;
import com.hw.weather.nwp.utils.DiamondHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ucar.ma2.Array;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.NetcdfFileWriter;

/**
 * Each test is independent. It builds its own inputs from the static factories and writes only
 * under the injected temp directory.
 */
class NetCdfTest {

    /**
     * JUnit gives each test a new temporary directory and deletes it afterwards, so file names
     * such as grids.nc can be reused across tests.
     */
    @TempDir
    File dir;

    /** 3 x 2 grid, 110..112E 30..31N, with a null value at index 4 */
    static Diamond4 grid() {
        // A new Diamond4 on each call, so a test may change its copy (as the first test does at
        // index 4) without affecting later calls used as expected values.
        Diamond4 d4 = new Diamond4();
        d4.setName("T2M");
        d4.setElementCode("t2m");
        d4.setProcedureTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        d4.setTimeSession(24);
        d4.setLayer(2);
        // Three columns by two rows at 1 degree steps, so longitudes run 110..112 and latitudes
        // 30..31. Later asserts check lat[1] = 31 and end lon = 112.
        d4.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, 3, 2);
        // Six values, one per grid point. The 9999 at index 4 is the value the read-back asserts
        // expect for a missing point.
        d4.AddGridData(new float[] { 1.5f, -2f, 3f, 4.25f, 9999f, 6f });
        return d4;
    }

    /**
     * A two-component wind grid on the same 3 x 2 layout. By the later getUV asserts, the first
     * array is U and the second is V, so point 1 gives {-4, 3}.
     */
    static Diamond11 wind() {
        Diamond11 d11 = new Diamond11();
        d11.setName("W10");
        d11.setProcedureTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        d11.setNetGridLonlat(110f, 30f, 0, 0, 1f, 1f, 3, 2);
        // Point 5 is 9999 in both components, which is why getUV(5) is expected to come back as
        // {9999, 9999}.
        d11.AddGridData(new float[] { 3f, -4f, 0f, 1f, 2f, 9999f });
        d11.AddGridData(new float[] { 4f, 3f, -2f, 0f, 2f, 9999f });
        return d11;
    }

    /**
     * Takes alternating name/value strings, so ("Units", "K") makes one attribute. An odd number
     * of arguments throws ArrayIndexOutOfBoundsException when it reads past the last name.
     */
    static ArrayList<HWNCDataAttriData> attrs(String... nameValue) {
        ArrayList<HWNCDataAttriData> list = new ArrayList<>();
        for (int i = 0; i < nameValue.length; i += 2) {
            list.add(new HWNCDataAttriData(nameValue[i], nameValue[i + 1]));
        }
        return list;
    }

    /**
     * Fills 0..n-1, so each value equals its flat index. That lets the layered test read offsets
     * straight from the asserted values.
     */
    static float[] range(int n) {
        float[] v = new float[n];
        for (int i = 0; i < n; i++) {
            v[i] = i;
        }
        return v;
    }

    @Test
    void netCdfWriterFileReadsBackAsDiamonds() throws Exception {
        Diamond4 d4 = grid();
        // The null value is set to -999 and the missing point is rewritten to match, so the file
        // holds -999 there. The reader is then expected to turn it into its own default.
        d4.setNullVal(-999f);
        d4.getGridData(0)[4] = -999f;
        String path = new File(dir, "grids.nc").getPath();
        // Three columns, two rows and a z dimension of length 4, which the open-file check below
        // confirms.
        NetCDFWriter writer = new NetCDFWriter(path, 3, 2, 4);
        writer.addLatData(30f, 1f);
        writer.addLonData(110f, 1f);
        writer.addGroupAttribute("DataType", "4");
        writer.addGroupAttribute(Map.of("ForecastMode", "test"));
        // HOLD writes the values as given; the map adds a Level attribute to variable t. The next
        // call uses CTOK, and on reading tk the test expects Celsius back within 1e-4.
        DiamondHelper.DiamondAddNCData(d4, writer, "t", "C", NCWriterData.EnumSetData.HOLD, Map.of("Level", "2m"));
        DiamondHelper.DiamondAddNCData(d4, writer, "tk", "K", NCWriterData.EnumSetData.CTOK);
        // Writes the two Diamond11 components as separate variables, ugrd and vgrd. The u2/v2 pair
        // uses an empty attribute map instead of a unit.
        DiamondHelper.DiamondAddNCData(wind(), writer, "ugrd", "vgrd", "m/s");
        DiamondHelper.DiamondAddNCData(wind(), writer, "u2", "v2", new HashMap<>());
        writer.writeDataToFile();

        try (NetcdfFile nc = NetcdfFile.open(path)) {
            assertEquals(4, nc.findDimension("z").getLength());
            assertEquals("2m", nc.findVariable("t").findAttribute("Level").getStringValue());
            // addLatData(30, 1) is expected to give latitudes 30 and 31, so index 1 reads 31.
            assertEquals(31f, nc.findVariable("lat").read().getFloat(1));
        }
        NetCDFReader reader = new NetCDFReader();
        assertTrue(reader.loadFile(path));
        float[] expected = { 1.5f, -2f, 3f, 4.25f, 9999f, 6f };
        assertArrayEquals(expected, DiamondHelper.ncToDiamond4(reader, "t").getGridData(0), "missing becomes 9999");
        assertArrayEquals(expected, DiamondHelper.ncToDiamond4(reader, "tk").getGridData(0), 1e-4f, "K back to C");
        // With -1 passed as the fill value, the missing point comes back as -1 instead of 9999.
        assertArrayEquals(new float[] { 1.5f, -2f, 3f, 4.25f, -1f, 6f },
                DiamondHelper.ncToDiamond4(reader, "t", -1f).getGridData(0));
        Diamond11 uv = DiamondHelper.ncToDiamond11(reader, "ugrd", "vgrd");
        assertArrayEquals(new float[] { -4f, 3f }, uv.getUV(1));
        assertArrayEquals(new float[] { 9999f, 9999f }, uv.getUV(5));
        assertNull(DiamondHelper.ncToDiamond4(reader, "none"));

        // GetNcGridData loads only the named variable, so t is null here while u2[0] is the U
        // value 3.
        NetCDFReader one = new NetCDFReader();
        assertTrue(one.GetNcGridData(path, "u2"));
        assertNull(one.findNcGridData("t"));
        assertEquals(3f, one.findNcGridData("u2").getValue(0, 9999f));
        NetCDFReader list = new NetCDFReader();
        assertTrue(list.GetNcGridDataList(path, Arrays.asList("t", "v2")));
        assertEquals(4f, list.findNcGridData("v2").getValue(0, 9999f));
        // Loading the file's bytes from memory still exposes the global attributes. getType
        // returns the DataType written above ("4").
        NetCDFReader memory = new NetCDFReader();
        assertTrue(memory.loadInMemory(Files.readAllBytes(new File(path).toPath())));
        assertEquals("4", memory.getType());
        assertEquals("test", memory.readGroupAttr("ForecastMode"));

        // An NCReaderData with only an array set has no missing value, so getValue2 returns the
        // stored 2.5 rather than the fallback -1.
        NCReaderData raw = new NCReaderData();
        raw.setArrayData(Array.factory(new float[] { 2.5f }));
        assertEquals(2.5f, raw.getValue2(0, -1f), "no missing value to compare with");
        // The "none" subdirectory is never created, so writing must fail with IOException.
        NetCDFWriter nowhere = new NetCDFWriter(new File(dir, "none/grids.nc").getPath(), 3, 2);
        nowhere.addLatData(30f, 1f);
        assertThrows(IOException.class, nowhere::writeDataToFile);
    }

    @Test
    void numericAttributesReadAsText() throws Exception {
        String path = new File(dir, "numeric.nc").getPath();
        // The attributes are written with the plain ucar API as an int and a float. This checks
        // that the helper reads them back with their numeric values.
        NetcdfFileWriter writer = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, path);
        writer.addGroupAttribute(null, new Attribute("Year", 2024));
        writer.addGroupAttribute(null, new Attribute("LonInterval", 0.25f));
        writer.create();
        writer.close();
        try (NetcdfFile nc = NetcdfFile.open(path)) {
            assertEquals(2024, NetcdfFileHelper.GetGlobalAttributeValueInt(nc, "Year"));
            assertEquals(0.25f, NetcdfFileHelper.GetGlobalAttributeValueFloat(nc, "LonInterval"));
        }
    }

    @Test
    void layeredVariablesGiveOneLayerOrTime() throws Exception {
        HWNCData nc = new HWNCData();
        nc.initData();
        // Dimension order time, lev, lat, lon gives t4 a 2 x 2 x 2 x 3 = 24 layout. A flat index
        // is time*12 + lev*6 + point, with point running 0..5.
        nc.addDimData("time", 2, 0, 6, new int[] { 0 }, Map.of());
        nc.addDimData("lev", 2, 850, -150, new int[] { 1 }, Map.of());
        nc.addDimData("lat", 2, 30, 1, new int[] { 2 }, Map.of("Units", "Degrees_North"));
        nc.addDimData("lon", 3, 110, 1, new int[] { 3 }, Map.of("Units", "Degrees_East"));
        float[] t4 = range(24);
        // Index 20 is time 1, level 1, point 2. With MissingValue -1, it is expected to come back
        // as 9999 in times[1].
        t4[20] = -1f;
        nc.addVarData("t4", 24, new int[] { 0, 1, 2, 3 }, attrs("MissingValue", "-1"), t4);
        nc.addVarData("t3", 12, new int[] { 1, 2, 3 }, attrs("Units", "K"), range(12));
        nc.addVarData("ugrd", 12, new int[] { 1, 2, 3 }, attrs(), range(12));
        nc.addVarData("vgrd", 12, new int[] { 1, 2, 3 }, attrs(), range(12));
        nc.addVarData("wdir", 12, new int[] { 1, 2, 3 }, attrs(), range(12));
        nc.addVarData("wspeed", 12, new int[] { 1, 2, 3 }, attrs(), range(12));
        NetCDFReader reader = new NetCDFReader();
        assertTrue(reader.loadInMemory(nc.toBytes()));

        // Layer 2 picks lev index 1, so time 0 starts at offset 6 (values 6..11) and time 1 at
        // offset 18 (values 18..23).
        Diamond4[] times = DiamondHelper.nc4DToDiamond4(reader.findNcGridData("t4"), "t4", 2, 9999f);
        assertEquals(2, times.length);
        assertArrayEquals(new float[] { 6, 7, 8, 9, 10, 11 }, times[0].getGridData(0));
        assertArrayEquals(new float[] { 18, 19, 9999, 21, 22, 23 }, times[1].getGridData(0));
        Diamond4 lev2 = DiamondHelper.nc3DToDiamond4(reader, "t3", 2);
        assertEquals(2, lev2.getLayer());
        // t3 has Units K, so the level 2 slice (values 6..11) comes back minus 273.15.
        assertEquals(6 - 273.15f, lev2.getGridData(0)[0], 1e-3f, "K to C");
        assertEquals(11 - 273.15f, DiamondHelper.nc3DToDiamond4(reader, "t3", 2, 9999f).getGridData(0)[5], 1e-3f);

        Diamond11 uv = DiamondHelper.nc3DToDiamond11(reader, "ugrd", "vgrd", 2);
        // Level 2 point 1 is flat index 6 + 1 = 7 in both ugrd and vgrd.
        assertArrayEquals(new float[] { 7, 7 }, uv.getUV(1));
        // Level 1 covers values 0..5, so point 3 gives direction 3 and speed 3.
        Diamond11 dir = DiamondHelper.nc3DToDiamond11(reader, "wdir", "wspeed", 1);
        assertEquals(3f, dir.getGridData(2)[3]);
        assertArrayEquals(new float[] { 3f, 3f }, dir.getDirSpeed(3), 1e-4f, "direction and speed read as such");
        // Level 2 point 0 is offset 6 for both variables, giving direction 6 and speed 6.
        assertArrayEquals(new float[] { 6f, 6f },
                DiamondHelper.nc3DSetDirSpeedToDiamond11(reader, "wdir", "wspeed", 2).getDirSpeed(0), 1e-4f);
        // The same wdir/wspeed pair loaded as U and V: level 2 point 3 is index 9 in both.
        assertArrayEquals(new float[] { 9, 9 }, DiamondHelper.nc3DSetUVToDiamond11(reader, "wdir", "wspeed", 2).getUV(3));
    }

    @Test
    void hwncContainerWrittenAndLoadedBack() throws Exception {
        HWNCData nc = NetCDFHelper.MicapsToNetCDF3(grid());
        String path = new File(dir, "t2m.nc").getPath();
        nc.dataToFile(path);
        byte[] bytes = nc.toBytes();
        // The file on disk, toBytes and dataToBytes must match byte for byte, so any writer path
        // can be used in place of another.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), bytes);
        assertArrayEquals(bytes, nc.dataToBytes(), "the stream writer gives the same layout");
        try (NetcdfFile ucar = NetcdfFile.openInMemory("t2m", bytes)) {
            // The converter stores the Diamond name as the DataTitle global attribute and uses the
            // element code t2m as the variable name.
            assertEquals("T2M", ucar.findGlobalAttribute("DataTitle").getStringValue());
            assertEquals(4.25f, ucar.findVariable("t2m").read().getFloat(3));
            assertEquals(31f, ucar.findVariable("lat").read().getFloat(1));
        }
        HWNCData back = new HWNCData();
        back.setDataFilePath(path);
        back.LoadData();
        // LoadData from a path reports the type CDF. An attribute that does not exist reads as the
        // string "undefined", not null.
        assertEquals("CDF", back.dataType);
        assertEquals("24", back.getAttValueByName("TimeSession"));
        assertArrayEquals(grid().getGridData(0), back.gridDataLst.get(0));
        assertEquals("undefined", back.getAttValueByName("none"));
        assertNotNull(back.dataToDesc());
    }

    @Test
    void hwncByteAttributeLoadsBack() throws Exception {
        HWNCData nc = NetCDFHelper.MicapsToNetCDF3(grid());
        // With type code 1 the string goes out as bytes: ucar sees a numeric attribute whose third
        // element is 'c', yet LoadData turns it back into "abc".
        nc.addAttriData("Flag", "abc", 1);
        byte[] bytes = nc.toBytes();
        try (NetcdfFile ucar = NetcdfFile.openInMemory("flag", bytes)) {
            assertEquals((byte) 'c', ucar.findGlobalAttribute("Flag").getNumericValue(2).byteValue());
        }
        HWNCData back = new HWNCData();
        back.setDataByteData(bytes);
        back.LoadData();
        assertEquals("abc", back.getAttValueByName("Flag"));
        assertArrayEquals(grid().getGridData(0), back.gridDataLst.get(0));
    }

    @Test
    void windDiamond902ThroughNetCdfAndBack() throws Exception {
        Diamond902 wind = new Diamond902("11", "uv", new String[] { "110,30.5,111,31.5,0.5,0.5" }, "10");
        wind.SetGridValueUVOfLonLat(110.5f, 31f, 0.5f, 1f);
        // diamonCreateByteArray picks the Diamond type from the bytes alone; the cast shows this
        // NetCDF comes back as a Diamond902.
        Diamond902 back = (Diamond902) DiamondHelper.diamonCreateByteArray(NetCDFHelper.Diamond902ToNetCDF(wind).toBytes());
        assertEquals(1, back.NetGridSetNum());
        // The U and V set at (110.5, 31) must be found again by coordinate after the round trip.
        assertArrayEquals(new float[] { 0.5f, 1f }, back.GetGridValueUVOfLonLat(110.5f, 31f));
    }

    @Test
    void micapsObjectsThroughNetCdfBytesAndBack() throws Exception {
        Diamond4 d4 = (Diamond4) DiamondHelper.diamonCreateByteArray(NetCDFHelper.MicapsToNetCDF3(grid()).toBytes());
        assertEquals("T2M", d4.getName());
        // Procedure time, time session and end longitude (110 + 2 * 1 = 112) are all expected to
        // survive the conversion.
        assertEquals("2024-03-15 08:00:00", d4.getProcedureTime().toString());
        assertEquals(24, d4.getTimeSession());
        assertEquals(112f, d4.getEndLon());
        assertArrayEquals(grid().getGridData(0), d4.getGridData(0));

        Diamond11 w = wind();
        w.setElementCode("uv10");
        // MicapsToNetCDF2 with NCBufferDataToMicaps must keep both wind components, compared array
        // by array.
        Diamond11 w2 = (Diamond11) NetCDFHelper.NCBufferDataToMicaps(NetCDFHelper.MicapsToNetCDF2(w).toBytes());
        assertArrayEquals(w.getGridData(0), w2.getGridData(0));
        assertArrayEquals(w.getGridData(1), w2.getGridData(1));

        Diamond3 d3 = new Diamond3();
        d3.setName("rain");
        d3.setElementCode("r24");
        d3.setProcedureTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        // The station's value is the last argument, as the getValue assert for A1234 (3) shows.
        // One station code is not purely numeric.
        d3.addStationData("54511", 116.47f, 39.8f, 31f, 12f);
        d3.addStationData("A1234", 118.9f, 32f, 7f, 3f);
        byte[] bytes = NetCDFHelper.MicapsToNetCDF3(d3).toBytes();
        try (NetcdfFile nc = NetcdfFile.openInMemory("d3", bytes)) {
            // The station's longitude and latitude go to lon and lat in order. StationCode is
            // indexed by a dimension of the same name.
            assertEquals(116.47f, nc.findVariable("lon").read().getFloat(0), 1e-4f, "lon holds longitudes");
            assertEquals(39.8f, nc.findVariable("lat").read().getFloat(0), 1e-4f);
            assertEquals("StationCode", nc.findVariable("StationCode").getDimension(0).getShortName());
        }
        Diamond3 back = (Diamond3) DiamondHelper.diamonCreateByteArray(bytes);
        assertEquals(116.47f, back.getStationData("54511").getLon(), 1e-4f);
        assertEquals(39.8f, back.getStationData("54511").getLat(), 1e-4f);
        assertEquals(3f, back.getStationData("A1234").getValue());

        Diamond902 d902 = new Diamond902("4", "tmp", new String[] { "110,30,112,31,1,1", "100,20,101,21,1,1" }, "0,10");
        d902.SetGridValueOfLonLat(111f, 31f, 5.5f);
        d902.SetGridValueOfLonLat(101f, 20f, -3f);
        // Two grid sets with levels "0,10". Each set keeps its own value, and set 1 reports level
        // "10".
        Diamond902 d902b = (Diamond902) NetCDFHelper.NCBufferDataToMicaps(NetCDFHelper.MicapsToNetCDF3(d902).toBytes());
        assertEquals(2, d902b.NetGridSetNum());
        assertEquals(5.5f, d902b.GetGridValueOfLonLat(111f, 31f));
        assertEquals(-3f, d902b.GetGridValueOfLonLat(101f, 20f));
        assertEquals("10", d902b.GetNetGridSet(1).getDataLevel());

        String path = new File(dir, "out/t2m.nc").getPath();
        // The out subdirectory does not exist before this call, and the call is expected to
        // succeed; the element code and forecast mode are stored in the file.
        DiamondHelper.diamondWriteNcFile(grid(), path, "tt", "C", "ec");
        Diamond4 fromFile = (Diamond4) DiamondHelper.diamonCreateFromFile(path);
        assertEquals("tt", fromFile.getElementCode());
        assertEquals("ec", fromFile.getForecastMode());
        assertEquals(path, fromFile._getCurKey());
        assertArrayEquals(grid().getGridData(0), fromFile.getGridData(0));
        // The parent here is the .nc file just written, not a directory, so the write must throw
        // IOException.
        assertThrows(IOException.class, () -> DiamondHelper.diamondWriteNcFile(grid(), new File(path, "under-a-file.nc").getPath()));
    }

    @Test
    void gridListsThroughNetCdfAndBack() throws Exception {
        Diamond4 second = grid();
        // The second grid has a different origin, step and shape (2 x 3) but the same six values.
        // This shows each set keeps its own geometry in one file.
        second.setNetGridLonlat(100f, 20f, 0, 0, 0.5f, 0.5f, 2, 3);
        List<NetGridSet> grids = List.of(grid(), second);
        HWNCData ocean = NetCDFHelper.MicapsToNetCDF_Ocean(grids, "sst", "C", "ocean", "0,10");
        String path = new File(dir, "ocean.nc").getPath();
        ocean.dataToFile(path);
        List<NetGridSet> back = NetCDFHelper.FileDataToGrids(path);
        assertEquals(2, back.size());
        assertEquals(100f, back.get(1).getStartLon());
        assertEquals(0.5f, back.get(1).getLatInterval());
        assertEquals(3, back.get(1).getLatNum());
        assertArrayEquals(grid().getGridData(0), back.get(1).getGridData(0));
        assertEquals("T2M", back.get(0).getName());
        // Reading a file that does not exist returns null rather than throwing.
        assertNull(NetCDFHelper.FileDataToGrids(new File(dir, "none.nc").getPath()));

        // The element code is changed to rh2m so the two grids in the section are told apart by
        // code when read back.
        second.setElementCode("rh2m");
        HWNCData section = NetCDFHelper.MicapsToNetCDFV3(List.of(grid(), second), "ec", 0, 24, new float[] { 0, 12, 24 },
                new float[] { 1000, 850 }, new float[] { 1000, 850 }, new float[] { 1000, 850 }, new float[] { 0.1f, 1.5f });
        List<NetGridSet> sections = NetCDFHelper.ByteArrayDataToGrids(section.toBytes());
        assertEquals(2, sections.size());
        assertEquals("rh2m", sections.get(1).getElementCode());
        assertArrayEquals(grid().getGridData(0), sections.get(1).getGridData(0));
    }

    @Test
    void sectionWithTwoWindElementsReadsBack() throws Exception {
        Diamond11 uv850 = wind();
        uv850.setElementCode("uv850");
        Diamond11 uv500 = wind();
        uv500.setElementCode("uv500");
        // Only uv500's V at point 0 is changed to 7. Reading 7 from section 1 shows each wind
        // element is read from its own variables, not from the first.
        uv500.getGridData(1)[0] = 7f;
        HWNCData section = NetCDFHelper.MicapsToNetCDFV3(List.of(uv850, uv500), "ec", 0, 24, new float[] { 0, 12, 24 },
                new float[] { 1000, 850 }, new float[] { 1000, 850 }, new float[] { 1000, 850 }, new float[] { 0.1f, 1.5f });
        List<NetGridSet> sections = NetCDFHelper.ByteArrayDataToGrids(section.toBytes());
        assertEquals(2, sections.size());
        assertEquals(7f, sections.get(1).getGridData(1)[0]);
        assertArrayEquals(wind().getGridData(0), sections.get(0).getGridData(0));
    }
}
