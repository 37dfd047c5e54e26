// Stand-in for an outside class that can't be had: gzip through the JDK.
package com.hw.commons.lang.compress.gzip;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GZipUtils {

    /** false when path can't be read as gzip */
    public static boolean decompress(String path, OutputStream os) {
        try (InputStream is = new GZIPInputStream(new FileInputStream(path))) {
            is.transferTo(os);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
