// Stand-in helper (not an SDK type): what the stand-in's overlays (Marker, Polyline, Circle) ask of the
// map that holds them; com.amap.api.maps.AMap implements it.
package com.amap.api.maps.model;

public interface MapHost {
    void removeOverlay(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);

    void bringToTop(Marker marker);

    void refresh();
}
