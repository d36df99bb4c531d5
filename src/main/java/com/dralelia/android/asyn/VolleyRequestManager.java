/*
 * Sends GET and POST string requests through a Volley queue whose HTTP stack uses an SSL socket
 * factory trusting the certificate bundled as an asset. The first request on an instance builds
 * the factory and the queue, and the synchronized request methods make that happen once. Response
 * bodies are decoded as UTF-8 and handed to the caller's listener, errors are dropped, and the
 * Afinal methods do nothing.
 */
package com.dralelia.android.asyn;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class VolleyRequestManager implements RequestManager{


	private Context context;
	// One queue, made on the first request, serves every request of this manager.
	private RequestQueue queue;
	
	public VolleyRequestManager(Context context) {
		this.context = context;
	}
	
	@Override
	public synchronized void requestGetStrData(final String url, Response.Listener<String> listener) {
		if (queue == null) {
			// Null URL rewriter; the socket factory is built once here and serves every request on
			// this queue.
			HurlStack hurlStack = new HurlStack(null,buildSSLSocketFactory(context, "secure.example.crt"));
			queue = Volley.newRequestQueue(context, hurlStack);
		}
		// 实体请求的重写
		StringRequest stringSetReq = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					// UTF-8 is used whatever charset the response headers name; every Java
					// platform supports it, so the catch path that leaves null is not expected to
					// run.
					parsed = new String(response.data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					parsed = null;
					e.printStackTrace();
				}
				// Cache headers are still parsed, but setShouldCache(false) below keeps the
				// response out of the cache.
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		stringSetReq.setShouldCache(false);
		queue.add(stringSetReq);
		queue.start();
	}
	
	
	@Override
	public synchronized void requestPostStrData(final String url, final Map<String, String> params, Response.Listener<String> listener) {
		if (queue == null) {
			HurlStack hurlStack = new HurlStack(null,buildSSLSocketFactory(context, "secure.example.crt"));
			queue = Volley.newRequestQueue(context, hurlStack);
		}
		// 实体请求的重写
		StringRequest stringSetReq = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected java.util.Map<String, String> getParams() {
				// Volley form-encodes this map into the POST body.
				return params;
			}
			
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					parsed = new String(response.data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					parsed = null;
					e.printStackTrace();
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// Same no-cache rule as GET, so each call reaches the network.
		stringSetReq.setShouldCache(false);
		queue.add(stringSetReq);
		queue.start();
	}
	

	private static KeyStore buildKeyStore(Context context, String certName)
			throws IOException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with nulls gives an empty store, which is needed before entries can be added.
		trustStore.load(null, null);
		Certificate cert = readCert(context, certName);
		trustStore.setCertificateEntry("ca", cert);
		return trustStore;
	}
	
	
	@SuppressWarnings("deprecation")
	private static SSLSocketFactory buildSSLSocketFactory(Context context,
			String certFile) { 
		KeyStore trustStore = null; 
		// Each failure is printed and passed over; if the store can't be built, trustStore stays
		// null.
		try { trustStore = buildKeyStore(context, certFile);  
		} catch (KeyStoreException e) { 
			e.printStackTrace(); 
		} catch (CertificateException e) { 
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
			}

		// 2. Create TrustManagers with trusted CA 
		TrustManagerFactory tmf = null; 
		try { 
			String algorithm = TrustManagerFactory.getDefaultAlgorithm(); 
			tmf = TrustManagerFactory.getInstance(algorithm);
			// A null store here falls back to the platform's default CAs. Otherwise only the
			// bundled certificate is trusted, with no fallback to platform CAs, unlike the factory
			// used by the Afinal managers.
			tmf.init(trustStore); 
		} catch (NoSuchAlgorithmException e) { 
			e.printStackTrace(); 
		} catch (KeyStoreException e) { 
			e.printStackTrace(); 
		} 
		SSLContext sslContext = null; 
		try {   
			sslContext = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace(); 
		} // 3. Create SSLSocketFactory
		try { 
			// Default key managers and random source; only the trust managers are chosen.
			sslContext.init(null, tmf.getTrustManagers(), null); 
		} catch (KeyManagementException e) {
			e.printStackTrace();
			} 
		SSLSocketFactory result=sslContext.getSocketFactory();
		return result; 
	}
	

	
	/**
	 * Gives null after printing the error when the asset is missing or is not an X.509
	 * certificate.
	 */
	private static Certificate readCert(Context context, String certName) {
		Certificate ca = null;
		try {
			// 获取证书
			InputStream ins = context.getAssets().open(certName);
			// 证书工厂
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
			ca = cerFactory.generateCertificate(ins);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ca;
	}

	@Override
	public void finalHttpGet(String url, AjaxCallBack callBack) {
		// Does nothing; this manager serves only the Volley methods.
		new Throwable(RequestManager.FINAL_HTTP_ERROR);
	}


	@Override
	public void finalHttpPost(String url, AjaxParams params, AjaxCallBack callBack) {
		new Throwable(RequestManager.FINAL_HTTP_ERROR);
	}


	@Override
	public void disableBasiccertify() {
		// No-op, because no Basic credentials are ever attached here.
		return ;
	}


	/**
	 * Nothing is released; the queue stays alive for later requests.
	 */
	@Override
	public void finalHttpClose() {
	}

}
