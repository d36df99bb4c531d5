// Stand-in for the AMap map SDK's Projection: converts between screen pixels and points with the Web
// Mercator projection at the camera's target and zoom (256 pixel tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class Projection {
    private final double size;
    private final double cx;
    private final double cy;
    private final int width;
    private final int height;

    /**
     * The camera's tilt and bearing are ignored, so every conversion here assumes an upright,
     * unrotated map, unlike the AMap SDK, whose projection follows a rotated or tilted camera.
     */
    Projection(CameraPosition camera, int width, int height) {
        this.size = worldSize(camera.zoom);
        double[] c = toWorld(camera.target, size);
        this.cx = c[0];
        this.cy = c[1];
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double[] toWorld(LatLng p, double size) {
        double siny = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        double x = (p.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y, double size) {
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public LatLng fromScreenLocation(Point p) {
        return fromWorld(cx + (p.x - width / 2.0), cy + (p.y - height / 2.0), size);
    }

    public Point toScreenLocation(LatLng p) {
        double[] w = toWorld(p, size);
        return new Point((int) Math.round(w[0] - cx + width / 2.0), (int) Math.round(w[1] - cy + height / 2.0));
    }

    /** The box the screen shows. */
    public LatLngBounds getMapBounds() {
        return LatLngBounds.builder().include(fromScreenLocation(new Point(0, 0)))
                .include(fromScreenLocation(new Point(width, height))).build();
    }
}
