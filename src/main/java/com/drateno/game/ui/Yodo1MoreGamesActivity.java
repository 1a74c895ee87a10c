/*
 * Shows a paged grid of other games, each with a thumbnail, a title and a link. Item data comes
 * from a cached response or, failing that, from a network request, preceded by authorization when
 * no unexpired token is cached. setupViews then builds one GridView and one page adapter per page
 * inside a WorkSpace. Thumbnails load lazily: provideBitmap queues a loader task, loadBitmap
 * fetches the image, and onBitmapLoadSuccess stores it and posts message 0, which refreshes every
 * adapter. The caller gets MG_RESULT_OK on close or MG_RESULT_NODATA when loading fails.
 */
package com.drateno.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.drateno.game.MGItem;
import com.drateno.sdk.SDKError;
import com.drateno.sdk.SDKEvent;
import com.drateno.sdk.SDKListener;
import com.drateno.sdk.SDKManager;
import com.drateno.sdk.SDKUtils;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.util.BitmapHolder;
import com.drateno.util.BitmapLoader;
import com.drateno.util.BitmapProvider;
import com.drateno.util.ImageCacheHelper;
import com.drateno.widget.PageIndicator;
import com.drateno.widget.WorkSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Yodo1MoreGamesActivity extends Activity implements Handler.Callback, View.OnClickListener,
		SDKListener, BitmapLoader.BitmapLoadImplementer, BitmapLoader.Callback, BitmapProvider,
		WorkSpace.onPageChangedListener {

	private SDKManager sdkManager;

	public static final String EXTRA_APPKEY = "app_key";

	public static final String EXTRA_APPSECRET = "app_secret";

	/**
	 * Boolean intent key. When true and there are no items, the activity finishes at once with
	 * MG_RESULT_NODATA.
	 */
	public static final String EXTRA_SKIP_IF_NODATA = "skip_if_nodata";

	public static final String EXTRA_MG_RESULT = "result";

	public static final int MG_RESULT_OK = 0;

	public static final int MG_RESULT_NODATA = 1;

	private boolean skipIfNoData;


	private Handler handler;

	private BitmapLoader bitmapLoader;

	private WorkSpace workSpace;

	private PageIndicator pageIndicator;

	/**
	 * These defaults are replaced in onCreate from integer resources. pageSize must be recomputed
	 * there, because this initializer ran with the defaults.
	 */
	private int columns = 3;
	private int rows = 3;
	int pageSize = columns * rows;

	/**
	 * Maps a page index to its adapter so notifyAdapters can refresh every page. It is set to null
	 * on destroy.
	 */
	private HashMap adapters = new HashMap();

	/**
	 * Shared by all page adapters. It stays null when the cached games array is empty.
	 */
	ArrayList items;
	
	BitmapHolder bitmapHolder;


	private void loadItems() {
		try {
			Intent i = this.getIntent();
			skipIfNoData = i.getBooleanExtra(EXTRA_SKIP_IF_NODATA, false);
			String response = SDKUtils.loadSavedResponse(this, "more_games");
			if (response != null) {
				JSONObject more = new JSONObject(response);
				JSONArray gamesArr = more.getJSONArray("games");
				// An empty games array leaves items null, which setupViews treats as no data.
				if (gamesArr.length() > 0) {
					items = new ArrayList();
					JSONObject jsonobj;
					int itemscount = gamesArr.length();
					for (int j = 0; j < itemscount; j++) {
						jsonobj = gamesArr.getJSONObject(j);
						MGItem mg = MGItem.createFromJSON(jsonobj);
						items.add(mg);
					}
				}
				setupViews();
			} else {
				boolean needAuth = false;
				String resString = SDKUtils.loadSavedResponse(this, "access_token");
				JSONObject resObject = null;
				if (resString == null) {
					needAuth = true;
				} else {
					resObject = new JSONObject(resString);
					long curTime = System.currentTimeMillis();
					// A missing expiration defaults to -1, which forces authorization.
					long expTime = resObject.optLong("expiration", -1);
					if (curTime > expTime) {
						needAuth = true;
					}
				}
				if (needAuth) {
					UIUtils.showLoadingDialog(this);
					String appKey = i.getStringExtra(EXTRA_APPKEY);
					String appSecret = i.getStringExtra(EXTRA_APPSECRET);
					sdkManager.netAuthorize(appKey, appSecret);
				} else {
					SDKManager.setYodo1AccessToken(resObject.optString("access_token"));
					UIUtils.showLoadingDialog(this);
					sdkManager.netGetMoreGames();
				}
			}
		} catch (Exception e) {
			// Any parse or lookup failure ends with MG_RESULT_NODATA.
			Intent intent = new Intent();
			intent.putExtra(EXTRA_MG_RESULT, MG_RESULT_NODATA);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void setupViews() {
		if (items == null) {
			if (skipIfNoData) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_MG_RESULT, MG_RESULT_NODATA);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			setContentView(UIUtils.getResLayout(this, "drateno_moregames"));
			View clsButton = findViewById(UIUtils.getResId(this, "drateno_moregames_close"));
			clsButton.setOnClickListener(this);
			clsButton = findViewById(UIUtils.getResId(this, "drateno_moregames_nextpage"));
			clsButton.setOnClickListener(this);
			clsButton = findViewById(UIUtils.getResId(this, "drateno_moregames_prevpage"));
			clsButton.setOnClickListener(this);

			bitmapHolder = new BitmapHolder(32, 64);
			bitmapHolder.setBitmapProvider(this);

			bitmapLoader = new BitmapLoader(this, this);
			bitmapLoader.start();

			// Ceiling division: 20 items at 9 per page gives 19/9+1 = 3 pages. An empty list still
			// gives 1, since -1/9 truncates to 0.
			int pageNum = (items.size() - 1) / pageSize + 1;
			pageIndicator = (PageIndicator) findViewById(UIUtils
					.getResId(this, "drateno_moregames_pageindicator"));
			pageIndicator.setVisibility(View.VISIBLE);
			pageIndicator.setNum(pageNum);
			pageIndicator.setDrawable(UIUtils.getResDrawable(this, "drateno_indicator_normal"));
			pageIndicator.setSelectedDrawable(UIUtils.getResDrawable(this,
					"drateno_indicator_selected"));
			pageIndicator.setSpacing(7);

			workSpace = (WorkSpace) findViewById(UIUtils.getResId(this, "drateno_moregames_content"));
			workSpace.setOnPageChangedListener(this);
			GridView gridView;
			for (int page = 0; page < pageNum; page++) {
				gridView = new GridView(this);
				gridView.setNumColumns(columns);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setVerticalSpacing(15);

				MoreGamesAdapter adapter = (MoreGamesAdapter) adapters.get(page);
				if (adapter == null) {
					adapter = new MoreGamesAdapter(this, page);
					gridView.setAdapter(adapter);
					adapters.put(page, adapter);
				}
				workSpace.addView(gridView);
			}
			
			updatePageButtons();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A message queued before onDestroy can arrive after workSpace has been cleared, so
			// the null check drops it.
			if (workSpace == null) {
				break;
			}
			int curPage = workSpace.getCurPage();
			workSpace.getChildAt(curPage);
			// Every page adapter refreshes, not just the visible one, so each grid picks up newly
			// stored bitmaps from the holder.
			notifyAdapters();
		}
		return false;
	}

	private void notifyAdapters() {
		if (adapters != null) {
			Iterator itr = adapters.values().iterator();
			while (itr.hasNext()) {
				MoreGamesAdapter adp = (MoreGamesAdapter) itr.next();
				adp.notifyDataSetChanged();
			}
		}
	}

	@Override
	public Bitmap loadBitmap(BitmapLoader loader, Object... args) {
		Bitmap bitmap = null;
		if (loader == bitmapLoader) {
			// The task token is the absolute item index as a string, the same key MoreGamesAdapter
			// asks the holder for.
			String tag = (String) args[0];
			int tagInt = Integer.parseInt(tag);
			// The local copy keeps one list for both the null check and the lookup, even if items
			// is cleared between them.
			ArrayList list = items;
			if (list == null) {
				return null;
			}
			MGItem item = (MGItem) list.get(tagInt);
			// The image cache is tried before downloading from thumbnailUrl.
			bitmap = ImageCacheHelper.loadCachedImage(item.thumbnailUrl);
			if (bitmap == null) {
				bitmap = SDKUtils.getBitmapFromUrl(item.thumbnailUrl);
			}
		}
		return bitmap;
	}

	@Override
	public void onBitmapLoadFailed(BitmapLoader loader, Object... args) {

	}

	@Override
	public void onBitmapLoadSuccess(BitmapLoader loader, Bitmap bitmap, Object... args) {
		if (loader == bitmapLoader) {
			String tag = (String) args[0];
			Bitmap roundedBmp = SDKUtils.getRoundedCornerBitmap(bitmap, 15);
			// Local copies keep the null checks valid even if onDestroy clears these fields during
			// the callback.
			BitmapHolder holder = bitmapHolder;
			Handler h = handler;
			if (holder != null) {
				holder.putBitmap(tag, roundedBmp);
			}
			if (h != null) {
				// arg1 carries the item index, but handleMessage ignores it and refreshes every
				// adapter.
				h.sendMessage(h.obtainMessage(0, Integer.parseInt(tag), 0));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		if (id == UIUtils.getResId(this, "drateno_moregames_close")) {
			intent = new Intent();
			intent.putExtra(EXTRA_MG_RESULT, MG_RESULT_OK);
			setResult(RESULT_OK, intent);
			this.finish();
		} else if (id == UIUtils.getResId(this, "drateno_moregames_nextpage")) {
			// Next and previous stay within the WorkSpace child range, one grid per page. The
			// buttons are updated even when no snap happens.
			int curPage = workSpace.getCurPage();
			int nextPage = curPage + 1;
			if (nextPage < workSpace.getChildCount()) {
				workSpace.snapToPage(nextPage);
			}
			updatePageButtons();
		} else if (id == UIUtils.getResId(this, "drateno_moregames_prevpage")) {
			int curPage = workSpace.getCurPage();
			int prevPage = curPage - 1;
			if (prevPage >= 0) {
				workSpace.snapToPage(prevPage);
			}
			updatePageButtons();
		}
	}

	private void updatePageButtons() {
		// Same page count as in setupViews. With one page both arrows are hidden; otherwise the
		// first page hides previous and the last page hides next.
		int pageNum = (items.size() - 1) / pageSize + 1;
		View ppBtn = findViewById(UIUtils.getResId(this, "drateno_moregames_prevpage"));
		View npBtn = findViewById(UIUtils.getResId(this, "drateno_moregames_nextpage"));
		if (pageNum < 2) {
			ppBtn.setVisibility(View.GONE);
			npBtn.setVisibility(View.GONE);
		} else {
			int curPage = workSpace.getCurPage();
			ppBtn.setVisibility(curPage == 0 ? View.GONE : View.VISIBLE);
			npBtn.setVisibility(curPage == pageNum - 1 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.R.color.transparent));
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		SDKUtils.sdkInit();
		sdkManager = SDKManager.getInstance(this, this);
		Resources resources = this.getResources();
		// Columns and rows come from integer resources looked up by name. pageSize is recomputed
		// before loadItems builds the pages.
		columns = resources.getInteger(UIUtils.getResInt(this, "drateno_mg_cols"));
		rows = resources.getInteger(UIUtils.getResInt(this, "drateno_mg_rows"));
		pageSize = columns * rows;
		loadItems();
	}

	@Override
	public void onDestroy() {
		// Nulling handler and bitmapHolder makes late load callbacks skip storing and posting. The
		// loader is shut down and the holder destroyed.
		handler = null;
		adapters = null;
		items = null;
		workSpace = null;
		pageIndicator = null;
		sdkManager = null;
		if (bitmapLoader != null) {
			bitmapLoader.shutDown();
			bitmapLoader = null;
		}
		if (bitmapHolder != null) {
			bitmapHolder.destroy();
			bitmapHolder = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPageChanged(WorkSpace ws, int oldPage, int newPage) {
		if (ws == workSpace) {
			// Runs on each WorkSpace page change: it moves the indicator, refreshes every grid and
			// updates the arrows.
			pageIndicator.setSelection(newPage);
			notifyAdapters();
			updatePageButtons();
		}
	}

	@Override
	public void onSDKError(SDKError err) {
		switch (err.what) {
		case 0: // authorization
			// Failures only hide the loading dialog and leave the activity open.
			UIUtils.hideLoadingDialog();
			break;
		case 18: // more games
			UIUtils.hideLoadingDialog();
			break;
		}
	}

	@Override
	public void onSDKEvent(SDKEvent event) {
		String response;
		switch (event.what) {
		case 0: // authorization
			// The token response is cached under access_token, then the games request follows
			// unless onDestroy has already cleared the manager.
			response = event.rawData.toString();
			SDKUtils.saveResponse(this, "access_token", response);
			if (sdkManager != null) {
				sdkManager.netGetMoreGames();
			}
			break;
		case 18: // more games
			UIUtils.hideLoadingDialog();
			response = event.rawData.toString();
			SDKUtils.saveResponse(this, "more_games", response);
			// The SDK supplies the parsed item list. The raw text is cached so the next launch
			// reads it in loadItems.
			items = (ArrayList) event.processdData;
			setupViews();
			break;
		}
	}

	@Override
	public Bitmap provideBitmap(BitmapHolder holder, String token, Object... args) {
		if (holder == bitmapHolder) {
			// Queues a load for the token and returns null at once. The icon appears after
			// onBitmapLoadSuccess stores it and message 0 refreshes the grids.
			bitmapLoader.addTask(token);
		}
		return null;
	}
}
