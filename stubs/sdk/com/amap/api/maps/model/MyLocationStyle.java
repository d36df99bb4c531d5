// Stand-in for the AMap map SDK's MyLocationStyle: how the own-position dot is drawn and followed.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;

    private BitmapDescriptor myLocationIcon;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private int radiusFillColor = 0x1a0000ff;
    private int strokeColor = 0xff0000ff;
    private float strokeWidth = 1f;
    /**
     * Starts as LOCATION_TYPE_LOCATE in this stub, while the SDK's default is its
     * follow-and-rotate mode, LOCATION_TYPE_LOCATION_ROTATE, which is not defined here.
     */
    private int myLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
