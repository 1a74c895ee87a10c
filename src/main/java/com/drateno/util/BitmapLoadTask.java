package com.drateno.util;

import android.graphics.Bitmap;

final class BitmapLoadTask implements Runnable {
    private BitmapLoader loader;
    
    private Object[] args;
    
    BitmapLoadTask(BitmapLoader loader, Object[] args) {
        this.loader = loader;
        this.args = args;
    }
    
    @Override
    public final void run() {
        // If shutDown has already run, loadImplementer is null and this throws
        // NullPointerException.
        Bitmap bitmap = loader.loadImplementer.loadBitmap(loader, args);
        // The callback is checked for null because shutDown can clear it while loads are still
        // running.
        if (loader.callback != null) {
            if (bitmap != null) {
                loader.callback.onBitmapLoadSuccess(loader, bitmap, args);
            }
            else {
                loader.callback.onBitmapLoadFailed(loader, args);
            }
        }
    }
}
