/*
 * Tests GRIB reading from the resource files under /grib. A GRIB1 reader is checked after opening
 * plain, gzip and bzip2 files and byte arrays. Batch export writes diamond files whose paths,
 * names and values are read back, and missing points take the configured null value. The GRIB1
 * record listing is parsed. GRIB2 records are matched to configs and converted with units,
 * multipliers, intervals and sums.
 */
package com.hw.weather.nwp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hw.commons.db.xml.XMLConfigParam;
import com.hw.weather.jieke.SysMessageOutImp;
import com.hw.weather.nwp.data.grib.Grib1Reader;
import com.hw.weather.nwp.data.grib.Grib2Config;
import com.hw.weather.nwp.data.grib.Grib2Reader;
import com.hw.weather.nwp.data.grib.Grib2TempData;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.utils.DiamondHelper;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GribTest {

    @TempDir
    File dir;

    static String resource(String name) {
        // Goes through the URL path, so the resources must lie in a plain directory rather than
        // inside a jar.
        return new File(GribTest.class.getResource("/grib/" + name).getPath()).getPath();
    }

    /** a message sink, as callers hand in, that keeps every message */
    static SysMessageOutImp collect(List<String> messages) {
        // Keeps debug, info and error messages in one list, in arrival order.
        return new SysMessageOutImp() {
            public void outdebug(String m) { messages.add(m); }
            public void outInfo(String m) { messages.add(m); }
            public void outError(String m) { messages.add(m); }
        };
    }

    static Grib1Reader grib1Reader() {
        Grib1Reader reader = new Grib1Reader();
        // Level octets 3 and 82 make 3 * 256 + 82 = 850, the layer checkGrib1 expects; 9999 is the
        // null value, and the ninth argument is an hour offset, 8 for v10.
        reader.addGribConfig("t850", 130, 128, -1, 100, 3, 82, 9999f, 0, "false", "");
        reader.addGribConfig("u10", 165, 128, -1, 105, 0, 10, 9999f, 0, "false", "");
        reader.addGribConfig("v10", 166, 128, -1, 105, 0, 10, 9999f, 8, "false", "");
        return reader;
    }

    static void checkGrib1(Grib1Reader reader) throws Exception {
        reader.loadData(null, null, null);
        Diamond4 t = DiamondHelper.grib1TempDataToDiamond4(reader, "t850");
        assertEquals(850, t.getLayer());
        assertEquals(12, t.getTimeSession());
        assertEquals("2024-03-15 00:00:00", t.getProcedureTime().toString());
        assertEquals(110f, t.getStartLon(), 1e-4f);
        assertEquals(32f, t.getStartLat(), 1e-4f);
        // A latitude interval of -1 means rows run south, from 32 N to 30 N.
        assertEquals(-1f, t.getLatInterval(), 1e-4f);
        assertEquals(30f, t.getEndLat(), 1e-4f);
        // Values stay in kelvin on this GRIB1 path, while the GRIB2 test expects degrees Celsius.
        assertEquals(283.15f, t.getGridValue(112f, 32f), 0.01f);
        assertEquals(279.15f, t.getGridValue(110f, 30f), 0.01f);
        Diamond11 wind = DiamondHelper.grib1TemDataToDiamond11(reader, "u10", "v10");
        assertArrayEquals(new float[] { -4f, 3f }, wind.getUV(1), 0.01f);
        // v10 was configured with offset 8, so its procedure time is 08:00 while t850 stays at
        // 00:00.
        assertEquals("2024-03-15 08:00:00", reader.getGribTempData("v10").getProcedureTime().toString(),
                "a time offset moves the procedure time");
    }

    @Test
    void grib1FromPlainGzBz2AndBytes() throws Exception {
        // The same bytes are fed through each kind of source, so every reader must give identical
        // results.
        byte[] grib = Files.readAllBytes(new File(resource("g1.grb")).toPath());
        Grib1Reader plain = grib1Reader();
        plain.openFileToRaf(resource("g1.grb"));
        checkGrib1(plain);

        File gz = new File(dir, "g1.grb.gz");
        try (OutputStream os = new GZIPOutputStream(Files.newOutputStream(gz.toPath()))) {
            os.write(grib);
        }
        Grib1Reader fromGz = grib1Reader();
        fromGz.openFileToRaf(gz.getPath());
        checkGrib1(fromGz);

        File bz2 = new File(dir, "g1.grb.bz2");
        try (OutputStream os = new BZip2CompressorOutputStream(Files.newOutputStream(bz2.toPath()))) {
            os.write(grib);
        }
        Grib1Reader fromBz2 = grib1Reader();
        fromBz2.openFileToRaf(bz2.getPath());
        checkGrib1(fromBz2);
        Grib1Reader fromBz2Bytes = grib1Reader();
        // OpenRafFormFile returns the opened source, which is assigned to raf by hand; for an
        // absent file it returns null, as the last assertion checks.
        fromBz2Bytes.raf = fromBz2Bytes.OpenRafFormFile(bz2.getPath());
        checkGrib1(fromBz2Bytes);

        Grib1Reader fromBytes = grib1Reader();
        fromBytes.raf = fromBytes.OpenRafFormArrayByte(grib);
        checkGrib1(fromBytes);
        assertNull(fromBytes.OpenRafFormFile(new File(dir, "none.grb").getPath()));
    }

    @Test
    void grib1BatchExportWritesDiamondFiles() throws Exception {
        Grib1Reader reader = new Grib1Reader();
        // Export configs pass "true" and a name that becomes the output folder in upper case; u10
        // and v10 share wind10 and so land in one diamond 11 file.
        reader.addGribConfig("t850", 130, 128, -1, 100, 3, 82, 9999f, 0, "true", "t850");
        reader.addGribConfig("t500", 130, 128, -1, 100, 1, 244, 9999f, 0, "true", "t500");
        reader.addGribConfig("u10", 165, 128, -1, 105, 0, 10, 9999f, 0, "true", "wind10");
        reader.addGribConfig("v10", 166, 128, -1, 105, 0, 10, 9999f, 0, "true", "wind10");
        reader.addGribConfig("msl", 151, 128, -1, 102, 0, 0, 9999f, 0, "true", "msl");
        reader.addGribConfig("tp", 228, 128, -1, 1, 0, 0, 9999f, 0, "true", "tp6");
        reader.addGribConfig("t2m", 167, 128, -1, 105, 0, 2, 9999f, 0, "true", "t2m");
        List<String> messages = new ArrayList<>();
        SysMessageOutImp msg = collect(messages);
        reader.openFileToRaf(resource("g1.grb"));
        reader.loadData(new XMLConfigParam(resource("export.xml")), dir.getPath(), msg);

        // Paths are built from the folder, then the layer for upper-air elements, then the file
        // name yyMMddHH with the three-digit forecast hour as extension.
        Diamond4 t850 = (Diamond4) DiamondHelper.diamonCreateFromFile(new File(dir, "T850/850/24031500.012").getPath());
        assertEquals("03月15日00时850hPa温度", t850.getName());
        assertEquals(8f, t850.getGridValue(111f, 31f), 0.01f);
        assertEquals(2.0, t850.getSameValueInterval());

        // The t500 level octets 1 and 244 give 1 * 256 + 244 = 500; its values fail the range
        // check, so nothing is written and the message ends with the element key.
        assertFalse(new File(dir, "T500").exists(), "values outside the valid range are not exported");
        assertTrue(messages.stream().anyMatch(m -> m.startsWith("格点值超出范围") && m.endsWith("t500")));

        Diamond11 wind = (Diamond11) DiamondHelper.diamonCreateFromFile(new File(dir, "WIND10/24031500.012").getPath());
        assertEquals(5, wind.getLonNum());
        assertEquals(0.5f, wind.getLatInterval());
        assertArrayEquals(new float[] { 3f, 4f }, wind.getUV(wind.lonLatToCoordIndex(110f, 32f)), 0.01f);
        // bilinear between u 3, -4, 1.5, 2 and v 4, 3, 0, 2, written with one decimal
        assertArrayEquals(new float[] { 0.625f, 2.25f }, wind.getUV(wind.lonLatToCoordIndex(110.5f, 31.5f)), 0.06f);

        Diamond4 msl = (Diamond4) DiamondHelper.diamonCreateFromFile(new File(dir, "MSL/24031500.012").getPath());
        assertEquals(1013.0f, msl.getGridValue(111f, 32f), 0.01f);
        // MSL is regridded by nearest point, so 110.5 E takes a neighbour's 1013.3 rather than a
        // blend.
        assertEquals(1013.3f, msl.getGridValue(110.5f, 32f), 0.01f, "nearest point");

        assertTrue(new File(dir, "TP6/24031500.006").exists());
        assertFalse(new File(dir, "TP6/24031500.012").exists(), "a 0-12 h total is not a 6 h interval");

        Diamond4 t2m = (Diamond4) DiamondHelper.diamonCreateFromFile(new File(dir, "T2M/24031500.012").getPath());
        assertEquals(4, t2m.getLonNum());
        // The file keeps one decimal, so the 0.06 tolerance covers the rounding of values such as
        // 6.85.
        assertEquals(6.85f, t2m.getGridValue(110f, 30f), 0.06f);
        assertEquals(8.85f, t2m.getGridValue(111f, 30f), 0.06f);
        assertEquals(16.85f, t2m.getGridValue(111f, 31f), 0.06f);
    }

    @Test
    void grib1MissingPointsTakeTheConfiguredNullValue() throws Exception {
        Grib1Reader reader = new Grib1Reader();
        // A null value of -999 replaces the missing points in memory and again in the exported
        // file.
        reader.addGribConfig("t850", 130, 128, -1, 100, 3, 82, -999f, 0, "false", "");
        reader.openFileToRaf(resource("g1m.grb"));
        reader.loadData(null, null, null);
        Diamond4 t = DiamondHelper.grib1TempDataToDiamond4(reader, "t850");
        assertEquals(-999f, t.getNullVal());
        assertEquals(-999f, t.getGridValue(111f, 31f));

        Grib1Reader export = new Grib1Reader();
        export.addGribConfig("t850", 130, 128, -1, 100, 3, 82, -999f, 0, "true", "t850");
        export.openFileToRaf(resource("g1m.grb"));
        export.loadData(new XMLConfigParam(resource("export.xml")), dir.getPath(), collect(new ArrayList<>()));
        Diamond4 t850 = (Diamond4) DiamondHelper.diamonCreateFromFile(new File(dir, "T850/850/24031500.012").getPath());
        assertEquals(-999f, t850.getGridValue(111f, 31f));
        assertEquals(9f, t850.getGridValue(112f, 31f), 0.01f);
    }

    @Test
    void grib1ListsEveryRecord() throws Exception {
        Grib1Reader reader = new Grib1Reader();
        reader.openFileToRaf(resource("g1.grb"));
        // Lists every record without any config or loadData call, one line per record, which makes
        // 8 lines for g1.grb.
        String[] lines = reader.gribInfoToStr().split("\n");
        assertEquals(8, lines.length);
        assertTrue(lines[0].startsWith("NO:  1,ProTime:2024-3-15 0:0:0,LevelType:100,LevelValue1:3,LevelValue2:82,"));
        assertTrue(lines[0].contains("startLat:32.0,endLat:30.0"));
        // Index 6 is the 0-12 h total of parameter 228, and the last record is a 4 x 3 grid.
        assertTrue(lines[6].contains("TimeValue2:  12,ParameterNumber: 228"));
        assertTrue(lines[7].contains("lonNum:4,latNum:3,"));
    }

    static Grib2Config config(String key, int discipline, int category, int number, int levelType, int level) {
        // Sets the key and the five fields that getGribConfig always compares; the optional fields
        // are left unset.
        Grib2Config c = new Grib2Config();
        c.setEleKey(key);
        c.setDiscipline(discipline);
        c.setCategory(category);
        c.setNumber(number);
        c.setLevelType1(levelType);
        c.setLevelValue1(level);
        return c;
    }

    @Test
    void grib2RecordsToDiamondsWithUnitsAndSums() throws Exception {
        Grib2Reader reader = new Grib2Reader();
        reader.openFileToRaf(resource("g2.grb"));
        // 85000 is the level in Pa, compared with the record's level value after rounding; the
        // layer comes out as 850.
        reader.addGribConfig(config("t850", 0, 0, 0, 100, 85000));
        reader.addGribConfig(config("q850", 0, 1, 0, 100, 85000));
        reader.addGribConfig(config("u10", 0, 2, 2, 103, 10));
        reader.addGribConfig(config("v10", 0, 2, 3, 103, 10));
        reader.addGribConfig(config("msl", 0, 3, 1, 101, 0));
        Grib2Config rain = config("rain", 0, 1, 8, 1, 0);
        // The rain record must span 6 h, and faZhe "*" with faZheXishu 10 multiplies its values by
        // 10.
        rain.timeInteral = 6;
        rain.faZhe = "*";
        rain.faZheXishu = 10;
        reader.addGribConfig(rain);
        reader.addGribConfig(config("lsp", 0, 1, 9, 1, 0));
        Grib2Config cp = config("cp", 0, 1, 10, 1, 0);
        // getGribConfig takes the first match in list order, so the 6 h convective record fails
        // cp's 12 h test and falls through to cp6, whose interval is not set.
        cp.timeInteral = 12;
        reader.addGribConfig(cp);
        reader.addGribConfig(config("cp6", 0, 1, 10, 1, 0));
        reader.loadData();

        Diamond4 t = DiamondHelper.grib2TempDataToDiamond4(reader, "t850");
        assertEquals(850, t.getLayer());
        assertEquals(12, t.getTimeSession());
        assertEquals(-1f, t.getLatInterval(), 1e-4f);
        // Units are converted on read: 281.15 K becomes 8 C, kg/kg is scaled by 1000, and 101325
        // Pa becomes 1013.25 hPa.
        assertEquals(8f, t.getGridValue(111f, 31f), 1e-3f, "K to C");
        assertEquals(8f, DiamondHelper.grib2TempDataToDiamond4(reader, "q850").getGridValue(110f, 32f), 1e-3f, "kg/kg to g/kg");
        assertEquals(1013.25f, DiamondHelper.grib2TempDataToDiamond4(reader, "msl").getGridValue(110f, 32f), 1e-3f, "Pa to hPa");

        Grib2TempData r = reader.getGribTempData("rain");
        // Start and end come from the record's forecast interval, 06:00 to 12:00 on the reference
        // day.
        assertEquals("2024-03-15 06:00:00", r.getStaTime().toString());
        assertEquals("2024-03-15 12:00:00", r.getEndTime().toString());
        assertEquals("Moisture", r.getCategoryDesc());
        assertEquals("kg.m-2", r.getUnit());
        Diamond4 rain10 = DiamondHelper.grib2TempDataToDiamond4(reader, "rain");
        assertEquals("03月15日06时-15日12时", rain10.getName());
        // The raw total at this point is 4, and 4 times 10 gives 40.
        assertEquals(40f, rain10.getGridValue(112f, 30f), 1e-3f, "faZhe multiplies");
        assertNull(reader.getGribTempData("cp"), "a 6 h record does not match a 12 h interval");

        Diamond4 sum2 = DiamondHelper.grib2TempDataToDiamond4(reader, "lsp", "cp6", "+", 1f, 1f, 2f);
        assertEquals(1f + 2f + 2 * 2f, sum2.getGridValue(112f, 30f), 1e-3f);
        Diamond4 sum3 = DiamondHelper.grib2TempDataToDiamond4(reader, "lsp", "cp6", "lsp", "+", 0f, 1f, 1f, 1f);
        assertEquals(6f, sum3.getGridValue(112f, 30f), 1e-3f);

        Diamond11 wind = DiamondHelper.grib2TemDataToDiamond11(reader, "u10", "v10");
        assertArrayEquals(new float[] { -4f, 3f }, wind.getUV(1), 1e-3f);
        // Keys with no loaded record give null, both for a single element and for a wind pair.
        assertNull(DiamondHelper.grib2TempDataToDiamond4(reader, "snow"));
        assertNull(DiamondHelper.grib2TemDataToDiamond11(reader, "u10", "v850"));

        Grib2TempData layers = new Grib2TempData();
        layers.gribConfig = config("t", 0, 0, 0, 100, 85000);
        // Each AddGridData call adds a layer, and getGridData converts each layer by the config's
        // units.
        layers.AddGridData(new float[] { 273.15f });
        layers.AddGridData(new float[] { 283.15f });
        assertEquals(0f, layers.getGridData(0)[0], 1e-3f);
        assertEquals(10f, layers.getGridData(1)[0], 1e-3f, "each layer is converted");
    }
}
