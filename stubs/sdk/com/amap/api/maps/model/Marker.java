// Stand-in for the AMap map SDK's Marker: a point on the map with its icon, title, snippet, object and
// info window; changes redraw the map, animations end in their final state after their duration.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private static int count;

    private final MapHost host;
    private final String id;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean visible;
    private boolean flat;
    private float rotateAngle;
    private float zIndex;
    private float alpha = 1f;
    private Object object;
    private Animation animation;
    private Animation.AnimationListener animationListener;
    private boolean removed;

    public Marker(MapHost host, MarkerOptions o) {
        synchronized (Marker.class) {
            this.id = "Marker" + (++count);
        }
        this.host = host;
        this.position = o.getPosition();
        this.title = o.getTitle();
        this.snippet = o.getSnippet();
        this.icon = o.getIcon();
        this.anchorU = o.getAnchorU();
        this.anchorV = o.getAnchorV();
        this.visible = o.isVisible();
        this.flat = o.isFlat();
        this.rotateAngle = o.getRotateAngle();
        this.zIndex = o.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.refresh();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        host.refresh();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        host.refresh();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.refresh();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        host.refresh();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
        host.refresh();
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    /** Counter-clockwise rotation of the icon, in degrees. */
    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        host.refresh();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        host.refresh();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        host.refresh();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setToTop() {
        host.bringToTop(this);
    }

    public void showInfoWindow() {
        if (!removed && visible) {
            host.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            hideInfoWindow();
            host.removeOverlay(this);
        }
    }

    public void destroy() {
        remove();
        object = null;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Runs the set animation: the listener hears its start now and its end after its duration. */
    public boolean startAnimation() {
        final Animation a = animation;
        if (a == null) {
            return false;
        }
        final Animation.AnimationListener l = animationListener;
        // Only an AlphaAnimation changes anything here, and only by jumping to its start alpha and
        // then its end alpha. The interpolator is never read, and any other animation type leaves
        // the marker unchanged apart from the listener calls. The SDK instead eases values through
        // the duration, and its other animation types move, scale or rotate the marker.
        if (a instanceof AlphaAnimation) {
            setAlpha(((AlphaAnimation) a).getFromAlpha());
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAnimationStart();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (a instanceof AlphaAnimation) {
                    setAlpha(((AlphaAnimation) a).getToAlpha());
                }
                if (l != null) {
                    l.onAnimationEnd();
                }
            }
        }, Math.max(0, a.getDuration()));
        return true;
    }
}
