/*
 * Pairs a converted coordinate with the loc_time value from the same realtime point of a trace
 * reply.
 */
package com.dralelia.android.map;

import com.amap.api.maps.model.LatLng;

public class LatLngTime {
    private LatLng latLng;
    private int loc_time;

    public LatLngTime(LatLng latLng, int time) {
        this.latLng = latLng;
        this.loc_time = time;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public int getLoc_time() {
        return loc_time;
    }

    public void setLoc_time(int loc_time) {
        this.loc_time = loc_time;
    }
}
