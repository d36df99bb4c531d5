/*
 * Supplies an Apache HttpClient TLS socket factory that checks server certificates in two steps:
 * first with the platform's default trust manager, then, only if that rejects the chain, with a
 * trust manager built from the key store given to the constructor. The constructor builds both
 * managers, wraps them in one X509TrustManager and installs it in a private TLS context. Both
 * createSocket methods take their sockets from that context, and the layered one also runs the
 * inherited host-name verifier before returning the socket.
 */
package com.dralelia.android.asyn;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class CertificateValidationIgnored {

	public static class UnVerifySocketFactory extends SSLSocketFactory {

		/**
		 * Field initializers run after super(truststore) and before the constructor body, so this
		 * context exists when the body initializes it; a getInstance failure surfaces as the
		 * constructor's NoSuchAlgorithmException.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public UnVerifySocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			TrustManagerFactory platformTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store makes this factory use the platform's default trusted CAs.
			platformTmf.init((KeyStore) null);
			TrustManagerFactory storeTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			storeTmf.init(truststore);
			final X509TrustManager platformTm = findX509TrustManager(platformTmf);
			final X509TrustManager storeTm = findX509TrustManager(storeTmf);

			TrustManager tm = new X509TrustManager() {
				public X509Certificate[] getAcceptedIssuers() {
					X509Certificate[] platform = platformTm.getAcceptedIssuers();
					X509Certificate[] own = storeTm.getAcceptedIssuers();
					// Platform issuers come first, then the store's, e.g. 150 platform issuers and
					// 1 bundled issuer give an array of 151.
					X509Certificate[] all = new X509Certificate[platform.length + own.length];
					System.arraycopy(platform, 0, all, 0, platform.length);
					System.arraycopy(own, 0, all, platform.length, own.length);
					return all;
				}

				@Override
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					// Client chains are judged by the platform manager alone; the supplied key
					// store plays no part.
					platformTm.checkClientTrusted(chain, authType);
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					try {
						platformTm.checkServerTrusted(chain, authType);
					} catch (CertificateException e) {
						// Reached only when the platform rejects the chain; if the supplied store
						// rejects it too, its CertificateException reaches the caller and the
						// handshake fails.
						storeTm.checkServerTrusted(chain, authType);
					}
				}

			};

			// Null key managers and random source leave those to the provider defaults; only the
			// trust decision is replaced.
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		/**
		 * Returns the first X509TrustManager the factory yields, and throws KeyStoreException when
		 * there is none, which makes the constructor fail.
		 */
		private static X509TrustManager findX509TrustManager(TrustManagerFactory tmf)
				throws KeyStoreException {
			for (TrustManager manager : tmf.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
			throw new KeyStoreException("No X509TrustManager available");
		}

		@Override
		public Socket createSocket() throws IOException {
			// An unconnected socket from the same context, so its handshake uses the combined
			// trust check; this method does no host-name check.
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {

			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			try {
				// A host-name mismatch arrives as an IOException; the new socket is then closed,
				// any failure of that close ignored, and the original exception rethrown.
				getHostnameVerifier().verify(host, sslSocket);
			} catch (IOException e) {
				try {
					sslSocket.close();
				} catch (IOException ignored) {
				}
				throw e;
			}
			return sslSocket;
		}

		@Override
		public X509HostnameVerifier getHostnameVerifier() {
			// Delegates to the parent, so whatever setHostnameVerifier stores is the check used by
			// the layered createSocket.
			return super.getHostnameVerifier();
		}

		@Override
		public void setHostnameVerifier(X509HostnameVerifier x) {
			super.setHostnameVerifier(x);

		}

	}
}
