/*
 * Client-side SDK core that sends HTTP requests for authorization, social-network posting, friend
 * lists and app metadata to a configurable API base. Each request goes through an HttpLoader whose
 * listener is the ResponseHandler bound to the issuing manager. The activation token, the
 * per-network access tokens, the network descriptions and the cached client id are static, so
 * every instance from getInstance shares them, while pending media and the listener belong to one
 * instance. Most network calls first pass checkReady, and failures reach the listener as SDKError.
 * Status updates either go straight to the network's own URL using RequestMappings key names, when
 * those mappings are loaded, or go through the server's pack endpoint; on that second route the
 * text or media is parked in the pending table under an id carried as the loader tag, for later
 * retrieval by takePending.
 */
package com.drateno.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.drateno.android.net.HttpConnInfo;
import com.drateno.android.net.HttpLoader;
import com.drateno.android.net.NetUtils;
import com.drateno.sns.SNSAccessToken;
import com.drateno.sns.SNSInfo;
import com.drateno.util.YLog;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKManager implements SDKKeys{
	/**
	 * Gates the request logging and timing in connect, and is passed to YLog.setEnableOutput in
	 * the static initializer.
	 */
	public static final boolean VERBOSE = true;
	public static final String TAG = "SNSHelper";
	public static final String ACCESSTOKEN_REDIRECTURL_PREFIX = "socialkit://";
	/**
	 * Media type codes sent as media_type to the pack endpoint and stored on
	 * PackingResponse.mediaType: text updates use 0, pictures 1, video 2.
	 */
	public static final int MEDIATYPE_TEXT = 0;
	public static final int MEDIATYPE_IMAGE = 1;
	public static final int MEDIATYPE_VIDEO = 2;
	public static final int FRIENDS_DATATYPE_FRIENDS = 0;
	public static final int FRIENDS_DATATYPE_FRIENDIDS = 1;
	public static final int FRIENDS_DATATYPE_FOLLOWERS = 2;
	public static final int FRIENDS_DATATYPE_FOLLOWERIDS = 3;
	
	/**
	 * Log names indexed by loader id: connect looks up apiNames[loader.getId()], so every id
	 * passed to createLoader must stay below the 22 entries. For example, id 6 logs as
	 * api.send_packeddata and id 21 as api.sns_keysmap.
	 */
	static final String[] apiNames = new String[]{
		"api.auth",
		"api.sns_auth",
		"api.update_status",
		"api.updatestatus_with_video",
		"api.updatestatus_with_video",
		"api.pack",
		"api.send_packeddata",
		"api.format_response",
		"api.userinfo",
		"api.friends",
		"api.followers",
		"api.like",
		"api.like_counts",
		"api.follow",
		"api.app_sns",
		"api.list_sns",
		"api.show_friendships",
		"api.get_socialkit_sns",
		"api.get_moregames",
		"api.get_appversion_info",
		"api.check_config_changes",
		"api.sns_keysmap",
	};
	
	/**
	 * Base of every API url; the system property "drateno.api.base" or a caller may point it elsewhere.
	 */
	public static String apiBase = System.getProperty("drateno.api.base", "https://api.socialkit.example/1/");

	/**
	 * appKey and appSecret are recorded by netAuthorize; clientId caches the string built once by
	 * buildClientId.
	 */
	private static String appKey;
	private static String appSecret;
	private static String clientId;
	
	/**
	 * Chooses the loader mode passed to NetUtils.getHttpLoader on each later createLoader call;
	 * changing it does not affect loaders already created.
	 */
	private boolean asyncConnecting = true;
	
	/**
	 * Network descriptions, replaced wholesale by setSNSInfos and null until then, so the getters
	 * return null before the first list arrives.
	 */
	private static ArrayList<SNSInfo> snsInfos;
	/**
	 * Activation token: while it is null, isReady and checkReady fail and baseParams omits
	 * access_token. netAuthorize clears it before authorizing again.
	 */
	static String yodo1AccessToken;
	/**
	 * Per-network tokens keyed by snsId and shared by all instances. Hashtable rejects null keys
	 * and values, so snsId must not be null, and setAccessToken removes the entry rather than
	 * storing a null token.
	 */
	private static Hashtable accessTokens = new Hashtable();
	
	
	/**
	 * Receives SDKError reports through notifyError; when it is null, errors are dropped.
	 */
	protected SDKListener listener;
	private Context context;
	/**
	 * Installed on every loader by createLoader, so all responses for this manager pass through
	 * one handler.
	 */
	private ResponseHandler responseHandler;
	
	//用于存取post形式提交的media媒体数据
	private Hashtable pendingRequests;
	

	static {
		YLog.setLogOn(false);
		YLog.setEnableOutput(VERBOSE);
	}
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private SDKManager() {

	}
	
	/**
	 * Builds a new manager on each call rather than returning a shared one. The static token and
	 * network state is common to all of them, but pending media lives only in the instance that
	 * stored it.
	 */
	public static SDKManager getInstance(Context context, SDKListener listener) {
		SDKManager manager = new SDKManager();
		manager.context = context;
		manager.listener = listener;
		manager.responseHandler = new ResponseHandler(manager);
		return manager;
	}
	
	/**
	 * The id both selects the log name in apiNames and is read back through loader.getId(). The
	 * loader's results go to this manager's ResponseHandler.
	 */
	private HttpLoader createLoader(int apiId) {
		HttpLoader loader = NetUtils.getHttpLoader(apiId, asyncConnecting);
		loader.setListener(responseHandler);
		return loader;
	}
	
	/**
	 * Removes and returns the map that storePending saved under cacheId, holding the keys status
	 * and data when those were non-null. Returns null when nothing is pending or the id is
	 * unknown, so each entry can be taken only once. It is synchronized with storePending, so an
	 * id is never read while it is being assigned.
	 */
	protected synchronized final HashMap takePending(String cacheId) {
		HashMap pendingData;
		if (pendingRequests != null && pendingRequests.containsKey(cacheId)) {
			pendingData = (HashMap) pendingRequests.get(cacheId);
			pendingRequests.remove(cacheId);
		} else
			pendingData = null;
		return pendingData;
	}

	/**
	 * Creates the pending table on first use and returns the new key, which callers pass as the
	 * loader tag. A null status or null data is simply left out of the stored map.
	 */
	private synchronized String storePending(String status, byte[] mediaData) {
		// The pending id starts from the current time in milliseconds and is moved forward while
		// that key is still in use, so stores within the same millisecond get distinct keys.
		long idTime = System.currentTimeMillis();
		String cacheId = String.valueOf(idTime);
		if (pendingRequests == null)
			pendingRequests = new Hashtable();
		while (pendingRequests.containsKey(cacheId))
			cacheId = String.valueOf(++idTime);
		HashMap pendingValue = new HashMap();
		if (status != null)
			pendingValue.put("status", status);
		if (mediaData != null)
			pendingValue.put("data", mediaData);
		pendingRequests.put(cacheId, pendingValue);
		return cacheId;
	}
	
	/**
	 * Pairs of longest-side threshold and JPEG quality, in descending threshold order;
	 * getJpegQuality takes the first pair whose threshold the image reaches.
	 */
	private static final int[] imageSizeLimits = new int[] { 
		1400, 70,
		1200, 80, 
		1000, 90, 
		800, 100 };
	/**
	 * Example: a 1300x900 bitmap has longest side 1300, fails 1400, meets 1200 and gets quality
	 * 80, while a 700x500 one meets no threshold and gets 100. Larger images get lower quality,
	 * and netUpdateStatusWithPic rejects anything over 1600 before this runs.
	 */
	private static int getJpegQuality(Bitmap image) {
		int sizeLimit = Math.max(image.getWidth(), image.getHeight());
		for (int i = 0; i < imageSizeLimits.length; i += 2) {
			if (sizeLimit >= imageSizeLimits[i])
				return imageSizeLimits[i + 1];
		}

		return 100;
	}
	
	/**
	 * Copies each stored row into the in-memory token table with persist false, so reloading never
	 * writes back to the database. It opens its own helper and closes the database when done.
	 */
	private static void loadTokensFromDb(Context context) {
		TokenDatabaseHelper dbHelper = new TokenDatabaseHelper(context, "tokens", null, 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query("tokens", null, null, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					// Each row becomes one token keyed by its own snsId; a later row with the same
					// snsId replaces an earlier one in memory.
					SNSAccessToken token = SNSAccessToken.createFromCursor(c);
					setAccessToken(context, token.snsId, token, false);
					c.moveToNext();
				}
			}
			c.close();
		}
		db.close();
	}

	/**
	 * Single exit point for all requests. With VERBOSE set, it logs the url, method and params
	 * under the loader's api name and starts a timer keyed by the loader's hash code before the
	 * request starts.
	 */
	private static void connect(HttpLoader loader, HttpConnInfo connInfo,
			HashMap params) {
		if (SDKManager.VERBOSE) {
			YLog.v(apiNames[loader.getId()], "connect to " + connInfo.getUrl()
					+ "\nmethod->" + connInfo.getMethod() + "\nparams->"
					+ params);
			YLog.recordTime(String.valueOf(loader.hashCode()));
		}

		loader.connect(connInfo);
	}
	
	/**
	 * Second step of the pack route. It posts the body that pakResp.updatePackedData builds from
	 * the status and bytes, such as those kept by storePending, to the url and content type the
	 * pack reply supplied. It uses loader id 6, tags the loader with pakResp and does no readiness
	 * check.
	 */
	static void dispatchPacked(SDKManager manager, PackingResponse pakResp, String status, byte[] data) {
		HttpLoader loader = manager.createLoader(6);
		Object packedData = pakResp.updatePackedData(status, data);
		HttpConnInfo connInfo;
		// A mime starting with text means updatePackedData is expected to return a String; any
		// other mime means a byte array, and the cast throws if the two disagree.
		if (pakResp.mime.startsWith("text"))
			connInfo = new HttpConnInfo(pakResp.url, (String) packedData);
		else
			connInfo = new HttpConnInfo(pakResp.url, (byte[]) packedData);
		connInfo.setHeader("content-type", pakResp.contentType);
		connInfo.setMethod("POST");
		loader.setTag(pakResp);
		connect(loader, connInfo, null);
	}
	
	/**
	 * Posts a network's raw request and response text, plus an optional session, to the
	 * format_sns_response endpoint under loader id 7. It runs only when the manager is activated
	 * and holds a token for snsId.
	 */
	static void dispatchResponse(SDKManager manager, String snsId, String request, String response, String session) {
		if (manager.checkReady(snsId)) {
			HttpLoader loader = manager.createLoader(7);
			HashMap params = baseParams();
			params.put("sns_id", snsId);
			params.put("request", request);
			params.put("response", response);
			if (session != null)
				params.put("session", session);
			
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "statuses/format_sns_response.json",
					paramsStream);
			connect(loader, connInfo, params);
		}
	}
	
	/**
	 * use this api first to trigger SDK engine to work
	 * 
	 * @param token
	 */
	public static void setYodo1AccessToken(String token) {
		// Sets the shared token directly, which makes isReady true for every instance without
		// calling netAuthorize.
		yodo1AccessToken = token;
	}

	public void setAsyncConnecting(boolean isAsyncConnecting) {
		this.asyncConnecting = isAsyncConnecting;
	}

	/**
	 * Pack step for text and image updates when RequestMappings is not loaded. It posts the media
	 * type, mime, network token and optional location to statuses/pack.json under loader id 5, and
	 * tags the loader with the first userData value, which callers set to the pending id from
	 * storePending. A latitude or longitude of exactly 0 is treated as absent and never sent.
	 */
	private void packMedia(String snsId, int mediaType, float latitude, float longitude, Object includeEntities, String mediaMIME, Object... userData) {
		if (checkReady(snsId)) {
			HttpLoader loader = createLoader(5);
			
			HashMap params = baseParams();
			params.put("sns_id", snsId);
			
			params.put("media_type", mediaType);
			params.put("mime", mediaMIME);
			SNSAccessToken token = (SNSAccessToken) accessTokens.get(snsId);
			params.put("sns_access_token", token.token);
			
			if (latitude != 0)
				params.put("lat", String.valueOf(latitude));
			if (longitude != 0)
				params.put("long", String.valueOf(longitude));
			if (includeEntities != null)
				params.put("include_entities", includeEntities.toString());
			
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "statuses/pack.json", paramsStream);
			
			if (userData.length > 0) {
				loader.setTag(userData[0]);
			}
			connect(loader, connInfo, params);
		}
	}
	
	/**
	 * With mappings loaded, it posts straight to the network's friendships/create url using that
	 * network's parameter names, under loader id 6 with a PackingResponse tag naming the request.
	 * Otherwise it goes through the server endpoint under loader id 13. A null uid or screenName
	 * is left out on both routes.
	 */
	public void netCreateFriendships(String snsId, String uid, String screenName) {
		if (checkReady(snsId)) {
			if (RequestMappings.isLoaded()) {
				HttpLoader loader = createLoader(6);
				HashMap params = new HashMap();
				
				params.put(RequestMappings.getSnsKey(snsId, "friendships/create", "sns_access_token"), ((SNSAccessToken) accessTokens.get(snsId)).token);
				if (uid != null)
					params.put(RequestMappings.getSnsKey(snsId, "friendships/create", "uid"), uid);
				if (screenName != null)
					params.put(RequestMappings.getSnsKey(snsId, "friendships/create", "screen_name"), screenName);
				
				String paramsStream = NetUtils.toHttpParam(params);
				HttpConnInfo connInfo = new HttpConnInfo(RequestMappings.getUrl(snsId,
						"friendships/create"), paramsStream);
					
				
				PackingResponse pakResp = new PackingResponse();
				pakResp.request = "friendships/create";
				pakResp.snsId = snsId;
				loader.setTag(pakResp);
				
				connect(loader,connInfo,params);
			} else {
				HttpLoader loader = createLoader(13);
				HashMap params = baseParams();
				params.put("sns_id", snsId);
				params.put("sns_access_token", ((SNSAccessToken) accessTokens.get(snsId)).token);
				if (uid != null)
					params.put("uid", uid);
				if (screenName != null)
					params.put("screen_name", screenName);
				String paramsStream = NetUtils.toHttpParam(params);
				HttpConnInfo connInfo = new HttpConnInfo(apiBase + "friendships/create.json",
						paramsStream);
				connect(loader,connInfo,params);
			}
		}
	}
	
	/**
	 * Runs without checkReady; params go in the url query, and access_token is among them only
	 * once activated.
	 */
	public void netGetAppSNSAccounts() {
		HttpLoader loader = createLoader(14);
		HashMap params = baseParams();
		
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "sns/official_accounts.json?"+paramsStream);
		connect(loader,connInfo,params);
	}
	
	/**
	 * Loader id 19; like the other metadata calls, it skips checkReady.
	 */
	public void netGetAppVersionInfo() {
		HttpLoader loader = createLoader(19);
		HashMap params = baseParams();
		
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "games/check_updates.json?"+paramsStream);
		connect(loader,connInfo,params);
	}
	
	/**
	 * Pages through followers with count and cursor as given. Fields, if any, are joined with
	 * commas, so {"id","name"} becomes id,name, and an empty array sends an empty fields value.
	 */
	public void netGetFollowers(String snsId, String uid, String screenName, String[] fields, int count, int cursor) {
		if (checkReady(snsId)) {
			HttpLoader loader = createLoader(10);
			HashMap params = baseParams();
			params.put("sns_id", snsId);
			params.put("sns_access_token", ((SNSAccessToken) accessTokens.get(snsId)).token);
			params.put("count", count);
			params.put("cursor", cursor);
			if (uid != null)
				params.put("uid", uid);
			if (screenName != null) 
				params.put("screen_name", screenName);
			if (fields != null) {
				StringBuffer fieldsString = new StringBuffer();
				for(int i=0,fieldCount=fields.length;i<fieldCount;i++) {
					if (i>0)
						fieldsString.append(',');
					fieldsString.append(fields[i]);
				}
				params.put("fields", fieldsString.toString());
			}
			
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "friendships/followers.json?"+paramsStream);
			connect(loader,connInfo,params);
		}
	}
	
	/**
	 * Same shape as netGetFollowers, but with loader id 9 and friendships/friends.json.
	 */
	public void netGetFriends(String snsId, String uid, String screenName, String[] fields, int count, int cursor) {
		if (checkReady(snsId)) {
			HttpLoader loader = createLoader(9);
			HashMap params = baseParams();
			params.put("sns_id", snsId);
			params.put("sns_access_token", ((SNSAccessToken) accessTokens.get(snsId)).token);
			params.put("count",count);
			params.put("cursor",cursor);
			if (uid != null)
				params.put("uid", uid);
			if (screenName != null)
				params.put("screen_name", screenName);
			if (fields != null) {
				StringBuffer fieldsString = new StringBuffer();
				for(int i=0,fieldCount=fields.length;i<fieldCount;i++) {
					if (i>0)
						fieldsString.append(',');
					fieldsString.append(fields[i]);
				}
				params.put("fields", fieldsString.toString());
			}
			
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "friendships/friends.json?"+paramsStream);
			connect(loader,connInfo,params);
		}
	}

	public void netGetLikeCounts() {
		HttpLoader loader = createLoader(12);
		HashMap params = baseParams();
		
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "like/counts.json?"+paramsStream);
		connect(loader,connInfo,params);
	}
	
	public void netGetMoreGames() {
		HttpLoader loader = createLoader(18);
		HashMap params = baseParams();
		
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "games/moregames.json?"+paramsStream);
		connect(loader,connInfo,params);
	}
	
	/**
	 * Runs without checkReady, so it can be called before a network token exists; access_token is
	 * sent only once activated.
	 */
	public void netGetSNSAuthorizeUrl(String snsId) {
		HttpLoader loader = createLoader(1);
		HashMap params = baseParams();
		params.put("sns_id",snsId);
		
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "sns/authorize.json", paramsStream);
		connect(loader, connInfo, params);
	}
	
	/**
	 * checkReady without an snsId tests only activation, so the network list can be fetched before
	 * any network token exists.
	 */
	public void netGetSNSInfos() {
		if (checkReady()) {
			HttpLoader loader = createLoader(15);
			HashMap params = baseParams();
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "sns/list.json?"+paramsStream);
			connect(loader,connInfo,params);
		}
	}
	
	public void netGetSNSKeysMap() {
		HttpLoader loader = createLoader(21);
		HashMap params = baseParams();
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "sns/keys_map.json?"+paramsStream);
		connect(loader,connInfo,params);
	}
	
	public void netGetUserInfo(String snsId, String uid, String screenName)  {
		if (checkReady(snsId)) {
			HttpLoader loader = createLoader(8);
			HashMap params = baseParams();
			params.put("sns_id",snsId);
			params.put("sns_access_token", ((SNSAccessToken) accessTokens.get(snsId)).token);
			if (uid != null)
				params.put("uid",uid);
			if (screenName != null)
				params.put("screen_name",screenName);
			
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "users/show.json?"+paramsStream);
			connect(loader,connInfo,params);
		}
	}
	
	public void netGetYodo1SNSAccounts() {
		HttpLoader loader = createLoader(17);
		HashMap params = baseParams();
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "sns/socialkit_accounts.json?"+paramsStream);
		connect(loader,connInfo,params);
	}
	
	/**
	 * Sends the device-derived client_id from buildClientId, along with access_token when
	 * activated.
	 */
	public void netLike() {
		HttpLoader loader = createLoader(11);
		HashMap params = baseParams();
		params.put("client_id",buildClientId());
		
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "like/like.json", paramsStream);
		connect(loader,connInfo,params);
	}

	
	/**
	 * Each of the four source and target values is sent only when non-null.
	 */
	public void netShowFriendships(String snsId, String sourceId, String sourceScreenName, String targetId, String targetScreenName) {
		if (checkReady(snsId)) {
			HttpLoader loader = createLoader(16);
			HashMap params = baseParams();
			params.put("sns_id", snsId);
			params.put("sns_access_token", ((SNSAccessToken) accessTokens.get(snsId)).token);
			if (sourceId != null)
				params.put("source_id", sourceId);
			if (sourceScreenName != null) 
				params.put("source_screen_name", sourceScreenName);
			if (targetId != null) 
				params.put("target_id", targetId);
			if (targetScreenName != null) 
				params.put("target_screen_name", targetScreenName);
			
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "friendships/show.json?"+paramsStream);
			connect(loader,connInfo,params);
		}
	}
	
	/**
	 * Text-only shorthand: zero coordinates mean no location, and null entities leave
	 * include_entities out.
	 */
	public void netUpdateStatus(String snsId, String status) {
		netUpdateStatus(snsId, status, 0, 0, null);
	}
	
	
	/**
	 * 提交状态文本
	 * @param snsId
	 * @param status
	 * @param latitude
	 * @param longitude
	 * @param includeEntities
	 */
	public void netUpdateStatus(String snsId, String status, float latitude, float longitude, Object includeEntities) {
		// Mappings decide the route. When they are loaded, the update goes directly to the network
		// url with that network's parameter names; otherwise the status is parked with
		// storePending and sent through packMedia, which does its own readiness check.
		if (RequestMappings.isLoaded()) {
			if (checkReady(snsId)) {
				HttpLoader loader = createLoader(6);
				HashMap params = new HashMap();
				
				String argString = RequestMappings.getArg1(snsId, "statuses/update", "status");
				// Arg1 of the status key holds a flag string. Boolean.parseBoolean treats only
				// true, in any case, as true, so a missing or other value sends the status
				// unencoded.
				boolean needUrlEncode = argString != null? Boolean.parseBoolean(argString) : false;
				params.put(RequestMappings.getSnsKey(snsId, "statuses/update", "status"), needUrlEncode ? URLEncoder.encode(status) : status);
				params.put(RequestMappings.getSnsKey(snsId, "statuses/update", "sns_access_token"), ((SNSAccessToken) accessTokens.get(snsId)).token);
				if (latitude != 0)
					params.put(RequestMappings.getSnsKey(snsId, "statuses/update", "lat"), String.valueOf(latitude));
				if (longitude != 0)
					params.put(RequestMappings.getSnsKey(snsId, "statuses/update", "long"), String.valueOf(longitude));
				if (includeEntities != null)
					params.put(RequestMappings.getSnsKey(snsId, "statuses/update", "include_entities"), includeEntities.toString());
				
				String paramsStream = NetUtils.toHttpParam(params);
				HttpConnInfo connInfo = new HttpConnInfo(RequestMappings.getUrl(snsId,
						"statuses/update"), paramsStream);
				
				
				// The tag carries snsId and MEDIATYPE_TEXT with the request for the response
				// handler.
				PackingResponse pakResp = new PackingResponse();
				pakResp.snsId = snsId;
				pakResp.mediaType = MEDIATYPE_TEXT;
				loader.setTag(pakResp);
				
				connect(loader,connInfo,params);
			}
		} else {
			packMedia(snsId, MEDIATYPE_TEXT, latitude, longitude, includeEntities, "text/plain", storePending(status, null));
		}
	}
	
	public void netUpdateStatusWithPic(String snsId, String status, Bitmap image) {
		netUpdateStatusWithPic(snsId, status, 0, 0, null, image);
	}
	
	/**
	 * Validates and encodes the bitmap before checking readiness. A longest side above 1600
	 * reports SDKError type 3 with code 10003 and sends nothing. Images with alpha become PNG at
	 * quality 100, and others become JPEG at the getJpegQuality level. The bytes then take the
	 * same two routes as netUpdateStatus, with a multipart form on the direct route. Any
	 * exception, including one from a null image, is reported through notifyError.
	 */
	public void netUpdateStatusWithPic(String snsId, String status, float latitude, float longitude, Object includeEntities, Bitmap image) {
		byte[] data;
		try {
			if (Math.max(image.getWidth(), image.getHeight())>1600) {
				SDKError error = new SDKError(3);
				error.errorCode = 10003;
				error.error = String.format("Image size out out limit,max enable image size is %1$dx%2$d",1600,1600);
				notifyError(error);
			} else {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				if (image.hasAlpha()) {
					image.compress(Bitmap.CompressFormat.PNG, 100, os);
				} else 
					image.compress(Bitmap.CompressFormat.JPEG, getJpegQuality(image), os);
				os.close();
				data = os.toByteArray();
				
				if (checkReady(snsId)) {
					if (data == null) {
						netUpdateStatus(snsId, status, latitude, longitude, includeEntities);
					} else {
						if (RequestMappings.isLoaded()) {
							HttpLoader loader = createLoader(6);
							HashMap params = new HashMap();
							// A null status becomes empty, so URL encoding and the params map
							// never receive null.
							if (status==null)
								status = "";
							String argString = RequestMappings.getArg1(snsId, "statuses/pic_update", "status");
							boolean needUrlEncode = argString!=null ? Boolean.parseBoolean(argString) : false;
							
							params.put(RequestMappings.getSnsKey(snsId, "statuses/pic_update", "status"), needUrlEncode ? URLEncoder.encode(status) : status);
							params.put(RequestMappings.getSnsKey(snsId, "statuses/pic_update", "sns_access_token"), ((SNSAccessToken) accessTokens.get(snsId)).token);
							if (latitude != 0)
								params.put(RequestMappings.getSnsKey(snsId, "statuses/pic_update",  "lat"), String.valueOf(latitude));
							if (longitude != 0)
								params.put(RequestMappings.getSnsKey(snsId, "statuses/pic_update", "long"), String.valueOf(longitude));
							if (includeEntities != null)
								params.put(RequestMappings.getSnsKey(snsId, "statuses/pic_update", "include_entities"), includeEntities.toString());
							
							//构造multipart表单数据
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							try {
								NetUtils.buildMultiPartFormData(baos, params, data, RequestMappings.getSnsKey(snsId, "statuses/pic_update", "pic"), "image/jpeg");
								baos.close();
							} catch (Exception e) {
								notifyError(SDKError.fromException(-1, -1, e, true));
							}
							
							byte[] postData = baos.toByteArray();
							HttpConnInfo connInfo = new HttpConnInfo(RequestMappings.getUrl(snsId,"statuses/pic_update"),postData);
							// Multipart parsing splits the body on the boundary named in this
							// header, so the body must be written with this same boundary string.
							connInfo.setHeader("Content-Type", "multipart/form-data; boundary=7cd4a6d158c");
							connInfo.setMethod("POST");
							
							PackingResponse pakResp = new PackingResponse();
							pakResp.snsId = snsId;
							pakResp.mediaType = MEDIATYPE_IMAGE;
							loader.setTag(pakResp);
							
							connect(loader, connInfo, params);
						} else {
							// The pack route stores both the status and the encoded bytes under a
							// pending id, which is carried as the loader tag.
							packMedia(snsId, MEDIATYPE_IMAGE, latitude, longitude, includeEntities, "image/jpeg", storePending(status, data));
						}
					}
				}
			}
		} catch (Exception e) {
			Log.v(SDKManager.TAG,"",e);
			notifyError(SDKError.fromException(-1, -1, e, true));
		}
	}
	
	/**
	 * 提交视频资源
	 * @param snsId
	 * @param status
	 * @param latitude
	 * @param longitude
	 * @param videoData
	 * @param includeEntities
	 */
	public void netUpdateStatusWithVideo(String snsId, String status, float latitude, float longitude, byte[] videoData, Object includeEntities) {
		// Video always takes the pack route, whether or not RequestMappings is loaded. The status
		// goes both into the pending data and into the content parameter.
		String pendingId = storePending(status, videoData);
		
		if (checkReady(snsId)) {
			HttpLoader loader = createLoader(5);
			HashMap params = baseParams();
			
			params.put("sns_id", snsId);
			params.put("media_type", MEDIATYPE_VIDEO);
			params.put("mime", "application/octet-stream");
			params.put("sns_access_token", ((SNSAccessToken) accessTokens.get(snsId)).token);
			
			params.put("content", status);
			
			if (latitude != 0)
				params.put("lat", String.valueOf(latitude));
			if (longitude != 0)
				params.put("long", String.valueOf(longitude));
			if (includeEntities != null)
				params.put("include_entities", includeEntities.toString());
			
			String paramsStream = NetUtils.toHttpParam(params);
			HttpConnInfo connInfo = new HttpConnInfo(apiBase + "statuses/pack.json",
					paramsStream);
			
			if (pendingId != null) loader.setTag(pendingId);
			
			connect(loader,connInfo,params);
		}
	}
	
	/**
	 * 提交视频资源
	 * @param snsId
	 * @param videoData
	 */
	public void netUpdateStatusWithVideo(String snsId, String status, byte[] videoData) {
		netUpdateStatusWithVideo(snsId, status, 0, 0, videoData, null);
	}

	/**
	 * True only when a token is stored for snsId; a null snsId makes Hashtable throw.
	 */
	public static boolean hasAccessToken(String snsId) {
		return accessTokens.get(snsId) != null;
	}

	/**
	 * Returns null when no token is stored for snsId.
	 */
	public static SNSAccessToken getAccessToken(String snsId) {
		SNSAccessToken accessToken = null;
		if (accessTokens.containsKey(snsId))
			accessToken = (SNSAccessToken) accessTokens.get(snsId);
		return accessToken;
	}

	/**
	 * Updates the shared in-memory table and, when persist is true, mirrors the change into the
	 * tokens table. A non-null token updates the row with this sns_id or inserts one, and a null
	 * token deletes the row. loadTokensFromDb passes persist false.
	 */
	public static void setAccessToken(Context context, String snsId, SNSAccessToken token, boolean persist) {
		if (token == null)
			accessTokens.remove(snsId);
		else
			accessTokens.put(snsId, token);
		
		
		if (persist) {
			TokenDatabaseHelper dbHelper = new TokenDatabaseHelper(context, "tokens", null, 1);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			if (token != null) {
				ContentValues values = token.toContentValues();
				Cursor c = db.query("tokens", null, "sns_id=?", new String[]{snsId}, null, null, null);
				// An empty result leaves update false, so the first save for a network inserts a
				// row and later saves overwrite it.
				boolean update = c != null && c.moveToFirst();
				if (!update)
					db.insert("tokens", null, values);
				else
					db.update("tokens", values, "sns_id=?", new String[]{snsId});
				c.close();
			} else {
				db.delete("tokens", "sns_id=?", new String[]{snsId});
			}
			db.close();
		}
	}

	/**
	 * Replaces the shared list with one SNSInfo per array entry, then reloads the stored network
	 * tokens. A parse failure is logged, leaves the list holding the entries parsed before it, and
	 * skips the token reload.
	 */
	public final void setSNSInfos(JSONArray infoArray) {
		try {
			snsInfos = new ArrayList<SNSInfo>();
			SNSInfo snsInfo = null;
			for(int i=0,infoCount=infoArray.length();i<infoCount;i++) {
				snsInfo = new SNSInfo();
				snsInfo.parse(infoArray.getJSONObject(i));
				snsInfos.add(snsInfo);
			}
			
			loadTokensFromDb(context);
		} catch (Exception e) {
			YLog.e(SDKManager.TAG, "", e);
		}
	}
	
	/**
	 * Linear search that returns the first entry whose id equals snsId, or null when none matches
	 * or no list is loaded.
	 */
	public static SNSInfo getSNSInfo(String snsId) {
		SNSInfo snsInfo = null;
		if (snsInfos != null) {
			for(SNSInfo info : (ArrayList<SNSInfo>)snsInfos) {
				if (info.id.equals(snsId)) {
					snsInfo = info;
					break;
				}
			}
		}
		return snsInfo;
	}
	
	/**
	 * The index must lie within the loaded list, or ArrayList throws; null is returned only when
	 * no list is loaded.
	 */
	public static SNSInfo getSNSInfo(int index) {
		return snsInfos!=null ? (SNSInfo) snsInfos.get(index) : null;
	}
	
	/**
	 * Returns the shared list itself, so changes made by the caller are seen by every manager.
	 */
	public static ArrayList<SNSInfo> getSNSInfos() {
		return snsInfos;
	}
	
	protected final void notifyError(SDKError error) {
		if (listener != null) {
			listener.onSDKError(error);
		}
	}

	/**
	 * Readiness depends only on the shared token, so it is the same for every instance.
	 */
	public boolean isReady() {
		return yodo1AccessToken != null;
	}

	/**
	 * Stores the app credentials and clears the SDK token, so calls that use checkReady fail with
	 * SDKError 100 until a token is set again. It then posts key, secret and client_id to
	 * oauth2/authorize.json under loader id 0, without checkReady.
	 */
	public void netAuthorize(String appKey, String appSecret)  {
		SDKManager.appKey = appKey;
		SDKManager.appSecret = appSecret;
		
		yodo1AccessToken = null;
		
		HttpLoader loader = createLoader(0);
		HashMap params = new HashMap();
		params.put("app_key",appKey);
		params.put("app_secret",appSecret);
		params.put("client_id",buildClientId());
		
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "oauth2/authorize.json", paramsStream);
		
		connect(loader,connInfo,params);
	}

	/**
	 * Package-private config poll under loader id 20, with params in the query string.
	 */
	final void checkConfigUpdates() {
		HttpLoader loader = createLoader(20);
		HashMap params = baseParams();
		String paramsStream = NetUtils.toHttpParam(params);
		HttpConnInfo connInfo = new HttpConnInfo(apiBase + "config/check_updates.json"
				+"?"+paramsStream);
		connect(loader,connInfo,params);
	}

	/**
	 * Built once and cached: the literal 35 followed by the length modulo 10 of thirteen Build
	 * fields, so the id is fifteen digits. Example: a BOARD string of 12 characters adds the digit
	 * 2.
	 */
	private static final String buildClientId() {
		if (clientId==null) {
			StringBuffer sb = new StringBuffer();
			sb.append(35).append(Build.BOARD.length()%10).append(Build.BRAND.length()%10);
			sb.append(Build.CPU_ABI.length()%10).append(Build.DEVICE.length()%10);
			sb.append(Build.DISPLAY.length()%10).append(Build.HOST.length()%10);
			sb.append(Build.ID.length()%10).append(Build.MANUFACTURER.length()%10);
			sb.append(Build.MODEL.length()%10).append(Build.PRODUCT.length()%10);
			sb.append(Build.TAGS.length()%10).append(Build.TYPE.length()%10);
			sb.append(Build.USER.length()%10);
			clientId = sb.toString();
		}
		
		return clientId;
	}
	
	/**
	 * Returns a fresh map on each call, so callers can add their own keys; access_token is
	 * included only once activated.
	 */
	static HashMap baseParams() {
		HashMap params = new HashMap();
		
		if (yodo1AccessToken != null)
			params.put("access_token",yodo1AccessToken);
		
		return params;
	}
	
	/**
	 * Reads only the first vararg, as an snsId String; with no arguments, only activation is
	 * checked. Error 100 means not activated, and error 101, which carries the snsId, means no
	 * token is stored for that network. Callers skip their request when this returns false.
	 */
	private boolean checkReady(Object... params) {
		boolean pass;
		//检查激活状态
		if (!isReady()) {
			notifyError(new SDKError(100));
			pass = false;
		} else { //检查OAuth
			pass = true;
			if (params.length>0) {
				String snsId = (String) params[0];
				if (!hasAccessToken(snsId)) {
					SDKError sdkError = new SDKError(101);
					sdkError.snsId = snsId;
					notifyError(sdkError);
					pass = false;
				}
			}
		}
		return pass;
	}

	/**
	 * Parses the JSON text and hands it to RequestMappings.load; any exception from parsing or
	 * loading is caught and not reported. Once the mappings are loaded, status updates and follow
	 * requests take the direct route.
	 */
	public static void setSNSKeysMap(String jsonSNSKeysMap) {
		try {
			RequestMappings.load(new JSONObject(jsonSNSKeysMap));
		} catch (Exception e) {
			
		}
	}
}
