// Stand-in for an outside class that can't be had: file and path helpers.
package com.hw.commons.lang.io;

import java.io.File;
import java.util.UUID;

public class DirAndFile {

    public static boolean existsFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** creates the parent directory of path when it is missing */
    public static void checkParentDir(String path) {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public static String combinePath(String dir, String name) {
        if (dir == null || dir.isEmpty()) {
            return name == null ? "" : name;
        }
        if (name == null || name.isEmpty()) {
            return dir;
        }
        return new File(dir, name).getPath();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** the extension without its dot, "" when there is none */
    public static String getFileNameExt(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFilePathNoExt(String path) {
        String ext = getFileNameExt(path);
        return ext.isEmpty() ? path : path.substring(0, path.length() - ext.length() - 1);
    }

    /** a new file name in the temporary directory; ext such as ".7z" */
    public static String getRandomFileName(String ext) {
        return new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID() + ext).getPath();
    }

    public static byte[] loadBytesFromFile(String path) {
        return StreamUtils.readByteArrayFromFile(path);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
