// Stand-in for an outside class that can't be had: reads text tokens and binary values from bytes.
package com.hw.commons.lang.io;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole payload from memory. Text is split into tokens on whitespace; binary values are
 * little-endian unless isClan is true (big-endian).
 */
public class StreamReader {
    /** true: big-endian binary values */
    public boolean isClan = false;

    private final byte[] data;
    private int pos = 0;

    public StreamReader(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public StreamReader(String path) {
        this(StreamUtils.readByteArrayFromFile(path));
    }

    private static boolean isSpace(byte b) {
        return b == ' ' || b == '\t' || b == '\r' || b == '\n';
    }

    /** Next whitespace-separated token, or the literal "" at the end. */
    public String readOneTonken() {
        while (pos < data.length && isSpace(data[pos])) {
            pos++;
        }
        int start = pos;
        while (pos < data.length && !isSpace(data[pos])) {
            pos++;
        }
        if (start == pos) {
            return "";
        }
        return new String(data, start, pos - start, StandardCharsets.UTF_8);
    }

    /** A token such as "12.5" is truncated to 12. */
    public int readOneTonkenToInt() {
        String token = readOneTonken();
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            return (int) Double.parseDouble(token);
        }
    }

    public float readOneTonkenToFloat() {
        return Float.parseFloat(readOneTonken());
    }

    public boolean readFileEnd() {
        return pos >= data.length;
    }

    public void setBufferPos(int pos) {
        this.pos = pos;
    }

    public void closeStream() {
        pos = data.length;
    }

    private long readNumber(int size) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            long b = data[pos + i] & 0xFF;
            v |= isClan ? b << (8 * (size - 1 - i)) : b << (8 * i);
        }
        pos += size;
        return v;
    }

    public int readInt() {
        return (int) readNumber(4);
    }

    public int readUInt() {
        return readInt();
    }

    public short readShortInt() {
        return (short) readNumber(2);
    }

    public byte readByte() {
        return data[pos++];
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public float[] readFloatArray(int count) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = readFloat();
        }
        return values;
    }

    public byte[] readByteArray(int count) {
        byte[] bytes = new byte[count];
        System.arraycopy(data, pos, bytes, 0, count);
        pos += count;
        return bytes;
    }

    /** count raw bytes as text */
    public String readByteStr(int count) {
        return new String(readByteArray(count), StandardCharsets.UTF_8);
    }

    /** count bytes as text, then the zero padding up to a multiple of 4 */
    public String readByteString(int count) {
        return readHWNCString(this, count);
    }

    /** an int byte length, then that many UTF-8 bytes */
    public String readString() {
        return readByteStr(readInt());
    }

    /** len UTF-8 bytes, then the zero padding up to a multiple of 4 */
    public String readHWNCString(StreamReader sr, int len) {
        String text = sr.readByteStr(len);
        sr.pos += StreamWriter.padding(len);
        return text;
    }

    /** A stream over the same bytes; reading or skipping it moves this reader too. */
    public InputStream _stream() {
        return new InputStream() {
            @Override
            public int read() {
                return pos < data.length ? data[pos++] & 0xFF : -1;
            }

            @Override
            public long skip(long n) {
                int old = pos;
                pos = (int) Math.max(0, Math.min(data.length, pos + n));
                return pos - old;
            }

            @Override
            public int available() {
                return Math.max(0, data.length - pos);
            }
        };
    }
}
