/*
 * Runs the SDK's start-up sync as an Android service. onStart either reuses a saved, unexpired
 * access token or authorizes with the app key and secret from the intent, and registers the
 * service as the SDKManager listener. Results come back through onSDKEvent: an authorization
 * success triggers a config check, and the config answer decides which server resources to refetch
 * and which to take from responses cached with SDKUtils. Icon and thumbnail URLs from the SNS and
 * more-games data are downloaded by one shared BitmapLoader into ImageCacheHelper, and the loader
 * is released only after both icon sets are queued.
 */
package com.drateno.sdk;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.drateno.game.MGItem;
import com.drateno.sns.SNSInfo;
import com.drateno.util.BitmapLoader;
import com.drateno.util.BitmapLoader.BitmapLoadImplementer;
import com.drateno.util.BitmapLoader.Callback;
import com.drateno.util.ImageCacheHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKInitService extends Service implements SDKListener, BitmapLoadImplementer,
        Callback {

    /**
     * Intent extra names read in onStart; the key and secret are used only when a new
     * authorization is needed.
     */
    public static final String EXTRA_APPKEY = "app_key";
    public static final String EXTRA_APPSECRET = "app_secret";
    public static final String EXTRA_IGNORE_MOREGAMES = "ignore_moregames";

    /**
     * Set in onStart and cleared once the config branch has issued all its requests.
     */
    private SDKManager sdkManager;
    /**
     * Created lazily by startBitmapLoader, shared by SNS icons and more-games thumbnails, and
     * dropped by releaseBitmapLoaderIfDone.
     */
    private BitmapLoader bitmapLoader;
    /**
     * Checked once in onStart; when false, no loader is ever created and no image is cached.
     */
    private boolean externalStorageMounted;
    private boolean ignoreMoreGames;
    /**
     * Set once each icon set has been queued; releaseBitmapLoaderIfDone needs the SNS flag plus
     * either the games flag or ignoreMoreGames.
     */
    private boolean snsIconsQueued;
    private boolean moreGamesIconsQueued;

    public SDKInitService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSDKEvent(SDKEvent event) {
        switch (event.what) {
        // 获取授权成功, 保存授权信息, 检查配置更新
        case SDKEvent.AUTHORIZE_SUCCESS:
            // The raw response is stored under access_token so the next onStart can parse its
            // expiration and token fields.
            SDKUtils.saveResponse(this, "access_token", event.rawData.toString());
            sdkManager.checkConfigUpdates();
            break;

        // 检查配置更新成功, 从返回的配置信息按需返回相应的信息
        case SDKEvent.CHECK_CONFIG_CHANGES_SUCCESS:
            // The saved config is loaded before the new one is saved, and needUpdate is only
            // queried after both calls.
            ConfigChanges changes = (ConfigChanges) event.processdData;
            changes.loadSavedConfig(this);
            changes.saveConfig(this);

            // 配置更新
            try {
                // A flagged or never-cached SNS list is fetched again and its icons are queued
                // later in the GET_SNSINFOS_SUCCESS case; otherwise the icons are taken from the
                // cached JSON here.
                if (changes.needUpdate("sns/list")) {
                    sdkManager.netGetSNSInfos();
                } else {
                    // 获取本地缓存的sns信息
                    String strSnsInfos = SDKUtils.loadSavedResponse(this, "sns_infos");
                    if (strSnsInfos == null) {
                        sdkManager.netGetSNSInfos();
                    } else {
                        if (externalStorageMounted) {
                            JSONObject joResp = new JSONObject(strSnsInfos);
                            JSONArray jaSnses = joResp.getJSONArray(SDKKeys.KEY_SNS);
                            int snsLength = jaSnses.length();
                            startBitmapLoader();
                            for (int i = 0; i < snsLength; i++) {
                                String url = jaSnses.optJSONObject(i).optString("icon_url");
                                if (url != null) {
                                    bitmapLoader.addTask(url);
                                }
                            }

                            // Example: with more games enabled, the SNS side sets its flag first
                            // and the loader keeps running until the games side also sets
                            // moreGamesIconsQueued.
                            snsIconsQueued = true;
                            releaseBitmapLoaderIfDone();
                        }
                    }
                }

                // 更多游戏, 跟上面配置更新类似
                if (!ignoreMoreGames) {
                    if (changes.needUpdate("games/moregames")) {
                        sdkManager.netGetMoreGames();
                    } else {
                        String savedData = SDKUtils.loadSavedResponse(this, "more_games");
                        if (savedData == null) {
                            sdkManager.netGetMoreGames();
                        } else {
                            if (externalStorageMounted) {
                                JSONObject respJo = new JSONObject(savedData);
                                JSONArray gameList = respJo.getJSONArray(SDKKeys.KEY_GAMES);
                                int length = gameList.length();
                                startBitmapLoader();
                                String thumbnail;
                                for (int i = 0; i < length; i++) {
                                    thumbnail = gameList.getJSONObject(i).getString("thumbnail");
                                    // Empty thumbnails and images already in the cache are
                                    // skipped, so a warm cache queues nothing.
                                    if (!TextUtils.isEmpty(thumbnail) && !ImageCacheHelper.isImageCached(thumbnail)) {
                                        bitmapLoader.addTask(thumbnail);
                                    }
                                }

                                moreGamesIconsQueued = true;
                                releaseBitmapLoaderIfDone();
                            }
                        }

                    }
                }

                // Each remaining resource is refetched when the config flags it or its cache key
                // is absent; the matching success case below stores the new response under that
                // same key.
                if (changes.needUpdate("sns/drateno_accounts")
                        || SDKUtils.loadSavedResponse(this, "drateno_sns_accounts") == null) {
                    sdkManager.netGetYodo1SNSAccounts();
                }

                if (changes.needUpdate("sns/official_accounts")
                        || SDKUtils.loadSavedResponse(this, "drateno_app_accounts") == null) {
                    sdkManager.netGetAppSNSAccounts();
                }

                if (changes.needUpdate("sns/keys_map")
                        || SDKUtils.loadSavedResponse(this, "sns_keys_map") == null) {
                    sdkManager.netGetSNSKeysMap();
                }

                if (changes.needUpdate("games/check_updates")
                        || SDKUtils.loadSavedResponse(this, "app_version") == null) {
                    sdkManager.netGetAppVersionInfo();
                }
                // Reached only when no step above threw; an exception, such as a cached response
                // without the sns or games array, is swallowed by the catch and skips this and
                // every later request.
                sdkManager = null;
            } catch (Exception ex) {
                // Just ignore it
            }
            break;

        // 本地缓存 sns_infos 处理
        case SDKEvent.GET_SNSINFOS_SUCCESS:
            // Caching the raw text lets the next config check take the cached sns_infos path
            // instead of the network.
            SDKUtils.saveResponse(this, "sns_infos", event.rawData.toString());
            ArrayList<SNSInfo> snses = (ArrayList<SNSInfo>) event.processdData;
            if (externalStorageMounted) {
                startBitmapLoader();
                for (SNSInfo sns : snses) {
                    if (!TextUtils.isEmpty(sns.iconUrl) && !ImageCacheHelper.isImageCached(sns.iconUrl)) {
                        bitmapLoader.addTask(sns.iconUrl);
                    }
                }

                snsIconsQueued = true;
                releaseBitmapLoaderIfDone();
            }
            break;

        // 本地缓存 sns/drateno_accounts 处理
        case SDKEvent.GET_DRATENO_SNSACCOUNTS_SUCCESS:
            // This case and the key-map and version cases only cache the raw response, under the
            // keys probed in the config branch.
            SDKUtils.saveResponse(this, "drateno_sns_accounts", event.rawData.toString());
            break;

        // 本地缓存 sns/official_accounts 处理
        case SDKEvent.GET_APP_SNSACCOUNTS_SUCCESS:
            SDKUtils.saveResponse(this, "drateno_app_accounts", event.rawData.toString());
            break;

        // 本地缓存 sns/keys_map 处理
        case SDKEvent.GET_SNS_KEYSMAP_SUCCESS:
            SDKUtils.saveResponse(this, "sns_keys_map", event.rawData.toString());
            break;

        // 本地缓存 games/moregames 处理
        case SDKEvent.GET_MOREGAMES_SUCCESS:
            // When more games are ignored, the response is neither cached nor used for thumbnails.
            if (!ignoreMoreGames) {
                SDKUtils.saveResponse(this, "more_games", event.rawData.toString());
                ArrayList<MGItem> list = (ArrayList<MGItem>) event.processdData;
                // A null or empty list queues nothing and leaves moreGamesIconsQueued false.
                if (externalStorageMounted && list != null && !list.isEmpty()) {
                    startBitmapLoader();
                    for (MGItem item : list) {
                        if (!TextUtils.isEmpty(item.thumbnailUrl) && !ImageCacheHelper.isImageCached(item.thumbnailUrl)) {
                            bitmapLoader.addTask(item.thumbnailUrl);
                        }
                    }

                    moreGamesIconsQueued = true;
                    releaseBitmapLoaderIfDone();
                }
            }
            break;

        // 本地缓存 games/check_updates 处理
        case SDKEvent.GET_APPVERSION_INFO_SUCCESS:
            SDKUtils.saveResponse(this, "app_version", event.rawData.toString());
            break;
        }
    }

    /**
     * Nothing here writes the cache, so a failed request leaves its saved response as it was.
     */
    @Override
    public void onSDKError(SDKError error) {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        SDKUtils.sdkInit();

        // Defaults to false, so more-games data is fetched unless the caller opts out.
        ignoreMoreGames = intent.getBooleanExtra(EXTRA_IGNORE_MOREGAMES, false);
        // Icons are downloaded only when external storage reports MEDIA_MOUNTED.
        externalStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // The service is passed both as context and as listener, so all results return to
        // onSDKEvent and onSDKError.
        sdkManager = SDKManager.getInstance(this, this);
        try {
            // A token is reused only if one was saved and its expiration has not passed
            // currentTimeMillis; a missing expiration reads as -1 and forces reauthorization, and
            // so does an expiration of 1000 at current time 2000.
            boolean needAuth = true;
            String strAccessObj = SDKUtils.loadSavedResponse(this, "access_token");
            JSONObject jsonAccessObj = null;
            if (strAccessObj == null) {
                needAuth = true;
            } else {
                needAuth = false;
            }

            if (!needAuth) {
                jsonAccessObj = new JSONObject(strAccessObj);
                if (System.currentTimeMillis() > jsonAccessObj.optLong(SDKKeys.KEY_EXPIRATION, -1)) {
                    needAuth = true;
                } else {
                    needAuth = false;
                }
            }

            if (needAuth) {
                String appKey = intent.getStringExtra(EXTRA_APPKEY);
                String appSecret = intent.getStringExtra(EXTRA_APPSECRET);
                sdkManager.netAuthorize(appKey, appSecret);
            } else {
                // With a valid token, the authorization round trip is skipped and the config check
                // starts directly.
                SDKManager.setYodo1AccessToken(jsonAccessObj.optString(SDKKeys.KEY_ACCESSTOKEN));
                sdkManager.checkConfigUpdates();
            }
        } catch (Exception ignored) {
        }

        // stopSelf is requested right after the first request is issued, without waiting for any
        // response.
        stopSelf();
    }

    /**
     * Only one loader exists at a time; repeated calls reuse it until releaseBitmapLoaderIfDone
     * clears the field.
     */
    private void startBitmapLoader() {
        if (externalStorageMounted && bitmapLoader == null) {
            bitmapLoader = new BitmapLoader(this, this);
            bitmapLoader.start();
        }
    }

    /**
     * Waits for queued downloads through waitingForEnd, then clears the field so a later start
     * builds a new loader.
     */
    private void releaseBitmapLoaderIfDone() {
        if (snsIconsQueued && (ignoreMoreGames || moreGamesIconsQueued)) {
            bitmapLoader.waitingForEnd();
            bitmapLoader = null;
        }
    }

    @Override
    public Bitmap loadBitmap(BitmapLoader loader, Object... args) {
        // A loader that is no longer the current one gets no bitmap; args[0] is the URL given to
        // addTask.
        if (loader == bitmapLoader) {
            return SDKUtils.getBitmapFromUrl((String) args[0]);
        } else {
            return null;
        }
    }

    @Override
    public void onBitmapLoadSuccess(BitmapLoader loader, Bitmap bitmap, Object... args) {
        // Successful downloads are cached under their URL, the same key that isImageCached checks
        // before a download is queued.
        if (loader == bitmapLoader && externalStorageMounted) {
            ImageCacheHelper.cacheImage((String) args[0], bitmap, true);
        }
    }

    @Override
    public void onBitmapLoadFailed(BitmapLoader loader, Object... args) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
