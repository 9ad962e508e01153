/*
 * Loads a video thumbnail from MediaStore by id on a background thread, PNG-compresses it to bytes
 * and passes the bitmap to VideoThumbnailLoader.saveThumbnail for path. Back on the UI thread,
 * Glide loads the bytes into the ImageView. The id is the first execute argument, and the context
 * must be an Activity.
 */
package com.lorvidor.elvetor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.RecyclerViewGridAdapter;
import com.lorvidor.elvetor.glide.GlideHelper;

import java.io.ByteArrayOutputStream;

public class VideoThumbnailTask extends AsyncTask<Integer, Void, byte[]> {
    private Context context;
    private RecyclerViewGridAdapter.GridViewHolder holder;
    private String path;
    private ImageView imageView;

    @Override
    protected byte[] doInBackground(Integer... intArr) {
        return loadThumbnail(intArr);
    }

    @Override
    protected void onPostExecute(byte[] bArr) {
        showThumbnail(bArr);
    }

    public VideoThumbnailTask(Context ctx, RecyclerViewGridAdapter.GridViewHolder holder, String path, ImageView view) {
        this.context = ctx;
        this.holder = holder;
        this.path = path;
        this.imageView = view;
    }

    protected byte[] loadThumbnail(Integer... intArr) {
        byte[] b = null;
        try {
            // Only the first argument is read; calling execute with no arguments throws here,
            // which is caught below.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(this.context.getContentResolver(), intArr[0].intValue(), 3, null);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // A null bitmap yields an empty byte array, and saveThumbnail is still called with
            // null.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
            }
            b = bos.toByteArray();
            VideoThumbnailLoader.saveThumbnail(bitmap, this.path);
            if (bitmap != null) {
                bitmap.recycle();
            }

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // Any failure hands null to onPostExecute.
            b = null;
        }
        return b;
    }

    protected void showThumbnail(byte[] bArr) {
        try {
            // A non-Activity context throws ClassCastException here, which is printed, and no
            // image is shown.
            Activity activity = (Activity) this.context;
            if (this.imageView != null && !activity.isFinishing()) {
                // Shows the placeholder while loading, loads a tenth-size preview first, then
                // cross-fades over 3000 ms.
                GlideHelper.getRequestManager(context)
                        .asBitmap()
                        .load(bArr)
                        .transition(BitmapTransitionOptions.withCrossFade(3000))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.production_default_drawable_msg)
                        .thumbnail(0.1f)
                        .into(this.imageView);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
