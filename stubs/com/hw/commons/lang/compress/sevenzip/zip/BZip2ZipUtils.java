// Stand-in for an outside class that can't be had: writes a 7z archive (BZip2 method) with commons-compress.
package com.hw.commons.lang.compress.sevenzip.zip;

import com.hw.commons.lang.io.DirAndFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

public class BZip2ZipUtils {

    /** one entry, named like the archive without ".7z" */
    public static void zip(byte[] data, String path) throws IOException {
        DirAndFile.checkParentDir(path);
        try (SevenZOutputFile out = new SevenZOutputFile(new File(path))) {
            out.setContentCompression(SevenZMethod.BZIP2);
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName(DirAndFile.getFileName(DirAndFile.getFilePathNoExt(path)));
            entry.setSize(data.length);
            entry.setLastModifiedDate(new Date());
            out.putArchiveEntry(entry);
            out.write(data);
            out.closeArchiveEntry();
        }
    }
}
