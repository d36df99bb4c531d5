// Stand-in for the AMap map SDK's Polyline: a line drawn on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private static int count;

    private final MapHost host;
    private final String id;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean visible;
    private final List<Integer> colorValues;

    public Polyline(MapHost host, PolylineOptions o) {
        synchronized (Polyline.class) {
            this.id = "Polyline" + (++count);
        }
        this.host = host;
        this.points = new ArrayList<LatLng>(o.getPoints());
        this.color = o.getColor();
        this.width = o.getWidth();
        this.visible = o.isVisible();
        this.colorValues = o.getColorValues() == null ? null : new ArrayList<Integer>(o.getColorValues());
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        host.refresh();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        host.refresh();
    }

    /** Colour of segment i (from colorValues if set). */
    public int getSegmentColor(int i) {
        if (colorValues != null && !colorValues.isEmpty()) {
            return colorValues.get(Math.min(i, colorValues.size() - 1));
        }
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        host.refresh();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.refresh();
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
