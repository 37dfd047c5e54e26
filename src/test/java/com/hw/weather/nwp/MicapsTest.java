package com.hw.weather.nwp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.utils.DiamondHelper;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MicapsTest {

    static final String D4 = "diamond 4 T850\r\n24 3 15 8 24 850\r\n"
            + "0.5 0.5 110.0 111.0 30.0 30.5 3 2 2.0 -10.0 30.0 1 0\r\n"
            + "1.5 2.0 -3.5\r\n4.0 9999.0 6.25\r\n";

    static Object read(String text) throws Exception {
        return DiamondHelper.diamonCreateByteArray(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void diamond4TextReadAndWrittenBackKeepsHeaderAndValues() throws Exception {
        Diamond4 d4 = (Diamond4) read(D4);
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
        assertArrayEquals(new float[] { 1.5f, 2.0f, -3.5f, 4.0f, 9999.0f, 6.3f }, back.getGridData(0), 1e-6f);
        assertEquals(6.25f, d4.getGridValue(111.0f, 30.5f));
    }
}
