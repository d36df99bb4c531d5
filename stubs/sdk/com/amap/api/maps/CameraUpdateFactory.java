// Stand-in for the AMap map SDK's CameraUpdateFactory: camera changes (move, zoom, fit a box).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing);
            }
        });
    }

    /** Centres the box and takes the largest zoom at which it fits inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                double[] sw = Projection.toWorld(bounds.southwest, 256);
                double[] ne = Projection.toWorld(bounds.northeast, 256);
                double dx = Math.abs(ne[0] - sw[0]);
                double dy = Math.abs(sw[1] - ne[1]);
                double aw = Math.max(1, w - 2 * padding);
                double ah = Math.max(1, h - 2 * padding);
                double scale = Math.min(dx > 0 ? aw / dx : Double.MAX_VALUE, dy > 0 ? ah / dy : Double.MAX_VALUE);
                float zoom = scale == Double.MAX_VALUE ? 20f : (float) (Math.log(scale) / Math.log(2));
                LatLng centre = Projection.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 256);
                return new CameraPosition(centre, zoom, c.tilt, c.bearing);
            }
        });
    }
}
