/*
 * Keeps the video editor's state in one process-wide instance made of public, mutable groups of
 * fields. It holds what the editor was opened with, strip and viewport geometry, counters, and
 * cached Bitmaps. Any code can read and write these fields directly. nextId hands out increasing
 * numbers from a shared counter. reset drops the instance, so the next getInstance call starts
 * from defaults, and empties the caches on the old instance.
 */
package com.tormelix.yhtool.ugcsource.editor;

import android.graphics.Bitmap;

import com.tormelix.yhtool.ugcsource.category.CategoryData2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UgcCache {

    /**
     * Same double-checked pattern as UgcManager: volatile plus a second null check under the lock.
     */
    private static volatile UgcCache instance;
    private static Byte[] lock = new Byte[1];
    /**
     * Starts false. Being atomic, compareAndSet lets exactly one of several racing threads flip
     * it.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The nested groups other than Placeholder are inner, non-static classes, so each object is
     * tied to the UgcCache that created it.
     */
    public CacheState state = new CacheState();

    public static class Placeholder { }

    public Metrics metrics = new Metrics();

    public Counters counters = new Counters();

    public Transform transform = new Transform();

    public Position position = new Position();

    public Placeholder placeholder = new Placeholder();

    public Viewport viewport = new Viewport();

    public EditData editData = new EditData();

    /**
     * What the editor was opened with: the video, its length and the bar it is published to.
     */
    public class EditData {
        public String entryType = "0";
        public String videoPath = "";
        public int duration;
        /**
         * barId starts at -1 and barName empty until a bar is assigned.
         */
        public int barId = -1;
        public String barName = "";
    }

    public class Metrics  {
        public double centerX;
        public double centerY;
        public double radius;
        public int steps;
        public double startAngle;
        public double sweepAngle;
        public double minValue;
        public double maxValue;
        public double average;
        public double variance;
        public double total;
        public double duration;
        public double startMs;
        public double endMs;
        public int frameHeight;
    }

    public class Counters  {
        public int views;
        public int clicks;
        public int shares;
        public int likes;
        public int comments;
        public int downloads;
        public int follows;
        public int plays;
        public int videoX;
        public int videoY;
        public int videoWidth;
        public int videoHeight;
        public int playerWidth;
        public int playerHeight;
    }

    public class Transform  {
        public int frameCount;
        public double scaleX;
        public double scaleY;
        public double stripWidth;
        public double paddedStripWidth;
        public double pxPerMs;
        public double onePercentDuration;
        public double onePercentStripWidth;
        public double oneSecondPercent;
        public double weight;
        public double ratio;
        public int stepCount;
        public int stepIndex;
        public double duration;
        public double frameUnitWidth;
        public int frameUnitHeight;
    }

    public class Position  {
        public int row;
        public int column;
        public int screenWidth;
        public int screenHeight;
        public int maxLength;
    }

    public class Viewport  {
        public int frameCount;
        public double scale;
        public double pivotX;
        public double stripWidth;
        public double paddedStripWidth;
        public double pxPerMs;
        public double onePercentDuration;
        public double onePercentStripWidth;
        public double zoom;
        public double twoSecondsPercent;
        public double maxZoom;
        public int sequence;
        public int pendingCount;
        public double duration;
        public double unitWidth;
        public int unitHeight;
    }

    public static UgcCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UgcCache();
                }
            }
        }
        return instance;
    }

    private UgcCache() {

    }

    /**
     * Increments transform.stepCount and returns the new value, so the first call on a fresh
     * instance returns 1. Any code that writes stepCount directly changes the next id.
     */
    public int nextId() {
        transform.stepCount += 1;
        return transform.stepCount;
    }

    /**
     * Nulls the static reference first, so the next getInstance builds a new UgcCache with default
     * values. This object's maps and list are cleared and then replaced, so anyone still holding
     * the old collections sees them empty. Its other fields keep their values.
     */
    public void reset() {
        instance = null;

        if (state.thumbnailCache != null) {
            state.thumbnailCache.clear();
            state.thumbnailCache = new ConcurrentHashMap<>();
        }

        if (state.fullImageCache != null) {
            state.fullImageCache.clear();
            state.fullImageCache = new ConcurrentHashMap<>();
        }
        if (state.categories != null) {
            state.categories.clear();
            state.categories = new ArrayList<>();
        }
    }

    /**
     * Mixes list state (paging, layout, categories) with details of the source and output video.
     */
    public class CacheState {

        /**
         * selectedId and categoryId start at -1 until a category is chosen.
         */
        public int selectedId = -1;
        public String title = "";
        public String subtitle = "";
        public String coverUrl = "";
        public String sortKey = "0";
        public int pageSize = 0;
        public int pageIndex = 0;
        public int totalCount = 0;
        public int retryCount = 0;
        public int columns = 0;
        public int spacing = 0;
        public String footerText = "";
        public int width = 0;
        public int height = 0;
        public int maxWidth = 0;
        public int maxHeight = 0;
        public int quality = 0;
        public int flags = 0;

        /**
         * Keyed by Integer. Being ConcurrentHashMaps, these reject null keys and null Bitmaps with
         * a NullPointerException.
         */
        public ConcurrentHashMap<Integer, Bitmap> thumbnailCache = new ConcurrentHashMap<>();
        public ConcurrentHashMap<Integer, Bitmap> fullImageCache = new ConcurrentHashMap<>();
        public List<CategoryData2> categories = new ArrayList<>();
        public int loadedCount = 0;
        public int timeoutMillis = 5000;
        public Bitmap placeholderBitmap = null;

        public int categoryId = -1;
        public String videoPath;
        public String outputPath;
        public String coverPath;
        public Bitmap coverBitmap;
        /** Frames of the cut strip keyed by their time in seconds. */
        public ConcurrentHashMap<Double, Bitmap> scaledFrames = new ConcurrentHashMap<>();
        public int duration;
        public int durationSeconds;
        public int bitrate;
        public int rotation;
        public int sizeKb;
        public int outWidth;
        public int outHeight;
        public int outDurationSeconds;
        public int outBitrate;
        public int outRotation;
        public int outSizeKb;

    }
}
