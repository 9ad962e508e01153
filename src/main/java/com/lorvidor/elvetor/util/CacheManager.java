/*
 * Measures and trims the app's cache directories and saves a shared bitmap to external storage.
 * init must run before any instance method, because cacheDir and externalCacheDir stay null until
 * it does. getTotalCacheSize adds up both directory trees with getFolderSize and renders the total
 * with formatSize. clearCache prunes .mp4 files in each directory with trimVideoCache. The
 * external directory is read only while external storage reports itself mounted.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class CacheManager {

    private static Long minCacheSize = new Long(102400);

    /**
     * The name is lowercased before the suffix test, so "Clip.MP4" also passes.
     */
    private static FileFilter mp4Filter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.getName().toLowerCase().endsWith(".mp4");
        }
    };

    // Orders files newest first
    private static class FileTimeComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareByModified((File) arg0, (File) arg1);
        }

        public int compareByModified(File f1, File f2) {
            long m1 = f1.lastModified();
            long m2 = f2.lastModified();
            // Branches instead of subtracting, so no long overflow can occur; returns -1 when f1
            // is newer, which sorts the newest file to index 0.
            return (m1 > m2) ? -1 : ((m1 < m2) ? +1 : 0);
        }
    };

    private static CacheManager instance = null;

    private File cacheDir;
    private File externalCacheDir;

    private CacheManager() {};

    /**
     * Creates the shared instance on first call without any locking.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Both directories come from the given context, and getExternalCacheDir can return null when
     * external storage is unavailable.
     */
    public void init(Context context) {
        cacheDir = context.getCacheDir();
        externalCacheDir = context.getExternalCacheDir();
    }

    public String getCacheDirPath() {
        return cacheDir.getPath() + "/";
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public String getTotalCacheSize() throws Exception {
        long cacheSize = getFolderSize(cacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(externalCacheDir);
        }
        return formatSize(cacheSize);
    }

    public void clearCache() {
        trimVideoCache(cacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            trimVideoCache(externalCacheDir);
        }
    }

    /**
     * Recurses into subdirectories and adds file lengths in bytes. Any exception, such as the
     * NullPointerException raised when listFiles returns null for a missing or unreadable
     * directory, is printed, and the sum gathered so far is returned.
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and uses the first unit whose value is below 1, rounding to two
     * places with mode 4 (ROUND_HALF_UP). Example: 1536 bytes gives 1.5 KB, shown as "1.50KB".
     * Anything under 1024 bytes returns "0K".
     */
    public static String formatSize(double size) {
        double kbsize = size / 1024;
        if (kbsize < 1) {
            return "0K";
        }
        double mbsize = kbsize / 1024;
        if (mbsize < 1) {
            BigDecimal bbb = new BigDecimal(Double.toString(kbsize)).setScale(2, 4);
            return bbb.toPlainString() + "KB";
        }

        double gbsize = mbsize / 1024;
        if (gbsize < 1) {
            BigDecimal bbb = new BigDecimal(Double.toString(mbsize)).setScale(2, 4);
            return bbb.toPlainString() + "MB";
        }

        double tbsize = gbsize / 1024;
        if (tbsize < 1) {
            BigDecimal bbb = new BigDecimal(Double.toString(gbsize)).setScale(2, 4);
            return bbb.toPlainString() + "GB";
        } else {
            // Unlike the other branches, the TB value is built from the double directly, not from
            // its string form.
            BigDecimal bbb = new BigDecimal(tbsize).setScale(2, 4);
            return bbb.toPlainString() + "TB";
        }
    }

    // Keeps only the ten newest .mp4 files in the directory
    public static void trimVideoCache(File dir) {
        // listFiles returns null for a missing directory, and the null check below then leaves the
        // directory untouched.
        File[] files = dir.listFiles(mp4Filter);
        List<File> cacheFile = new ArrayList();
        if (files != null && files.length > 0) {
            for(File f : files) {
                cacheFile.add(f);
            }
            Collections.sort(cacheFile, new FileTimeComparator());
            // Example: with 14 videos, indices 10 to 13 (the four oldest) are deleted. Results of
            // delete are not checked.
            if (cacheFile.size() > 10) {
                for(File f : cacheFile.subList(10, cacheFile.size())) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG, which ignores the quality value of 90, to a fixed share.jpg under
     * a shareImage folder on external storage, overwriting any previous file. Returns the file
     * path, or "" if writing fails.
     */
    public static String saveShareImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory()+"/shareImage/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory()+"/shareImage/", "share.jpg");
        FileOutputStream fos=null;
        try {
            fos=new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            return file.getPath();
        } catch (FileNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            // Closing an already closed FileOutputStream has no effect, so the extra close here
            // only matters when the try block failed early.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return "";
    }
}
