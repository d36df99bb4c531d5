/*
 * Mutable record of one destination: a numeric id, latitude and longitude as doubles, and two
 * address strings. Each has a plain getter and setter, so a database mapper can fill and read it.
 */
package com.dralelia.model.entity;

/** A recent trip destination, a row of the FinalDb table. */
public class HisRecordBean {
    /**
     * Row key; it stays 0 until set.
     */
    private int id;
    private double lat;
    private double lng;
    private String address;
    private String detAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetAddress() {
        return detAddress;
    }

    public void setDetAddress(String detAddress) {
        this.detAddress = detAddress;
    }
}
