// Stand-in for the AMap map SDK's Circle: a circle of a radius in metres drawn on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

public final class Circle {
    private final MapHost host;
    private LatLng center;
    private double radius;
    /**
     * Colours and stroke width are fixed at creation in this stub, while the SDK's Circle can
     * change them later through setters.
     */
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public Circle(MapHost host, CircleOptions o) {
        this.host = host;
        this.center = o.getCenter();
        this.radius = o.getRadius();
        this.fillColor = o.getFillColor();
        this.strokeColor = o.getStrokeColor();
        this.strokeWidth = o.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        host.refresh();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        host.refresh();
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean contains(LatLng p) {
        return AMapUtils.calculateLineDistance(center, p) <= radius;
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
