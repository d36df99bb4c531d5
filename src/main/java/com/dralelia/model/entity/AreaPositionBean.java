package com.dralelia.model.entity;

import java.io.Serializable;

/** A named area position of a fixed-price route. */
public class AreaPositionBean implements Serializable {
    private String name;
    private String lat;
    private String lng;

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
