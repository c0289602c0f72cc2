/*
 * X509TrustManager that forwards every check to the platform's default trust manager. That manager
 * is found by initializing the default TrustManagerFactory with a null KeyStore, and
 * TlsSocketFactory installs this class in its SSLContext.
 */
package com.zenbevio.secure.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认信任库校验证书.
 */
class SystemTrustManager implements X509TrustManager {

	final TlsSocketFactory factory;

	private final X509TrustManager systemTrustManager;

	SystemTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException,
			KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
				.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system default trust store.
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// Takes the first X509 manager; if there is none, construction fails with
		// KeyStoreException instead of leaving a null delegate.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		this.systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// A rejected chain surfaces as CertificateException from the delegate, which aborts the
		// handshake.
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}

}
