/*
 * Exercises reading, writing and converting MICAPS diamond products. DiamondHelper parses small
 * text samples of several diamond types, picking the product class from the content. Most tests
 * write the product back out and parse it again to show header fields and values survive. Other
 * tests cover the binary diamond 14 form, MDFS bytes, bzip2 and 7z packing, a diamond 131 radar
 * mosaic built byte by byte, grid index and bound rules, multi-grid and air-quality products,
 * station products filled from grids, and names, titles and keys built from issue time and
 * session. Files go to a temporary folder JUnit provides per test.
 */
package com.hw.weather.nwp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.type.TDateTime;
import com.hw.weather.nwp.data.micaps.Diamond1;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond131;
import com.hw.weather.nwp.data.micaps.Diamond14;
import com.hw.weather.nwp.data.micaps.Diamond2;
import com.hw.weather.nwp.data.micaps.Diamond3;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.Diamond8;
import com.hw.weather.nwp.data.micaps.Diamond901;
import com.hw.weather.nwp.data.micaps.Diamond902;
import com.hw.weather.nwp.data.micaps.MDFSData;
import com.hw.weather.nwp.data.micaps.MicapsInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.sub.ClosedContour;
import com.hw.weather.nwp.data.micaps.sub.D2StationData;
import com.hw.weather.nwp.data.micaps.sub.D14Symbol;
import com.hw.weather.nwp.data.micaps.sub.StationInfo;
import com.hw.weather.nwp.utils.DiamondHelper;
import com.hw.weather.nwp.utils.DiamondTitleAndFileName;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MicapsTest {

    /**
     * Diamond 4 sample. The header gives name, date 24 3 15 8, session 24 and layer 850. The grid
     * line gives 0.5 steps, 110-111E, 30-30.5N, 3 x 2 nodes, same-value interval 2.0 and start
     * value -10, and two rows of three values follow.
     */
    static final String D4 = "diamond 4 T850\r\n24 3 15 8 24 850\r\n"
            + "0.5 0.5 110.0 111.0 30.0 30.5 3 2 2.0 -10.0 30.0 1 0\r\n"
            + "1.5 2.0 -3.5\r\n4.0 9999.0 6.25\r\n";
    static final String D1 = "diamond 1 obs 24 3 15 8 0 1\r\n"
            + "54511 116.47 39.80 31.3 1 8 270 4 1012.5 -1.2 6 2 0.5 4 2 3 -3.5 15 2 12.5 3 1 0 1 9999 9999\r\n";
    static final String D2 = "diamond 2 h500 24 3 15 8 500 2\r\n"
            + "54511 116.47 39.80 31.3 1 576 -18.5 4.5 270 12\r\n"
            + "58238 118.90 32.00 7.0 1 580 -12.0 3.0 250 10\r\n";
    static final String D3 = "diamond 3 rain 24 3 15 8 -1 0 0 0 0 0 2\r\n"
            + "54511 116.47 39.80 31.3 12\r\n58238 118.90 32.00 7.0 0\r\n";
    static final String D8 = "diamond 8 city 24 3 15 8 24 1\r\n"
            + "54511 116.47 39.80 31.3 1 90 1 12 -2 0 180 2\r\n";
    /**
     * Diamond 11 sample on 2 x 2 nodes: the first two value rows form the u layer and the last two
     * the v layer.
     */
    static final String D11 = "diamond 11 wind10m 24 3 15 8 12 10\r\n"
            + "1.0 1.0 110.0 111.0 30.0 31.0 2 2\r\n"
            + "3.0 -4.0\r\n0.0 1.5\r\n4.0 3.0\r\n-2.0 0.0\r\n";
    /**
     * Diamond 14 sample with one symbol, one closed contour of four points with grade 25 and one
     * label point, and two station values.
     */
    static final String D14 = "diamond 14 area 24 3 15 8 24\r\nLINES: 0\r\nLINES_SYMBOL: 0\r\nSYMBOLS: 1\r\n"
            + "48 112.5 33.25 0 45\r\nCLOSED_CONTOURS: 1\r\n1 4\r\n110 30 0 112 30 0 112 32 0 110 32 0\r\n"
            + "25.0 1\r\n111 31 0\r\nSTATION_SITUATION\r\n54511 12.5 58238 3.0\r\nWEATHER_REGION: 0\r\nNOTES_SYMBOL: 0\r\n";

    @TempDir
    File dir;

    /**
     * The product type is taken from the bytes' content, so callers cast the result to the type
     * they expect.
     */
    static DiamondInOutImpl read(String text) throws Exception {
        return DiamondHelper.diamonCreateByteArray(text.getBytes(StandardCharsets.UTF_8));
    }

    String file(String name, byte[] data) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    /** writes diam as text, reads the file back */
    DiamondInOutImpl writeAndRead(DiamondInOutImpl diam) throws Exception {
        // The nanoTime name keeps files from several calls in one test apart. Writing into the out
        // subfolder of a fresh folder relies on the writer creating it.
        String path = new File(dir, "out/" + System.nanoTime() + ".txt").getPath();
        DiamondHelper.diamondWriteTxtFile(diam, path);
        return DiamondHelper.diamonCreateFromFile(path);
    }

    @Test
    void diamond4TextReadAndWrittenBackKeepsHeaderAndValues() throws Exception {
        Diamond4 d4 = (Diamond4) read(D4);
        // Writes the parsed grid back to text and parses that, so the loop checks the original and
        // the copy field by field.
        Diamond4 back = (Diamond4) read(d4.dataToStrContents());
        for (Diamond4 d : new Diamond4[] { d4, back }) {
            assertEquals("T850", d.getName());
            assertEquals("2024-03-15 08:00:00", d.getProcedureTime().toString());
            assertEquals(24, d.getTimeSession());
            assertEquals(850, d.getLayer());
            assertEquals(3, d.getLonNum());
            assertEquals(2, d.getLatNum());
            assertEquals(111.0f, d.getEndLon());
            assertEquals(0.5f, d.getLatInterval());
            assertEquals(2.0, d.getSameValueInterval());
        }
        // The written text keeps one decimal, so 6.25 reads back as 6.3.
        assertArrayEquals(new float[] { 1.5f, 2.0f, -3.5f, 4.0f, 9999.0f, 6.3f }, back.getGridData(0), 1e-6f);
        // (111, 30.5) is the last node of the northern row.
        assertEquals(6.25f, d4.getGridValue(111.0f, 30.5f));
    }

    @Test
    void diamond4WrittenThroughStreamAndWithDecimalsReadsBack() throws Exception {
        Diamond4 d4 = (Diamond4) read(D4);
        String v2 = new File(dir, "v2.txt").getPath();
        // Both write routes keep one decimal unless a count is given. With 2 decimals the values
        // return unchanged, and the re-read product keeps the path it came from as its key.
        DiamondHelper.diamondWriteTxtFile_V2(d4, v2);
        String dec = new File(dir, "dec.txt").getPath();
        DiamondHelper.diamondWriteTxtFile(d4, 2, dec);
        assertArrayEquals(new float[] { 1.5f, 2.0f, -3.5f, 4.0f, 9999.0f, 6.3f },
                ((Diamond4) DiamondHelper.diamonCreateFromFile(v2)).getGridData(0), 1e-6f);
        Diamond4 back = (Diamond4) DiamondHelper.diamonCreateFromFile(dec);
        assertArrayEquals(d4.getGridData(0), back.getGridData(0), 1e-6f);
        assertEquals(dec, back._getCurKey());
    }

    @Test
    void diamond1TextFromFileAndBack() throws Exception {
        // The .000 name shows the product type is recognised from content, not from the extension.
        Diamond1 d1 = (Diamond1) DiamondHelper.diamonCreateFromFile(file("obs.000", D1.getBytes(StandardCharsets.UTF_8)));
        assertNotNull(d1, "diamond 1 text is dispatched");
        Diamond1 back = (Diamond1) writeAndRead(d1);
        for (Diamond1 d : new Diamond1[] { d1, back }) {
            assertEquals(1, d.data.size());
            assertEquals("54511", d.data.get(0).getStationCode());
            assertEquals(1012.5f, d.data.get(0).getPsl());
            assertEquals(-3.5f, d.data.get(0).getTd());
            assertEquals(12.5f, d.data.get(0).getTem());
            // 9999 in the text is kept as a number for this field.
            assertEquals(9999f, d.data.get(0).getVarp());
        }
    }

    @Test
    void diamond2And3And8TextReadBack() throws Exception {
        Diamond2 d2 = (Diamond2) writeAndRead(read(D2));
        assertEquals(500, d2.getLayer());
        assertEquals(2, d2.data.size());
        assertEquals(58238, d2.data.get(1).getStationCode());
        assertEquals(-12.0f, d2.data.get(1).getTemper());
        assertEquals(250f, d2.data.get(1).getWindDir());

        Diamond3 d3 = (Diamond3) writeAndRead(read(D3));
        assertEquals(24, d3.getYear(), "integer-valued diamond 3 keeps a two-digit year");
        assertEquals(2, d3.getStationNum());
        assertEquals(12f, d3.getStationData("54511").getValue());
        assertEquals(118.9f, d3.getStationData("58238").getLon(), 1e-4f);

        Diamond8 d8 = (Diamond8) writeAndRead(read(D8));
        assertEquals(24, d8.getTimeSession());
        assertEquals(12f, d8.data.get(0).getTmax());
        assertEquals(-2f, d8.data.get(0).getTmin());
        assertEquals(180f, d8.data.get(0).getWindDir2());
    }

    @Test
    void diamond2BuiltByCallerReadsBack() throws Exception {
        // Creates an empty product from its type code; the caller fills the station list and sets
        // the station count to match it.
        Diamond2 d2 = (Diamond2) MicapsInfo.CreateMicapsForDataType("2");
        d2.setName("h500");
        for (int code : new int[] { 54511, 58238 }) {
            D2StationData sd = new D2StationData();
            sd.setStationCode(code);
            d2.data.add(sd);
        }
        d2.setStationNum(2);
        assertEquals(58238, ((Diamond2) writeAndRead(d2)).data.get(1).getStationCode());
    }

    @Test
    void diamond3DecimalValuesReadBack() throws Exception {
        Diamond3 d3 = new Diamond3();
        d3.setName("rain");
        d3.setPredictionType(1);
        // Decimal values, unlike the integer sample D3, read back with their fractions.
        d3.addStationData("54511", 116.47f, 39.8f, 31f, 12.5f);
        d3.addStationData("58238", 118.9f, 32f, 7f, -4.75f);
        Diamond3 back = (Diamond3) writeAndRead(d3);
        assertEquals(12.5f, back.getStationData("54511").getValue());
        assertEquals(-4.75f, back.getStationData("58238").getValue());
    }

    @Test
    void diamond11TextReadBackAndWindConversion() throws Exception {
        Diamond11 d11 = (Diamond11) read(D11);
        Diamond11 back = (Diamond11) writeAndRead(d11);
        assertArrayEquals(d11.getGridData(0), back.getGridData(0));
        // Layer 1 is v, read from the last two text rows.
        assertArrayEquals(new float[] { 4f, 3f, -2f, 0f }, back.getGridData(1));
        // u 3, v 4 blows from the south-west quadrant: from 216.87 degrees at 5 m/s
        float[] dirSpeed = back.getDirSpeed(0);
        assertEquals(216.87f, dirSpeed[0], 0.01f);
        assertEquals(5f, dirSpeed[1], 1e-5f);
        // uVDataToDir rewrites both layers as direction and speed, and dirToUVData has to restore
        // the original u and v within 1e-5.
        back.uVDataToDir();
        float[] u = back.getGridData(0).clone();
        float[] v = back.getGridData(1).clone();
        back.dirToUVData();
        assertArrayEquals(u, back.getGridData(0), 1e-5f);
        assertArrayEquals(v, back.getGridData(1), 1e-5f);
        // Wind from 90 degrees at 10 m/s blows towards the west, so u is -10 and v 0. Index 4 is
        // past the four cells and gives null.
        back.setDirSpeed(3, 90, 10);
        assertArrayEquals(new float[] { -10f, 0f }, back.getUV(3), 1e-5f);
        assertNull(back.getUV(4));
    }

    @Test
    void diamond14TextReadBack() throws Exception {
        Diamond14 d14 = (Diamond14) writeAndRead(read(D14));
        assertEquals(24, d14.getTimeSession());
        // Symbol 48 at 112.5, 33.25 keeps the angle 45 from its line.
        assertEquals(1, d14.symbolItems.size());
        assertEquals(45f, d14.symbolItems.get(0).getWindAngle());
        assertEquals(1, d14.closedContours.size());
        assertEquals(25f, d14.closedContours.get(0).grade);
        assertEquals(4, d14.closedContours.get(0).lines.size());
        assertEquals(new Point2D.Float(111, 31), d14.closedContours.get(0).gradeItems.get(0));
        assertEquals(12.5f, d14.getStationValue("54511"));
        assertEquals(3f, d14.getStationValue("58238"));
    }

    @Test
    void diamond14BinaryWrittenAndReadBack() throws Exception {
        Diamond14 d14 = (Diamond14) read(D14);
        // A second symbol is added before writing, so the binary form is shown to keep more than
        // one.
        d14.addSymbol(48, 110.5f, 31.5f, 0, 270);
        String path = new File(dir, "area.bin").getPath();
        DiamondHelper.diamondWriteBinFile(d14, path);
        Diamond14 back = (Diamond14) DiamondHelper.diamonCreateFromFile(path);
        assertEquals(2, back.symbolItems.size());
        for (int i = 0; i < 2; i++) {
            D14Symbol s = d14.symbolItems.get(i), b = back.symbolItems.get(i);
            assertEquals(s.getLon(), b.getLon());
            assertEquals(s.getLat(), b.getLat());
            assertEquals(s.getWindAngle(), b.getWindAngle());
        }
        ClosedContour cc = back.closedContours.get(0);
        assertEquals(25f, cc.grade);
        assertEquals(d14.closedContours.get(0).lines, cc.lines);
        assertEquals(12.5f, back.getStationValue("54511"));
        assertEquals(15, back.getDay());
    }

    @Test
    void packedInputIsUnpacked() throws Exception {
        ByteArrayOutputStream bz = new ByteArrayOutputStream();
        try (OutputStream os = new BZip2CompressorOutputStream(bz)) {
            os.write(D4.getBytes(StandardCharsets.UTF_8));
        }
        // Bzip2 bytes are recognised and unpacked before parsing; (2, 1) is column 2, row 1, the
        // 6.25 cell.
        Diamond4 fromBz2 = (Diamond4) DiamondHelper.diamonCreateByteArray(bz.toByteArray());
        assertEquals(6.25f, fromBz2.getGridValue(2, 1));

        String sevenZ = new File(dir, "t850.7z").getPath();
        DiamondHelper.diamondWrite7zFile(fromBz2, sevenZ);
        // A 7z archive begins with the character 7.
        assertEquals('7', Files.readAllBytes(new File(sevenZ).toPath())[0]);
        // Writing under a path whose parent is a regular file fails with IOException.
        assertThrows(IOException.class,
                () -> DiamondHelper.diamondWrite7zFile(fromBz2, new File(sevenZ, "under-a-file.7z").getPath(), "UTF-8"));
        Diamond4 from7z = (Diamond4) DiamondHelper.diamonCreateFromFile(sevenZ);
        assertEquals(-3.5f, from7z.getGridValue(2, 0));
        // The archive bytes from diamondWrite7zByte are also recognised when parsed.
        Diamond4 from7zBytes = (Diamond4) DiamondHelper.diamonCreateByteArray(DiamondHelper.diamondWrite7zByte(from7z));
        assertEquals("T850", from7zBytes.getName());
    }

    @Test
    void diamond131RadarMosaicFromBytes() throws Exception {
        // A little-endian diamond 131 header of 1024 bytes, followed by one byte per cell for the
        // 3 x 2 cells.
        ByteBuffer b = ByteBuffer.allocate(1024 + 3 * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("diamond 131 ".getBytes(StandardCharsets.US_ASCII));
        b.put("CR mosaic".getBytes(StandardCharsets.US_ASCII));
        b.position(50);
        b.put("CREF".getBytes(StandardCharsets.US_ASCII));
        b.position(58);
        b.put("1.0".getBytes(StandardCharsets.US_ASCII));
        b.position(66);
        // The date 2024-03-15 08 opens this run of shorts, and the minute read back is 6.
        for (int v : new int[] { 2024, 3, 15, 8, 6, 6, 3, 2, 1 }) {
            b.putShort((short) v);
        }
        b.putInt(1);
        // Floats from offset 88. With 110, 31 first and 111, 30.5 next, the grid is read with end
        // latitude 30.5 and a negative latitude step.
        for (float v : new float[] { 110f, 31f, 111f, 30.5f, 0.5f, 0.5f }) {
            b.putFloat(v);
        }
        b.position(112 + 160);
        // Radar station names start at offset 272.
        b.put("Z9010".getBytes(StandardCharsets.US_ASCII));
        b.position(1024);
        for (int raw : new int[] { 66, 166, 0, 255, 76, 86 }) {
            b.put((byte) raw);
        }
        Diamond131 d131 = (Diamond131) DiamondHelper.diamonCreateByteArray(b.array());
        // The space inside the name is dropped when read.
        assertEquals("CRmosaic", d131.getName());
        assertEquals(6, d131.getMinute());
        assertEquals(-0.5f, d131.getLatInterval(), "rows run south when the centre lies south of the start");
        assertEquals(30.5f, d131.getEndLat());
        assertEquals("Z9010", d131.getRadarStationName()[0]);
        // Values run row by row from latitude 31 southward, so (110.5, 31) is the second cell, 50.
        assertArrayEquals(new float[] { 0f, 50f, -33f, 94.5f, 5f, 10f }, d131.getGridData(0));
        assertEquals(50f, d131.getGridValue(110.5f, 31f));
    }

    @Test
    void gridIndexRules() {
        Diamond4 d4 = new Diamond4();
        // 5 x 3 nodes at 0.5 steps, each later set to its flat index so a value names its cell.
        d4.setNetGridLonlat(110f, 30f, 0, 0, 0.5f, 0.5f, 5, 3);
        assertEquals(112f, d4.getEndLon());
        d4.AddGridData();
        for (int i = 0; i < d4.getGridNum(); i++) {
            d4.setGridValue(i, (float) i, 0);
        }
        // 111E is column 2 and 30.6N lands on row 1, giving index 1 * 5 + 2 = 7. Points outside
        // the lon range give -1.
        assertEquals(7, d4.lonLatToCoordIndex(111f, 30.6f));
        assertEquals(-1, d4.lonLatToCoordIndex(112.3f, 30f));
        assertEquals(-1, d4.lonLatToCoordIndex(109.7f, 30f));
        // Reads outside the grid return the null value, and writes outside change nothing; cell
        // (4, 2) still holds its index 14.
        assertEquals(d4.getNullVal(), d4.getGridValue(113f, 31f));
        d4.setGridValue(200f, 200f, 1f, 0);
        assertEquals(14f, d4.getGridValue(4, 2));
        // The rectangle covers columns -1 to 1 of rows 0 and 1, and the column left of the grid is
        // filled with the last argument, -1.
        assertArrayEquals(new float[] { -1, 0, 1, -1, 5, 6 }, d4.getGridRectOfZ(-1, 0, 2, 2, 0, -1));

        Diamond4 cut = new Diamond4();
        // (112 - 110) / 0.5 + 1 = 5 columns.
        DiamondHelper.setMicapsLonlat(cut, 110f, 30f, 112f, 31f, 0, 0, 0.5f, 0.5f);
        assertEquals(5, cut.getLonNum());
        // Each bound moves to the nearest node: 110.6 to 110.5, 111.4 to 111.5 and 30.4 to 30.5.
        // That leaves 3 columns and rows 30.5 and 31.
        cut.SetChangeBounds(new Line2D.Float(110.6f, 30.4f, 111.4f, 31f));
        assertEquals(110.5f, cut.getStartLon());
        assertEquals(111.5f, cut.getEndLon());
        assertEquals(30.5f, cut.getStartLat());
        assertEquals(3, cut.getLonNum());
        assertEquals(2, cut.getLatNum());
    }

    @Test
    void mdfsBytesRoundTrip() throws Exception {
        Diamond4 d4 = (Diamond4) read(D4);
        byte[] bytes = new MDFSData().toByteArray(d4);
        // 278 header bytes plus 4 bytes for each of the 3 x 2 values.
        assertEquals(3 * 2 * 4 + 278, bytes.length);
        Diamond4 back = (Diamond4) new MDFSData().fromByteArray(bytes);
        assertArrayEquals(d4.getGridData(0), back.getGridData(0));
        assertEquals(30.5f, back.getEndLat());
        assertEquals(24, back.getTimeSession());
        assertEquals(-10.0, back.getStartValue());
        // The MDFS copy also converts back to text with its values intact.
        assertTrue(((Diamond4) read(back.dataToStrContents())).getGridData(0)[2] == -3.5f);

        Diamond11 d11 = (Diamond11) read(D11);
        Diamond11 wind = (Diamond11) new MDFSData().fromByteArray(new MDFSData().toByteArray(d11));
        assertArrayEquals(d11.getGridData(0), wind.getGridData(0), 1e-5f);
        assertArrayEquals(d11.getGridData(1), wind.getGridData(1), 1e-5f);
    }

    @Test
    void diamond902SetsAndGetsByLonLat() {
        // Two grids in one product, the second at 5 degree steps from 100,20; the levels 2 and 10
        // are given in the same order.
        Diamond902 d902 = new Diamond902("4", "tmp",
                new String[] { "110,30,112,32,1,1", "100,20,110,30,5,5" }, "2,10");
        assertEquals(2, d902.NetGridSetNum());
        // (111, 31) lies in the first grid.
        assertTrue(d902.SetGridValueOfLonLat(111f, 31f, 12.5f));
        assertEquals(12.5f, d902.GetGridValueOfLonLat(111f, 31f));
        // Index 2 of grid 1 is column 2 of row 0, the node (110, 20).
        assertTrue(d902.SetGridValueOfIndex(1, 2, 7f));
        assertEquals(7f, d902.GetGridValueOfLonLat(110f, 20f));
        // (90, 20) lies in neither grid, so the null value comes back.
        assertEquals(d902.getNullVal(), d902.GetGridValueOfLonLat(90f, 20f));
        assertEquals("10", d902.GetNetGridSet(1).getDataLevel());

        Diamond902 wind = new Diamond902("11", "uv", new String[] { "110,30,112,32,1,1" }, "10");
        assertTrue(wind.SetGridValueUVOfLonLat(111f, 32f, 0f, -5f));
        assertArrayEquals(new float[] { 0f, -5f }, wind.GetGridValueUVOfLonLat(111f, 32f));
        // v of -5 is wind from the north at 5 m/s, direction 0.
        assertArrayEquals(new float[] { 0f, 5f }, wind.GetGridValueDirSpeedOfLonLat(111f, 32f), 1e-5f);
    }

    @Test
    void diamond901TextComputesAqi() {
        Diamond901 d901 = new Diamond901();
        d901.setProductTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        d901.addStationCode("54511", 116.5f, 39.75f, 31.3f);
        d901.setPm2_5("54511", 24, 100f);
        d901.setPm10("54511", 24, 120f);
        d901.setSo2("54511", 24, 20f);
        d901.setNo2("54511", 24, 50f);
        d901.setCo("54511", 24, 800f);
        d901.setO3("54511", 24, d901.getNullVal());
        d901.setHourList(new int[] { 24 });
        // In the expected text, the position is written as degrees, minutes and seconds (116.5 as
        // 1163000) and the height in tenths (31.3 as 00313). Each concentration carries two
        // implied decimals, so 20 is 002000, and the missing O3 is 999999.
        String text = d901.dataToStrContents(true, 24);
        // PM2.5 100 gives IAQI 132, the largest, so level 3 and PM2.5 (06) is primary; O3 is missing
        assertEquals("001\r\n54511 1163000 394500 00313 01 09\r\n"
                + "24 002000 005000 012000 080000 999999 010000 0132 3 069999=\r\nNNNN", text);
        // This form writes the position in hundredths of a degree, so 116.5 becomes 11650.
        assertTrue(d901.dataToStrContents_Hb(true, 24).startsWith("001\r\n54511 11650 3975 00313 01 09\r\n"));
        // An AQI set directly shows up in the text written without arguments.
        d901.setAqi("54511", 24, 87.9f);
        assertTrue(d901.dataToStrContents().contains(" 0087 9 999999="));
    }

    @Test
    void diamond901PositionsToTheNearestSecond() {
        Diamond901 d901 = new Diamond901();
        d901.setProductTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        // 116.7f is stored just below 116.7, so truncating would give 41 minutes 59 seconds. The
        // expected 1164200 shows rounding to the nearest second; likewise 31.4 gives 312400,
        // 121.45 gives 1212700 and 39.75 gives 394500.
        d901.addStationCode("58321", 116.7f, 31.4f, 20f);
        d901.addStationCode("58362", 121.45f, 39.75f, 5f);
        d901.setHourList(new int[] { 24 });
        String text = d901.dataToStrContents(true, 24);
        assertTrue(text.contains("58321 1164200 312400 "), text);
        assertTrue(text.contains("58362 1212700 394500 "), text);
    }

    @Test
    void diamond8FromGridsAndStations() throws Exception {
        Diamond4 tmax = (Diamond4) read(D4);
        Diamond11 wind = (Diamond11) read(D11);
        StationInfo info = new StationInfo();
        ArrayList<StationInfo.Station> stations = new ArrayList<>();
        StationInfo.Station st = info.new Station();
        st.setStationCode("57494");
        st.setLon(110.5f);
        st.setLat(30f);
        st.setStationHeight(23f);
        stations.add(st);
        Diamond8 d8 = new Diamond8();
        d8.setName("city");
        d8.setProcedureTime(new TDateTime(2024, 3, 15, 8, 0, 0));
        // Only wind, maximum and minimum temperature grids and the stations are given; the weather
        // field checked below reads -9999.
        d8.setData(null, wind, tmax, tmax, null, null, stations);
        assertEquals(1, d8.getStationNum());
        // The station at 110.5, 30 is the second node of the southern row of the D4 grid, value
        // 2.0.
        assertEquals(2f, d8.data.get(0).getTmax());
        assertEquals(-9999f, d8.data.get(0).getWeather1());
        // u -4 v 3 at (111, 30): from 126.87 degrees at 5 m/s, force 3, wind code 0
        assertEquals(126.87f, d8.data.get(0).getWindDir1(), 0.01f);
        Diamond8 back = (Diamond8) read(d8.dataToStrContents());
        assertEquals("57494", back.data.get(0).getStationCode());
        // The written text keeps the direction as a whole number, 127.
        assertEquals(127f, back.data.get(0).getWindDir1());
        assertEquals(0f, back.data.get(0).getWindSpeed1());
        assertEquals(-9999f, back.data.get(0).getWindDir2());
    }

    @Test
    void namesAndTitlesFromTimes() {
        TDateTime pro = new TDateTime(2024, 3, 15, 8, 0, 0);
        // The valid time is 15 08 + 24 h = 16 08, and the name spans 3 h either side, 16 05 to 16
        // 11.
        assertEquals("2024031605-1611", DiamondHelper.getDiamondName(pro, 24, 3));
        assertEquals("2024-03-15 08:00:00", pro.toString(), "the caller's time stays");
        // Default name yyMMddHH.aaa with the three-digit session; a directory pattern gets its
        // date placeholder filled.
        assertEquals("24031508.024", DiamondHelper.getMicapsFileName(pro, 24, ""));
        assertEquals(new File("/data/20240315", "24031508.024").getPath(),
                DiamondHelper.getMicapsFileName(pro, 24, "/data/{yyyyMMdd}"));
        assertEquals("t_2024031508_024.txt", DiamondHelper.getMicapsFileName(pro, 24, "t_{yyyyMMddHH}_{aaa}.txt", ""));
        // {yymmddHH} here puts the month 03 in mm.
        assertEquals("/m/24031508.024", DiamondHelper.formatMicapsFullPath(pro, 24, "/m/{yymmddHH}.{aaa}"));
        assertEquals("2024-03-15 08:00:00", DiamondHelper.GetMicapsproTimeFromFile("/m/24031508.024").toString());
        Diamond4 d4 = new Diamond4();
        d4.setProcedureTime(pro);
        d4.setTimeSession(24);
        // {qbsj} becomes the issue time, {ybsj} the valid day and hour, and {ts} the session.
        assertEquals("03月15日08时预报16日08时 24h", DiamondHelper.getDiamondName(d4, "{qbsj}预报{ybsj} {ts}h"));

        assertEquals("03月15日08时预报未来(024)", DiamondTitleAndFileName.formatTitle(pro, 24));
        // The hour title spans the 6 h ending at the valid time, 16 08.
        assertEquals("T 03月16日02时-16日08时", DiamondTitleAndFileName.formatTitleHour(pro, 24, 6, "T {ybInterval}"));
        // For a 60 minute session and 10, the expected span runs from 08:10 to 09:00.
        assertEquals("15日08时10分-09时00分", DiamondTitleAndFileName.formatTitleMinute(pro, 60, 10, "{ybInterval}"));
        d4.setForecastMode("ec");
        d4.setElementCode("t2m");
        d4.setLayer(2);
        // The key is built from mode, element, layer in three digits, issue time and session.
        assertEquals("o_nc_ec_t2m_002_2024031508_024", DiamondTitleAndFileName.formatRedisKey(d4, ""));
        assertEquals(new File("/p", "24031508.024").getPath(), DiamondTitleAndFileName.formatFileName(pro, 24, "/p", ""));
        // {mode} fills the directory pattern, while {ele}, {aaa} and {yyyyMMdd} fill the name.
        assertEquals(new File("/p/ec", "t2m_024_20240315").getPath(),
                DiamondTitleAndFileName.FormatFileName(d4, "/p/{mode}", "{ele}_{aaa}_{yyyyMMdd}"));
    }

    @Test
    void missingFileAndForeignBytesGiveNull() throws Exception {
        // A missing file, an unknown header and non-diamond bytes all give null rather than an
        // exception.
        assertNull(DiamondHelper.diamonCreateFromFile(new File(dir, "none.txt").getPath()));
        assertNull(DiamondHelper.diamonCreateByteArray("Data 99 unknown".getBytes(StandardCharsets.UTF_8)));
        assertNull(DiamondHelper.diamonCreateByteArray("<html>page</html>".getBytes(StandardCharsets.UTF_8)));
    }
}
