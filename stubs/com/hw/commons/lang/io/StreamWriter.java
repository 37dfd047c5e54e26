// Stand-in for an outside class that can't be had: writes binary values to a stream.
package com.hw.commons.lang.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Binary values are little-endian unless isClan is true (big-endian). bufferSize counts the bytes
 * written so far.
 */
public class StreamWriter {
    public boolean isClan = false;
    public int bufferSize = 0;

    protected final OutputStream os;

    public StreamWriter(OutputStream os) {
        this.os = os;
    }

    public void writeByteArray(byte[] bytes) {
        try {
            os.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        bufferSize += bytes.length;
    }

    public void writeByte(byte b) {
        writeByteArray(new byte[] { b });
    }

    public void writeInt(int v) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[isClan ? 3 - i : i] = (byte) (v >>> (8 * i));
        }
        writeByteArray(b);
    }

    public void writeUInt(int v) {
        writeInt(v);
    }

    public void writeFloat(float v) {
        writeInt(Float.floatToIntBits(v));
    }

    public void writeFloatArray(float[] values) {
        for (float v : values) {
            writeFloat(v);
        }
    }

    /** null is written as "" */
    static byte[] utf8(String text) {
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }

    /** zero bytes that bring len up to a multiple of 4, the NetCDF-3 name rule */
    static int padding(int len) {
        return (4 - len % 4) % 4;
    }

    /** an int byte length, then the UTF-8 bytes */
    public void writeString(String text) {
        byte[] b = utf8(text);
        writeInt(b.length);
        writeByteArray(b);
    }

    /** an int byte length, the UTF-8 bytes and zero padding to a multiple of 4 */
    public void writeHWNCString(String text) {
        byte[] b = utf8(text);
        writeInt(b.length);
        writeByteArray(b);
        writeByteArray(new byte[padding(b.length)]);
    }

    public int writeHWNCStringSize(String text) {
        return StreamBufferWriter.getHWNCSize(text);
    }

    public void flush() {
        try {
            os.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void close() {
        try {
            os.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
