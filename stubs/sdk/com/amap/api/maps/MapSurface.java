// Stand-in helper (not an SDK type) shared by the stand-in's MapView and TextureMapView: a plain view
// with a plain background that draws the map's circles, lines, markers and own position, shows the
// info window, hands touches to its AMap and keeps the camera across onSaveInstanceState/onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

abstract class MapSurface extends FrameLayout {
    private static final int BACKGROUND = 0xfff2efe9;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FrameLayout infoWindow;
    private boolean loaded;

    MapSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A flat colour stands in for the map, because this stub loads and draws no map tiles,
        // unlike the AMap SDK's MapView.
        setBackgroundColor(BACKGROUND);
        setWillNotDraw(false);
        setClickable(true);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("amap.zoom")) {
            map.restoreCamera(new CameraPosition(new LatLng(state.getDouble("amap.lat"), state.getDouble("amap.lng")),
                    state.getFloat("amap.zoom"), 0f, 0f));
        }
    }

    public void onSaveInstanceState(Bundle state) {
        if (state != null) {
            CameraPosition c = map.getCameraPosition();
            state.putDouble("amap.lat", c.target.latitude);
            state.putDouble("amap.lng", c.target.longitude);
            state.putFloat("amap.zoom", c.zoom);
        }
    }

    /** Nothing to resume or pause: there is no renderer. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            map.fireMapLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }

    /** Shows the view (or nothing, for null) as the info window; a click on it calls the listener. */
    void showInfoWindow(View content, View.OnClickListener onClick) {
        if (infoWindow != null) {
            infoWindow.removeAllViews();
            removeView(infoWindow);
            infoWindow = null;
        }
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        infoWindow = new FrameLayout(getContext());
        infoWindow.addView(content);
        infoWindow.setOnClickListener(onClick);
        addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker m = map.infoMarker();
        if (infoWindow != null && m != null && m.getPosition() != null) {
            Point p = map.getProjection().toScreenLocation(m.getPosition());
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap(getContext());
            float iconTop = icon == null ? 0 : icon.getHeight() * m.getAnchorV();
            infoWindow.setTranslationX(p.x - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setTranslationY(p.y - iconTop - infoWindow.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection proj = map.getProjection();
        float metresPerPixel = (float) (40075016.686 * Math.cos(Math.toRadians(map.getCameraPosition().target.latitude))
                / Projection.worldSize(map.getCameraPosition().zoom));
        for (Circle c : map.circles()) {
            Point p = proj.toScreenLocation(c.getCenter());
            float r = (float) (c.getRadius() / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(c.getStrokeWidth());
            paint.setColor(c.getStrokeColor());
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines()) {
            List<LatLng> pts = line.getPoints();
            if (!line.isVisible()) {
                continue;
            }
            paint.setStrokeWidth(line.getWidth());
            for (int i = 0; i + 1 < pts.size(); i++) {
                Point a = proj.toScreenLocation(pts.get(i));
                Point b = proj.toScreenLocation(pts.get(i + 1));
                paint.setColor(line.getSegmentColor(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        Location own = map.getMyLocation();
        if (map.isMyLocationEnabled() && own != null) {
            Point p = proj.toScreenLocation(new LatLng(own.getLatitude(), own.getLongitude()));
            BitmapDescriptor icon = map.getMyLocationStyle().getMyLocationIcon();
            drawIcon(canvas, icon, p, map.getMyLocationStyle().getAnchorU(), map.getMyLocationStyle().getAnchorV(),
                    0f, 1f, 220f);
        }
        for (Marker m : new ArrayList<Marker>(map.markers())) {
            if (m.isVisible() && m.getPosition() != null) {
                drawIcon(canvas, m.getIcon(), proj.toScreenLocation(m.getPosition()), m.getAnchorU(), m.getAnchorV(),
                        m.getRotateAngle(), m.getAlpha(), 0f);
            }
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, Point p, float u, float v, float rotate,
                          float alpha, float hue) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getContext());
        paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
        canvas.save();
        canvas.rotate(-rotate, p.x, p.y);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - u * bitmap.getWidth(), p.y - v * bitmap.getHeight(), paint);
        } else {
            // With no icon bitmap, this stub draws a coloured dot, while the AMap SDK uses its own
            // default marker or own-position icon.
            paint.setColor(Color.HSVToColor((int) (255 * alpha), new float[]{hue, 0.8f, 0.9f}));
            canvas.drawCircle(p.x, p.y - 12, 12, paint);
        }
        canvas.restore();
        paint.setAlpha(255);
    }
}
