/*
 * Checks TLS peers for HTTPS connections. Host names are matched by the HTTP client library's
 * browser-compatible verifier, and server chains go to the platform's default trust manager, which
 * is built afresh on each checkServerTrusted call.
 */
package com.drateno.android.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLVerifier implements HostnameVerifier, X509TrustManager {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {		
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// The server's chain is checked against the platform's trusted certificates.
		TrustManagerFactory tmf;
		try {
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
		} catch (GeneralSecurityException e) {
			// Setup failures are rethrown as CertificateException, the one checked type this
			// method may throw, so the handshake fails instead of going on unchecked.
			throw new CertificateException(e);
		}
		((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
