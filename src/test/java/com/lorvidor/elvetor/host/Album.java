package com.lorvidor.elvetor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's media store: the videos that a phone's gallery would list (rows of the "media"
 * provider, newest first) and what the system's MediaMetadataRetriever (metadata, frames) and
 * MediaPlayer read from them, and the pictures that its album picker offers. Videos are
 * made with Debian's ffmpeg into a temp folder.
 */
public final class Album extends ContentProvider {
    private static final List<Object[]> rows = new ArrayList<>();
    /** The pictures' paths, newest first; a picture's id is its place counted from the oldest. */
    private static final List<String> images = new ArrayList<>();

    /** Makes a 160x120 test video of the given length in seconds with ffmpeg; returns its file. */
    public static File makeVideo(File dir, String name, int seconds) throws Exception {
        return makeVideo(dir, name, seconds, "160x120");
    }

    public static File makeVideo(File dir, String name, double seconds, String size) throws Exception {
        File out = new File(dir, name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + size + ":rate=" + (size.equals("160x120") ? 10 : 30), "-pix_fmt", "yuv420p", out.getPath())
                .redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            while (r.readLine() != null) {
            }
        }
        if (p.waitFor() != 0 || !out.exists()) throw new IllegalStateException("ffmpeg failed for " + out);
        return out;
    }

    /**
     * Lists the video in the media store and registers its metadata, as the gallery scan does, on
     * mounted external storage.
     */
    public static void add(File video, long durationMs, int width, int height) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        synchronized (rows) {
            register();
            rows.add(0, new Object[]{rows.size() + 1, video.getPath(), durationMs, video.length(), width, height,
                    System.currentTimeMillis() / 1000});
        }
        decodable(video, durationMs, width, height);
    }

    /** Lists a picture file in the media store, as the gallery scan does; the album picker hands back the newest. */
    public static void addImage(File picture) {
        synchronized (rows) {
            register();
            images.add(0, picture.getPath());
        }
    }

    /** The newest picture in the gallery, as the picker hands it back; null if there is none. */
    public static Uri newestImage() {
        synchronized (rows) {
            return images.isEmpty() ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
        }
    }

    /** Puts this media store in the place of Robolectric's (each test gets a fresh provider registry). */
    static void register() {
        if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof Album)) {
            Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        }
    }

    /** Lists a video file in the media store with its length and size as ffprobe reads them. */
    public static void add(File video) throws Exception {
        long[] p = probe(video);
        add(video, p[0], (int) p[1], (int) p[2]);
    }

    /** Registers what the system's retriever and player read from a video: its length and size, as ffprobe gives them. */
    private static void decodable(File video) throws Exception {
        long[] p = probe(video);
        decodable(video, p[0], (int) p[1], (int) p[2]);
    }

    /** What a phone's retriever reads from any video file: a file nothing registered yet is probed. */
    static void readable(String path) {
        File video = new File(path.startsWith("file://") ? path.substring(7) : path);
        synchronized (known) {
            if (known.contains(video.getPath()) || !video.isFile()) return;
        }
        try {
            decodable(video);
        } catch (Exception notAVideo) {
            // the retriever reads nothing from it, as on a phone
        }
    }

    /** A video's length in ms, width and height, as ffprobe reads them. */
    private static long[] probe(File video) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0:s=x", video.getPath()).redirectErrorStream(true).start();
        String[] out = new String(p.getInputStream().readAllBytes()).trim().split("\\s+");
        if (p.waitFor() != 0) throw new IllegalStateException("ffprobe failed for " + video);
        String[] size = out[0].split("x");
        return new long[]{Math.round(Double.parseDouble(out[1]) * 1000), Long.parseLong(size[0]), Long.parseLong(size[1])};
    }

    private static void decodable(File video, long durationMs, int width, int height) {
        synchronized (known) {
            known.add(video.getPath());
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        for (String s : new String[]{video.getPath(), "file://" + video.getPath()}) {
            DataSource source = DataSource.toDataSource(s);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            // the frames a retriever hands out: the first one, and one every 100 ms
            ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
            for (long us = 0; us <= (durationMs + 1000) * 1000; us += 100000) {
                ShadowMediaMetadataRetriever.addFrame(source, us, frame);
            }
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        }
    }

    private static final Set<String> known = new HashSet<>();

    /** Forgets the listed videos and pictures. */
    public static void clear() {
        synchronized (rows) {
            rows.clear();
            images.clear();
        }
        forget();
    }

    /** Forgets what the retriever was told (Robolectric resets the retriever's data for each test). */
    static void forget() {
        synchronized (known) {
            known.clear();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!uri.getPath().contains("/video/media")) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        String[] names = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATE_ADDED};
        String[] cols = projection == null ? names : projection;
        MatrixCursor c = new MatrixCursor(cols);
        synchronized (rows) {
            for (Object[] row : rows) {
                Object[] out = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    for (int k = 0; k < names.length; k++) if (names[k].equals(cols[i])) out[i] = row[k];
                }
                c.addRow(out);
            }
        }
        return c;
    }

    /** A picture's file, as the gallery opens it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        synchronized (rows) {
            int id = uri.getPath().contains("/images/media/") ? (int) ContentUris.parseId(uri) : 0;
            if (id < 1 || id > images.size()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(images.get(images.size() - id)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** The media scan of a file (MediaStore.scanFile, as for a camera's output): it is listed as a picture. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!MediaStore.SCAN_FILE_CALL.equals(method)) return null;
        addImage(new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, newestImage());
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
