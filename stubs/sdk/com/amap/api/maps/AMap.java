// Stand-in for the AMap map SDK's AMap (the map renderer is native code): keeps what the code puts on
// the map (markers, lines, circles, camera, own-position style and source, UI settings) and calls the
// code's listeners when that state changes: camera moves (onCameraChange + onCameraChangeFinish on the
// main thread), taps on markers, places and the map, info windows, map loaded.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MapHost;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class AMap implements MapHost {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    /** Tap distance (pixels) within which a marker or place counts as hit. */
    private static final int HIT_SLOP = 40;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapSurface view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private boolean trafficEnabled;
    private Marker infoMarker;
    private boolean relayoutPending;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnPOIClickListener poiClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    boolean first = myLocation == null;
                    myLocation = location;
                    if (first && location != null
                            && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                        moveCamera(CameraUpdateFactory.newLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                    refresh();
                }
            };

    AMap(MapSurface view) {
        this.view = view;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        refresh();
        return m;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> out = new ArrayList<Marker>();
        // The moveToCenter argument is ignored in this stub, so the camera stays where it is,
        // unlike the AMap SDK, which moves the map to the centre of the added markers when it is
        // true.
        for (MarkerOptions o : options) {
            out.add(addMarker(o));
        }
        return out;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(this, options);
        polylines.add(p);
        refresh();
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(this, options);
        circles.add(c);
        refresh();
        return c;
    }

    /** The visible markers whose positions lie on the screen. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> out = new ArrayList<Marker>();
        Projection p = getProjection();
        for (Marker m : markers) {
            Point s = m.getPosition() == null ? null : p.toScreenLocation(m.getPosition());
            if (m.isVisible() && s != null && s.x >= 0 && s.y >= 0 && s.x <= width() && s.y <= height()) {
                out.add(m);
            }
        }
        return out;
    }

    public void clear() {
        hideInfoWindow(infoMarker);
        markers.clear();
        polylines.clear();
        circles.clear();
        refresh();
    }

    List<Marker> markers() {
        return markers;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    List<Circle> circles() {
        return circles;
    }

    @Override
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        circles.remove(overlay);
        refresh();
    }

    @Override
    public void bringToTop(Marker marker) {
        if (markers.remove(marker)) {
            markers.add(marker);
            refresh();
        }
    }

    @Override
    public void refresh() {
        view.postInvalidate();
        if (infoMarker != null && !relayoutPending) {
            relayoutPending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    relayoutPending = false;
                    view.requestLayout();
                }
            });
        }
    }

    // ---- info windows ----

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    @Override
    public void showInfoWindow(final Marker marker) {
        View content = null;
        if (infoWindowAdapter != null) {
            content = infoWindowAdapter.getInfoWindow(marker);
            if (content == null) {
                content = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content == null && infoWindowAdapter == null && marker.getTitle() != null) {
            TextView tv = new TextView(view.getContext());
            tv.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            tv.setBackgroundColor(0xffffffff);
            tv.setPadding(16, 8, 16, 8);
            content = tv;
        }
        if (content == null) {
            return;
        }
        infoMarker = marker;
        view.showInfoWindow(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoMarker) {
            infoMarker = null;
            view.showInfoWindow(null, null);
        }
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoMarker;
    }

    Marker infoMarker() {
        return infoMarker;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.step.apply(camera, width(), height()));
    }

    public void animateCamera(CameraUpdate update) {
        // This stub jumps straight to the new camera with no animation, unlike the AMap SDK, whose
        // animateCamera moves the camera gradually.
        moveCamera(update);
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    /** Sets the camera; if it changed, the listener hears onCameraChange then onCameraChangeFinish. */
    private void setCamera(CameraPosition next) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        final CameraPosition c = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (c.equals(camera)) {
            return;
        }
        camera = c;
        refresh();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(c);
                    cameraChangeListener.onCameraChangeFinish(c);
                }
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    // ---- touch ----

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        this.poiClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** A touch on the map view: drags pan the camera, taps hit a marker, a place or the map. */
    boolean onTouch(MotionEvent e) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(e);
        }
        // Only single-finger drags and taps are handled here, so pinch zoom, rotate and tilt
        // gestures do nothing in this stub, unlike the AMap SDK, which supports them.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > HIT_SLOP / 4) {
                    dragging = uiSettings.isScrollGesturesEnabled();
                }
                if (dragging) {
                    LatLng target = getProjection().fromScreenLocation(new Point(
                            (int) (width() / 2f - (e.getX() - lastX)), (int) (height() / 2f - (e.getY() - lastY))));
                    camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
                    refresh();
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChange(camera);
                    }
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                } else {
                    tap(e.getX(), e.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Projection p = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            Point s = p.toScreenLocation(m.getPosition());
            if (Math.abs(s.x - x) <= HIT_SLOP && Math.abs(s.y - y) <= HIT_SLOP) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return;
            }
        }
        hideInfoWindow(infoMarker);
        LatLng at = p.fromScreenLocation(new Point((int) x, (int) y));
        if (poiClickListener != null) {
            PlaceBook.Place place = PlaceBook.nearest(at.latitude, at.longitude);
            if (place != null) {
                Point s = p.toScreenLocation(new LatLng(place.lat, place.lng));
                if (Math.abs(s.x - x) <= HIT_SLOP && Math.abs(s.y - y) <= HIT_SLOP) {
                    poiClickListener.onPOIClick(new Poi(place.name, new LatLng(place.lat, place.lng), place.id));
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(at);
        }
    }

    // ---- loading, own position, settings ----

    /** The listener hears onMapLoaded on the main thread once the map view is attached. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        if (view.isAttachedToWindow()) {
            fireMapLoaded();
        }
    }

    void fireMapLoaded() {
        final OnMapLoadedListener l = mapLoadedListener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onMapLoaded();
                }
            });
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style == null ? new MyLocationStyle() : style;
        refresh();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        this.locationSource = source;
        if (source != null && myLocationEnabled) {
            source.activate(locationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
        refresh();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only the flag is stored, and this stub draws no traffic layer, unlike the AMap SDK,
        // which shows live traffic on the map when it is on.
        this.trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    void destroy() {
        setMyLocationEnabled(false);
        clear();
        handler.removeCallbacksAndMessages(null);
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }
}
