// Stand-in for the AMap map SDK's SmoothMoveMarker: a marker that moves along a list of points at an
// even speed over a total time (seconds), turned to its heading, stepped on the main thread.
// setPoint(LatLng) is not in the published SDK; the app calls it to put the marker on one point.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long FRAME = 50;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<LatLng>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private long totalDuration = 10000;
    private long startTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            double total = 0;
            for (int i = 0; i + 1 < points.size(); i++) {
                total += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
            }
            double f = totalDuration <= 0 ? 1 : (SystemClock.uptimeMillis() - startTime) / (double) totalDuration;
            double left = Math.min(1, f) * total;
            for (int i = 0; i + 1 < points.size(); i++) {
                LatLng a = points.get(i);
                LatLng b = points.get(i + 1);
                double d = AMapUtils.calculateLineDistance(a, b);
                if (left <= d || i + 2 == points.size()) {
                    double t = d == 0 ? 1 : Math.min(1, left / d);
                    place(new LatLng(a.latitude + t * (b.latitude - a.latitude),
                            a.longitude + t * (b.longitude - a.longitude)));
                    turn(a, b);
                    break;
                }
                left -= d;
            }
            if (f < 1) {
                handler.postDelayed(this, FRAME);
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setPoints(List<LatLng> list) {
        stopMove();
        points.clear();
        if (list != null) {
            points.addAll(list);
        }
        if (!points.isEmpty()) {
            place(points.get(0));
            if (points.size() > 1) {
                turn(points.get(0), points.get(1));
            }
        }
    }

    public void setPoint(LatLng point) {
        stopMove();
        points.clear();
        if (point != null) {
            points.add(point);
            place(point);
        }
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    /** Heading in degrees clockwise from north. */
    public void setRotate(float rotate) {
        if (marker != null) {
            marker.setRotateAngle(360 - rotate);
        }
    }

    public void setTotalDuration(int seconds) {
        this.totalDuration = seconds * 1000L;
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (points.size() > 1) {
            startTime = SystemClock.uptimeMillis();
            handler.post(step);
        }
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    public void removeMarker() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    public void destroy() {
        removeMarker();
        points.clear();
    }

    private void place(LatLng p) {
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(p).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(p);
        }
    }

    private void turn(LatLng a, LatLng b) {
        double dx = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
        double dy = b.latitude - a.latitude;
        if (dx != 0 || dy != 0) {
            setRotate((float) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360));
        }
    }
}
