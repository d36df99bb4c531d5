// Stand-in for the AMap search SDK's RegeocodeAddress: the address of the nearest known place and the
// places within the query's radius.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String adCode;
    private final String building;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String cityCode, String district,
                     String adCode, String building, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adCode = adCode;
        this.building = building;
        this.pois = pois;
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

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getBuilding() {
        return building;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
