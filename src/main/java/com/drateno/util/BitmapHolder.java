package com.drateno.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 以两个缓存实现的图片容器
 * 
 * @category image
 */
public class BitmapHolder {
    // Capacity of the hard cache
    private int hardCacheSize = 16;
    // Capacity of the soft cache for bitmaps kicked out of hard cache
    private int softCacheSize = 16;
    
    private HashMap<String, Bitmap> hardCache;
    private LinkedHashMap<String, SoftReference<Bitmap>> softCache;
    
    private BitmapProvider provider;

    public BitmapHolder(int hardCacheSize, int softCacheSize) {
        this.hardCacheSize = hardCacheSize;
        this.softCacheSize = softCacheSize;
        // Both maps are access-ordered LinkedHashMaps, so iteration starts at the least recently
        // used entry; that order is what eviction in putBitmap relies on.
        this.hardCache = new LinkedHashMap<String, Bitmap>(this.hardCacheSize / 2, 0.75F, true);
        this.softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(this.softCacheSize / 2, 0.75F, true);
    }
    
    public void destroy() {
        hardCache.clear();
        softCache.clear();
        // After this, every other method throws NullPointerException because both maps are gone.
        hardCache = null;
        softCache = null;
    }
    
    public Bitmap getBitmap(String key, Object... extras) {
        Bitmap bitmap = null;
        
        // Both caches are read and changed here under the hard cache lock, the same lock
        // putBitmap holds while changing them.
        synchronized (hardCache) {
            bitmap = hardCache.get(key);
            if (bitmap != null) {// 命中一级缓存，返回
                // 重新放入，标记为最近使用
                hardCache.remove(key);
                hardCache.put(key, bitmap);
                return bitmap;
            }

            // An access-ordered get also moves this entry to the most recent end of the soft
            // cache.
            SoftReference<Bitmap> bitmapRef = softCache.get(key);
            if (bitmapRef != null) {
                bitmap = bitmapRef.get();
                if (bitmap != null) {// 命中二级缓存，返回
                    return bitmap;
                }
                else { // 软引用的对象不存在了，从缓存中移除这一项
                    softCache.remove(key);
                }
            }
        }
        
        // 都没有命中，从 provider 获取
        if (provider != null) {
            // The first extra, when given, must be a Boolean; any other type throws
            // ClassCastException, and a null throws NullPointerException on unboxing.
            boolean requireNewer = false;
            if (extras.length > 0) {
                requireNewer = (Boolean)extras[0];
            }
            
            bitmap = provider.provideBitmap(this, key, requireNewer);
            if (bitmap != null) {
                // A provided bitmap enters the hard cache as most recent, which may push the
                // oldest hard entry down into the soft cache.
                putBitmap(key, bitmap);
                return bitmap;
            }
        }
        
        return null;
    }

    public boolean isEmpty() {
        return hardCache.isEmpty();
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (hardCache) {
                hardCache.put(key, bitmap);
                // Eviction starts once size reaches the capacity, so the hard cache keeps at most
                // hardCacheSize - 1 entries; with 16, the 16th put moves one entry out.
                if (hardCache.size() >= hardCacheSize) {
                    // When hard cache is full, the eldest entry is moved to the soft cache
                    String eldestKey = hardCache.keySet().iterator().next();
                    Bitmap eldestValue = hardCache.get(eldestKey);
                    hardCache.remove(eldestKey);
                    if (eldestValue != null) {
                        softCache.put(eldestKey, new SoftReference<Bitmap>(eldestValue));
                        // Unlike the hard cache, the soft cache holds up to softCacheSize entries
                        // and trims only when it goes over.
                        if (softCache.size() > softCacheSize) {
                            // When soft cache is full, the eldest entry is removed
                            String eldestKey1 = softCache.keySet().iterator().next();
                            softCache.remove(eldestKey1);
                        }
                    }
                }
            }
        }
    }
    
    public void removeBitmap(String key) {
        synchronized (hardCache) {
            hardCache.remove(key);
            softCache.remove(key);
        }
    }
    
    public void setBitmapProvider(BitmapProvider provider) {
        this.provider = provider;
    }
}
