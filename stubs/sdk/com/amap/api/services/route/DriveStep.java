// Stand-in for the AMap search SDK's DriveStep: one leg of a driving route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private String instruction = "";
    private String orientation = "";
    private String road = "";
    private String action = "";
    private float distance;
    private float duration;
    private final List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
    private final List<TMC> tmcs = new ArrayList<TMC>();

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    /** Traffic sections of the step; empty when there is no traffic information. */
    public List<TMC> getTMCs() {
        return tmcs;
    }
}
