/*
 * Fills in an upload template sent by the server. parse copies the template fields out of a JSON
 * object. updatePackedData then puts the caller's text into packedData and, for picture or video,
 * replaces the placeholder with raw bytes. The result is a String for text or when no bytes are
 * given, and a byte array once bytes have been inserted.
 */
package com.drateno.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 打包数据
 * binaryPlaceHolder是打包后的数据中二进制媒体数据的占位符,在updatePackedData中被二进制数据取代
 * request是当前api请求的标识
 */
final class PackingResponse {
	public static final String TAG = "PackingResponse";

	public int	mediaType;
	public String url;
	public String contentType;
	public boolean	needUrlEncoding;
	public String mime;
	public String packedData;
	public String binaryPlaceHolder;
	public String snsId;
	public String session;
	public String request;

	/**
	 * Uses the opt* getters, so a missing key gives a default such as 0, false or an empty string
	 * rather than an exception.
	 */
	public final void parse (JSONObject obj) {
		try {
			mediaType = obj.optInt("media_type");
			url = obj.optString("url");
			contentType = obj.optString("content_type");
			needUrlEncoding = obj.optBoolean("need_urlencoding");
			packedData = obj.optString("packed_data");
			mime = obj.optString("mime");
			binaryPlaceHolder = obj.optString("binary_placeholder");
			snsId = obj.optString("sns_id");
			session = obj.optString("session");
			request = obj.optString("request");
		} catch (Exception e) {
		}
	}

	@Override
	public final String toString () {
		return "{url=" + url + ",mediaType=" + mediaType + ",contentType=" + contentType + 
				",needUrlEncoding=" + needUrlEncoding + ",mime=" +	mime + ",packedData=" + packedData + "}";
	}

	/**
	 * Takes objs[0] as the text, and for mediaType 1 or 2 also objs[1] as a byte array or null.
	 * Example: packedData "a=%s&p=#", placeholder "#", text "hi" and bytes {1,2} give the bytes of
	 * "a=hi&p=" followed by 1 and 2. A null byte array, or any other mediaType, returns packedData
	 * with no formatting at all.
	 */
	public final Object updatePackedData (Object...objs) {
		Object data;

		if (mediaType == 0) {
			/// text
			String s = (String)objs[0];
			if (needUrlEncoding)
				s = URLEncoder.encode (s);
			data = String.format (packedData, s);
		} else  if (mediaType == 1 || mediaType == 2) {
			/// picture or video
			String s = String.format(packedData, needUrlEncoding ? URLEncoder.encode((String)objs[0]) : (String)objs[0]);
			byte[] bytes = (byte[])objs[1];
			
			if (bytes != null) {
				// Only the first occurrence of the placeholder is replaced. The text on both sides
				// is turned into bytes with the platform default charset.
				int idx = s.indexOf (binaryPlaceHolder);
System.out.println ("updatePackedData: idx=" + idx + " s=" + s);
				String s1 = s.substring(0, idx);
				String s2 = s.substring(idx + binaryPlaceHolder.length());

				try {
					ByteArrayOutputStream o = new ByteArrayOutputStream ();
					o.write (s1.getBytes());
					o.write (bytes);
					o.write (s2.getBytes());
					o.close ();
					data = o.toByteArray ();
				} catch (Exception e) {
					Log.e (TAG, "", e);
					data = packedData;
				}
			} else
				data = packedData;
		} else
			data = packedData;

		return data;
	}
}
