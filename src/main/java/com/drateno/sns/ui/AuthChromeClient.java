/*
 * Chrome client for the authorization web view. When the loaded page asks to close its window, it
 * finishes Yodo1AuthActivity without setting a result, so the caller sees the default canceled
 * result.
 */
package com.drateno.sns.ui;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AuthChromeClient extends WebChromeClient {
    private Yodo1AuthActivity activity;

    AuthChromeClient(Yodo1AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        Log.v("Yodo1AuthActivity", "close window: " + window);
        super.onCloseWindow(window);
        activity.finish();
    }
}
