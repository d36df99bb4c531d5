/*
 * Sends GET and POST requests through an Afinal FinalHttp client kept in this class's own static
 * field. Its instances share that client, which is separate from FinalHttpRequestManager's.
 * Requests never carry an Authorization header. Each call reinstalls the socket factory that
 * trusts the platform CAs plus the bundled certificate, and sets 20000 ms timeouts. finalHttpClose
 * only drops expired pooled connections, so the client itself lives on.
 */
package com.dralelia.android.asyn;

import android.content.Context;

import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

public class FinalHttpRequestManagerRepeatedly implements RequestManager{

	private Context context;
	
	private static FinalHttp finalHttp;
	
	public FinalHttpRequestManagerRepeatedly(Context context) {
        this.context = context;
    }


	@Override
	public void requestGetStrData(String url, Response.Listener<String> listener) {
		// Sends nothing and never calls the listener; only the Afinal methods are served here.
		new Throwable(RequestManager.VOLLEY_ERROR);
	}

	@Override
	public void requestPostStrData(String url,Map<String,String> params,Response.Listener<String> listener) {
		new Throwable(RequestManager.VOLLEY_ERROR);
	}
	
	
	
	// 动态建立证书
	private SSLSocketFactory getSSLSocketFactory(){
		// Builds an Apache factory that trusts only the bundled asset certificate and accepts any
		// host name; on any exception the error is printed and null is returned.
		SSLSocketFactory factory=null; 
		try { 
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// 获取证书
			InputStream ins = context.getAssets().open("secure.example.crt"); 
			// 证书工厂
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509"); 
			char[] password ={'C','H','A','N','G','E','_','M','E'};
			trustStore.load(null, null);
			Certificate cer = cerFactory.generateCertificate(ins);
			ByteArrayInputStream bis = new ByteArrayInputStream(cer.getEncoded());
			trustStore.setCertificateEntry("ca", cer);
			// 使用使用包含公钥的密钥库创建用来初始化SSLContext的 TrustManager
			// SSLContext 用来获取 SSLSocketFactory 构造安全 Socket Factory 
			factory = new SSLSocketFactory(trustStore);
			factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
		} catch (Exception e) { 
			e.printStackTrace(); 
		}   
		return factory; 
	}
	
	/**
	 * Gives an empty store holding the asset certificate under alias ca, or stays empty if the
	 * asset can't be read or parsed, since that error is swallowed.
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
	public void finalHttpGet(String url, AjaxCallBack callBack) {
		// Created once with a 20000 ms timeout and reused across calls and instances; whichever
		// request method runs first creates it.
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
			finalHttp.configTimeout(20000);
		}
		
		//解决Certificate 问题
		try {
			// On failure the client keeps the socket factory it had before.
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
		// Both the socket read timeout and the connect timeout become 20000 ms.
		params.setParameter("http.socket.timeout", connectionTimeout);
		params.setParameter("http.connection.timeout", timeoutSocket);
		
		// 添加走Get 请求
		finalHttp.get(url, callBack);
	}

	@Override
	public void finalHttpPost(String url, AjaxParams params, AjaxCallBack callBack) {
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
			finalHttp.configTimeout(20000);
		}
		
		//解决Certificate 问题
		try {
			// Same trust setup as GET, rebuilt from the asset on every call.
			KeyStore trustStore = buildTrustStore();
			CertificateValidationIgnored.UnVerifySocketFactory sf = new CertificateValidationIgnored.UnVerifySocketFactory(trustStore);
			finalHttp.configSSLSocketFactory(sf);
		} catch (Exception e) {
		}
		
		// 解决超时
		HttpClient client = finalHttp.getHttpClient();
		HttpParams httpParams = client.getParams();
		int connectionTimeout = 20000;
		int timeoutSocket = 20000;
		httpParams.setParameter("http.socket.timeout", connectionTimeout);
		httpParams.setParameter("http.connection.timeout", timeoutSocket);
		
		// 添加走post请求
		finalHttp.post(url, params, callBack);
	}
	
	@Override
	public void disableBasiccertify() {
		// No-op, because this manager never attaches Basic credentials.
		return ;
	}

	@Override
	public void finalHttpClose() {
		if (finalHttp != null) {
			// The client and its pool survive; only connections already past their expiry are
			// closed.
			finalHttp.getHttpClient().getConnectionManager().closeExpiredConnections();
		}
	}

}
