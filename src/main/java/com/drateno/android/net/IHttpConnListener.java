package com.drateno.android.net;

/**
 * Connection lifecycle callbacks, each given the HttpLoader concerned, plus result or update
 * objects where relevant.
 */
public interface IHttpConnListener {
	void onCanceled(HttpLoader loader);
	
	void onFailed(HttpLoader loader, Object result);
	
	void onPostConnect(HttpLoader loader, Object result);

	void onPreConnect(HttpLoader loader);
	
	void onUpdate(HttpLoader loader, Object update);
}
