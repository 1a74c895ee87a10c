/*
 * Receives HTTP loader callbacks and turns finished responses into SDK events or errors.
 * onPostConnect looks up the loader id in codeTable to get an event id and an API id, then reads
 * the body. Loader 6 hands its raw text to SDKManager.dispatchResponse. Every other loader has its
 * body parsed as JSON. A 200 status without error_code goes through parseEvent, and the event it
 * builds goes to the listener. Any other status is passed to reportError. Failures are reported
 * through manager.notifyError or listener.onSDKError.
 */
package com.drateno.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.drateno.android.net.HttpLoader;
import com.drateno.android.net.IHttpConnListener;
import com.drateno.game.GameVersionInfo;
import com.drateno.game.MGItem;
import com.drateno.sns.SNSUser;
import com.drateno.sns.SNSUsersFragment;
import com.drateno.util.YLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResponseHandler implements IHttpConnListener {
	/// loader id, event id, api id
	private static final int codeTable[] = {
		0, 0, 0,
		1, 1, 1,
		2, 2, 2,
		3, 3, 3,
		4, 4, 4,
		5, 5, 5,
		6, 6, 6,
		7, 7, 7,
		8, 8, 8,
		9, 9, 9,
		10, 10, 10,
		11, 11, 11,
		12, 12, 12,
		13, 13, 13,
		14, 14, 14,
		15, 15, 15,
		16, 16, 16,
		17, 17, 17,
		18, 18, 18,
		19, 19, 19,
		20, 20, 20,
		21, 21, 21,
};

	private SDKManager	manager;
	/**
	 * Copied once from the manager in the constructor, so a listener the manager gets later is
	 * never seen here.
	 */
	private	SDKListener	listener;

	public ResponseHandler (SDKManager m) {
		manager = m;
		listener = manager.listener;
	}

	@Override
	public final void onCanceled(HttpLoader loader) {
		;
	}

	/**
	 * Turns a request name into an API id, for example "friendships/create" gives 13. An unknown
	 * name gives -1.
	 */
	private static int requestToId (String request) {
		if ("statuses/update".equals(request))
			return	2;
		else if ("statuses/pic_update".equals (request))
			return 3;
		else if ("statuses/video_upload".equals (request))
			return 4;
		else if ("friendships/create".equals (request))
			return 13;
		else
			return -1;
	}

	/**
	 * Builds the event for a successful response; processdData starts as the raw JSON and is
	 * replaced per event id. When the event id's handling throws, the error goes to notifyError
	 * and null is returned, so no event is delivered.
	 */
	private SDKEvent parseEvent (HttpLoader loader,	JSONObject responseData, int eventId,	int api) {
		SDKEvent event = new SDKEvent (eventId);

		event.processdData = responseData;
		event.rawData = responseData;
		// optString gives an empty string for a missing key, so snsId ends up empty rather than
		// unset.
		String sns_id = responseData.optString("sns_id");
		if (sns_id != null)
			event.snsId = sns_id;

		switch (eventId)
		{
		// Stores the access token in a static field on SDKManager, where it is shared by every
		// manager.
		case 0:
			try {
				SDKManager.yodo1AccessToken = responseData.getString("access_token");
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		// The loader's tag is the session string. takePending returns the pending map for that
		// session, whose "status" text and "data" bytes are passed to dispatchPacked with the
		// parsed template.
		case 5:
			try {
				PackingResponse r = new PackingResponse();
				r.parse(responseData);
				event.processdData = r;
				String session;
			
				session = (String)loader.getTag();
				HashMap map = manager.takePending (session);
				SDKManager.dispatchPacked(manager, r, (String)map.get("status"), (byte[])map.get("data"));
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}

			break;

		case 6:
			try {
				PackingResponse r = (PackingResponse)loader.getTag();
				String request = r.request;
				Log.v ("SNSHelper", "request = " + request + ",resp.mediaType = " + r.mediaType);
				if (TextUtils.isEmpty (request)) {
					request = "statuses/update";
					if (r.mediaType == 1)
						request = "statuses/pic_update";
					else if (r.mediaType == 2)
						request = "statuses/video_upload";
				}
				SDKManager.dispatchResponse (manager, r.snsId, request, responseData.toString(), r.session);
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		case 7:
			try {
				// Overwrites the event's what with the id of the request named in the response.
				event.what = requestToId (responseData.getString("request"));
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		case 18:
			try {
				JSONArray m = responseData.getJSONArray("games");
				int n = m.length();
				// An empty "games" array leaves processdData null instead of an empty list.
				if (n > 0) {
					ArrayList<MGItem>	items = new ArrayList<MGItem>();
					for (int i = 0; i < n; ++i) {
						items.add (MGItem.createFromJSON(m.getJSONObject(i)));
					}
					event.processdData = items;
				} else
					event.processdData = null;
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		case 14:
		case 17:
			try {
				event.processdData = responseData.getJSONArray("accounts");
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		case 9:
			try {
				SNSUsersFragment usersFragment = SNSUsersFragment.createFromJSON(
						responseData);
				event.processdData = usersFragment;
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

        case 10:
			try {
				SNSUsersFragment usersFragment = SNSUsersFragment.createFromJSON(
						responseData);
				event.processdData = usersFragment;
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		case 8:
			try {
				SNSUser user = new SNSUser ();
				user.parse(responseData);
				event.processdData = user;
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		case 15:
			try {
				JSONArray sns = responseData.getJSONArray("sns");
				// Stores the SNS list on the manager first, so the static getter returns the new
				// list.
				manager.setSNSInfos(sns);
				event.processdData = SDKManager.getSNSInfos();
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

		case 19:
			try {
				event.processdData = GameVersionInfo.createFromJSON(responseData);
			} catch (Exception e) {
				Log.e ("SNSHelper", "", e);
				manager.notifyError (SDKError.fromException(api, -1, e, true));
				event = null;
			}
			break;

        case 20:
        {
            try {
                JSONArray data = responseData.getJSONArray("updates");
                ConfigChanges events = new ConfigChanges();
                events.setConfig(ConfigChanges.fromJSONArray(data));
                event.processdData = events;
            } catch (Exception e) {
                /// a malformed update list still delivers the event with the raw data
            }
        }
			break;

        case 21:
        {
            try {
                // Only refreshes the shared request table; processdData stays the raw response.
                RequestMappings.load(responseData);
            } catch (Exception e) {
                Log.e("SNSHelper", "", e);
                manager.notifyError(SDKError.fromException(api, -1, e, true));
                event = null;
            }
        }
            break;
		default:
			break;
		}
		
		return event;
	}
	
	/**
	 * Builds an error from fields in the response body. Missing fields come back as 0 or an empty
	 * string. Nothing is reported when there is no listener.
	 */
	private void reportError (int api, JSONObject responseData) {
		if (listener != null) {
			SDKError err = new SDKError(api);
			err.snsId = responseData.optString("sns_id");
			err.httpStatus = responseData.optInt("http_status");
			err.errorCode = responseData.optInt("error_code");
			err.error = responseData.optString("error");
			err.request = responseData.optString("request");
			listener.onSDKError(err);
		}
	}
	
	@Override
	public final void onFailed (HttpLoader loader, Object error) {
		// Reports with API id -1, because no loader-to-API lookup happens on this path.
		SDKError	err = SDKError.fromException(-1, -1, (Exception)error, false);
		if (listener != null)
			listener.onSDKError(err);
	}

	@Override
	public final void onPostConnect(HttpLoader loader, Object result) {
		int	id = loader.getId();
		// Rows are triples; the first row whose first column matches the loader id is used. An id
		// not in the table leaves the loop without any callback.
		for (int i = 0, n = codeTable.length; i < n; i += 3) {
			if (codeTable[i] == id) {
				int eventId = codeTable[i + 1];
				int apiId = codeTable[i + 2];
				boolean noData = false;
				try {
					byte[] data = loader.getData();
					// Recorded before anything can throw, so the catch below can report 10002 for
					// an empty body. Example: loader 3 with null data fails in the String
					// constructor and is reported with API id 3 and code 10002.
					noData = data == null;
					if (loader.getId() == 6) {
						PackingResponse r = (PackingResponse)loader.getTag();
						String request = r.request;
						Log.v ("SNSHelper", "request = " + request + ",resp.mediaType = " + r.mediaType);
						// With no request name, the name comes from the media type: 0 gives
						// statuses/update, 1 gives statuses/pic_update, 2 gives
						// statuses/video_upload.
						if (TextUtils.isEmpty (request)) {
							request = "statuses/update";
							if (r.mediaType == 1)
								request = "statuses/pic_update";
							else if (r.mediaType == 2)
								request = "statuses/video_upload";
						}
						if (!noData) {
							String content = new String(data, "utf-8");
							YLog.v (SDKManager.apiNames[loader.getId()],
									"\nresponse: time->" + YLog.timeElapse (String.valueOf (loader.hashCode())) +
									"\ncontent->" + content);
							SDKManager.dispatchResponse (manager, r.snsId, request, content, r.session);
						} else {
							// An empty body on this path is reported right here with code 10002,
							// under the id requestToId gives for the request name.
							SDKError	err = new SDKError(requestToId (request));
							err.errorCode = 10002;
							err.snsId = r.snsId;
							manager.notifyError (err);
						}
					} else {
						String content = new String(data, "utf-8");

						YLog.v (SDKManager.apiNames[loader.getId()],
								"\nresponse: time->" + YLog.timeElapse (String.valueOf (loader.hashCode())) +
								"\ncontent->" + content);

						JSONObject res = new JSONObject(content);
						// Example: a loader-7 response naming "statuses/pic_update" sets apiId to
						// 3, and that id is used for errors and events. eventId stays 7.
						if (loader.getId() == 7) {
							String request = res.optString("request");
							apiId = requestToId (request);
						}
						int status = loader.getResponseCode();
						switch (status) {
						case 200:
							// A 200 response can still carry an error; it goes to reportError and
							// no event is built.
							if (res.has("error_code")) {
								reportError (apiId, res);
								break;
							}
							SDKEvent event = parseEvent (loader, res, eventId, apiId);
							if (event != null && listener != null)
								listener.onSDKEvent(event);
							break;
						// Other statuses also read their error from the parsed JSON, so a body
						// that is not JSON ends up in the catch below with code -1.
						default:
							reportError (apiId, res);
							break;
						}
					}
				} catch (Exception e) {
					YLog.e (SDKManager.apiNames[loader.getId()], "", e);
					// Any exception ends handling for this response, and the API id used is the
					// one in force when it was thrown.
					manager.notifyError (SDKError.fromException(apiId, noData ? 10002 :-1, e, true));
				}
				break;
			}
		}
	}

	@Override
	public final void onPreConnect(HttpLoader loader) {
	}

	@Override
	public final void onUpdate(HttpLoader loader, Object value) {
	}
}
