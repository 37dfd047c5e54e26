// Stand-in for an outside class that can't be had: a UTF-8 text file writer.
package com.hw.commons.lang.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StrBufferWriter {
    private final BufferedWriter writer;

    public StrBufferWriter(String path) {
        try {
            writer = Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write(String text) {
        try {
            writer.write(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** the value as decimal text */
    public void write(int value) {
        write(Integer.toString(value));
    }

    /** each value as "%{width}.{decimals}f " with a line break after every cols values */
    public void writeArray(float[] data, int width, int decimals, int cols) {
        String fmt = "%" + width + "." + decimals + "f";
        for (int j = 0; j < data.length; j++) {
            write(String.format(fmt, data[j]));
            write(" ");
            if ((j + 1) % cols == 0) {
                write("\r\n");
            }
        }
    }

    public void close() {
        try {
            writer.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
