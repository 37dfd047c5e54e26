/*
 * Exercises NWPRedisClient against a live Redis server in each of its three modes. It round-trips
 * diamond grids, station data, text, raw bytes, files and grid lists, then checks that batch
 * writes made in any mode read back in every mode. A last test posts files, bytes and diamonds
 * through CassandraClientHelper.writeData to a local data service and compares what the service
 * received. All keys start with nwp-test, and the main keys are deleted before use so leftovers
 * from an earlier run cannot decide the null checks.
 */
package com.hw.weather.nwp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond14;
import com.hw.weather.nwp.data.micaps.Diamond3;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.MDFSData;
import com.hw.weather.nwp.data.micaps.MicapsInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.helper.CassandraClientHelper;
import com.hw.weather.nwp.helper.NWPRedisClient;

import dataservice.DataServiceStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Needs a Redis server: system property redis.server or environment variable REDIS_SERVER,
 * 127.0.0.1:6379 by default.
 */
class StorageTest {
    /**
     * The system property wins over the environment variable, which wins over the default; the
     * environment is read even when the property is set, because getOrDefault runs as the
     * argument.
     */
    static final String REDIS = System.getProperty("redis.server",
            System.getenv().getOrDefault("REDIS_SERVER", "127.0.0.1:6379"));

    @TempDir
    File dir;

    /**
     * A fresh client per call lets one test pair a writer of one mode with readers of all three.
     */
    static NWPRedisClient client(int mode) {
        return new NWPRedisClient(REDIS, 3, mode);
    }

    @ParameterizedTest
    @ValueSource(ints = { 0, 1, 2 })
    void micapsObjectsStoredAndReadBack(int mode) throws Exception {
        NWPRedisClient redis = client(mode);
        String key = "nwp-test:" + mode + ":t2m";
        // Clearing first keeps a value left by an interrupted run from failing the null checks
        // below; the derived keys are simply overwritten.
        redis.delRedisKey(key);
        assertNull(redis.getMicapsInfo(key), "a missing key reads as null");
        assertNull(redis.getKeyValueToStr(key));
        assertNull(redis.getjedis_DataTime(key));
        assertFalse(redis.existsKey(key));

        Diamond4 d4 = NetCdfTest.grid();
        // The name passed as t2m is read back upper-cased as T2M, so the assertion below expects
        // the upper-case form.
        assertTrue(redis.setjedis_NetCDF(d4, "t2m", "ec", "C", key, 600));
        Diamond4 back = (Diamond4) redis.getMicapsInfo(key);
        assertArrayEquals(d4.getGridData(0), back.getGridData(0));
        assertEquals("T2M", back.getName());
        // The object read back carries the key it was read from, through both getMicapsInfo and
        // getjedis_Data.
        assertEquals(key, back._getCurKey());
        assertEquals(key, ((MicapsInfo) redis.getjedis_Data(key))._getCurKey());
        // Every write also records its time as 14 digits, the shape of yyyyMMddHHmmss.
        assertTrue(redis.getjedis_DataTime(key).matches("\\d{14}"));
        assertTrue(redis.existsKey(key));

        Diamond3 d3 = new Diamond3();
        d3.setName("rain");
        d3.setElementCode("r24");
        d3.addStationData("54511", 116.47f, 39.8f, 31f, 12f);
        redis.setjedis_NetCDF(d3, key + "d3", 600);
        assertEquals(116.47f, ((Diamond3) redis.getjedis_Data(key + "d3")).getStationData("54511").getLon(), 1e-4f);

        Diamond14 d14 = (Diamond14) MicapsTest.read(MicapsTest.D14);
        // The binary form of a station diamond round-trips: station 54511 reads back the 12.5 of
        // the MicapsTest sample.
        redis.setjedis_Bin(d14, key + "bin", 600);
        assertEquals(12.5f, ((Diamond14) redis.getjedis_Data(key + "bin")).getStationValue("54511"));
        redis.setJedis_Txt(MicapsTest.read(MicapsTest.D4), key + "txt", 600);
        assertTrue(redis.getjedis_DataToString(key + "txt").startsWith("diamond 4 T850"));
        // Chinese characters in UTF-8 must decode unchanged, which a single-byte charset would
        // break.
        redis.putByteData(key + "raw", "天气 text".getBytes(StandardCharsets.UTF_8), 600);
        assertEquals("天气 text", redis.getKeyValueToUTF8Str(key + "raw"));
        redis.setvalue(key + "plain", "plain text".getBytes(StandardCharsets.US_ASCII), 600);
        assertEquals("plain text", redis.getjedis_DataToString(key + "plain"), "bytes that are no diamond come back as text");

        File in = new File(dir, "in.txt");
        Files.write(in.toPath(), MicapsTest.D11.getBytes(StandardCharsets.UTF_8));
        // The file's bytes go in by path and come back out to another path, and the two files must
        // be equal byte for byte.
        redis.setFile(key + "file", in.getPath(), 600);
        File out = new File(dir, "out.txt");
        assertTrue(redis.getjedis_DataToFile(key + "file", out.getPath()));
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));
        // A key that was never written gives false rather than throwing.
        assertFalse(redis.getjedis_DataToFile(key + "none", new File(dir, "none").getPath()));

        Diamond4 second = NetCdfTest.grid();
        // Only the second grid is moved to start longitude 100, so the index check below proves
        // the list keeps its order.
        second.setNetGridLonlat(100f, 20f, 0, 0, 0.5f, 0.5f, 2, 3);
        redis.setjedis_NetCDF(List.<NetGridSet>of(NetCdfTest.grid(), second), "sst", "C", "ocean", "0,10", key + "list", 600);
        List<NetGridSet> grids = redis.getjedis_ListData(key + "list");
        assertEquals(2, grids.size());
        assertEquals(100f, grids.get(1).getStartLon());

        // Deleting the key also drops its write time, so both reads return null.
        redis.delRedisKey(key);
        assertNull(redis.getByteArrayValue(key));
        assertNull(redis.getjedis_DataTime(key));
    }

    @ParameterizedTest
    @ValueSource(ints = { 0, 1, 2 })
    void batchCallsReadWhatEveryModeWrites(int mode) throws Exception {
        String a = "nwp-test:batch:" + mode + ":a", b = "nwp-test:batch:" + mode + ":b";
        client(0).deleteDataArray(Set.of(a, b));
        NWPRedisClient writer = client(mode);
        writer.setDataArray(Map.of(a, "A".getBytes(StandardCharsets.US_ASCII)), 600);
        writer.setDiamArray(Map.of(b, NetCdfTest.grid()), 600);
        for (int reader = 0; reader < 3; reader++) {
            NWPRedisClient redis = client(reader);
            // The unknown key is asked for next to a real one and must come back as null without
            // breaking the batch.
            Map<String, byte[]> data = redis.getDataArray(Set.of(a, "nwp-test:none"));
            assertArrayEquals("A".getBytes(StandardCharsets.US_ASCII), data.get(a));
            assertNull(data.get("nwp-test:none"));
            Map<String, MicapsInfo> infos = redis.getMicapsArray(Set.of(b));
            assertArrayEquals(NetCdfTest.grid().getGridData(0), ((Diamond4) infos.get(b)).getGridData(0));
            assertEquals(b, infos.get(b)._getCurKey());
            // The missing key must be present in the map with false; a null there would fail on
            // unboxing inside assertFalse.
            Map<String, Boolean> exists = redis.isExistsDataArray(Set.of(a, "nwp-test:none"));
            assertTrue(exists.get(a));
            assertFalse(exists.get("nwp-test:none"));
            assertTrue(redis.getjedis_DataTime(a).matches("\\d{14}"), "mode " + mode + " writes the time that mode "
                    + reader + " reads");
        }
        // Deleting through the writer's mode must clear both the value and the write time, as seen
        // by every reader.
        client(mode).deleteDataArray(Set.of(a, b));
        for (int reader = 0; reader < 3; reader++) {
            assertFalse(client(reader).existsKey(b));
            assertNull(client(reader).getjedis_DataTime(a));
        }
    }

    @Test
    void dataServiceReceivesFilesBytesAndGrids() throws Exception {
        // Built with 0 and asked for its port afterwards, so the test uses whatever port the
        // service reports.
        DataServiceStandIn service = new DataServiceStandIn(0);
        try {
            int port = service.getPort();
            File f = new File(dir, "t.txt");
            Files.write(f.toPath(), MicapsTest.D4.getBytes(StandardCharsets.UTF_8));
            // The path overload sends the file's bytes and the array overload sends the array;
            // both return true, and the service keeps each body under its path.
            assertTrue(CassandraClientHelper.writeData("127.0.0.1", port, "/nwp/file", f.getPath()));
            assertArrayEquals(Files.readAllBytes(f.toPath()), service.getData("/nwp/file"));
            assertTrue(CassandraClientHelper.writeData("127.0.0.1", port, "/nwp/bytes", new byte[] { 1, 2, 3 }));
            assertArrayEquals(new byte[] { 1, 2, 3 }, service.getData("/nwp/bytes"));

            Diamond4 d4 = (Diamond4) MicapsTest.read(MicapsTest.D4);
            CassandraClientHelper.writeData("127.0.0.1", port, "/nwp/d4", d4);
            // A Diamond4 arrives as its MDFSData bytes, so the body must equal a fresh encoding
            // exactly.
            assertArrayEquals(new MDFSData().toByteArray(d4), service.getData("/nwp/d4"));
            Diamond11 d11 = (Diamond11) MicapsTest.read(MicapsTest.D11);
            CassandraClientHelper.writeData("127.0.0.1", port, "/nwp/d11", d11);
            // The Diamond11 is compared after decoding, within 1e-5 on the grid, not byte for
            // byte.
            Diamond11 posted = (Diamond11) new MDFSData().fromByteArray(service.getData("/nwp/d11"));
            assertArrayEquals(d11.getGridData(0), posted.getGridData(0), 1e-5f);
        } finally {
            service.stop();
        }
        // Once the service is stopped, writeData to its old port throws IOException instead of
        // returning false.
        assertThrows(IOException.class,
                () -> CassandraClientHelper.writeData("127.0.0.1", service.getPort(), "/nwp/bytes", new byte[] { 1 }));
    }
}
