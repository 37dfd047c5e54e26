// Stand-in for an outside class that can't be had: a buffered binary writer.
package com.hw.commons.lang.io;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class StreamBufferWriter extends StreamWriter {

    public StreamBufferWriter(OutputStream os) {
        super(new BufferedOutputStream(os));
    }

    public void write(byte b) {
        writeByte(b);
    }

    public void write(int v) {
        writeInt(v);
    }

    public void write(byte[] bytes) {
        writeByteArray(bytes);
    }

    public void write(float[] values) {
        writeFloatArray(values);
    }

    public void writeHWNC(String text) {
        writeHWNCString(text);
    }

    /** bytes taken by writeHWNC(text) */
    public static int getHWNCSize(String text) {
        int len = utf8(text).length;
        return 4 + len + padding(len);
    }
}
