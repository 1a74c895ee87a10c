package com.drateno.sns.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.drateno.sdk.ui.UIUtils;
import com.drateno.widget.ResizeDetectableLinearLayout;

public class Yodo1AuthActivity extends Activity implements View.OnClickListener,
        ResizeDetectableLinearLayout.ViewSizeChangedListener {

    public static final String EXTRA_URL = "url";

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIUtils.getResLayout(this, "drateno_auth"));
        // Only landscape registers for size changes, so in portrait the title bar always stays
        // visible.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            ResizeDetectableLinearLayout layout = (ResizeDetectableLinearLayout) findViewById(UIUtils.getResId(this, "drateno_auth"));
            layout.setOnSizeChangedListener(this);
        }

        // ADJUST_RESIZE makes the layout shrink when the soft keyboard opens, which is what
        // triggers onViewSizeChanged. STATE_HIDDEN keeps the keyboard closed when the activity
        // opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView tvTitle = (TextView) findViewById(UIUtils.getResId(this, "drateno_title"));
        tvTitle.setText(UIUtils.getResString(this, "drateno_auth_setting"));

        TextView tvTitleBack = (TextView) findViewById(UIUtils.getResId(this, "drateno_title_back"));
        tvTitleBack.setVisibility(View.VISIBLE);
        tvTitleBack.setText(UIUtils.getResString(this, "drateno_back"));
        tvTitleBack.setOnClickListener(this);

        // The field starts null for each new instance, so the view is looked up and configured on
        // every creation.
        if (webView == null) {
            webView = (WebView) findViewById(UIUtils.getResId(this, "drateno_webview"));
            webView.setWebChromeClient(new AuthChromeClient(this));
            webView.setWebViewClient(new AuthWebViewClient(this));

            WebSettings settings = webView.getSettings();
            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            // JavaScript is enabled for sign-in pages, and LOAD_NO_CACHE fetches each page from
            // the network rather than from the cache.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // If the extra is missing, the null URL is passed to loadUrl as is.
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UIUtils.getResId(this, "drateno_title_back")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is hidden here so it does not outlive the activity if it finishes in
        // the middle of a load.
        UIUtils.hideLoadingDialog();
        webView.stopLoading();
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onViewSizeChanged(View view, int w, int h, int oldw, int oldh) {
        // A taller layout (oldh < h) shows the title bar; a shorter or equal height hides it. For
        // example, going from 720 to 400 hides the bar, and going from 400 back to 720 shows it
        // again.
        findViewById(UIUtils.getResId(this, "drateno_title_bar")).setVisibility(oldh < h ? View.VISIBLE : View.GONE);
    }
}
