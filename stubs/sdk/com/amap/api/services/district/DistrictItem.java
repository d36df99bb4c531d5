// Stand-in for the AMap search SDK's DistrictItem: an administrative area and the areas under it.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {
    private final String name;
    private final String adcode;
    private final String citycode;
    private final String level;
    private LatLonPoint center;
    private final List<DistrictItem> subDistrict = new ArrayList<DistrictItem>();

    DistrictItem(String name, String adcode, String citycode, String level) {
        this.name = name;
        this.adcode = adcode;
        this.citycode = citycode;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getLevel() {
        return level;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    void setCenter(LatLonPoint center) {
        this.center = center;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
