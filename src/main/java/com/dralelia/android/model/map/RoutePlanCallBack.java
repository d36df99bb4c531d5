/*
 * Receives route distance, end points, duration, type and flag on success, or only the type on
 * failure.
 */
package com.dralelia.android.model.map;

import com.amap.api.services.core.LatLonPoint;

/**
 * Interface callback
 *
 */
public interface RoutePlanCallBack {
	
	public void callBackRoute(float meter, LatLonPoint start, LatLonPoint end, int type, 
															boolean isRelease, long time);
	
	public void callBackRoute(int type);
	
}
