/*
 * Keeps a process-wide in-memory LRU cache of drawables keyed by string, with its limit counted in
 * bitmap bytes at one eighth of the VM's maximum heap. getInstance creates the single instance
 * lazily on first use. addCache keeps the first drawable stored under a key, and clearCache
 * empties the whole cache.
 */
package com.calnovia.xsxparent.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.util.Map;
import java.util.Set;

public class DrawableCacheUtil {


    private final LruCache<String, Drawable> mMemoryCache;


    private DrawableCacheUtil() {
        // As an example, a 256 MB maximum heap gives 33,554,432 bytes of cache. The int cast
        // happens before the division.
        int maxMemory = ((int) Runtime.getRuntime().maxMemory()) / 8;// 取1/8作为缓存

        // Use 1/8th of the available memory for this memory cache.
        mMemoryCache = new LruCache<String, Drawable>(maxMemory) {

            @Override
            protected int sizeOf(String key, Drawable value) {
                // The cache size is measured in bytes.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) value;
                // An entry's cost is its bitmap's byte count; for example, a 100x100 ARGB_8888
                // bitmap costs 40,000 bytes. The cast means only BitmapDrawable values can be
                // stored; any other Drawable throws ClassCastException when it is put.
                return bitmapDrawable.getBitmap().getByteCount();
            }
        };
    }

    public void remove(String key) {
        Drawable remove = mMemoryCache.remove(key);
    }


    public void clearCache() {
        // snapshot() returns a copy, so entries can be removed while iterating. trimToSize(0) then
        // evicts anything still left.
        Set<Map.Entry<String, Drawable>> entries = mMemoryCache.snapshot().entrySet();
        for (Map.Entry<String, Drawable> next : entries) {
            remove(next.getKey());

        }
        mMemoryCache.trimToSize(0);

    }

    public static DrawableCacheUtil getInstance() {
        if (bitmapCacheUtil == null) {
            bitmapCacheUtil = new DrawableCacheUtil();
        }
        return bitmapCacheUtil;
    }

    public void addCache(String key, Drawable drawable) {
        // The first drawable stored under a key wins, and null drawables are ignored. The lookup
        // through getCache also marks an existing entry as most recently used.
        if (getCache(key) != null) {
            return;
        }
        if (drawable != null) {

            mMemoryCache.put(key, drawable);

        }
    }

    public Drawable getCache(String key) {

        return mMemoryCache.get(key);
    }


    public int getSize() {
        // Returns the summed byte sizes from sizeOf, not the number of entries.
        return mMemoryCache.size();
    }

    private static DrawableCacheUtil bitmapCacheUtil;
}
