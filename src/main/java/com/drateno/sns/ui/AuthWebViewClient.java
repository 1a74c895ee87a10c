package com.drateno.sns.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drateno.sdk.ui.UIUtils;

final class AuthWebViewClient extends WebViewClient {
    private Yodo1AuthActivity activity;

    AuthWebViewClient(Yodo1AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        UIUtils.hideLoadingDialog();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.v("Yodo1AuthActivity", "webview connect to: " + url);
        // Loading is stopped before the web view tries to display the custom scheme. The full URL
        // is returned as the data of a RESULT_OK intent to whoever started the activity.
        if (url.startsWith("drateno://")) {
            activity.webView.stopLoading();
            Intent data = new Intent();
            data.setData(Uri.parse(url));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // The null and finishing checks keep the dialog from being shown over an activity that
            // is closing.
            if (activity != null && !activity.isFinishing()) {
                UIUtils.showLoadingDialog(activity);
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // The dialog is hidden on errors as well as on finish, so it does not stay on screen after
        // a failed load.
        UIUtils.hideLoadingDialog();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load every URL itself, so each navigation passes
        // through onPageStarted.
        super.shouldOverrideUrlLoading(view, url);
        return false;
    }
}
