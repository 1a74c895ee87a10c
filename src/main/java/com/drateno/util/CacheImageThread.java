/*
 * Background thread that passes one key and bitmap to ImageCacheHelper.cacheImageImpl when
 * started.
 */
package com.drateno.util;

import android.graphics.Bitmap;

final class CacheImageThread extends Thread {
    private Bitmap bitmap;
    private String key;
    
    CacheImageThread(String key, Bitmap bitmap) {
        super();
        
        this.key = key;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void run() {
        ImageCacheHelper.cacheImageImpl(key, bitmap);
    }
};
