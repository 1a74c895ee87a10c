package com.drateno.android.net;

/**
 * Contract for loaders that run an HttpConnInfo request, notify a listener and expose the response
 * data, code and a caller tag.
 */
public interface HttpLoader {
	public static final int API_JAVANET = 0;
	public static final int API_APACHE = 1;
	
	void connect(HttpConnInfo info);
	byte[] getData();
	int getId();
	int getResponseCode();
	Object getTag();
	String getUrl();	
	void setListener(IHttpConnListener listener);
	void setTag(Object tag);
}
