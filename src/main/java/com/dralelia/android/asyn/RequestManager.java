package com.dralelia.android.asyn;

import com.android.volley.Response;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public interface RequestManager {

	public static final String VOLLEY_ERROR = "The current method is only to be used for VolleyRequestManager class";
	
	public static final String FINAL_HTTP_ERROR = "The current method is only to be used for FinalHttpRequestManager class";
	
	/**
	 * 	以GET的方式提交一个字符串Http请求
	 * 
	 * @param url			请求的网络地址
	 * @param listener		通过实现该接口，以实现对请求结果进行回调
	 */
	public void requestGetStrData(String url,Response.Listener<String> listener);


	/**
	 * 以POST的方式提交一个字符串Http请求
	 * 
	 * 
	 * @param url			请求的网络地址
	 * 
	 * @param params		请求的Post参数
	 * 
	 * @param listener		通过实现该接口，以实现对请求结果进行回调
	 */
	public void requestPostStrData(String url, Map<String, String> params, Response.Listener<String> listener);

	
	/**
	 * 	使用Afinal 以GET的方式提交一个Http 请求
	 * 
	 * @param url
	 * @param callBack
	 */
	public void finalHttpGet(String url,AjaxCallBack callBack);
	
	
	/**
	 * 	使用Afinal 以POST的方式提交一个Http 请求
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public void finalHttpPost(String url, AjaxParams params, AjaxCallBack callBack);
	
	
	/**
	 *	关闭无效的请求 (Error ConnectionPool 报错)
	 */
	public void finalHttpClose();
	
	
	/**
	 * 	不使用Basic 身份认证
	 */
	public void disableBasiccertify();
	
	
}
