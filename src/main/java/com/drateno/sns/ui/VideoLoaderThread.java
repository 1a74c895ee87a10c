/*
 * Background thread that loads the data at the activity's videoUri into videoData, then sends
 * message 2 to the activity's handler. The field is set before the message is sent, so the handler
 * can read it.
 */
package com.drateno.sns.ui;

import com.drateno.sdk.SDKUtils;

final class VideoLoaderThread extends Thread {

    private Yodo1ShareActivity activity;

    VideoLoaderThread(Yodo1ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.videoData = SDKUtils.loadVideoDataFromUri(activity,
                activity.videoUri);
        activity.handler.sendEmptyMessage(2);
    }

}
