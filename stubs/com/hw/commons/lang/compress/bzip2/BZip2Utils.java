// Stand-in for an outside class that can't be had: bzip2 through commons-compress.
package com.hw.commons.lang.compress.bzip2;

import com.hw.commons.lang.io.DirAndFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public class BZip2Utils {

    public static byte[] decompress(byte[] data) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        copy(new ByteArrayInputStream(data), os);
        return os.toByteArray();
    }

    /** writes path without its ".bz2" beside it; delete removes the packed file afterwards */
    public static void decompress(String path, boolean delete) throws IOException {
        try (OutputStream os = new FileOutputStream(DirAndFile.getFilePathNoExt(path))) {
            decompress(path, os);
        }
        if (delete) {
            DirAndFile.deleteFile(path);
        }
    }

    public static void decompress(String path, OutputStream os) throws IOException {
        try (InputStream is = new FileInputStream(path)) {
            copy(is, os);
        }
    }

    private static void copy(InputStream packed, OutputStream os) throws IOException {
        try (InputStream is = new BZip2CompressorInputStream(packed, true)) {
            is.transferTo(os);
        }
    }
}
