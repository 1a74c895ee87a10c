/*
 * Trust manager whose server check goes to a new SSLVerifier, so server chains pass only when the
 * platform's default trust store accepts them.
 */
package com.drateno.android.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllCertsManager implements X509TrustManager {

    private SSLSocketFactoryEx socketFactory;

    TrustAllCertsManager(SSLSocketFactoryEx socketFactory) {
        this.socketFactory = socketFactory;
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    public final void checkClientTrusted(X509Certificate[] chain,
            String authType) {
    }

    public final void checkServerTrusted(X509Certificate[] chain,
            String authType) throws CertificateException {
        // Each call builds a new SSLVerifier, which builds its own trust manager factory; a
        // rejected chain surfaces as its CertificateException.
        new SSLVerifier().checkServerTrusted(chain, authType);
    }
}
