/*
 * Holds one driver-and-order record as plain values. The constructor fills every field at once,
 * each getter returns what was stored, and each setter overwrites one field without any check.
 * Coordinates and identifiers are kept as text, so any parsing happens in the caller.
 */
package com.dralelia.model.entity;

/**
 * No no-argument constructor exists, so an instance can only be created by passing all eleven
 * values, in the order the constructor lists them.
 */
public class DriverWaitBean {
    private String carName;
    // 头像
    private String head_img;

    // 电话
    private String dr_phone;

    // 名字
    private String name;

    // 订单ID
    private String order_id;

    // 司机ID
    private String driver_id;

    // 开始维度
    private String start_lat;
    // 开始经度
    private String start_lon;
    // 目的地维度
    private String end_lat;
    // 目的地经度
    private String end_lon;
    // 是否隐藏信息
    private boolean hideMes;
    /**
     * Ten of the eleven parameters are Strings, so swapping two of them, say start_lat and
     * start_lon, still compiles and silently stores a latitude in the longitude field; only
     * hideMes is checked by type at its position.
     */
    public DriverWaitBean(String carName, String head_img, String dr_phone, String name, String order_id, String driver_id, String start_lat, String start_lon, String end_lat, String end_lon,boolean hideMes ){
        this.carName = carName;
        this.head_img = head_img;
        this.dr_phone = dr_phone;
        this.name = name;
        this.order_id = order_id;
        this.driver_id = driver_id;
        this.start_lat = start_lat;
        this.start_lon = start_lon;
        this.end_lat = end_lat;
        this.end_lon = end_lon;
        this.hideMes = hideMes;
    }
    public String getCarName() {
        return carName;
    }

    public String getDr_phone() {
        return dr_phone;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public String getEnd_lon() {
        return end_lon;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public String getStart_lon() {
        return start_lon;
    }
    /**
     * Returns false unless true was passed to the constructor or to setHideMes; nothing else in
     * the class changes it.
     */
    public boolean  isHideMes() {
        return hideMes;
    }
    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setDr_phone(String dr_phone) {
        this.dr_phone = dr_phone;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public void setEnd_lon(String end_lon) {
        this.end_lon = end_lon;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setHideMes(boolean hideMes) {
        this.hideMes = hideMes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public void setStart_lon(String start_lon) {
        this.start_lon = start_lon;
    }
}
