package com.dralelia.model.entity;

/** An address suggestion; neixing tells which screen the list belongs to ("40", "50", "60"). */
public class AdviceBean {
    private String address;
    private String neixing;
    private String district;
    private String latitude;
    private String longtitude;

    public AdviceBean(String address, String neixing) {
        this.address = address;
        this.neixing = neixing;
    }

    public String getAddress() {
        return address;
    }

    public String getNeixing() {
        return neixing;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }
}
