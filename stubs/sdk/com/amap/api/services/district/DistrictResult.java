// Stand-in for the AMap search SDK's DistrictResult: the areas found and the search's error state.
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictResult {
    private final DistrictSearchQuery query;
    private final ArrayList<DistrictItem> district;
    private final AMapException exception;

    DistrictResult(DistrictSearchQuery query, ArrayList<DistrictItem> district, AMapException exception) {
        this.query = query;
        this.district = district;
        this.exception = exception;
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }

    /**
     * One page or none here; the SDK reports the service's page count.
     */
    public int getPageCount() {
        return district.isEmpty() ? 0 : 1;
    }

    public AMapException getAMapException() {
        return exception;
    }
}
