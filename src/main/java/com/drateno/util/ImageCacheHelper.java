/*
 * Keeps bitmaps by URL in a static map guarded by its own lock, with no eviction, so each entry
 * lasts as long as the process.
 */
package com.drateno.util;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Keeps downloaded images by their url for the life of the process.
 */
public final class ImageCacheHelper {
    private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private ImageCacheHelper() {
    }

    public static Bitmap loadCachedImage(String url) {
        synchronized (cache) {
            return cache.get(url);
        }
    }

    public static boolean isImageCached(String url) {
        synchronized (cache) {
            return cache.containsKey(url);
        }
    }

    /**
     * With async set the store is left to a new CacheImageThread, so the entry may be absent right
     * after this returns.
     */
    public static void cacheImage(String url, Bitmap bitmap, boolean async) {
        if (async) {
            new CacheImageThread(url, bitmap).start();
        } else {
            cacheImageImpl(url, bitmap);
        }
    }

    /**
     * A null url or bitmap is ignored; a URL already present gets the new bitmap.
     */
    static void cacheImageImpl(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        synchronized (cache) {
            cache.put(url, bitmap);
        }
    }
}
