// Stand-in for an outside class that can't be had: reads a 7z archive with commons-compress.
package com.hw.commons.lang.compress.sevenzip.unzip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

public class BZip2UnzipUtils {

    /** writes the contents of every file entry, in order */
    public static void unzip(String path, OutputStream os) throws IOException {
        try (SevenZFile file = SevenZFile.builder().setFile(new File(path)).get()) {
            copy(file, os);
        }
    }

    public static void unzip(byte[] data, OutputStream os) throws IOException {
        try (SevenZFile file = SevenZFile.builder().setSeekableByteChannel(new SeekableInMemoryByteChannel(data)).get()) {
            copy(file, os);
        }
    }

    private static void copy(SevenZFile file, OutputStream os) throws IOException {
        for (SevenZArchiveEntry entry : file.getEntries()) {
            if (!entry.isDirectory()) {
                try (InputStream is = file.getInputStream(entry)) {
                    is.transferTo(os);
                }
            }
        }
    }
}
