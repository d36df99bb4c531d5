// Stand-in for the AMap search SDK's GeocodeAddress: one answer of a geocode (name to point) search.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String adcode;
    private final String building;
    private final String level;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, String province, String city, String district, String adcode,
                   String building, String level, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adcode = adcode;
        this.building = building;
        this.level = level;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getBuilding() {
        return building;
    }

    public String getLevel() {
        return level;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
