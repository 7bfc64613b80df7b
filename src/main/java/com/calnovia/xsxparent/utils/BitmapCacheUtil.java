package com.calnovia.xsxparent.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of handwriting bitmaps by name, sized to an eighth of the app's heap. Least
 * recently used bitmaps are dropped first; callers keep a file copy to reload from.
 */
public class BitmapCacheUtil {

    private static volatile BitmapCacheUtil instance;
    private final LruCache<String, Bitmap> memoryCache;

    private BitmapCacheUtil() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static BitmapCacheUtil getInstance() {
        if (instance == null) {
            synchronized (BitmapCacheUtil.class) {
                if (instance == null) {
                    instance = new BitmapCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any bitmap already kept under the key. Null keys or bitmaps are ignored.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
    }

    /**
     * null when nothing is cached under the key.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void remove(String key) {
        if (key != null) {
            memoryCache.remove(key);
        }
    }
}
