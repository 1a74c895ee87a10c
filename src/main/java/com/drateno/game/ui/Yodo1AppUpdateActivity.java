/*
 * Decides whether the running app needs an update, shows a prompt dialog and returns a code under
 * the result extra to the caller. A cached version response is used first. Otherwise it reuses a
 * cached, unexpired access token, or authorizes with the app key and secret from the intent. It
 * then requests version info through the SDK manager, whose callbacks cache each response and
 * continue the chain. A four-second handler message finishes with a no-update result unless
 * showUpdateDialog cancels it first.
 */
package com.drateno.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.game.GameVersionInfo;
import com.drateno.sdk.SDKError;
import com.drateno.sdk.SDKEvent;
import com.drateno.sdk.SDKListener;
import com.drateno.sdk.SDKManager;
import com.drateno.sdk.SDKUtils;
import com.drateno.sdk.ui.UIUtils;

import org.json.JSONObject;

public class Yodo1AppUpdateActivity extends Activity implements Handler.Callback, View.OnClickListener,
		SDKListener {

	private SDKManager sdkManager;

	public static final boolean VERBOSE = true;

	public static final String EXTRA_APPKEY = "app_key";

	public static final String EXTRA_APPSECRET = "app_secret";

	/**
	 * Boolean intent key. When true, the dialog is shown even if no newer version exists.
	 */
	public static final String EXTRA_PROMPT_NOUPDATE = "pormpt_noupdate";

	/**
	 * Boolean intent key. When true, a loading dialog covers the network requests and is hidden on
	 * response or destroy.
	 */
	public static final String EXTRA_SHOWLOADING = "show_loading";

	public static final String EXTRA_RESULT = "result";

	/**
	 * These values go under EXTRA_RESULT. Every setResult call here passes RESULT_OK as the
	 * activity result code.
	 */
	public static final int AU_RESULT_OK = 0;

	public static final int AU_RESULT_NOUPDATE = 1;

	public static final int AU_RESULT_FORCEEXIT = 2;

	private Handler handler;

	private String downloadUrl;

	private boolean promptNoUpdate, showLoading;

	/**
	 * True when the installed version code is below the minimum. It hides the close button and
	 * relabels the cancel button as exit.
	 */
	private boolean forceUpdate;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 is the timeout posted in onCreate.
		case 0:
			finishWithoutUpdate();
			break;
		default:
			break;
		}
		return false;
	}

	private void showUpdateDialog(GameVersionInfo vi) {
		// Cancels the pending timeout so it cannot finish the activity once a version answer has
		// arrived.
		handler.removeMessages(0);
		try {
			downloadUrl = vi.downloadUrl;
			PackageManager pm = getPackageManager();
			String packageName = getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			int currentVersion = pi.versionCode;
			String gameName = (String) pi.applicationInfo.loadLabel(pm);

			setContentView(UIUtils.getResLayout(this, "drateno_appupdate"));

			View clsBtn;
			TextView updateBtn, nextTimeBtn;
			ImageView iconImage;
			TextView desTextView;

			// Example: installed code 5, latest 7 and minimum 6 give a newer version and a forced
			// update. A minimum of 5 would let the user skip.
			boolean hasNewVersion = currentVersion < vi.versionCode;

			forceUpdate = currentVersion < vi.minVersionCode;

			// With no newer version, the dialog appears only if the caller asked for a no-update
			// prompt. Otherwise the activity finishes with AU_RESULT_NOUPDATE.
			if (promptNoUpdate || currentVersion < vi.versionCode) {
				String gameDescription;
				setContentView(UIUtils.getResLayout(this, "drateno_appupdate"));
				updateBtn = (TextView) findViewById(UIUtils.getResId(this, "drateno_appupdate_update"));
				updateBtn.setOnClickListener(this);
				nextTimeBtn = (TextView) findViewById(UIUtils.getResId(this, "drateno_appupdate_cancel"));
				nextTimeBtn.setOnClickListener(this);
				clsBtn = findViewById(UIUtils.getResId(this, "drateno_appupdate_close"));
				if (forceUpdate) {
					clsBtn.setVisibility(View.GONE);
					nextTimeBtn.setText(UIUtils.getResString(this, "drateno_exit"));
				} else {
					clsBtn.setVisibility(View.VISIBLE);
					clsBtn.setOnClickListener(this);
				}
				iconImage = (ImageView) findViewById(UIUtils.getResId(this, "drateno_appupdate_icon"));
				iconImage.setImageResource(pi.applicationInfo.icon);
				if (hasNewVersion) {
					gameDescription = String.format(
							getString(forceUpdate ? UIUtils.getResStringId(this,
									"drateno_version_udpate_force") : UIUtils.getResStringId(this,
									"drateno_version_udpate")), gameName, vi.versionName);
					desTextView = (TextView) findViewById(UIUtils.getResId(this, "drateno_appupdate_description"));
					desTextView.setText(gameDescription);
				} else {
					// Already up to date: only one button remains, labelled OK, and the text says
					// the newest version is installed.
					updateBtn.setVisibility(View.GONE);
					nextTimeBtn.setText(UIUtils.getResString(this, "drateno_ok"));
					desTextView = (TextView) findViewById(UIUtils.getResId(this, "drateno_appupdate_description"));
					desTextView.setText(UIUtils.getResString(this,
							"drateno_newest_version_already_installed"));
				}
			} else {
				finishWithoutUpdate();
			}
		} catch (Exception e) {
			// Failures here, such as a package lookup error, are only logged.
			if (VERBOSE) {
				Log.e("Yodo1AppUpdateActivity", "", e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		Intent intent;
		// Close and cancel both finish. The extra is put only on a forced update, carrying
		// AU_RESULT_FORCEEXIT, so a plain dismissal returns the intent without it.
		if (id == UIUtils.getResId(this, "drateno_appupdate_close")
				|| id == UIUtils.getResId(this, "drateno_appupdate_cancel")) {
			intent = new Intent();
			if (forceUpdate) {
				intent.putExtra(EXTRA_RESULT, forceUpdate ? AU_RESULT_FORCEEXIT : AU_RESULT_OK);
			}
			setResult(RESULT_OK, intent);
			finish();
		} else if (id == UIUtils.getResId(this, "drateno_appupdate_update")) {

			// The download link opens in another activity and this one finishes. A forced update
			// reports AU_RESULT_FORCEEXIT, otherwise AU_RESULT_OK.
			if (downloadUrl != null) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(downloadUrl));
				startActivity(intent);
			}

			intent = new Intent();
			intent.putExtra(EXTRA_RESULT, forceUpdate ? AU_RESULT_FORCEEXIT : AU_RESULT_OK);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content view is set. Colour 0 makes the
		// window background transparent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		super.onCreate(savedInstanceState);
		SDKUtils.sdkInit();
		sdkManager = SDKManager.getInstance(this, this);
		handler = new Handler(this);
		// Starts the four-second timeout that finishes with AU_RESULT_NOUPDATE if no version
		// answer has arrived.
		handler.sendEmptyMessageDelayed(0, 4000);
		String response;
		JSONObject resObj;
		try {
			resObj = null;
			Intent i = getIntent();
			promptNoUpdate = i.getBooleanExtra(EXTRA_PROMPT_NOUPDATE, false);
			showLoading = i.getBooleanExtra(EXTRA_SHOWLOADING, false);
			// A cached version response skips both network requests.
			response = SDKUtils.loadSavedResponse(this, "app_version");
			if (response != null) {
				resObj = new JSONObject(response);
				GameVersionInfo vi = GameVersionInfo.createFromJSON(resObj);
				showUpdateDialog(vi);
			} else {
				boolean needAuth = false;
				response = SDKUtils.loadSavedResponse(this, "access_token");
				if (response == null) {
					needAuth = true;
				} else {
					resObj = new JSONObject(response);
					long curTime = System.currentTimeMillis();
					// A missing expiration defaults to -1, so the token counts as expired and
					// authorization runs again.
					long expTime = resObj.optLong("expiration", -1);
					if (curTime > expTime) {
						needAuth = true;
					}
				}
				if (needAuth) {
					if (showLoading) {
						UIUtils.showLoadingDialog(this);
					}
					String appKey = i.getStringExtra(EXTRA_APPKEY);
					String appSecret = i.getStringExtra(EXTRA_APPSECRET);
					sdkManager.netAuthorize(appKey, appSecret);
				} else {
					// The cached token is applied so that the version request carries it.
					SDKManager.setYodo1AccessToken(resObj.optString("access_token"));
					if (showLoading) {
						UIUtils.showLoadingDialog(this);
					}
					sdkManager.netGetAppVersionInfo();
				}
			}
		} catch (Exception e) {
			if (VERBOSE) {
				Log.e("Yodo1AppUpdateActivity", "", e);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Removing message 0 keeps a queued timeout from calling finish after destroy.
		handler.removeMessages(0);
		handler = null;
		sdkManager = null;
		if (showLoading) {
			UIUtils.hideLoadingDialog();
		}
		super.onDestroy();
	}

	@Override
	public void onSDKError(SDKError err) {
		switch (err.what) {
		case 0: // authorization
		case 19: // app version info
			// An authorization or version failure hides the loading dialog, whether or not it was
			// shown, and finishes.
			UIUtils.hideLoadingDialog();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			intent.putExtra(EXTRA_RESULT, AU_RESULT_NOUPDATE);
			finish();
			break;
		}
	}

	private void finishWithoutUpdate() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RESULT, AU_RESULT_NOUPDATE);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSDKEvent(SDKEvent event) {
		String response;
		switch (event.what) {
		// A fresh token is cached under access_token, then the version request follows, continuing
		// the chain begun in onCreate.
		case 0: // authorization
			if (showLoading) {
				UIUtils.hideLoadingDialog();
			}
			response = event.rawData.toString();
			SDKUtils.saveResponse(this, "access_token", response);
			sdkManager.netGetAppVersionInfo();
			break;
		case 19: // app version info
			if (showLoading) {
				UIUtils.hideLoadingDialog();
			}
			response = event.rawData.toString();
			// Caching the raw response lets the next launch skip the network. The parsed version
			// object arrives from the SDK as processdData.
			SDKUtils.saveResponse(this, "app_version", response);
			GameVersionInfo ver = (GameVersionInfo) event.processdData;
			showUpdateDialog(ver);
			break;
		}
	}
}
