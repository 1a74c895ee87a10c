/*
 * Runs a share screen that posts a status, optionally with a picture or video, to one social
 * network and returns whether the post succeeded. onCreate reuses a saved access token or requests
 * a new one, and SDK replies arrive in onSDKEvent and onSDKError, which load saved or fetched
 * network lists and account data before setupSnsList opens either the list or, for a single
 * network, the compose page. A ViewFlipper holds three pages (0 list, 1 compose, 2 settings), and
 * the back key, menu key, title buttons and auth results all branch on the displayed child.
 * Background loaders and the delayed success message come back to the main thread through the
 * Handler, and finishWithResult clears every field before finishing.
 */
package com.drateno.sns.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.drateno.android.net.HttpConnInfo;
import com.drateno.android.net.HttpLoader;
import com.drateno.android.net.IHttpConnListener;
import com.drateno.android.net.NetUtils;
import com.drateno.sdk.SDKError;
import com.drateno.sdk.SDKEvent;
import com.drateno.sdk.SDKListener;
import com.drateno.sdk.SDKManager;
import com.drateno.sdk.SDKUtils;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.sns.SNSAccessToken;
import com.drateno.sns.SNSInfo;
import com.drateno.util.ImageCacheHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the handler, click, HTTP and SDK callbacks itself, so every asynchronous result lands
 * in one of its own methods and works on the fields below.
 */
public class Yodo1ShareActivity extends Activity implements Handler.Callback,
		OnClickListener, IHttpConnListener, SDKListener {
	
	public static final String TAG = "Yodo1ShareActivity";
	private SDKManager sdkManager;

	/**
	 * Set after showSns first reads the intent extras and attaches the text watcher; later showSns
	 * calls skip that setup, so typed text and loaded media survive a return from settings.
	 */
	private boolean listenersAttached;
	/**
	 * Guards the token check in onCreate; it is set to true even when that check throws.
	 */
	private boolean initialized;
	/**
	 * True when exactly one network is offered; back from the compose page then finishes instead
	 * of returning to the list.
	 */
	private boolean singleSns;
	
	Handler handler;
	private ViewFlipper viewFlipper;
	
	private ListView snsListView;
	private BaseAdapter snsAdapter;

	/**
	 * Network shown on the compose page; null until showSns runs, and the SDK account events skip
	 * the friendship refresh while it is null.
	 */
	private String currentSnsId;
	private String statusText;
	private CheckBox yodo1Checkbox;
	private CheckBox appCheckbox;
	/**
	 * Both account arrays hold objects with an sns_id and a users array; findAccountUid reads the
	 * first user's uid for a network.
	 */
	private JSONArray appAccounts;
	private JSONArray yodo1Accounts;
	
	private ListView settingListView;
	BaseAdapter settingAdapter;
	
	/**
	 * Authorization URL per network id, filled by SDK event 1 so that startAuth requests each URL
	 * at most once while the screen lives.
	 */
	private HashMap authUrls = new HashMap();
	
	private String topic;
	private String fixedText;
	private View menuButton;
	
	private TextView titleView;
	private TextView backButton;
	private TextView rightButton;

	public static final String EXTRA_TOPIC 		= "topic";
	public static final String EXTRA_APPKEY 		= "app_key";
	public static final String EXTRA_APPSECRET 		= "app_secret";
	public static final String EXTRA_STATUS 		= "status";
	public static final String EXTRA_FIXED_TEXT 	= "fixed_text";
	public static final String EXTRA_SHARE_SUCCESS 	= "share_success";
	public static final String EXTRA_PIC_KEY 		= "pic_key";
	public static final String EXTRA_PIC_URI 		= "pic_uri";
	public static final String EXTRA_VIDEO_KEY 		= "video_key";
	public static final String EXTRA_VIDEO_URI 		= "video_uri";	
	
	/**
	 * Error code on a post that onSDKError answers with a dialog whose OK button restarts
	 * authorization for that network.
	 */
	public static final int ERROR_AUTH_EXPIRE	= 40307;

	public static final int ACTIVITY_AUTH = 0;
	
	/**
	 * Media to share. Saved-data lookups fill image or videoData at once; the URI fields are read
	 * by the loader threads, which report back with HANDLE_PIC_LOADED or HANDLE_VIDEO_LOADED.
	 */
	Bitmap image;
	byte[] videoData;
	Uri imageUri;
	Uri videoUri;
	PopupWindow previewPopup;
	
	/**
	 * Message codes for handleMessage; HANDLE_SUCCESS is sent with a one second delay after a post
	 * succeeds.
	 */
	private static final int HANDLE_PIC_LOADED      = 1;
	private static final int HANDLE_VIDEO_LOADED    = 2;
	private static final int HANDLE_SUCCESS			= 3;
	private static final int HANDLE_FRIENDSHIP_APP	= 4;
	private static final int HANDLE_FRIENDSHIP_YODO	= 5;
	
	/**
	 * Scans accounts for entries whose sns_id equals snsId and returns the uid of the first user
	 * of the first such entry that has users. Returns null for null or empty accounts, no match,
	 * or matches without users. A match with an empty users array does not stop the scan, so
	 * [{sns_id:"a",users:[]},{sns_id:"a",users:[{uid:"7"}]}] with snsId "a" gives "7".
	 */
	private static String findAccountUid(String snsId, JSONArray accounts) {
		if (accounts != null && accounts.length() > 0) {
			for (int j = 0; j < accounts.length(); ++j) {
				final JSONObject object = accounts.optJSONObject(j);
				if (snsId.equals(object.optString("sns_id"))) {
					final JSONArray users = object.optJSONArray("users");
					if (users != null && users.length() > 0) {
						return users.optJSONObject(0).optString("uid");
					}
				}
			}	
		}
		return null;
	
	}
	
	
	/**
	 * Drops every reference the activity holds so views, arrays and media can be collected; both
	 * finishWithResult and onDestroy call it. The bitmap is recycled only when imageUri is set, so
	 * a bitmap taken from saved data is left unrecycled.
	 */
	private void clear() {
		UIUtils.hideLoadingDialog();
		
		appAccounts = null;
		authUrls = null;
		fixedText = null;
		appCheckbox = null;
		yodo1Checkbox = null;
		
		handler = null;
		if (imageUri != null && image != null) {
			image.recycle();
		}
		
		image = null;
		previewPopup = null;
		imageUri = null;
		
		viewFlipper = null;
		currentSnsId = null;
		settingAdapter = null;
		settingListView = null;
		sdkManager = null;
		
		snsListView = null;
		snsAdapter = null;
		statusText = null;
		
		titleView = null;
		backButton = null;
		menuButton = null;
		rightButton = null;
		
		topic = null;
		videoData = null;
		videoUri = null;
		yodo1Accounts = null;
	}
	
	/**
	 * Sets the title text and the visible header buttons for a page state: 0 list, 1 compose, 2
	 * settings, 3 auth. Only compose shows the menu and the right button, labelled cancel, and
	 * hides back; any other value leaves the header unchanged.
	 */
	private void updateTitleForState(int state) {
		switch (state) {
			case 0: { // sns list
				titleView.setText(UIUtils.getResString(this, "drateno_share_title"));
				backButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				break;
			}
			case 1: { // sns share
				titleView.setText(UIUtils.getResString(this, "drateno_share_title"));
				backButton.setVisibility(View.GONE);
				menuButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(UIUtils.getResString(this, "drateno_cancel"));
				break;
			}
			case 2: { // sns setting
				titleView.setText(UIUtils.getResString(this, "drateno_auth_setting"));
				backButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				break;
			}
			case 3: { // sns auth
				titleView.setText(UIUtils.getResString(this, "drateno_auth"));
				backButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * Switches to the compose page for snsId and refreshes both friendship rows on every call.
	 * Only the first call reads the intent extras: topic and fixed text, then a video by saved key
	 * or URI, and only without any video, a picture by saved key or URI; it then sets the length
	 * filter and attaches the counter watcher.
	 */
	void showSns(String snsId) {
		currentSnsId = snsId;
		final SNSInfo snsInfo = SDKManager.getSNSInfo(currentSnsId);
		updateTitleForState(1);
		updateYodo1Friendship(currentSnsId);
		updateAppFriendship(currentSnsId);
		viewFlipper.setDisplayedChild(1);
		((TextView)findViewById(UIUtils.getResId(this, "drateno_share_posttext"))).setText(
				String.format(UIUtils.getResString(this, "drateno_shareto_pattern"), snsInfo.name));
		if (snsInfo.icon != null) {
			((ImageView)findViewById(UIUtils.getResId(this, "drateno_share_posticon"))).setImageBitmap(snsInfo.icon);
		}
		
		findViewById(UIUtils.getResId(this, "drateno_share_post")).setOnClickListener(this);
		
		if (!listenersAttached) {
			final Intent intent = getIntent();
			topic            = intent.getStringExtra(EXTRA_TOPIC);
			final TextView topicTextView = (TextView)findViewById(UIUtils.getResId(this, "drateno_share_topic"));
			if (topic != null) {
				topicTextView.setVisibility(View.VISIBLE);
				topicTextView.setText(topic);
			} else {
				topicTextView.setVisibility(View.GONE);
			}
			fixedText        = intent.getStringExtra(EXTRA_FIXED_TEXT);
			final TextView fixedTextView = (TextView)findViewById(UIUtils.getResId(this, "drateno_share_fixed_text"));
			if (fixedText != null) {
				fixedTextView.setVisibility(View.VISIBLE);
				fixedTextView.setText(fixedText);
			} else {
				fixedTextView.setVisibility(View.GONE);
			}
			statusText       = intent.getStringExtra(EXTRA_STATUS);
			if (statusText == null) {
				statusText = "";
			}
			
			// A video found by saved key wins; the video URI is read only when the key is absent
			// or yields no data.
			String videoKey  = intent.getStringExtra(EXTRA_VIDEO_KEY);
			if (videoKey != null) {
				videoData        = SDKUtils.getSavedData(videoKey, true);
				if (videoData != null) {
					showVideoThumbnail();
				}
			}
			if (videoData == null) {
				videoUri         = intent.getParcelableExtra(EXTRA_VIDEO_URI);
				if (videoUri != null) {
					new VideoLoaderThread(this).start();
				}
			}
			
			// A picture is attached only to a plain status; when any video source exists the
			// picture extras are ignored.
			boolean isStatusShare = videoData == null && videoUri == null;
			if (isStatusShare) {
				Log.v(TAG, "load image...");
				
				final String picKey = intent.getStringExtra(EXTRA_PIC_KEY);
				if (picKey != null) {
					image = SDKUtils.getSavedBitmap(picKey, true);
					if (image != null) {
						showImageThumbnail();
					}
				}
				
				if (image == null) {
					imageUri = intent.getParcelableExtra(EXTRA_PIC_URI);
					Log.v(TAG, "mImageUri = " + imageUri);
					if (imageUri != null) {
						ImageLoaderThread imageLoaderThread = new ImageLoaderThread(this);
						imageLoaderThread.start();
					}
				}
			}
			
			final EditText edit = (EditText)findViewById(UIUtils.getResId(this, "drateno_share_status"));
			
			// The input's maximum length is the network limit minus the topic and fixed-text
			// share, so the whole post fits. Example: limit 140, topic "fun" counting 5 and a 10
			// character fixed text leave 125 characters for the user.
			edit.setFilters(new InputFilter[] { new LengthFilter(snsInfo.charsLimit - countStatusChars(true)) });
			edit.setText(statusText);
			
			final TextView wordsLimitTextView = (TextView)findViewById(UIUtils.getResId(this, "drateno_share_wordslimit"));
			// The counter starts from the full count, including the status text set on the line
			// above.
			wordsLimitTextView.setText(countStatusChars(false) + "/" + snsInfo.charsLimit);
			edit.addTextChangedListener(new CharsLimitTextWatcher(this, wordsLimitTextView, snsInfo));
			
			listenersAttached = true;
		}
		
	}

	/**
	 * Shows a centered dialog without a title bar whose message is title. Each button appears only
	 * when its text is non-null and the button row hides when both are null; confirm runs
	 * confirmListener through ChainedDismissClickListener, while cancel only dismisses.
	 */
	final void showDialog(String title, String confirmText, OnClickListener confirmListener, String cancelText) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window window = dialog.getWindow();
		final ColorDrawable dw = new ColorDrawable(android.R.color.transparent);
		window.setBackgroundDrawable(dw);
		window.setGravity(Gravity.CENTER);
		final LayoutInflater inflater = LayoutInflater.from(this);
		final View v = inflater.inflate(
				UIUtils.getResLayout(this, "drateno_dialog"), null);
		dialog.setContentView(v);
		((TextView) v.findViewById(
				UIUtils.getResId(this, "drateno_dialog_message")))
				.setText(title);
		boolean showButtonArea = confirmText != null || cancelText != null;
		v.findViewById(
				UIUtils.getResId(this, "drateno_dialog_buttons"))
				.setVisibility(showButtonArea ? View.VISIBLE : View.GONE);
		final TextView positiveButton = (TextView) v
				.findViewById(UIUtils.getResId(this,
						"drateno_dialog_confirm"));
		positiveButton.setVisibility(confirmText != null ? View.VISIBLE : View.GONE);
		if (confirmText != null) {
			positiveButton.setText(confirmText);
			positiveButton.setOnClickListener(new ChainedDismissClickListener(this, dialog, confirmListener));
		}
		final TextView negativeButton = (TextView) v
				.findViewById(UIUtils.getResId(this,
						"drateno_dialog_cancel"));
		negativeButton.setVisibility(cancelText != null ? View.VISIBLE : View.GONE);
		if (cancelText != null) {
			negativeButton.setText(cancelText);
			negativeButton.setOnClickListener(new DismissClickListener(this, dialog));
		}

		dialog.show();
	}

	/**
	 * Clears all state before finishing and always sets RESULT_OK, so the caller learns success
	 * from the EXTRA_SHARE_SUCCESS boolean rather than from the result code.
	 */
	private void finishWithResult(final boolean result) {
		clear();
		final Intent data = new Intent();
		data.putExtra(EXTRA_SHARE_SUCCESS, result);
		setResult(RESULT_OK, data);
		finish();
		Log.v(TAG, "Yodo1ShareActivity.exit");
	}


	/**
	 * Counts the characters the final post will contain: the topic plus 2 for the two '#' marks
	 * postStatus adds, the fixed text, and, unless excluded, the typed status. Example: topic
	 * "cat", fixed text "hi" and status "ok" give 5 + 2 + 2 = 9, or 7 with excludeStatus.
	 */
	int countStatusChars(boolean excludeStatus) {
		int chars = 0;
		if (topic != null) {
			chars += topic.length() + 2;
		}
		
		if (fixedText != null) {
			chars += fixedText.length();
		}
		
		if (!excludeStatus) {
			chars += ((TextView)findViewById(UIUtils.getResId(this, "drateno_share_status"))).getText().length();
		}
		
		return chars;
	}

	/**
	 * Uses the saved keys map when present; otherwise requests it, and SDK event 21 saves the
	 * reply so a later load takes this saved path.
	 */
	private void loadSnsKeys() {
		final String data = SDKUtils.loadSavedResponse(this, "sns_keys_map");
		if (data == null) {
			sdkManager.netGetSNSKeysMap();
		} else {
			SDKManager.setSNSKeysMap(data);
		}
	}


	/**
	 * With a cached URL, opens the auth activity for ACTIVITY_AUTH. On a miss it shows a loading
	 * dialog and requests the URL; SDK event 1 stores it and calls this method again, which then
	 * finds it.
	 */
	void startAuth(String snsId) {
		final String url = (String)authUrls.get(snsId);
		if (url != null) {
			final Intent intent = new Intent(this, Yodo1AuthActivity.class);
			intent.putExtra("url", url);
			startActivityForResult(intent, ACTIVITY_AUTH);
		} else {
			UIUtils.showLoadingDialog(this);
			sdkManager.netGetSNSAuthorizeUrl(snsId);
		}
	}

	/**
	 * Saved infos go straight to setSNSInfos and setupSnsList; without them netGetSNSInfos is
	 * sent, and SDK event 15 saves the reply and calls setupSnsList.
	 */
	private void loadSnsInfos() {
		final String data = SDKUtils.loadSavedResponse(this, "sns_infos");
		if (data == null) {
			sdkManager.netGetSNSInfos();
		} else {
			try {
				final JSONObject json = new JSONObject(data);
				final JSONArray array = json.getJSONArray("sns");
				sdkManager.setSNSInfos(array);
				setupSnsList();
			} catch (Exception e1) {
			}
		}
	}


	/**
	 * Shows the yodo1 follow row and pre-checks it only when a uid exists for this network; any
	 * exception here is logged and not thrown.
	 */
	private void updateYodo1Friendship(String currentSnsId) {
		final boolean yodo1Friendship = findAccountUid(currentSnsId, yodo1Accounts) != null;
		try {
			findViewById(UIUtils.getResId(this, "drateno_share_yodo1sns_container")).setVisibility(yodo1Friendship ? View.VISIBLE : View.GONE);
			yodo1Checkbox.setChecked(yodo1Friendship);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}


	/**
	 * Loads both account lists from saved replies or requests them (events 17 and 14 deliver them
	 * later), gives each network an icon from memory, the image cache or a download, and then
	 * opens the compose page directly when exactly one network exists, or the list otherwise.
	 */
	private void setupSnsList() {
		final ArrayList<SNSInfo> snsInfos = SDKManager.getSNSInfos();
		try {
			final String dataYodo1Sns = SDKUtils.loadSavedResponse(this, "drateno_sns_accounts");
			if (dataYodo1Sns != null) {
				yodo1Accounts = (new JSONObject(dataYodo1Sns)).getJSONArray("accounts");
				if (currentSnsId != null) {
					updateYodo1Friendship(currentSnsId);
				}
			} else {
				sdkManager.netGetYodo1SNSAccounts();
			}
			final String dataAppSns = SDKUtils.loadSavedResponse(this, "drateno_app_accounts");
			if (dataAppSns != null) {
				appAccounts = (new JSONObject(dataAppSns)).getJSONArray("accounts");
				if (currentSnsId != null) {
					updateAppFriendship(currentSnsId);
				}
			} else {
				sdkManager.netGetAppSNSAccounts();
			}
		} catch (Exception e) {}
		
		for (SNSInfo snsInfo : snsInfos) {
			Bitmap cachedImage = snsInfo.icon;
			if (cachedImage == null) {
				cachedImage = ImageCacheHelper.loadCachedImage(snsInfo.iconUrl);
			}
			
			if (cachedImage != null) {
				snsInfo.icon = cachedImage;
			} else {
				final String url = snsInfo.iconUrl;
				// Icon downloads use loader id 0 and a true tag; onPostConnect handles id 0 and
				// caches the decoded bitmap when the tag is true.
				HttpConnInfo httpConnInfo = new HttpConnInfo(url);
				HttpLoader loader = NetUtils.getHttpLoader(0,
						true);
				loader.setTag(true);
				loader.setListener(this);
				loader.connect(httpConnInfo);
			}
			
		}
		singleSns = snsInfos.size() == 1;
		if (singleSns) {
			showSns(snsInfos.get(0).id);
		} else {
			showSnsList();
		}
	}


	/**
	 * Same rule as updateYodo1Friendship for the app's own accounts, without the exception guard.
	 */
	private void updateAppFriendship(String currentSnsId) {
		final boolean appFriendship = findAccountUid(currentSnsId, appAccounts) != null;
		findViewById(UIUtils.getResId(this, "drateno_share_appsns_container")).setVisibility(appFriendship ? View.VISIBLE : View.GONE);
		appCheckbox.setChecked(appFriendship);
	}

	/**
	 * The adapter is created once and reused; flipping only when another page shows keeps the flip
	 * animation from replaying on the list.
	 */
	private void showSnsList() {
		if (viewFlipper.getDisplayedChild() != 0) {
			viewFlipper.setDisplayedChild(0);
		}
		updateTitleForState(0);
		if (snsAdapter == null) {
			snsAdapter = new SnsShareAdapter(this);
			snsListView.setAdapter(snsAdapter);
		}
		
		
	}


	/**
	 * The settings adapter is likewise created on the first visit and kept; onActivityResult
	 * refreshes it after an authorization made from this page.
	 */
	private void showSettings() {
		updateTitleForState(2);
		viewFlipper.setDisplayedChild(2);
		if (settingAdapter == null) {
			settingAdapter = new SnsSettingAdapter(this);
			settingListView.setAdapter(settingAdapter);
		}
	}


	/**
	 * Without a token for the network, starts authorization; after a successful auth on the
	 * compose page, onActivityResult calls this again. Otherwise builds "#topic#" + fixed text +
	 * typed text, so topic "cat", fixed "hi" and "ok" give "#cat#hiok", and sends one update,
	 * preferring video, then picture, then plain status.
	 */
	final void postStatus() {
		if (!SDKManager.hasAccessToken(currentSnsId)) {
			startAuth(currentSnsId);
		} else {
			final StringBuffer buffer = new StringBuffer();
			if (topic != null) {
				buffer.append('#');
				buffer.append(topic);
				buffer.append('#');
			}
			
			if (fixedText != null) {
				buffer.append(fixedText);
			}
			
			buffer.append(((TextView)findViewById(UIUtils.getResId(this, "drateno_share_status"))).getText().toString());
			final String status = buffer.toString();
			UIUtils.showLoadingDialog(this);
			
			if (videoData != null) {
				sdkManager.netUpdateStatusWithVideo(currentSnsId, status, videoData);
			} else if (image != null) {
				Log.v(TAG, "update status with pic...");
				sdkManager.netUpdateStatusWithPic(currentSnsId, status, image);
			} else {
				sdkManager.netUpdateStatus(currentSnsId, status);
			}
			// Friendship requests for checked rows go out right after the update request, without
			// waiting for its result.
			if (yodo1Checkbox.isChecked()) {
				sdkManager.netCreateFriendships(currentSnsId, findAccountUid(currentSnsId, yodo1Accounts), null);
			}
			if (appCheckbox.isChecked()) {
				sdkManager.netCreateFriendships(currentSnsId, findAccountUid(currentSnsId, appAccounts), null);
			}
		}
	}


	/**
	 * Shows a play icon rather than a frame of the video; a tap reaches the preview branch of
	 * onClick.
	 */
	private void showVideoThumbnail() {
		final ImageView preview = (ImageView)findViewById(UIUtils.getResId(this, "drateno_share_picvideo_thumbnail"));
		preview.setVisibility(View.VISIBLE);
		preview.setImageResource(UIUtils.getResDrawable(this, "drateno_play"));
		preview.setOnClickListener(this);
	}


	/**
	 * Shows the loaded bitmap itself; this runs either straight from showSns or from
	 * HANDLE_PIC_LOADED once the loader thread has set image.
	 */
	private void showImageThumbnail() {
		final ImageView preview = 
				(ImageView) findViewById(UIUtils.getResId(Yodo1ShareActivity.this, 
						"drateno_share_picvideo_thumbnail"));
		preview.setVisibility(View.VISIBLE);
		preview.setImageBitmap(image);
		preview.setOnClickListener(this);
			
	}


	/**
	 * Back from the list finishes with false; from compose it returns to the list, or finishes
	 * when only one network exists; from settings it returns to compose. Any other page returns
	 * false so the key falls through to default handling.
	 */
	boolean handleBack() {
		boolean handled = false;
		switch (viewFlipper.getDisplayedChild()) {
			case 0: {
				finishWithResult(false);
				handled = true;
				break;
			}
			case 1: {
				if (singleSns) {
					finishWithResult(false);
				} else {
					showSnsList();
				}
				handled = true;
				break;
			}
			case 2: {
				showSns(currentSnsId);
				handled = true;
				break;
			}
		}
		return handled;
	}
	
	@Override
	public boolean handleMessage(final Message message) {
		switch (message.what) {
			case HANDLE_PIC_LOADED: {
				showImageThumbnail();
				break;
			}
			case HANDLE_VIDEO_LOADED: {
				showVideoThumbnail();
				break;
			}
			case HANDLE_SUCCESS: {
				finishWithResult(true);
				break;
			}
			case HANDLE_FRIENDSHIP_APP: {
				final String[] params = (String[]) message.obj;
				final SDKManager manager = SDKManager.getInstance(null, null);
				manager.netCreateFriendships(params[0], params[1], null); 
				break;
			}
			case HANDLE_FRIENDSHIP_YODO: {
				sdkManager.netCreateFriendships(currentSnsId, (String) message.obj, null);
				break;
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_AUTH) {
				if (data != null) {
					final Uri uri 		= data.getData();
					UIUtils.hideLoadingDialog();
					final String token 	= uri.getQueryParameter("access_token");
					final String success = uri.getQueryParameter("success");
					if (token != null || success != null) {
						final boolean successBool = Boolean.parseBoolean(success);
						if (successBool) {
							final SNSAccessToken accessToken = SNSAccessToken.createFromUri(uri);
							final String snsId = accessToken.snsId;
							Log.v(TAG, "aquired token: uri->" + uri);
							SDKManager.setAccessToken(this, snsId, accessToken, true);
							// The follow-up depends on the page the auth started from: compose
							// resumes the post, settings redraws its list.
							switch (viewFlipper.getDisplayedChild()) {
								case 1: {
									// resume status
									postStatus();
									break;
								}
								case 2: {
									if (settingAdapter != null) {
										settingAdapter.notifyDataSetChanged();
									}
									break;
								}
							}
						} else {
							Toast.makeText(this, UIUtils.getResString(this, "drateno_auth_failed"), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, UIUtils.getResString(this, "drateno_auth_failed"), Toast.LENGTH_LONG).show();
					}
				}
			} 
		}
	}

	@Override
	public void onCanceled(HttpLoader loader) {

	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		
		if (id == UIUtils.getResId(this, "drateno_share_post")) {
			postStatus();
		} else if (id == UIUtils.getResId(this, "drateno_title_back")) {
			handleBack();
		} else if (id == UIUtils.getResId(this, "drateno_title_rightbutton")) {
			switch (viewFlipper.getDisplayedChild()) {
				case 1: {
					handleBack();
					break;
				}
			}
		} else if (id == UIUtils.getResId(this, "drateno_title_menu")) {
			showSettings();
		} else if (id == UIUtils.getResId(this, "drateno_share_picvideo_thumbnail")){
			// A video preview opens videoUri when set; otherwise it writes the bytes to a fixed
			// video.mp4 in a folder on external storage, replacing any earlier copy, and opens
			// that file with a video viewer.
			if (videoData != null) {
				if (videoUri != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(videoUri);
					startActivity(intent);
				} else {
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						String sdcardpath = Environment.getExternalStorageDirectory() + "/drateno/";
						File savepath = new File(sdcardpath);
						if (savepath.exists() ? true : savepath.mkdir()) {
							try {
								String dest = sdcardpath + "video.mp4";
								OutputStream os = new FileOutputStream(dest);
								os.write(videoData);
								os.flush();
								os.close();
								Intent intent = new Intent(Intent.ACTION_VIEW);
								
								intent.setDataAndType(Uri.fromFile(new File(dest)), "video/*");
								startActivity(intent);
							} catch (Exception e) {
								
							}
						} else {
							Toast.makeText(this, "video preview failed!", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, 
								UIUtils.getResString(this, "drateno_video_preview_failed"), 
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// A picture preview shows the bitmap full screen in a popup over half-transparent
				// black; tapping the image runs ShareCancelClickListener.
				final ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
																LayoutParams.FILL_PARENT));
				imageView.setPadding(5, 5, 5, 5);
				imageView.setScaleType(ScaleType.FIT_CENTER);
				imageView.setImageBitmap(image);
				previewPopup = 
						new PopupWindow(imageView,
										LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT);
				previewPopup.setBackgroundDrawable(new ColorDrawable(0x7f000000));
				imageView.setOnClickListener(new ShareCancelClickListener(this));
				previewPopup.setTouchable(true);
				previewPopup.setAnimationStyle(UIUtils.getResStyle(this, "drateno_image_preview_anim"));
				previewPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(UIUtils.getResLayout(this, "drateno_sns"));
		// The handler must exist before any loader thread starts, since their results come back
		// through it.
		handler = new Handler(this);
		SDKUtils.sdkInit(); 
		sdkManager = SDKManager.getInstance(this, this);
		snsListView = (ListView)findViewById(UIUtils.getResId(this, "drateno_sns_list"));
		viewFlipper = (ViewFlipper)findViewById(UIUtils.getResId(this, "drateno_main_switcher"));
		viewFlipper.setInAnimation(UIUtils.createAnimation(1));
		viewFlipper.setOutAnimation(UIUtils.createAnimation(2));
		titleView = (TextView)findViewById(UIUtils.getResId(this, "drateno_title"));
		backButton = (TextView)findViewById(UIUtils.getResId(this, "drateno_title_back"));
		backButton.setOnClickListener(this);
		menuButton = findViewById(UIUtils.getResId(this, "drateno_title_menu"));
		menuButton.setOnClickListener(this);
		rightButton = (TextView)findViewById(UIUtils.getResId(this, "drateno_title_rightbutton"));
		rightButton.setOnClickListener(this);
		appCheckbox = (CheckBox)findViewById(UIUtils.getResId(this, "drateno_share_appsns"));
		yodo1Checkbox = (CheckBox)findViewById(UIUtils.getResId(this, "drateno_share_yodo1sns"));
		settingListView = (ListView)findViewById(UIUtils.getResId(this, "drateno_setting_list"));

		// The Drateno token is reused until its expiration time in milliseconds. A missing
		// expiration defaults to -1 and so always forces a new netAuthorize call, whose success
		// continues in onSDKEvent case 0.
		if (!initialized) {
			final Intent intent = getIntent();
			final String accessToken = SDKUtils.loadSavedResponse(this, "access_token");
			boolean needRefreshAccessToken = accessToken == null;
			try {
				final JSONObject json;
				if (!needRefreshAccessToken) {
					json = new JSONObject(accessToken);
					final long expiration = json.optLong("expiration", -1);
					needRefreshAccessToken = System.currentTimeMillis() > expiration;
				} else {
					json = null;
				}
				if (needRefreshAccessToken) {
					UIUtils.showLoadingDialog(this);
					final String appKey = intent.getStringExtra(EXTRA_APPKEY);
					final String appSecret = intent.getStringExtra(EXTRA_APPSECRET);
					sdkManager.netAuthorize(appKey, appSecret);
				} else {
					final String accessTokenString = json.optString("access_token");
					SDKManager.setYodo1AccessToken(accessTokenString);
					loadSnsKeys();
					loadSnsInfos();
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
			initialized = true;
		}
	}
	
	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	public void onFailed(HttpLoader loader, Object responseData) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (handleBack()) {
					return true;
				}	
				break;
			}
			case KeyEvent.KEYCODE_MENU: {
				if (viewFlipper.getDisplayedChild() == 1) {
					showSettings();
					return true;
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPostConnect(HttpLoader loader, Object obj) {
		final int id = loader.getId();
		
		switch (id) {
			case 0: { // sns icon download
				final byte[] data = loader.getData();
				if (data != null) {
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					final boolean cacheImage = (Boolean)loader.getTag();
					final String snsIconUrl = loader.getUrl();
					for (SNSInfo snsInfo : SDKManager.getSNSInfos()) {
						if (snsIconUrl.equals(snsInfo.iconUrl)) {
							snsInfo.icon = bitmap;
							if (snsInfo.id.equals(currentSnsId)) {
								((ImageView)findViewById(UIUtils.getResId(this, "drateno_share_posticon")))
									.setImageBitmap(bitmap);
							}
							if (snsAdapter != null) {
								snsAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
					if (cacheImage) {
						ImageCacheHelper.cacheImage(snsIconUrl, bitmap, true);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onPreConnect(HttpLoader loader) {

	}

	@Override
	public void onSDKError(SDKError error) {
		switch (error.what) {
			case 0: { // authorize
				UIUtils.hideLoadingDialog();
				Toast.makeText(this, UIUtils.getResString(this, "drateno_connection_failed"), Toast.LENGTH_SHORT).show();
				finishWithResult(false);
				break;
			}
			
			case 1: { // sns authorize url
				UIUtils.hideLoadingDialog();
				Toast.makeText(this, UIUtils.getResString(this, "drateno_connection_failed"), Toast.LENGTH_SHORT).show();
				break;
			}
			
			case 2:
			case 3: 
			case 4: { // status, picture or video update
				UIUtils.hideLoadingDialog();

				// Falls back to the current network when the error carries no network id, so the
				// expiry dialog can name it.
				String snsId = error.snsId;

				if (snsId == null) {
					snsId = currentSnsId;
				}
				
				final SNSInfo snsInfo = SDKManager.getSNSInfo(snsId);
				switch (error.errorCode) {
					case 10003: { // image too large
						Toast.makeText(this, String.format(UIUtils.getResString(this, "drateno_imagesize_out_of_limit"), 
								1600, 
								1600), Toast.LENGTH_SHORT).show();;
						break;
					}
					case ERROR_AUTH_EXPIRE: {
						// OK restarts authorization for that network through AuthClickListener;
						// the dialog has no cancel button.
						showDialog(String.format(UIUtils.getResString(this, 
								"drateno_auth_expire_pattern"), snsInfo.name), 
								UIUtils.getResString(this, "drateno_ok"), 
								new AuthClickListener(this, snsId), 
								null);
						break;
					}
					case 40311: { // already posted
						Toast.makeText(this, UIUtils.getResString(this, "drateno_already_post"), Toast.LENGTH_SHORT).show();
						break;
					}
					default: {
						Toast.makeText(this, UIUtils.getResString(this, "drateno_share_failed"), Toast.LENGTH_LONG).show();
						break;
					}
				}
				break;
			}
			
			case 13:
			case 16: {
				return;
			}
		}
		// network error
		if (error.errorCode == 10002) {
			UIUtils.hideLoadingDialog();
			Toast.makeText(this, UIUtils.getResString(this, "drateno_connection_failed"), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onSDKEvent(SDKEvent event) {
		final int what = event.what;
		switch (event.what) {
			case 0: { // authorize
				UIUtils.hideLoadingDialog();
				SDKUtils.saveResponse(this, "access_token", event.rawData.toString());
				// Skips the loads once clear has nulled sdkManager.
				if (sdkManager != null) {
					loadSnsInfos();
					loadSnsKeys();
				}
				break;
			}
			case 1: { // sns authorize url
				UIUtils.hideLoadingDialog();
				final String url = ((JSONObject)event.processdData).optString("url");
				authUrls.put(event.snsId, url);
				startAuth(event.snsId);
				break;
			}
			case 2:
			case 3: 
			case 4: { // status, picture or video update
				UIUtils.hideLoadingDialog();
				Toast.makeText(this, getString((what == 4) ? 
						UIUtils.getResStringId(this, "drateno_update_video_success") : 
						UIUtils.getResStringId(this, "drateno_update_status_success")), Toast.LENGTH_LONG).show();
				// The success toast shows first, and the screen finishes with true one second
				// later.
				handler.sendEmptyMessageDelayed(HANDLE_SUCCESS, 1000);
				break;
			}
			case 14: { // app sns accounts
				SDKUtils.saveResponse(this, "drateno_app_accounts", event.rawData.toString());
				// Here processdData is the accounts array itself, while the raw reply saved above
				// is parsed by setupSnsList on a later load.
				appAccounts = (JSONArray)event.processdData;
				if (currentSnsId != null) {
					updateAppFriendship(currentSnsId);
				}
				break;
			}
			case 15: { // sns infos
				UIUtils.hideLoadingDialog();
				SDKUtils.saveResponse(this, "sns_infos", event.rawData.toString());
				setupSnsList();
				break;
			}
			case 17: { // drateno sns accounts
				SDKUtils.saveResponse(this, "drateno_sns_accounts", event.rawData.toString());
				yodo1Accounts = (JSONArray)event.processdData;
				if (currentSnsId != null) {
					updateYodo1Friendship(currentSnsId);
				}
				break;
			}
			case 21: { // sns keys map
				// Only saves the reply; loadSnsKeys passes a saved copy to setSNSKeysMap.
				SDKUtils.saveResponse(this, "sns_keys_map", event.rawData.toString());
				break;
			}
		}
	}
	
	@Override
	public void onUpdate(HttpLoader loader, Object obj) {

	}
	
}
