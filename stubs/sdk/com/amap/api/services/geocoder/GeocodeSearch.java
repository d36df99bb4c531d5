// Stand-in for the AMap search SDK's GeocodeSearch (a remote service): name to point and point to
// address, answered from the stand-in's table of places (PlaceBook) through the listener on the main
// thread. Reverse geocoding gives the nearest place's address.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * In the SDK this call queries the AMap web service and can fail on network or service errors;
     * this stub answers from PlaceBook's local table and throws only for a null query or point.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        double lat = query.getPoint().getLatitude();
        double lng = query.getPoint().getLongitude();
        List<PoiItem> pois = new ArrayList<PoiItem>();
        List<PlaceBook.Place> sorted = PlaceBook.byDistance(PlaceBook.all(), lat, lng);
        for (PlaceBook.Place p : sorted) {
            double d = p.distanceTo(lat, lng);
            if (d <= query.getRadius()) {
                PoiItem item = p.toPoiItem();
                item.setDistance((int) Math.round(d));
                pois.add(item);
            }
        }
        if (sorted.isEmpty()) {
            return new RegeocodeAddress("", "", "", "", "", "", "", pois);
        }
        PlaceBook.Place p = sorted.get(0);
        String building = p.distanceTo(lat, lng) <= query.getRadius() ? p.name : "";
        return new RegeocodeAddress(p.formatAddress(), p.province, p.city, p.cityCode, p.district,
                p.adCode, building, pois);
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        if (query == null || query.getLocationName() == null || query.getLocationName().trim().length() == 0) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        String name = query.getLocationName().trim();
        List<PlaceBook.Place> inCity = new ArrayList<PlaceBook.Place>();
        for (PlaceBook.Place p : PlaceBook.all()) {
            if (p.inCity(query.getCity())) {
                inCity.add(p);
            }
        }
        if (inCity.isEmpty()) {
            // A city that the table does not know limits nothing.
            inCity.addAll(PlaceBook.all());
        }
        List<GeocodeAddress> out = new ArrayList<GeocodeAddress>();
        for (PlaceBook.Place p : inCity) {
            // A name that only names the area (province, city, district) is answered below.
            String area = p.formatAddress().substring(0, p.formatAddress().length() - p.address.length());
            if (p.name.contains(name) || name.contains(p.name) || name.endsWith(p.district + p.address)
                    || name.equals(p.address) || (p.formatAddress().contains(name) && !area.contains(name))) {
                out.add(new GeocodeAddress(p.formatAddress(), p.province, p.city, p.district, p.adCode,
                        p.name, "兴趣点", new LatLonPoint(p.lat, p.lng)));
            }
        }
        if (out.isEmpty()) {
            GeocodeAddress area = area(name, inCity, true);
            if (area == null) {
                area = area(name, inCity, false);
            }
            if (area != null) {
                out.add(area);
            }
        }
        return out;
    }

    /** The centre of the places in the district (or city) that the name holds, or null. */
    private static GeocodeAddress area(String name, List<PlaceBook.Place> places, boolean district) {
        double lat = 0, lng = 0;
        int n = 0;
        PlaceBook.Place first = null;
        for (PlaceBook.Place p : places) {
            String area = district ? p.district : p.city;
            if (name.contains(area) || (area.length() > 2 && name.equals(area.substring(0, area.length() - 1)))) {
                if (first == null) {
                    first = p;
                } else if (!(district ? first.district : first.city).equals(area)) {
                    continue;
                }
                lat += p.lat;
                lng += p.lng;
                n++;
            }
        }
        if (first == null) {
            return null;
        }
        String head = first.province.equals(first.city) ? first.city : first.province + first.city;
        return new GeocodeAddress(district ? head + first.district : head, first.province, first.city,
                district ? first.district : "", district ? first.adCode : first.adCode.substring(0, 4) + "00",
                "", district ? "区县" : "市", new LatLonPoint(lat / n, lng / n));
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        RegeocodeResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            // The SDK runs an async search off the calling thread; this stub runs it on the
            // calling thread and posts only the listener call to the main thread.
            result = new RegeocodeResult(query, getFromLocation(query));
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final RegeocodeResult r = result;
        final int c = code;
        PlaceBook.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(r, c);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        GeocodeResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            result = new GeocodeResult(query, getFromLocationName(query));
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final GeocodeResult r = result;
        final int c = code;
        PlaceBook.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGeocodeSearched(r, c);
                }
            }
        });
    }
}
