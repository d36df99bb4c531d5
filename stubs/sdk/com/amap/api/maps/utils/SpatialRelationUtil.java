// Stand-in for the AMap map SDK's SpatialRelationUtil: the point of a polyline nearest to a point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * The index of the segment start and the foot point on the line nearest to the point (segments are
     * treated as flat, with longitude scaled by the cosine of the latitude); null for an empty line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return new Pair<Integer, LatLng>(0, points.get(0));
        }
        double k = Math.cos(Math.toRadians(point.latitude));
        Pair<Integer, LatLng> best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * k, ay = a.latitude;
            double dx = b.longitude * k - ax, dy = b.latitude - ay;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : ((point.longitude * k - ax) * dx + (point.latitude - ay) * dy) / len;
            t = Math.max(0, Math.min(1, t));
            LatLng foot = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                    a.longitude + t * (b.longitude - a.longitude));
            float d = AMapUtils.calculateLineDistance(point, foot);
            if (d < bestDistance) {
                bestDistance = d;
                best = new Pair<Integer, LatLng>(i, foot);
            }
        }
        return best;
    }
}
