/*
 * Deletes one regular file given as a File or a path, returning true only when a deletion actually
 * took place.
 */
package com.lorvidor.elvetor.util;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // Directories are refused; null, empty or missing input all return false.
        if (file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null || filePath.length() <= 0) {
            return false;
        }
        return deleteFile(new File(filePath));
    }
}
