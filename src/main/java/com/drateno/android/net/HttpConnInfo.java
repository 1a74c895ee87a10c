/*
 * Describes one HTTP request for a loader to read through its getters: the URL, method, body,
 * headers, form parameters, timeout and TLS options. The constructors that take a byte array or
 * string body switch the method to POST. flatQueryString moves the URL query into its own map and
 * strips it from the URL. Whichever of flatQueryString and setParams runs second merges those
 * query parameters into params.
 */
package com.drateno.android.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class HttpConnInfo {
	public static final int DEFAULT_HTTPS_PORT = 443;

	private String postEncoding = "utf-8";
	private byte[] postData;
	private String postString;
	private String method = "GET";
	private HashMap headerFields;
	private HashMap params;
	private URL url;
	private boolean autoClose = true;
	private int timeout = 60 * 1000;
	private String certificateFile;
	private boolean disableRedirecting;
	private HashMap queryParams;
	
	/**
	 * An invalid urlStr leaves url null, because the exception is swallowed.
	 */
	public HttpConnInfo(String urlStr) {
		try {
			url = new URL(urlStr);
		} catch (Exception e) {
		}
	}

	public HttpConnInfo(String urlStr, byte[] pd) {
		this(urlStr);
		postData = pd;
		method = "POST";
	}
	
	public HttpConnInfo(String urlStr, String ps) {
		this(urlStr);
		postString = ps;
		method = "POST";
	}
	
	public HttpConnInfo(URL url) {
		this.url = url;
	}
	
	public HttpConnInfo(URL url, byte[] pd) {
		this(url);
		postData = pd;
		method = "POST";
	}
	
	public HttpConnInfo(URL url, String ps) {
		this(url);
		postString = ps;
		method = "POST";
	}
	
	/**
	 * Tokens are split on '&' and then on their first '='. A token without '=' gets an empty
	 * value, and a repeated key keeps its last value, so "a=1&b&a=3" yields {a=3, b=""}.
	 */
	public void flatQueryString() {
		if (url == null || url.getQuery() == null) return;
		
		String query = url.getQuery();
		StringTokenizer st = new StringTokenizer(query, "&");
		queryParams = new HashMap();
		
		while (st.hasMoreElements()) {
			String s = st.nextToken();
			int k = s.indexOf("=");
			String key = k < 0 ? s : s.substring(0, k);
			String value = k < 0 ? "" : s.substring(k + 1);
			queryParams.put(key, value);
		}
		
		// Everything from the '?' on is cut, including any fragment. k cannot be -1 here because
		// getQuery was non-null.
		String urlStr = url.toString();
		int k = urlStr.indexOf("?");
		try {
			url = new URL(urlStr.substring(0, k));
		} catch (MalformedURLException e) {
		}
		
		// Query values overwrite params entries that have the same key.
		if (params != null) {
			for (Iterator iter = queryParams.keySet().iterator();
				 iter.hasNext();) {
				String key = (String) iter.next();
				params.put(key, queryParams.get(key));
			}
		}
	}
	
	public String getCertificateFile() {
		return certificateFile;
	}

	public HashMap getHeaderFields() {
		return headerFields;
	}

	public String getMethod() {
		return method;
	}

	/**
	 * Falls back to the parsed query parameters when no explicit map was set, and returns null
	 * when neither exists.
	 */
	public HashMap getParams() {
		return params != null ? params : (queryParams != null ? queryParams : null);
	}

	public byte[] getPostData() {
		return postData;
	}

	public String getPostEncoding() {
		return postEncoding;
	}

	public String getPostString() {
		return postString;
	}

	public int getTimeout() {
		return timeout;
	}

	public URL getUrl() {
		return url;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	public boolean isDisableRedirecting() {
		return disableRedirecting;
	}

	/**
	 * A body alone makes this true, even if setMethod chose another verb.
	 */
	public boolean isPost() {
		return (postData != null ||
				postString != null ||
				method.equalsIgnoreCase("POST"));
	}

	public void setAutoClose(boolean value) {
		autoClose = value;
	}

	public void setCertificateFile(String certificateFile) {
		this.certificateFile = certificateFile;
	}
	
	public void setDisableRedirecting(boolean disableRedirecting) {
		this.disableRedirecting = disableRedirecting;
	}
	
	public void setHeader(String key, String value) {
		if (headerFields == null) {
			headerFields = new HashMap();
		}
		headerFields.put(key, value);
	}
	
	/**
	 * An existing map absorbs the new entries, overwriting equal keys. Otherwise the caller's map
	 * itself is adopted, so later setHeader calls write into it.
	 */
	public void setHeaderFields(HashMap headerFields) {
		if (this.headerFields != null) {
			for (Iterator iter = headerFields.keySet().iterator();
				 iter.hasNext();) {
				String key = (String) iter.next();
				this.headerFields.put(key, headerFields.get(key));
			}
		} else {
			this.headerFields = headerFields;
		}
	}
	
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * The given map is stored by reference and receives the query parameters, which win on equal
	 * keys. It must be non-null once flatQueryString has found any.
	 */
	public void setParams(HashMap params) {
		this.params = params;
		if (queryParams != null && !queryParams.isEmpty()) {
			for (Iterator iter = queryParams.keySet().iterator();
				 iter.hasNext();) {
				String key = (String) iter.next();
				this.params.put(key, queryParams.get(key));
			}
		}
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public void setUrl(String url) {
		try {
			this.url = new URL(url);
			
			if ("https".equals(this.url.getProtocol()) && this.url.getPort() == -1) {
				String nurl = this.url.getProtocol() + "://" + this.url.getHost() + ":" + DEFAULT_HTTPS_PORT;
				String path = this.url.getPath();
				if (path != null) {
					nurl += path;
				}
				String query = this.url.getQuery();
				if (query != null) {
					nurl += "?" + query;
				}
				this.url = new URL(nurl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
