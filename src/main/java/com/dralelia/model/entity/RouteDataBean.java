/*
 * Serializable record of one route: start and end addresses, coordinates and city ids, plus an id,
 * a price String, a discount and describing texts. It only stores and returns values. Coordinates
 * and k_metres are Strings that callers parse before use, and no field is validated.
 */
package com.dralelia.model.entity;

import java.io.Serializable;

public class RouteDataBean implements Serializable{


	/**
	 * A fixed serialVersionUID keeps earlier serialized copies readable after compatible class
	 * changes; changing this value makes those copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * start_addr : 大兴区 青云店地铁站
     * end_addr : 北京市丰台区宜安中心(南门)
     * start_latitude : 39.782233
     * start_longitude : 116.504519
     * end_latitude : 39.873591
     * end_longitude : 116.421899
     * id : 1
     * price : 030-25-2038
     * discount : 1.2
     * hint : 亲
     * buget_describe : 预算说明
     * kilometre_describe : 公里价说明
     * k_metres : 50
     */

    private String startAddr;
    /**
     * Field names are camelCase (startAddr, startLat) while the sample keys above are snake_case
     * (start_addr, start_latitude), so a mapping by exact name would not match them.
     */
    private String endAddr;
    /**
     * Latitude and longitude are Strings, e.g. startLat 39.782233 in the sample, and must be
     * parsed to double before use on a map.
     */
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    /**
     * The two city ids have no key in the sample and are not printed by toString.
     */
    private String startCityId;
    private String endCityId;
    private int id;
    /**
     * Price is free text kept as a String and never parsed here.
     */
    private String price;
    /**
     * discount is a double, 1.2 in the sample, and 0.0 when never set.
     */
    private double discount;
    private String hint;
    private String buget_describe;
    private String kilometre_describe;
    /**
     * k_metres is a String, 50 in the sample, so parse it before comparing values.
     */
    private String k_metres;

    public String getBuget_describe() {
        return buget_describe;
    }

    public double getDiscount() {
        return discount;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getEndCityId() {
        return endCityId;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public String getHint() {
        return hint;
    }

    public int getId() {
        return id;
    }

    public String getK_metres() {
        return k_metres;
    }

    public String getKilometre_describe() {
        return kilometre_describe;
    }

    public String getPrice() {
        return price;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getStartCityId() {
        return startCityId;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setBuget_describe(String buget_describe) {
        this.buget_describe = buget_describe;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setEndCityId(String endCityId) {
        this.endCityId = endCityId;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setK_metres(String k_metres) {
        this.k_metres = k_metres;
    }

    public void setKilometre_describe(String kilometre_describe) {
        this.kilometre_describe = kilometre_describe;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setStartCityId(String startCityId) {
        this.startCityId = startCityId;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }


    @Override
    public String toString() {
        // Lists every field except the two city ids, quoting String values, e.g. startAddr='...'
        // and id=1.
        return "RouteDataBean{" +
                "startAddr='" + startAddr + '\'' +
                ", endAddr='" + endAddr + '\'' +
                ", startLat='" + startLat + '\'' +
                ", startLon='" + startLon + '\'' +
                ", endLat='" + endLat + '\'' +
                ", endLon='" + endLon + '\'' +
                ", id=" + id +
                ", price='" + price + '\'' +
                ", discount=" + discount +
                ", hint='" + hint + '\'' +
                ", buget_describe='" + buget_describe + '\'' +
                ", kilometre_describe='" + kilometre_describe + '\'' +
                ", k_metres='" + k_metres + '\'' +
                '}';
    }
}
