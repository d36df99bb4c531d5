package com.dralelia.model.entity;

import java.io.Serializable;

/** The picked place (name, lat, lng) and its city, passed to the route screens. */
public class CityInfoBean implements Serializable {
    private String name;
    private String lat;
    private String lng;
    private String city;

    public CityInfoBean(String name, String lat, String lng, String city) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.city = city;
    }
}
