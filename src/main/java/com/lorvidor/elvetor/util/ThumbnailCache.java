package com.lorvidor.elvetor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory map of category id to category name, kept for the life of the process.
 */
public class ThumbnailCache {

    private static ThumbnailCache instance = new ThumbnailCache();

    public static ThumbnailCache getInstance() {
        return instance;
    }

    private Map<Integer, String> entries = new HashMap<>();

    public boolean hasEntry(Integer id) {
        return entries.containsKey(id);
    }

    public void putEntry(Integer id, String name) {
        entries.put(id, name);
    }

    public void removeEntry(Integer id) {
        entries.remove(id);
    }
}
