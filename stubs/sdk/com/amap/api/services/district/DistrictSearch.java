// Stand-in for the AMap search SDK's DistrictSearch (a remote service): the country, province, city
// and district tree built from the stand-in's table of places (PlaceBook); a keyword picks the areas
// whose names hold it (none = the country), each with as many levels below it as the query asks,
// answered through the listener on the main thread.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final OnDistrictSearchListener l = listener;
        final DistrictSearchQuery q = query == null ? new DistrictSearchQuery() : query;
        // Unlike the SDK, which sends the query to the AMap web service off the calling thread,
        // this stub builds the whole answer at once on the calling thread from PlaceBook's local
        // table and posts only the listener call; its error is always the success code, and the
        // query's showBoundary flag is ignored, so no boundaries come back.
        final DistrictResult r = new DistrictResult(q, find(q), new AMapException());
        PlaceBook.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onDistrictSearched(r);
                }
            }
        });
    }

    public void searchDistrictAnsy() {
        searchDistrictAsyn();
    }

    private static ArrayList<DistrictItem> find(DistrictSearchQuery q) {
        DistrictItem country = tree();
        ArrayList<DistrictItem> out = new ArrayList<DistrictItem>();
        String key = q.getKeywords().trim();
        if (key.length() == 0) {
            out.add(country);
        } else {
            collect(country, key, q.getKeywordsLevel(), out);
        }
        for (DistrictItem item : out) {
            cut(item, q.getSubDistrict());
        }
        return out;
    }

    /** Keeps the given number of levels below the item. */
    private static void cut(DistrictItem item, int levels) {
        for (DistrictItem sub : item.getSubDistrict()) {
            cut(sub, levels - 1);
        }
        if (levels <= 0) {
            item.getSubDistrict().clear();
        }
    }

    private static void collect(DistrictItem item, String key, String level, List<DistrictItem> out) {
        boolean levelOk = level == null || level.equals(item.getLevel())
                || DistrictSearchQuery.KEYWORDS_COUNTRY.equals(level);
        if (levelOk && (item.getName().contains(key) || item.getAdcode().equals(key))) {
            out.add(item);
        }
        for (DistrictItem sub : item.getSubDistrict()) {
            collect(sub, key, level, out);
        }
    }

    /** Country, provinces, cities and districts of the known places; centres are their means. */
    private static DistrictItem tree() {
        DistrictItem country = new DistrictItem("中华人民共和国", "100000", "", "country");
        Map<String, DistrictItem> items = new LinkedHashMap<String, DistrictItem>();
        Map<DistrictItem, double[]> sums = new LinkedHashMap<DistrictItem, double[]>();
        for (PlaceBook.Place p : PlaceBook.all()) {
            DistrictItem province = child(items, country, p.province, p.adCode.substring(0, 2) + "0000", "", "province");
            DistrictItem city = child(items, province, p.city, p.adCode.substring(0, 4) + "00", p.cityCode, "city");
            DistrictItem district = child(items, city, p.district, p.adCode, p.cityCode, "district");
            for (DistrictItem d : new DistrictItem[]{country, province, city, district}) {
                double[] s = sums.get(d);
                if (s == null) {
                    s = new double[3];
                    sums.put(d, s);
                }
                s[0] += p.lat;
                s[1] += p.lng;
                s[2]++;
            }
        }
        for (Map.Entry<DistrictItem, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            e.getKey().setCenter(new LatLonPoint(s[0] / s[2], s[1] / s[2]));
        }
        return country;
    }

    private static DistrictItem child(Map<String, DistrictItem> items, DistrictItem parent, String name,
                                      String adcode, String citycode, String level) {
        String key = level + ":" + adcode;
        DistrictItem item = items.get(key);
        if (item == null) {
            item = new DistrictItem(name, adcode, citycode, level);
            items.put(key, item);
            parent.getSubDistrict().add(item);
        }
        return item;
    }
}
