/*
 * Concatenates recorded MP4 segments into one MP4 file on a new background thread, using
 * mp4parser. merge starts the thread. doMerge parses every segment, gathers the audio and video
 * tracks in segment order, joins each kind into one appended track, and writes the built container
 * to the output path. An IOException makes doMerge sleep and call itself again, counting attempts
 * per thread in retryAttempts. Any other exception, or running out of retries, ends in onError.
 */
package com.lorvidor.elvetor.util;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

/**
 * 合并MP4文件
 */

public class Mp4Merger {
    /**
     * Both methods are invoked on the merge thread, not on the thread that called merge, so UI
     * updates must be posted to the main thread.
     */
    public interface MergeCallback {
        void onSuccess();
        void onError(Exception e);
    }

    static String logTag = "Mp4ParserMerger";

    static int retryCount;

    // Each merge runs on its own thread and retries on that thread, so the budget is per thread.
    private static final ThreadLocal<Integer> retryAttempts = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };

    public static void merge(final LinkedList<MediaPartManager.MediaPart> mediaParts,
                             final String outputPath, final MergeCallback callback) {
        // The retry budget is kept per merge thread in retryAttempts and starts at 0 for each merge.
        retryCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                doMerge(mediaParts, outputPath, callback);
            }
        }).start();

    }


    private static void doMerge(LinkedList<MediaPartManager.MediaPart> mediaParts,
                                String outputPath, MergeCallback callback) {
        FileChannel fc = null;
        FileOutputStream fos = null;
        try {
            int length = mediaParts.size();
            Movie[] inMovies = new Movie[length];
            // Segments are parsed in list order, and that order becomes the order of the joined
            // output; a segment that cannot be read sends the whole merge into the retry path.
            for (int i = 0; i < length; i++) {
                inMovies[i] = MovieCreator.build(mediaParts.get(i).mediaPath);
            }

            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();
            for (Movie m : inMovies) {
                for (Track t : m.getTracks()) {
                    // Tracks with any other handler type are left out of the result.
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }

            Movie result = new Movie();
            // Each AppendTrack plays its source tracks back to back, so three segments give one
            // audio and one video track of their combined length; a kind with no tracks is not
            // added at all.
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }

            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }

            Container out = new DefaultMp4Builder().build(result);

            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }

            // getParentFile() returns null for a path with no directory part, and the resulting
            // NullPointerException goes to onError without a retry.
            file.getParentFile().mkdirs();
            fos = new FileOutputStream(file);
            fc = fos.getChannel();
            out.writeContainer(fc);
            callback.onSuccess();
        } catch (IOException e) {
            Log.e(logTag, e.getLocalizedMessage());
            int attempt = retryAttempts.get();
            retryAttempts.set(attempt + 1);
            // attempt is read before the increment, so values 0 to 9 retry and the failure at 10
            // reports the error: one first try plus ten retries, 500 ms apart.
            if (attempt < 10) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // The retry runs inside this catch, so finally closes this attempt's stream only
                // after the nested attempt and all its own retries have returned.
                doMerge(mediaParts, outputPath, callback);
            } else {
                callback.onError(e);
            }
        } catch (Exception e) {
            callback.onError(e);
        } finally {

            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {

                    Log.e(logTag, e.getLocalizedMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(logTag, e.getLocalizedMessage());
                }
            }
        }
    }
}
