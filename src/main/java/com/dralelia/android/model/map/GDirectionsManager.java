/*
 * Plans one driving route with the AMap route search service and hands its distance, duration and
 * end points to the caller. initRoutePlan stores the context, callback object, type and flag in
 * fields of the single shared instance, then starts an asynchronous drive query.
 * onDriveRouteSearched reads those fields when the result arrives, so each result is reported with
 * whatever the latest initRoutePlan call stored. The callback object is cast to RoutePlanCallBack,
 * so it must implement that interface. On failure a toast is shown and the one-argument callback
 * receives the type.
 */
package com.dralelia.android.model.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.branevan.carapp.R;
import com.dralelia.control.util.CustomToast;

import java.util.List;

/**
 * Path planning 高德
 *
 */
public class GDirectionsManager implements RoutePlanManager, RouteSearch.OnRouteSearchListener {
	
	// 回调化对象包装
	private Object object;
	// 上下文
	private Context context;
	/**
	 * This class never reads the type; it is only passed back to the callback.
	 */
	private int type = 0;
	// 业务流程
	private boolean isRelease;
	
	// 驾车路径规划查询类
	private RouteSearch routeSearch;
	
	private GDirectionsManager() {}
	
	private static GDirectionsManager gdManager;
	
	public static GDirectionsManager getInstance() {
		if (gdManager == null) {
			gdManager = new GDirectionsManager();
		}
		return gdManager;
	}
	
	/**
	 * 
	 * Initialization
	 * 
	 * @param context
	 * 			上下文
	 * @param object
	 * 			回调对象包装
	 * @param isRelease
	 * 			业务流程
	 * @param startPoint
	 * 			路线规划起始点
	 * @param targetPoint
	 * 			路线规划目标点
	 */
	@Override
	public void initRoutePlan(Context context, Object object, int type, boolean isRelease, 
										LatLonPoint startPoint , LatLonPoint targetPoint) {
		this.type = type;
		this.isRelease = isRelease;
		this.context = context;
		this.object = object;
		
		// The search object is built once, with the first context, and keeps this instance as its
		// listener; later calls reuse it.
		if (routeSearch == null) {
			routeSearch = new RouteSearch(context);
			routeSearch.setRouteSearchListener(this);
		}
		
		queryRoutePlan(startPoint, targetPoint);
	}
	
	/**
	 * 
	 * Query path planning
	 * 
	 * @param startPoint
	 * 			开始地址
	 * @param targetPoint
	 * 			目标地址
	 */
	private void queryRoutePlan(LatLonPoint startPoint, LatLonPoint targetPoint) {
		RouteSearch.FromAndTo fromAndTo =  new RouteSearch.FromAndTo(startPoint, targetPoint);
		// Uses drive mode 0 and gives no waypoints, avoided areas or avoided road.
		RouteSearch.DriveRouteQuery query 
				= new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	/**
	 * Only drive queries are issued, so bus, ride and walk results are ignored.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {}

	/**
	 * 
	 * Result of driving path planning
	 * 
	 * @param driverRouteResult
	 * 			驾车路径规划结果
	 * @param rCode
	 * 			状态 
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult driverRouteResult, int rCode) {
		// Drops the result when initRoutePlan was given a null context or callback object.
		if (context == null || this.object == null) {
			return;
		}
		
		long time = 0;
		float meter = 0.0f;
		LatLonPoint start = null;
		LatLonPoint end = null;
		if (rCode == RCODE_CRRECT) {
			List<DrivePath> paths = driverRouteResult.getPaths();
			if (paths != null && paths.size() > 0) {
				// Only the first path is reported; for example, a path of 5200 m and 780 s gives
				// meter 5200.0 and time 780.
				meter = paths.get(0).getDistance(); // meters
				time = paths.get(0).getDuration(); // seconds
				start = driverRouteResult.getStartPos();
            	end = driverRouteResult.getTargetPos();
			}else {
				setPromptContent(context.getString(R.string.unable_estimate_price));
			}
        }else {
        	setPromptContent(context.getString(R.string.unable_estimate_price));
        }
		
		// A success code with no paths takes the failure branch after the toast.
		if (rCode == RCODE_CRRECT && driverRouteResult.getPaths() != null
				&& driverRouteResult.getPaths().size() > 0) {
			((RoutePlanCallBack) this.object).callBackRoute(meter, start, end, type, isRelease, time);
		}else {
			((RoutePlanCallBack) this.object).callBackRoute(type);
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult arg0, int arg1) {}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {}
	
	/**
	 * 
	 * Remind information
	 * 
	 * @param content
	 * 			提示内容
	 */
	private void setPromptContent(String content) {
		if (context != null) {
			CustomToast.showToast(context, content, 1);
		}
	}
	
}
