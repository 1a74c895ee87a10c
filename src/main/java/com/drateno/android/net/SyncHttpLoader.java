/*
 * Runs one blocking HTTP or HTTPS request from an HttpConnInfo and holds the body in memory.
 * connect wraps performRequest between the listener's onPreConnect and onPostConnect, then clear
 * drops most state. Failures are posted to a Handler whose callback is this object, and
 * handleMessage turns them into listener.onFailed with an ERROR_ code.
 */
package com.drateno.android.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SyncHttpLoader implements Handler.Callback, HttpLoader {
	public static final int ERROR_NETWORKERROR = 0;
	public static final int ERROR_CONNECTIONERROR = 1;
	public static final int ERROR_SERVERERROR = 2;
	
	public static final String TAG = "SyncHttpLoader";
	public static final boolean VERBOSE = true;
	
	private int id;
	private Object response;
	private String url;
	private String text;
	private Object tag;
	private byte[] data;

	private IHttpConnListener listener;
	private SSLVerifier sslVerifier;

	private boolean connected;
	
	private byte[] readBuffer = new byte[256];
	/**
	 * The handler binds to the looper of the thread that builds the loader, so that thread needs a
	 * Looper, and failure messages are handled there after being queued.
	 */
	private Handler handler = new Handler(this);
	
	private int api = HttpLoader.API_JAVANET;
	private StringBuffer log = new StringBuffer();
	private int responseCode;
	
	public SyncHttpLoader() {
	}
	
	public SyncHttpLoader(int id) {
		this();
		this.id = id;
	}
	
	public SyncHttpLoader(int id, String url) {
		this();
		this.id = id;
	}
	
	public SyncHttpLoader(int id, String url, String text) {
		this();
		this.id = id;
	}
	
	/**
	 * Returns 100 once the whole body is in data, or null after any exception, which by then has
	 * posted ERROR_NETWORKERROR.
	 */
	private Long performRequest(HttpConnInfo connInfo) {
		try {
			URL url = connInfo.getUrl();
			HttpURLConnection hc = null;
			if (url.getProtocol().equals("https")) {
				// only use the supplied verifier when one was set explicitly
				HttpsURLConnection hsc = (HttpsURLConnection) url.openConnection();
				// The TLS context gets null key and trust managers, so the platform defaults apply
				// and only the host name check comes from the supplied verifier.
				if (sslVerifier != null) {
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, new SecureRandom());
					hsc.setSSLSocketFactory(sc.getSocketFactory());
					hsc.setHostnameVerifier(sslVerifier);
				}
				hc = hsc;
			} else {			
				hc = (HttpURLConnection) url.openConnection();
			}

			hc.setRequestMethod(connInfo.getMethod());
			hc.setConnectTimeout(connInfo.getTimeout());
			hc.setReadTimeout(connInfo.getTimeout());
			hc.setDoInput(true);
			hc.setDoOutput(connInfo.isPost());
			
			HashMap headerFields = connInfo.getHeaderFields();
			if (headerFields != null) {
				// Keys and values are cast to String; any other type throws ClassCastException,
				// which the outer catch reports as a network error.
				for (Iterator iter = headerFields.keySet().iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					String value = (String) headerFields.get(key);
					if (VERBOSE) Log.v(TAG, "add header fields: " + key + "=" + value);
					log.append("add property: " + key + "=" + value + "\n");
					
					hc.setRequestProperty(key, value);
				}
			}
			
			hc.setInstanceFollowRedirects(!connInfo.isDisableRedirecting());
			
			if (connInfo.isPost()) {
				byte[] postData = connInfo.getPostData();
				// Raw post bytes win over the post string, which is sent as UTF-8; with neither,
				// nothing is written although output stays enabled.
				if (postData == null) {
					String postString = connInfo.getPostString();
					if (postString != null) {
						postData = postString.getBytes("utf-8");
					}
				}

				if (postData != null) {
					if (VERBOSE) Log.v(TAG, "prepare to post data: len=" + postData.length);
					
					OutputStream out = hc.getOutputStream();
					int offset = 0;
					int total = postData.length;
					int len;
					// Writes 256-byte chunks and stops at the first short one: 600 bytes go out as
					// 256, 256 and 88, while exactly 512 ends with an empty write.
					for (;;) {
						len = Math.min(total - offset, 256);
						out.write(postData, offset, len);
						if (len < 256) break;
						offset += len;
					}
					out.close();
					
					if (VERBOSE) Log.v(TAG, "posted " + len + " bytes.");
				}
			}
			
			int responseCode = hc.getResponseCode();
			this.responseCode = responseCode;
			if (VERBOSE) Log.v(TAG, "response code: " + responseCode);
			
			// A 5xx status posts ERROR_SERVERERROR and 400 to 499 posts ERROR_CONNECTIONERROR, but
			// the method still goes on to read the response.
			if (responseCode >= 500) {
				Message msg = handler.obtainMessage(0, ERROR_SERVERERROR, 0);
				handler.sendMessage(msg);
			} else if (responseCode >= 400) {
				Message msg = handler.obtainMessage(0, ERROR_CONNECTIONERROR, 0);
				handler.sendMessage(msg);
			}
			
			InputStream in = hc.getInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			for (;;) {
				int len = in.read(readBuffer);
				if (len == -1) break;
				bo.write(readBuffer, 0, len);
			}
			in.close();
			data = bo.toByteArray();
			
			if (VERBOSE) Log.v(TAG, "downloaded " + data.length + " bytes.");
			
			bo.close();
		} catch (Exception e) {
			Log.e(TAG, "connection failed", e);
			
			Message msg = handler.obtainMessage(0, ERROR_NETWORKERROR, 0);
			handler.sendMessage(msg);
			
			return null;
		}
		
		return new Long(100l);
	}
	
	/**
	 * Nulls the buffer, handler, listener, results and log, so data, text and verbose are only
	 * usable while onPostConnect runs, and the instance cannot serve a second request.
	 */
	public void clear() {
		readBuffer = null;
		handler = null;
		listener = null;
		response = null;
		data = null;
		text = null;
		sslVerifier = null;
		log = null;
	}
	
	public void close() {
	}
	
	public void connect(HttpConnInfo connInfo) {
		if (listener != null)
			listener.onPreConnect(this);
		
		// The request runs on the caller's thread and blocks it until the body is read or an
		// exception ends the attempt.
		Long result = performRequest(connInfo);
		
		if (listener != null)
			listener.onPostConnect(this, result);
		
		connected = true;
		
		clear();
	}
	
	public byte[] getData() {
		return data;
	}

	public int getId() {
		return id;
	}

	public Object getResponse() {
		return response;
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	
	public Object getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * Only what 0 is handled: the code in arg1 is boxed and passed to onFailed, and the message
	 * counts as handled even with no listener.
	 */
	public boolean handleMessage(Message msg) {
		if (VERBOSE)
			Log.v(TAG, "handleMessage(" + msg.what + "," + msg.arg1 + "," + msg.arg2 + ")");
		
		switch (msg.what) {
			case 0:
				if (listener != null)
					listener.onFailed(this, new Integer(msg.arg1));
				break;
		}
		
		return true;
	}
	
	public void setApi(int api) {
		this.api = api;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setListener(IHttpConnListener listener) {
		this.listener = listener;
	}

	public void setSSLVerifier(SSLVerifier sslVerifier) {
		this.sslVerifier = sslVerifier;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public String verbose() {
		return log.toString();
	}
}
