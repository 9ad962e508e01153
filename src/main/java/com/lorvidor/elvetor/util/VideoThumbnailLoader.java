package com.lorvidor.elvetor.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.lorvidor.elvetor.param.VideoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the album's videos and keeps their thumbnails in Constants.tempDir.
 */
public class VideoThumbnailLoader {

    private static final String[] VIDEO_COLUMNS = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };

    /**
     * Keeps nothing: scanVideos is handed its context.
     */
    public VideoThumbnailLoader(Context context) {
    }

    /**
     * The videos of the media store, newest first, with their id, path, duration (ms), size
     * (bytes) and dimensions. A row whose file is gone is left out.
     */
    public List<VideoEntity> scanVideos(Context context) {
        List<VideoEntity> videos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                VideoEntity video = new VideoEntity();
                video.setVideoId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setLocalUrl(path);
                video.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                video.setVideoLength(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                video.setOriWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                video.setOriHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                videos.add(video);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * Writes the thumbnail of the video at videoPath as tempDir/&lt;video name&gt;.jpg, the file the
     * album falls back to when the media store has no thumbnail. A null bitmap writes nothing.
     */
    public static void saveThumbnail(Bitmap bitmap, String videoPath) {
        if (bitmap == null || videoPath == null) {
            return;
        }
        String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        if (name.lastIndexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        File dir = new File(Constants.tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
