package com.dralelia.control.util;

import com.amap.api.maps.model.LatLng;

/**
 * 坐标系换算
 */
public class CoordMath {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度坐标(BD-09)转高德/国测局坐标(GCJ-02)。
     */
    public static LatLng bd2gcj(LatLng bd) {
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
