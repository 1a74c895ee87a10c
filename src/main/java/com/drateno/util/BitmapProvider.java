/*
 * Interface a holder calls to fetch a bitmap its caches lack.
 */
package com.drateno.util;

import android.graphics.Bitmap;

public interface BitmapProvider {
    public Bitmap provideBitmap(BitmapHolder holder, String key, Object... args);
}
