package com.dralelia.control.listener;

import com.amap.api.location.AMapLocation;

/**
 * 定位信息变化回调
 */
public interface MyLocationListener {

    void onLocationInfoChange(AMapLocation location);
}
