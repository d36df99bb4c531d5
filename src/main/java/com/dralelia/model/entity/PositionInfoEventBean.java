/*
 * Immutable event payload whose address and coordinates are set once in the constructor and only
 * read back. Latitude and longitude stay strings, so receivers must parse them to get numbers.
 */
package com.dralelia.model.entity;

/** Event: the current position (address, latitude, longitude). */
public class PositionInfoEventBean {
    private String address;
    private String latitude;
    private String longitude;

    public PositionInfoEventBean(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
