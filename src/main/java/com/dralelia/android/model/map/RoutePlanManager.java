package com.dralelia.android.model.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

/**
 * 路线规划标准方法
 * 
 */
public interface RoutePlanManager {
	
	// The response code description
    // 正确返回
    public static final int RCODE_CRRECT = 1000;
	
	/**
	 * 
	 * Initialization
	 * 
	 * @param object
	 * 			回调化对象包装
	 */
	void initRoutePlan(Context context, Object object, int type, 
				boolean isRelease, LatLonPoint startPoint , LatLonPoint targetPoint);
}
