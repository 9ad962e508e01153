/*
 * Keeps fetched feed videos in two places: an in-memory map of entries per category with a used
 * flag, and the video_data table of the shared Database, where each row holds the video as JSON
 * with its category, used flag and save time in seconds. Saved videos start out used; clearExpired
 * deletes rows older than an hour, marks the remaining rows unused and rebuilds the map from them,
 * after which takeUnused hands each out once. The constructor only opens the database, so the map
 * stays empty until videos are saved or clearExpired runs. Map access is synchronized on the
 * instance; database calls are not.
 */
package com.lorvidor.elvetor.util;

import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.tencent.wcdb.Cursor;
import com.zalretor.android.lib.storage.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCache {

    private static volatile VideoCache instance;
    private Database database;

    /**
     * Age limit in seconds, one hour, used both to delete rows and to filter the reload.
     */
    int expireSeconds = 60 * 60;

    /**
     * Category id to cached entries; a category with nothing cached has no key.
     */
    Map<Integer, List<CacheEntry>> entriesByCategory = new HashMap<>();

    private VideoCache() {
        openDatabase();
    }

    public static VideoCache getInstance() {
        if (null == instance) {
            synchronized (VideoCache.class) {
                if (null == instance) {
                    instance = new VideoCache();
                }
            }
        }
        return instance;
    }

    public void saveVideos(List<VideoData> videos) {
        insertVideos(videos);
    }

    /**
     * Returns every unused entry of the category and marks it used in memory only, so the table
     * still shows it unused until setUsed or clearExpired; a second call right after returns an
     * empty list, as does an unknown category.
     */
    public synchronized List<VideoData> takeUnused(int categoryId) {
        List<VideoData> unused = new ArrayList<>();
        List<CacheEntry> entries = entriesByCategory.get(categoryId);
        if (null != entries) {
            for (CacheEntry entry : entries) {
                if (entry.getUsed() == 0) {
                    unused.add(entry.getVideo());
                    entry.setUsed(1);
                }
            }
        }
        return unused;
    }

    /**
     * Runs deleteVideo on a new thread so the table write stays off the caller's thread; the
     * caller gets no result.
     */
    public void deleteAsync(final VideoData data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteVideo(data);
            }
        }).start();
    }

    public void openDatabase() {
        database = Database.getInstance();
    }

    public boolean insertVideos(List<VideoData> videos) {
        // The map gets the videos before the write, so it holds them even if the insert fails.
        addAllToCache(videos);

        boolean isSuccess = true;
        try {
            database.beginTransaction();
            Gson gson = new Gson();
            // All rows share one timestamp and go in one transaction; an exception skips
            // setTransactionSuccessful and makes the method return false.
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            for (int i = 0; i < videos.size(); i++) {
                VideoData video = videos.get(i);
                Object[] args = new Object[]{
                        video.getVid(),
                        video.getCategoryId(),
                        1,
                        timestamp,
                        gson.toJson(video),
                };
                database.execSql("INSERT INTO video_data (vid,category_id,is_use,time_stamp,content) VALUES(?,?,?,?,?)", args);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            isSuccess = false;
        } finally {
            // The inTransaction check avoids ending a transaction that beginTransaction never
            // opened.
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
        return isSuccess;
    }

    private void addAllToCache(List<VideoData> videos) {
        for (VideoData data : videos) {
            addToCache(data, 1);
        }
    }

    /**
     * Creates the category's list on first use. Vids are not merged, so saving a video twice
     * leaves two entries.
     */
    private synchronized void addToCache(VideoData data, int used) {
        List<CacheEntry> videos = entriesByCategory.get(data.getCategoryId());
        if (null != videos) {
            videos.add(new CacheEntry(data.getCategoryId(), data.getVid(), data, used));
        } else {
            List<CacheEntry> newVideos = new ArrayList<>();
            newVideos.add(new CacheEntry(data.getCategoryId(), data.getVid(), data, used));
            entriesByCategory.put(data.getCategoryId(), newVideos);
        }
    }

    public boolean deleteVideo(VideoData data) {
        // Memory is updated first, then every row with this vid is deleted.
        removeFromCache(data);
        boolean isSuccess = true;
        try {
            database.beginTransaction();
            Object[] args = new Object[]{
                    data.getVid()
            };
            database.execSql("DELETE FROM video_data WHERE vid = ?", args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Log.e("tab", e.getMessage());
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
        return isSuccess;
    }

    private synchronized void removeFromCache(VideoData video) {
        List<CacheEntry> videos = entriesByCategory.get(video.getCategoryId());
        if (null != videos) {
            for (CacheEntry entry : videos) {
                // The break stops iteration right after the removal, since continuing a for-each
                // over the list just changed would throw ConcurrentModificationException; only the
                // first entry with this vid goes.
                if (entry.getVid() == video.getVid()) {
                    videos.remove(entry);
                    break;
                }
            }
        }
    }

    public void clearExpired() {
        try {
            database.beginTransaction();
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            // At 1 000 000 s, for example, the cutoff is 996 400; rows saved before it are
            // deleted.
            int minTimestamp = timestamp - expireSeconds;

            String sql = String.format("DELETE FROM video_data WHERE time_stamp < %d", minTimestamp);
            database.execSql(sql, new Object[0]);
            // Every surviving row becomes unused, so videos handed out before are offered again
            // after the reload.
            database.execSql("UPDATE video_data SET is_use = 0 where is_use = 1", new Object[0]);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Log.e("tab", e.getMessage());
        } finally {
            try {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        // Rebuilds the map from the table even when the statements above failed.
        loadFromDatabase();
    }


    public void setUsed(VideoData data, boolean used) {
        // Memory is updated first and is not reverted if the table update fails.
        setUsedInCache(data, used);
        try {
            database.beginTransaction();
            if (used) {
                database.execSql("UPDATE video_data SET is_use = ? where vid = ?", new Object[]{1, data.getVid()});
            } else {
                database.execSql("UPDATE video_data SET is_use = ? where vid = ?", new Object[]{0, data.getVid()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Log.e("tab", e.getMessage());
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }


    private synchronized void setUsedInCache(VideoData video, boolean used) {
        List<CacheEntry> videos = entriesByCategory.get(video.getCategoryId());
        if (null != videos) {
            for (CacheEntry entry : videos) {
                if (entry.getVid() == video.getVid()) {
                    entry.setUsed(used ? 1 : 0);
                    break;
                }
            }
        }
    }

    private synchronized void loadFromDatabase() {
        // Clears the map, then loads only unused rows newer than the cutoff; a row stamped exactly
        // at the cutoff is neither deleted by clearExpired nor loaded. Each row is rebuilt from
        // its JSON content and added as unused, and a failure part way keeps the rows read so far.
        entriesByCategory.clear();
        String[] args = new String[]{};
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        int minTimestamp = timestamp - expireSeconds;
        String sql = "SELECT * FROM video_data where is_use = 0 AND time_stamp > " + minTimestamp;
        try {
            Cursor cursor = database.rawQuery(sql, args);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    addToCache(new Gson().fromJson(content, VideoData.class), 0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * One cached video with its used flag: 0 means available, 1 means handed out or freshly saved.
     */
    class CacheEntry {
        int categoryId;
        long vid;
        VideoData video;
        int used;

        public CacheEntry(int categoryId, long vid, VideoData video, int used) {
            this.categoryId = categoryId;
            this.vid = vid;
            this.video = video;
            this.used = used;
        }

        public long getVid() {
            return vid;
        }

        public VideoData getVideo() {
            return video;
        }

        public int getUsed() {
            return used;
        }

        public CacheEntry setUsed(int used) {
            this.used = used;
            return this;
        }
    }

}
