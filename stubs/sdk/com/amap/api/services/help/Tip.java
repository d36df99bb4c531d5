// Stand-in for the AMap search SDK's Tip: one input suggestion.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String poiId;
    private final String name;
    private final String district;
    private final String adcode;
    private final String address;
    private final String typeCode;
    private final LatLonPoint point;

    Tip(String poiId, String name, String district, String adcode, String address, String typeCode,
        LatLonPoint point) {
        this.poiId = poiId;
        this.name = name;
        this.district = district;
        this.adcode = adcode;
        this.address = address;
        this.typeCode = typeCode;
        this.point = point;
    }

    public String getPoiID() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    /** Province, city and district, e.g. 广东省广州市天河区. */
    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return name;
    }
}
