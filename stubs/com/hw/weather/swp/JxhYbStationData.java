// Stand-in for an outside class that can't be had. Its byte layout is not known here and nothing in
// the library writes it, so a station record keeps the bytes it was read from.
package com.hw.weather.swp;

public class JxhYbStationData {

    public static class TJxhYbStation {
        private byte[] data;

        public void readFromStream(byte[] data) {
            this.data = data;
        }
    }
}
