/*
 * Base class for drawing a route on an AMap map. mAMap, startPoint and endPoint are never set
 * here, so a subclass must fill them before calling the add methods. Those methods record each
 * marker and polyline they create, so removeFromMap can take them all off again. The icon and
 * colour getters are hooks a subclass can override. zoomToSpan fits the camera to getRouteBounds,
 * which subclasses widen with their own points. Every drawing method does nothing while mAMap is
 * null.
 */
package com.dralelia.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的基类：起终点、站点图标和线路的添加与移除，以及缩放到整条路线。
 */
public class RouteOverlay {
    /** Padding (pixels) around the route when the camera fits it. */
    private static final int SPAN_PADDING = 100;

    /**
     * Holds the markers and lines added through addStationMarker and addPolyLine, kept so
     * removeFromMap can remove each one.
     */
    protected List<Marker> stationMarkers = new ArrayList<Marker>();
    protected List<Polyline> allPolyLines = new ArrayList<Polyline>();
    protected Marker startMarker;
    protected Marker endMarker;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected AMap mAMap;
    protected boolean nodeIconVisible = true;
    private Context mContext;

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * 去掉路线上的所有图标和线。
     */
    public void removeFromMap() {
        // Each endpoint marker is removed from the map and its reference cleared, so a second call
        // finds nothing left to remove.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Clearing the lists after removal keeps them in step with the map, so the next drawing
        // starts from empty lists.
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * The default start icon is the stock green pin. The end is red, through-points orange and
     * nodes azure, and each can be overridden.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    }

    /** Icon of the route's nodes (stations). */
    protected BitmapDescriptor getNodeBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }

    /** Icon of a driving step's start; the node icon unless a subclass says otherwise. */
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return getNodeBitmapDescriptor();
    }

    protected BitmapDescriptor getThroughPointBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
    }

    /**
     * Adds a marker only for each endpoint that is set. With mAMap null nothing is drawn, and
     * startMarker and endMarker keep their old values.
     */
    protected void addStartAndEndMarker() {
        if (mAMap == null) {
            return;
        }
        if (startPoint != null) {
            startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                    .icon(getStartBitmapDescriptor()).title("起点"));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                    .icon(getEndBitmapDescriptor()).title("终点"));
        }
    }

    /**
     * 移动镜头到当前的视角，显示整条路线。
     */
    public void zoomToSpan() {
        // Without a start point there is nothing to frame. The end point is not checked here.
        if (startPoint == null || mAMap == null) {
            return;
        }
        // Any failure while building the bounds or moving the camera is caught and only printed,
        // so the camera simply stays where it was.
        try {
            LatLngBounds bounds = getRouteBounds();
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, SPAN_PADDING));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Bounds of the start and end points; subclasses add their own points. */
    protected LatLngBounds getRouteBounds() {
        // These bounds are just the box around the two endpoints. A subclass that overrides this
        // method must include both endpoints itself, or the camera may cut them off.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(startPoint);
        b.include(endPoint);
        return b.build();
    }

    protected void addStationMarker(MarkerOptions options) {
        if (options == null || mAMap == null) {
            return;
        }
        // A null result is not tracked, so the list holds only markers that removeFromMap can
        // remove.
        Marker marker = mAMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null || mAMap == null) {
            return;
        }
        // As with markers, only non-null lines are kept for later removal.
        Polyline line = mAMap.addPolyline(options);
        if (line != null) {
            allPolyLines.add(line);
        }
    }

    /** Colour of a driving line without traffic information. */
    protected int getDriveColor() {
        // The colour is parsed from hex on every call; a subclass can override this method to use
        // another colour.
        return Color.parseColor("#537edc");
    }
}
