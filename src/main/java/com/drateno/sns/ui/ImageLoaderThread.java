/*
 * Background thread that loads the image at the activity's imageUri, passing 1600 and 1600 as size
 * arguments, into its image field. The field is written before message 1 is sent, so the handler
 * can read it when the message arrives.
 */
package com.drateno.sns.ui;

import com.drateno.sdk.SDKUtils;

final class ImageLoaderThread extends Thread {

    private Yodo1ShareActivity activity;

    ImageLoaderThread(Yodo1ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.image = SDKUtils.loadBitmapFromUri(activity, activity.imageUri, 1600, 1600);
        activity.handler.sendEmptyMessage(1);
    }

}
