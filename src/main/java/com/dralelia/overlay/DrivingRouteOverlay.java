/*
 * Draws one driving route from a DrivePath onto an AMap map and removes it again. addToMap walks
 * the path's steps, adding a marker at each step's first point and collecting every vertex into a
 * plain polyline and every traffic segment (TMC) into a list. When route coloring is on and
 * traffic data exists, a second polyline colored by traffic status is drawn instead of the plain
 * one. Start, end and through-point markers are added alongside; the through-point markers are
 * kept in a list so their visibility can be switched and removeFromMap can take them off. Static
 * helpers interpolate a point along a straight line and compute the distance in meters between two
 * coordinates.
 */
package com.dralelia.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.branevan.carapp.R;
import com.dralelia.control.util.AMapUtil;
import com.dralelia.control.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠加驾车路线的图层类
 */
public class DrivingRouteOverlay extends RouteOverlay {
    private DrivePath drivePath;
    private List<LatLonPoint> throughPointList;
    private List<LatLng> mLatLngsOfPath;
    private List<TMC> tmcs;
    private Context mContext;
    private PolylineOptions mPolylineOptions, mPolylineOptionscolor;
    /**
     * Markers created by addThroughPointMarker; the list is emptied only by removeFromMap.
     */
    private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
    /**
     * Read when through markers are created, so a value set before addToMap also applies to the
     * new markers.
     */
    private boolean throughPointMarkerVisible = true;
    /**
     * When true and the path carries traffic data, addToMap draws the status-colored polyline; it
     * is on by default.
     */
    private boolean isColorfulline = true;

    /**
     * The initial route width comes from DensityUtil.dip2px(12); a width of 0 makes addToMap
     * return without drawing.
     */
    private float mWidth = DensityUtil.dip2px(12);

    /**
     * Stores the map, the path and the through-point list as given and converts start and end to
     * LatLng; nothing is drawn until addToMap runs.
     */
    public DrivingRouteOverlay(Context context, AMap amap,
                               DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context);
        mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
        this.throughPointList = throughPointList;

    }

    /**
     * 获取polylineoption操作函数(箭头纹理方式)
     */
    public static PolylineOptions GetPolylineOptions() {
        // Builds options that do not depend on any instance: the index list 0,1,2 selects the red,
        // blue and green arrow textures from the texture list, at width 7.
        List<BitmapDescriptor> textures = new ArrayList<BitmapDescriptor>();
        BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromAsset("icon_road_red_arrow.png");
        BitmapDescriptor mBlueTexture = BitmapDescriptorFactory.fromAsset("icon_road_blue_arrow.png");
        BitmapDescriptor mGreenTexture = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png");
        textures.add(mRedTexture);
        textures.add(mBlueTexture);
        textures.add(mGreenTexture);
        List<Integer> colorlist = new ArrayList<Integer>();
        colorlist.add(0);
        colorlist.add(1);
        colorlist.add(2);
        PolylineOptions mOverlayOptions = new PolylineOptions();
        mOverlayOptions.setCustomTextureList(textures).setCustomTextureIndex(colorlist).setUseTexture(true)
                .width(7);
        return mOverlayOptions;
    }

    /**
     * 添加驾车路线添加到地图上显示。
     */
    public void addToMap() {
        // Fresh options are made on every call, so calling addToMap again does not append points
        // to the previous line; this runs before the map and path checks.
        initPolylineOptions();
        try {
            if (mAMap == null) {
                return;
            }
            // A zero width or missing path stops here, after the options were reset but before
            // anything is drawn.
            if (mWidth == 0 || drivePath == null) {
                return;
            }
            mLatLngsOfPath = new ArrayList<LatLng>();
            tmcs = new ArrayList<TMC>();
            List<DriveStep> drivePaths = drivePath.getSteps();
            mPolylineOptions.add(startPoint);
            // Each step adds its polyline vertices to both the drawing options and mLatLngsOfPath,
            // its TMCs to the traffic list, and a marker at its first vertex; the start and end
            // points bracket all the vertices.
            for (DriveStep drivestep : drivePaths) {
                List<LatLonPoint> latlonpoints = drivestep.getPolyline();
                List<TMC> tmclist = drivestep.getTMCs();
                tmcs.addAll(tmclist);
                LatLng marktitle = convertToLatLng(latlonpoints.get(0));
                addDrivingStationMarkers(drivestep, marktitle);
                for (LatLonPoint latlonpoint : latlonpoints) {
                    mPolylineOptions.add(convertToLatLng(latlonpoint));
                    mLatLngsOfPath.add(convertToLatLng(latlonpoint));
                }
            }
            mPolylineOptions.add(endPoint);
            // Existing start and end markers are removed first so that a second call does not
            // leave duplicates; addStartAndEndMarker is inherited.
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            addStartAndEndMarker();
            addThroughPointMarker();
            if (isColorfulline && tmcs.size() > 0) {
                colorWayUpdate(tmcs);
                showcolorPolyline();
            } else {
                showPolyline();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initPolylineOptions() {
        mPolylineOptions = null;

        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getDriveColor()).width(getRouteWidth());
    }

    private void showPolyline() {
        addPolyLine(mPolylineOptions);
    }

    private void showcolorPolyline() {
        addPolyLine(mPolylineOptionscolor);
    }


    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 获取当前驾车路线规划的最佳视野。
     */
    @Override
    protected LatLngBounds getRouteBounds() {
        // Only the start, end and through points go into the bounds; the vertices of the steps do
        // not.
        LatLngBounds.Builder latlngBuilder = LatLngBounds.builder();
        latlngBuilder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        latlngBuilder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        if (throughPointList != null && throughPointList.size() > 0) {
            for (int i = 0; i < throughPointList.size(); i++) {
                latlngBuilder.include(new LatLng(throughPointList.get(i).getLatitude(), throughPointList.get(i).getLongitude()));
            }
        }
        return latlngBuilder.build();
    }

    /**
     * 添加驾车站点图标 方向，道路
     */
    private void addDrivingStationMarkers(DriveStep driveStep, LatLng latlng) {
        // The title combines the step's action and road, the snippet holds its instruction, and
        // visibility follows the inherited nodeIconVisible flag.
        addStationMarker(new MarkerOptions()
                .position(latlng)
                .title("方向:" + driveStep.getAction() + "\n" + "道路:" + driveStep
                        .getRoad())
                .snippet(driveStep.getInstruction()).visible(nodeIconVisible)
                .anchor(0.5f, 0.5f)
                .icon(getDriveBitmapDescriptor()));
    }

    /**
     * 添加通过的点
     **/
    private void addThroughPointMarker() {
        if (throughPointList != null && throughPointList.size() > 0) {
            for (int i = 0; i < throughPointList.size(); i++) {
                LatLonPoint latlonpoint = throughPointList.get(i);
                // Null entries are skipped, so the marker list can end up shorter than
                // throughPointList.
                if (latlonpoint != null) {
                    throughPointMarkerList.add(mAMap.addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(latlonpoint.getLatitude(), latlonpoint.getLongitude()))
                            .visible(throughPointMarkerVisible).icon(getThroughPointBitDes())
                            .title("途经点")));
                }
            }
        }
    }

    /**
     * 途经点图标
     */
    private BitmapDescriptor getThroughPointBitDes() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
    }

    /**
     * 路线的宽度
     */
    public float getRouteWidth() {
        return mWidth;
    }

    /**
     * 设置路线的宽度
     */
    public void setRouteWidth(float mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * 经过点Icon是否显示
     *
     * @param visible 经过点图标是否显示
     */
    public void setThroughPointIconVisibility(boolean visible) {
        try {
            // The flag is stored first so that markers created later use it, and it is then
            // applied to every existing through marker.
            throughPointMarkerVisible = visible;
            if (throughPointMarkerList != null && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    Marker marker = throughPointMarkerList.get(i);
                    marker.setVisible(throughPointMarkerVisible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 从地图上删除驾车路线
     */
    @Override
    public void removeFromMap() {
        try {
            // The inherited removal runs first; then the through markers this class added are
            // removed and the list is emptied.
            super.removeFromMap();

            if (throughPointMarkerList != null && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    Marker marker = throughPointMarkerList.get(i);
                    marker.remove();
                }
                throughPointMarkerList.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void colorWayUpdate(List<TMC> tmClist) {
        // Builds mPolylineOptionscolor from the traffic list; without a map or without traffic
        // data nothing changes and the earlier colored options stay as they were.
        if (mAMap == null) {
            return;
        }
        if (tmClist != null && tmClist.size() > 0) {
            mPolylineOptionscolor = null;
            mPolylineOptionscolor = new PolylineOptions();
            mPolylineOptionscolor.width(mWidth);
            List<Integer> colorList = new ArrayList<Integer>();
            // colorList starts with the normal drive color for the stretch from startPoint to the
            // first TMC point, and each vertex added after that contributes its TMC's status
            // color; for TMCs of 3 and 2 points, the vertices are start, t0p0, t0p1, t0p2, t1p1
            // and end, with colors drive, s0, s0, s1.
            mPolylineOptionscolor.add(startPoint);
            mPolylineOptionscolor.add(AMapUtil.convertToLatLng(tmClist.get(0).getPolyline().get(0)));
            colorList.add(getDriveColor());
            for (int i = 0; i < tmClist.size(); i++) {
                TMC trafficStatus = tmClist.get(i);
                int stateColor = getcolor(tmClist.get(i)
                        .getStatus());
                List<LatLonPoint> latlonpoints = trafficStatus.getPolyline();
                // The loop starts at 1, so the first point of every TMC is left out; only the
                // first TMC's first point was added above.
                for (int j = 1; j < latlonpoints.size(); j++) {
                    mPolylineOptionscolor.add(AMapUtil.convertToLatLng(latlonpoints.get(j)));
                    colorList.add(stateColor);
                }
            }
            mPolylineOptionscolor.width(mWidth);
            mPolylineOptionscolor.add(endPoint);
            mPolylineOptionscolor.colorValues(colorList);
        }
    }

    /**
     * Free flow and any unrecognized status both map to green, slow traffic is yellow, congestion
     * is red and severe congestion is dark red; a null status throws.
     */
    private int getcolor(String state) {
        if (state.equals("畅通")) {
            return Color.parseColor("#40c979");
        } else if (state.equals("缓行")) {
            return Color.YELLOW;
        } else if (state.equals("拥堵")) {
            return Color.RED;
        } else if (state.equals("严重拥堵")) {
            return Color.parseColor("#990033");
        } else {
            return Color.parseColor("#40c979");
        }
    }

    /**
     * 路线是否按路况着色，默认开启
     *
     * @param isColorfulline 是否按路况着色
     */
    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    /**
     * 获取给定距离上起点到终点直线上的点
     */
    public static LatLng getPointForDis(LatLng source_start, LatLng source_end, double distanceMeter) {
        // The fraction distanceMeter over the whole length is applied linearly to latitude and
        // longitude, so 500 m on a 1000 m line gives the midpoint; values above the length go past
        // the end, and identical points make the divisor 0.
        double dise = calculateDistance(source_start, source_end);
        double dertax = distanceMeter / dise;
        return new LatLng(source_start.latitude + (source_end.latitude - source_start.latitude) * dertax,
                source_start.longitude + (source_end.longitude - source_start.longitude) * dertax);
    }


    public static int calculateDistance(LatLng _p1, LatLng _p2) {
        // Reorders the arguments to longitude-first for the four-argument version.
        return calculateDistance(_p1.longitude, _p1.latitude, _p2.longitude, _p2.latitude);
    }

    // 返回单位是米
    public static int calculateDistance(double long1, double lat1, double long2, double lat2) {
        // 0.01745329251994329 is π/180, which converts degrees to radians.
        double radLong1 = long1 * 0.01745329251994329;
        double radLat1 = lat1 * 0.01745329251994329;
        double radLong2 = long2 * 0.01745329251994329;
        double radLat2 = 0.01745329251994329 * lat2;
        // Each point becomes a unit vector (cosLat·cosLong, cosLat·sinLong, sinLat), and half the
        // length of their difference is the sine of half the central angle; the result is
        // truncated to whole meters, so two points 1° of longitude apart on the equator give about
        // 111194 m.
        double sinLong1 = Math.sin(radLong1);
        double sinLat1 = Math.sin(radLat1);
        double cosLong1 = Math.cos(radLong1);
        double cosLat1 = Math.cos(radLat1);
        double sinLong2 = Math.sin(radLong2);
        double sinLat2 = Math.sin(radLat2);
        double cosLong2 = Math.cos(radLong2);
        double cosLat2 = Math.cos(radLat2);
        // 两点在单位球面上的弦向量
        double[] chord = {cosLong1 * cosLat1 - cosLong2 * cosLat2, cosLat1 * sinLong1 - cosLat2 * sinLong2, sinLat1 - sinLat2};
        // 由弦长求圆心角，乘以地球直径(米)
        return (int) (Math.asin(Math.sqrt(chord[0] * chord[0] + chord[1] * chord[1] + chord[2] * chord[2]) / 2.0) * 1.27420015798544E07);
    }
}
