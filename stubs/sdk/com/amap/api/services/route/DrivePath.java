// Stand-in for the AMap search SDK's DrivePath: a driving route made of steps.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends Path {
    private final List<DriveStep> steps = new ArrayList<DriveStep>();
    private String strategy = "";

    public List<DriveStep> getSteps() {
        return steps;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    /** All step points in order. */
    public List<LatLonPoint> getPolyline() {
        List<LatLonPoint> out = new ArrayList<LatLonPoint>();
        for (DriveStep s : steps) {
            out.addAll(s.getPolyline());
        }
        return out;
    }
}
