package com.dralelia.android.map;

import com.amap.api.location.AMapLocation;

/**
 * Location text helpers.
 */
public class Utils {

    /**
     * The address of a location fix; its coordinates when it has no address; null when there is
     * no fix or the fix failed.
     */
    public static String getLocationStr(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            return null;
        }
        String address = location.getAddress();
        if (address != null && !address.isEmpty()) {
            return address;
        }
        return location.getLatitude() + "," + location.getLongitude();
    }
}
