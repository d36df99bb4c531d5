// Stand-in for the AMap search SDK's PoiSearch (a remote service): answers keyword/type searches from
// the stand-in's table of places (PlaceBook), filtered by city or by a circle around a centre
// (nearest first), paged, through the listener on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;

        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public Query(String query, String category) {
            this(query, category, "");
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, Math.min(50, pageSize));
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return query.equals(q.query) && category.equals(q.category) && city.equals(q.city)
                    && pageNum == q.pageNum && pageSize == q.pageSize;
        }

        @Override
        public int hashCode() {
            return ((query.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31
                    + pageNum * 131 + pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored in this stub, unlike the real AMap SDK, which needs it for its
     * network requests.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    private List<PlaceBook.Place> matching(String keyword) {
        List<PlaceBook.Place> matches = new ArrayList<PlaceBook.Place>();
        for (PlaceBook.Place p : PlaceBook.all()) {
            if (PlaceBook.matchesAny(keyword, p.name, p.address, p.type)
                    && PlaceBook.matchesAny(query.getCategory(), p.type)) {
                matches.add(p);
            }
        }
        return matches;
    }

    public PoiResult searchPOI() throws AMapException {
        if (query == null || (query.getQueryString().length() == 0 && query.getCategory().length() == 0)) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        // A keyword led by the city searched in ("广州市广州塔", even twice) is matched without the city,
        // taken off only until the rest matches a place: 上海站 searched in 上海 ("上海上海站") stays 上海站.
        String keyword = query.getQueryString();
        List<PlaceBook.Place> matches = matching(keyword);
        while (matches.isEmpty() && query.getCity().length() > 0 && keyword.startsWith(query.getCity())
                && keyword.length() > query.getCity().length()) {
            keyword = keyword.substring(query.getCity().length());
            matches = matching(keyword);
        }
        List<PlaceBook.Place> hits = new ArrayList<PlaceBook.Place>();
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (bound != null && bound.getCenter() != null) {
            double lat = bound.getCenter().getLatitude();
            double lng = bound.getCenter().getLongitude();
            for (PlaceBook.Place p : PlaceBook.byDistance(matches, lat, lng)) {
                if (p.distanceTo(lat, lng) <= bound.getRange()) {
                    hits.add(p);
                }
            }
        } else {
            Map<String, List<PlaceBook.Place>> others = new LinkedHashMap<String, List<PlaceBook.Place>>();
            for (PlaceBook.Place p : matches) {
                if (p.inCity(query.getCity())) {
                    hits.add(p);
                } else {
                    if (!others.containsKey(p.city)) {
                        others.put(p.city, new ArrayList<PlaceBook.Place>());
                    }
                    others.get(p.city).add(p);
                }
            }
            if (hits.isEmpty()) {
                for (List<PlaceBook.Place> in : others.values()) {
                    PlaceBook.Place first = in.get(0);
                    suggestions.add(new SuggestionCity(first.city, first.cityCode,
                            first.adCode.substring(0, 4) + "00", in.size()));
                }
            }
        }
        int size = query.getPageSize();
        int from = (Math.max(1, query.getPageNum()) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < hits.size() && i < from + size; i++) {
            PoiItem item = hits.get(i).toPoiItem();
            if (bound != null && bound.getCenter() != null) {
                item.setDistance((int) Math.round(hits.get(i).distanceTo(
                        bound.getCenter().getLatitude(), bound.getCenter().getLongitude())));
            }
            page.add(item);
        }
        int pageCount = (hits.size() + size - 1) / size;
        return new PoiResult(query, bound, page, pageCount, suggestions);
    }

    /**
     * Here the search runs on the calling thread before this returns, and only the callback is
     * deferred through PlaceBook.post; the real AMap SDK runs the request on a background thread.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        PoiResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            result = searchPOI();
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final PoiResult r = result;
        final int c = code;
        PlaceBook.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(r, c);
                }
            }
        });
    }
}
