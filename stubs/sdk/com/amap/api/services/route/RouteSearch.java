// Stand-in for the AMap search SDK's RouteSearch (a remote service): a driving route is the straight
// legs from the start through the waypoints to the end, with their great-circle lengths and a time at
// an assumed town speed of 30 km/h, answered through the listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    /** Assumed driving speed in town, metres per second (30 km/h). */
    private static final double TOWN_SPEED = 30000.0 / 3600.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidpolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidpolygons = avoidpolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return avoidpolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }
    }

    private OnRouteSearchListener listener;

    /**
     * The context is ignored in this stub, unlike the real AMap SDK, which needs it for its
     * network requests.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the avoid polygons and the avoided road and uses the mode only as the
     * strategy string, while the real AMap SDK uses them when planning. Its steps get no road name
     * and no traffic sections.
     */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                || query.getFromAndTo().getTo() == null) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
        stops.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            stops.addAll(query.getPassedByPoints());
        }
        stops.add(query.getFromAndTo().getTo());
        DrivePath path = new DrivePath();
        path.setStrategy(String.valueOf(query.getMode()));
        double total = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            LatLonPoint a = stops.get(i);
            LatLonPoint b = stops.get(i + 1);
            double d = PlaceBook.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            DriveStep step = new DriveStep();
            step.getPolyline().add(new LatLonPoint(a.getLatitude(), a.getLongitude()));
            step.getPolyline().add(new LatLonPoint(b.getLatitude(), b.getLongitude()));
            step.setDistance((float) d);
            step.setDuration((float) (d / TOWN_SPEED));
            step.setOrientation(orientation(a, b));
            step.setAction(i + 2 == stops.size() ? "到达目的地" : "到达途经地");
            step.setInstruction("向" + step.getOrientation() + "行驶" + Math.round(d) + "米");
            path.getSteps().add(step);
            total += d;
        }
        path.setDistance((float) total);
        path.setDuration(Math.round(total / TOWN_SPEED));
        DriveRouteResult result = new DriveRouteResult(query);
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        result.getPaths().add(path);
        return result;
    }

    /**
     * Here the route is built on the calling thread before this returns, and only the callback is
     * deferred through PlaceBook.post; the real AMap SDK runs the request on a background thread.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        DriveRouteResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            result = calculateDriveRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final DriveRouteResult r = result;
        final int c = code;
        PlaceBook.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onDriveRouteSearched(r, c);
                }
            }
        });
    }

    /** Compass direction (东, 东北, ...) from a to b. */
    private static String orientation(LatLonPoint a, LatLonPoint b) {
        double dy = b.getLatitude() - a.getLatitude();
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double deg = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(deg / 45) % 8];
    }
}
