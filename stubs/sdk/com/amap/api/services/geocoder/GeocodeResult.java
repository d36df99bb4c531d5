// Stand-in for the AMap search SDK's GeocodeResult: the answers of a geocode search.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<GeocodeAddress> list;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> list) {
        this.query = query;
        this.list = list;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return list;
    }
}
