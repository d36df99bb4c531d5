/*
 * Sends GET and POST requests through one Afinal FinalHttp client held in a static field, so every
 * instance shares it, along with the Authorization header stored next to it. Each request
 * reinstalls a socket factory that trusts the platform CAs plus a certificate bundled as an asset,
 * then sets the timeouts. POST adds HTTP Basic credentials derived from a stored phone number and
 * rebuilds the shared client whenever those credentials change. finalHttpClose shuts the client
 * down so the next request starts afresh.
 */
package com.dralelia.android.asyn;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.volley.Response;
import com.dralelia.android.application.MyApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;

import net.sourceforge.simcpux.MD5Util;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpParams;

public class FinalHttpRequestManager implements RequestManager {

	private Context			context;

	/**
	 * Per instance, unlike the static client; once cleared by disableBasiccertify it stays cleared
	 * for this object.
	 */
	private boolean			mBasicCertifyAttach		= true;

	private static FinalHttp	finalHttp;

	/**
	 * The Basic header the current shared client was built with, or null when it has none;
	 * compared on every POST.
	 */
	private static String		authHeader;

	public FinalHttpRequestManager(Context context) {
		this.context = context;
	}

	/**
	 * If the asset is missing or not a certificate, the error is swallowed and the empty store is
	 * returned, so the factory then relies on platform CAs alone.
	 */
	private KeyStore buildTrustStore() throws Exception {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
		try {
			InputStream ins = context.getAssets().open("secure.example.crt");
			try {
				Certificate cer = CertificateFactory.getInstance("X.509").generateCertificate(ins);
				trustStore.setCertificateEntry("ca", cer);
			} finally {
				ins.close();
			}
		} catch (Exception e) {
		}
		return trustStore;
	}

	@Override
	public void requestGetStrData(String url, Response.Listener<String> listener) {
		// Sends nothing and never calls the listener; this manager serves only the Afinal methods.
		new Throwable(RequestManager.VOLLEY_ERROR);
	}

	@Override
	public void requestPostStrData(String url, Map<String, String> params, Response.Listener<String> listener) {
		new Throwable(RequestManager.VOLLEY_ERROR);
	}

	@Override
	public void finalHttpGet(String url, AjaxCallBack callBack) {

		if (finalHttp == null) {
			finalHttp = new FinalHttp();
			finalHttp.configTimeout(20000);
		}

		// 解决Certificate 问题
		try {
			// Failures are swallowed, leaving whatever socket factory the shared client already
			// had.
			KeyStore trustStore = buildTrustStore();
			CertificateValidationIgnored.UnVerifySocketFactory sf = new CertificateValidationIgnored.UnVerifySocketFactory(trustStore);
			finalHttp.configSSLSocketFactory(sf);
		} catch (Exception e) {
		}

		// 解决超时
		HttpClient client = finalHttp.getHttpClient();
		HttpParams params = client.getParams();
		int connectionTimeout = 20000;
		int timeoutSocket = 20000;
		params.setParameter("http.socket.timeout", connectionTimeout);
		params.setParameter("http.connection.timeout", timeoutSocket);

		// 添加走Get 请求
		finalHttp.get(url, callBack);
	}

	@Override
	public void finalHttpPost(String url, final AjaxParams params, AjaxCallBack callBack) {

		int connectionTimeout = 20000;
		String basicHeader = null;
		if (mBasicCertifyAttach) {
			// 进行基本的Basic 身份认证
			final SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("user_id", 0);
			if (!prefs.getString("us_phone", "").equals("")) {
				// Keeps the number from index 7 onwards, e.g. the last four digits of an 11-digit
				// number; a stored value shorter than 7 characters throws here uncaught.
				String phone = prefs.getString("us_phone", "").substring(7);
				phone = MD5Util.MD5Encode(MD5Util.MD5Encode(phone, "UTF-8"), "UTF-8");
				String loginConfig = "";
				loginConfig += prefs.getString("us_phone", "");
				loginConfig += ":" + phone;
				// NO_WRAP keeps the encoded credentials on one line, as a header value needs.
				String userNameAuth = Base64.encodeToString(loginConfig.getBytes(), Base64.NO_WRAP);
				basicHeader = "Basic " + userNameAuth;
			}
		}
		// Rebuilds the client when there is none, when the header changed, or when the header was
		// dropped. For example, after the stored phone is cleared, basicHeader is null while
		// authHeader is not, so a client without the header replaces it. Because both fields are
		// static, an instance with Basic disabled also strips the header from the client that
		// other instances share.
		if (finalHttp == null || (basicHeader == null ? authHeader != null : !basicHeader.equals(authHeader))) {
			finalHttp = new FinalHttp();
			if (basicHeader != null) {
				finalHttp.addHeader("Authorization", basicHeader);
			}
			authHeader = basicHeader;
		}

		// 该接口使用较短的超时
		if (url.equals("https://api.example/xxxs/index.php/sectionpa/index/allowCar")) {
			connectionTimeout = 3000;
		}
		// 3000 ms for that one endpoint and 20000 ms otherwise; the same value then goes to both
		// HttpClient timeouts.
		finalHttp.configTimeout(connectionTimeout);

		// 解决Certificate 问题
		try {
			KeyStore trustStore = buildTrustStore();
			CertificateValidationIgnored.UnVerifySocketFactory sf = new CertificateValidationIgnored.UnVerifySocketFactory(trustStore);
			finalHttp.configSSLSocketFactory(sf);
		} catch (Exception e) {
		}

		// 解决超时
		HttpClient client = finalHttp.getHttpClient();
		HttpParams httpParams = client.getParams();
		int timeoutSocket = connectionTimeout;
		httpParams.setParameter("http.socket.timeout", connectionTimeout);
		httpParams.setParameter("http.connection.timeout", timeoutSocket);

		// 添加走post请求
		finalHttp.post(url, params, callBack);
	}

	@Override
	public void disableBasiccertify() {
		this.mBasicCertifyAttach = false;
	}

	@Override
	public void finalHttpClose() {
		if (finalHttp != null) {
			finalHttp.getHttpClient().getConnectionManager().shutdown();
			// Clearing authHeader with the client makes the next POST build a new client and
			// attach its header again.
			finalHttp = null;
			authHeader = null;
		}
	}

}
