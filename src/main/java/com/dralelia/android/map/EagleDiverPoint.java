/*
 * Holds one car's state for the mover: its sliding marker, plate, type and the fields refreshed by
 * each poll. The mover clears both point lists on every reply and adds one new point, then its
 * move step puts the marker's current position first, so the coordinate list is a short path from
 * where the marker is to where the car is now. Direction, speed and locTime are overwritten per
 * reply, and the stored type is compared with the mover's current type to decide whether the car
 * is still shown.
 */
package com.dralelia.android.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机实体
 */
public class EagleDiverPoint {

    private String carPlant;

    private int type;
    //目前的坐标点
    private LatLng lastLatLng;
    //该司机的途经点
    private List<LatLngTime> latLngTimes = new ArrayList<>();

    //速度
    private double speed;

    private boolean isShow;

    private boolean isMoving;

    /**
     * Owned by this car; the mover reads its marker, which is null until a point has been set.
     */
    private SmoothMoveMarker smoothMarker;

    /**
     * Heading in degrees from the reply; used for rotation only between the mover's thresholds.
     */
    private float direction;

    //出发时间
    private int StartTime;

    /**
     * Slide time given to the marker, set from the poll period divided by 1000.
     */
    private long locTime;

    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }

    //途经点
    private List<LatLng> latLngs = new ArrayList<>();

    public EagleDiverPoint(SmoothMoveMarker smoothMarker, String carPlant, int type) {
        this.smoothMarker = smoothMarker;
        this.carPlant = carPlant;
        this.type = type;
    }

    public String getCarPlant() {
        return carPlant;
    }

    public void setCarPlant(String carPlant) {
        this.carPlant = carPlant;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    public void setLastLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
    }

    public List<LatLngTime> getLatLngTimes() {
        return latLngTimes;
    }

    public void setLatLngTimes(List<LatLngTime> latLngTimes) {
        this.latLngTimes = latLngTimes;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public SmoothMoveMarker getSmoothMarker() {
        return smoothMarker;
    }

    public void setSmoothMarker(SmoothMoveMarker smoothMarker) {
        this.smoothMarker = smoothMarker;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
