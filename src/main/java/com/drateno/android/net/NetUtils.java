/*
 * Static request helpers: writing a multipart/form-data body with a fixed boundary, rewriting a
 * request for a cmwap network, choosing a loader implementation, building an Apache HttpClient,
 * and joining parameters into a query string. checkCMWap relies on isCMWap and then edits the
 * HttpConnInfo through setUrl and setHeader.
 */
package com.drateno.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

public class NetUtils {

	public static final String BOUNDARY = "7cd4a6d158c";
	public static final String MP_BOUNDARY = "--" + BOUNDARY;
	public static final String END_MP_BOUNDARY = "--" + BOUNDARY + "--";
	public static final String CONTENTTYPE_MILTIPARTDATA = "multipart/form-data; boundary=" + BOUNDARY;
	
	/**
	 * Writes one text part per params entry, then a single file part named by attached, with
	 * filename "f" and the given content type. Then come data and the closing boundary. Text goes
	 * through getBytes, so the platform default charset applies, and no CRLF follows the final
	 * boundary.
	 */
	public static final void buildMultiPartFormData(OutputStream os, HashMap params, byte[] data, String attached, String contentType)
												throws IOException {
		for (Iterator iter = params.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			StringBuilder text = new StringBuilder(10);
			
	        text.setLength(0);
	        text.append(MP_BOUNDARY).append("\r\n");
	        text.append("content-disposition: form-data; name=\"").append(key).append("\"").append("\r\n").append("\r\n");
	        text.append(params.get(key)).append("\r\n");
	        os.write(text.toString().getBytes());
		}
	        
        StringBuilder formData = new StringBuilder();
	    formData.append(MP_BOUNDARY).append("\r\n");
	    formData.append("Content-Disposition: form-data; name=\"" + attached + "\"; filename=\"").append("f").append("\"\r\n");
	    formData.append("Content-Type: ").append(contentType).append("\r\n\r\n");
        
	    os.write(formData.toString().getBytes());
        os.write(data);
        os.write("\r\n".getBytes());
        os.write(END_MP_BOUNDARY.getBytes());
	}
	
	public static final void checkCMWap(Context context, HttpConnInfo connInfo) {
		if (isCMWap(context)) {
			URL url = connInfo.getUrl();
			String host = url.getHost();
			int port = url.getPort();
			if (port != -1) {
				host += ":" + port;
			}
			String urlStr = url.toString();
			int i = urlStr.indexOf(host);
			String nurlStr = urlStr.substring(0, i) + "10.0.0.172:80" + urlStr.substring(i + host.length());
			connInfo.setUrl(nurlStr);
			connInfo.setHeader("X-Online-Host", host);
		}
	}

	/**
	 * compatible selects AsyncApacheLoader, otherwise SyncHttpLoader. api, one of the HttpLoader
	 * API_ constants, is passed through unchanged.
	 */
	public static final HttpLoader getHttpLoader(int api, boolean compatible) {
		HttpLoader loader = null;
		
		if (compatible) {
			loader = new AsyncApacheLoader(api);
		} else {
			loader = new SyncHttpLoader(api);
		}
		
		return loader;
	}

	/**
	 * A non-https URL gets a plain DefaultHttpClient. An https URL gets a client on a
	 * SingleClientConnManager that registers https on 443 and http on 80, reusing the first
	 * client's params. Returns null if construction throws.
	 */
	public static HttpClient getHttpsClient(String url) {
        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            ClientConnectionManager clientConnectionManager = null;
            if (url.startsWith("https:")) {
	            SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
	
	            SchemeRegistry registry = new SchemeRegistry();
	            registry.register(new Scheme("https", sslSocketFactory, HttpConnInfo.DEFAULT_HTTPS_PORT));
	            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	            clientConnectionManager = new SingleClientConnManager(httpClient.getParams(), registry);
	            
	            httpClient = new DefaultHttpClient(clientConnectionManager, httpClient.getParams());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            httpClient = null;
        }
        return httpClient;
    }
	
	/**
	 * True only when the active network's extra info contains "cmwap", ignoring case. No active
	 * network gives false.
	 */
	public static final boolean isCMWap(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    boolean wap = false;
	    
	    if (networkInfo != null) {
	    	String extraInfo = networkInfo.getExtraInfo();
	    	
	    	wap = (extraInfo != null && extraInfo.toLowerCase().indexOf("cmwap") != -1);
	    }
	    
	    return wap;
	}
	
	/**
	 * Joins entries as key=value with '&' in HashMap iteration order, without URL-encoding, so
	 * {a=1, b=2} may give "a=1&b=2" or "b=2&a=1". A null value throws NullPointerException.
	 */
	public static final String toHttpParam(HashMap params) {
		StringBuffer param = new StringBuffer();
		
		for (Iterator iter = params.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			String value = params.get(key).toString();

			if (param.length() > 0) {
				param.append('&');
			}
			param.append(key).append('=').append(value);
		}
		
		return param.toString();
	}
}
