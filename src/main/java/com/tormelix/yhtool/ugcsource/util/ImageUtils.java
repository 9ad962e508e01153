/*
 * Turns drawables into bitmaps, draws nine-patch images, converts dp to pixels and writes bitmaps
 * to PNG files. In saveViewSnapshot, the view's drawing cache is enabled and captureView scales
 * the cached bitmap to even dimensions, storing them on the Model. The result is then compressed
 * to the file and recycled. saveBitmap writes a caller's bitmap the same way and recycles it too,
 * so the caller must not use that bitmap afterwards.
 */
package com.tormelix.yhtool.ugcsource.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.model.core.Model;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    public static Bitmap drawableToBitmap(int tmpHeight,Drawable drawable) {
        Bitmap btmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
            btmap = bmpDraw.getBitmap();
            if (btmap != null && btmap.getHeight() > 0) {
                Matrix m = new Matrix();
                // The same factor on both axes keeps the aspect ratio; an intrinsic height of 50
                // with tmpHeight 100 gives sf 2.0.
                float sf = tmpHeight * 1.0f / bmpDraw.getIntrinsicHeight();
                m.postScale(sf, sf);
                return Bitmap.createBitmap(btmap, 0, 0, btmap.getWidth(), btmap.getHeight(), m, true);
            }
        }
        // 创建一个指定大小的新图片
        btmap = Bitmap.createBitmap(tmpHeight, tmpHeight, Bitmap.Config.ARGB_8888);
        // Reached for non-bitmap drawables or bitmap drawables with no pixels; the drawable is
        // stretched to fill the square tmpHeight by tmpHeight canvas.
        Canvas canvas = new Canvas(btmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return btmap;
    }

    public static void drawNinePatch(Canvas canvas, Bitmap ninePatch, Rect dst) {
        // The bitmap must carry its own nine-patch chunk, which supplies the stretch regions used
        // when drawing into dst.
        NinePatch patch = new NinePatch(ninePatch, ninePatch.getNinePatchChunk(), null);
        patch.draw(canvas, dst);
    }

    public static int dpToPx(Context context, float valueInDp) {
        // A null context, or a value that rounds to zero at five decimal places, returns 0 without
        // reading resources.
        if (context == null || compareFloat(0, valueInDp) == 0) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (valueInDp * scale + 0.5f);
    }

    public static int compareFloat(float value1, float value2) {
        // Both values are scaled by 100000 and rounded before comparing, so 1.000001 and 1.000004
        // both become 100000 and compare as equal.
        long max = Math.round(value1 * 100000);
        long min = Math.round(value2 * 100000);
        if (max > min) {
            return 1;
        } else if (max < min) {
            return -1;
        } else {
            return 0;
        }
    }

    static public boolean saveViewSnapshot(File fileSD, View view, Model mModel) {
        boolean ret = true;
        // The drawing cache must be enabled before captureView reads it; the transparent
        // background colour keeps areas the view does not paint see-through in the PNG.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);//设定绘图质量
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        try {
            Bitmap cachebmp = captureView(view, mModel);
            Logger.log("cachebmp zj == " + cachebmp.getWidth() + " " + cachebmp.getHeight());
            // createNewFile leaves an existing file in place, and the stream below then overwrites
            // its contents.
            fileSD.createNewFile();
            FileOutputStream fos = new FileOutputStream(fileSD);
            try {
                cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos);   //100 是指压缩 0%
                fos.flush();
            } finally {
                fos.close();
            }
            // The cache and the captured bitmap are freed only after a successful write; any
            // exception skips these steps and the method returns false.
            view.destroyDrawingCache();
            if (!cachebmp.isRecycled()) {
                cachebmp.recycle();
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * 获取绘图缓存状态下的视图DrawingCache
     *
     * @param view 待转换创建DrawingCache的视图
     * @return Bitmap 绘图缓存
     */
    public static Bitmap getViewCache(View view) {
        // 启用DrawingCache并创建位图
        view.buildDrawingCache(true);
        Bitmap unScaledBitmap = view.getDrawingCache(true);
        return unScaledBitmap;
    }

    private static Bitmap captureView(View view, Model model) {
        Matrix matrix = null;
        Bitmap scaledBmp = null;
        // On API 19 the cache bitmap is returned unscaled and the model's width and height are
        // left unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            scaledBmp = getViewCache(view);
        } else {
            matrix = new Matrix();
            Bitmap unScaledBitmap = getViewCache(view);
            // 宽高向下取偶数
            int targetWidth = view.getWidth() / 2 * 2;
            int targetHeight = view.getHeight() / 2 * 2;
            int sourceWidth = view.getWidth();
            int sourceHeight = view.getHeight();
            // For example, a 301x200 view gives targets of 300x200 and scale factors of about
            // 0.9967 and 1.0, so only an odd dimension loses one pixel.
            float scaleX = (float) targetWidth / sourceWidth;
            float scaleY = (float) targetHeight / sourceHeight;
            // The model records the even target size of the saved image; a null model skips this
            // step.
            if (model != null) {
                model.setCurrWidth(targetWidth);
                model.setCurrHeight(targetHeight);
            }
            matrix.postScale(scaleX, scaleY);
            scaledBmp = Bitmap.createBitmap(unScaledBitmap, 0, 0, unScaledBitmap.getWidth(), unScaledBitmap.getHeight(), matrix, true);
            unScaledBitmap.recycle();
            Logger.log("scaleBmp == " + scaledBmp.getWidth() + " " + scaledBmp.getHeight());
        }
        return scaledBmp;
    }

    // 压缩图片
    static public boolean saveBitmap(File fileSD, Bitmap bitmap) {
        boolean ret = true;
        try {
            fileSD.createNewFile();
            FileOutputStream fos = new FileOutputStream(fileSD);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);   //100 是指压缩 0%
                fos.flush();
            } finally {
                fos.close();
            }
            // The bitmap passed in is recycled after the write, so the caller must not draw it
            // again.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            ret = false;
        }
        return ret;
    }
}
