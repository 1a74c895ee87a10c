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
        // If shutDown has already run, loadImplementer is null and there is nothing to load.
        BitmapLoader.BitmapLoadImplementer loadImplementer = loader.loadImplementer;
        if (loadImplementer == null) {
            return;
        }
        Bitmap bitmap = loadImplementer.loadBitmap(loader, args);
        // The callback is read once and checked for null because shutDown can clear it while
        // loads are still running.
        BitmapLoader.Callback callback = loader.callback;
        if (callback != null) {
            if (bitmap != null) {
                callback.onBitmapLoadSuccess(loader, bitmap, args);
            }
            else {
                callback.onBitmapLoadFailed(loader, args);
            }
        }
    }
}
