/*
 * Decodes an image file into a reduced bitmap in two passes. The first pass reads only the bounds
 * to learn the source size. The second decodes pixels with a sample factor aimed at about 200 by
 * 100. The factor is the smaller of the rounded height and width ratios, so the larger ratio does
 * not drive the reduction.
 */
package com.tormelix.yhtool.ugcsource.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormelix.other.util.Logger;

public class BitmapDecoder {

    public BitmapDecoder() {
    }

    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For example, a 1600x900 source gives heightRatio 9 and widthRatio 8, so inSampleSize is
        // 8; an image already within both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(filePath, options);

        int sampleSize = calculateInSampleSize(options, 200, 100);
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;

        // Only the full decode is serialised across threads; the bounds pass above runs without
        // the lock.
        synchronized (BitmapDecoder.class) {
            Logger.log("decodeImage == " + filePath);
            Bitmap retBmp = BitmapFactory.decodeFile(filePath, decodeOptions);
            return retBmp;
        }
    }
}
