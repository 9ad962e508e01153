package com.lorvidor.elvetor.util;

import java.io.File;
import java.util.LinkedList;

/**
 * The segments recorded so far, in recording order.
 */
public class MediaPartManager {

    /**
     * One recorded segment: the file it was written to.
     */
    public static class MediaPart {
        public String mediaPath;

        public MediaPart(String mediaPath) {
            this.mediaPath = mediaPath;
        }
    }

    private final LinkedList<MediaPart> mediaParts = new LinkedList<>();

    /**
     * Makes the part for a segment about to be recorded to path and appends it.
     */
    public synchronized MediaPart buildMediaPart(String path) {
        MediaPart part = new MediaPart(path);
        mediaParts.add(part);
        return part;
    }

    /**
     * Drops the part; with deleteFile its file is deleted too.
     */
    public synchronized void removePart(MediaPart part, boolean deleteFile) {
        if (part != null && mediaParts.remove(part) && deleteFile) {
            new File(part.mediaPath).delete();
        }
    }

    /**
     * Drops every part; with deleteFiles their files are deleted too.
     */
    public synchronized void clearAll(boolean deleteFiles) {
        if (deleteFiles) {
            for (MediaPart part : mediaParts) {
                new File(part.mediaPath).delete();
            }
        }
        mediaParts.clear();
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mediaParts;
    }
}
