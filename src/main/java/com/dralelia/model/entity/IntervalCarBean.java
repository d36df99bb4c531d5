/*
 * Collects a ride's route and booking fields as Strings and lets them travel between Android
 * components as a Parcelable. Values go in through two setter families that write the same fields
 * (snake-style names such as setP_id and camel-style aliases such as setPId) and come out through
 * the getters. writeToParcel flattens the object and CREATOR.createFromParcel rebuilds it. Both
 * walk the same fixed order of all eighteen fields, so a new field must be added at the same
 * position in both, or every later field is read into the wrong slot.
 */
package com.dralelia.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntervalCarBean implements Parcelable {
    private String p_id;
    private String token;
    private String type;
    private String fPLon;//起点经度
    private String fPLat;//起点纬度
    private String start_addr;//起点地址
    private String ePLon;//终点经度
    private String ePLat;//终点纬度
    private String end_addr;//终点地址

    private String sestart;//出发时间
    private String instant;//乘车时间
    /**
     * Has no note on its declaration, but setTPhone writes here too, so setOthersPhone and
     * setTPhone set the same value and the last call wins.
     */
    private String othersPhone;


    private String saymore;//备注信息
    private String chartered_bus;//是否是包车
    private String number;//乘车人数
    private String yytime;//预约时间
    private String circuit_id;//线路id
    private String amount;//金额

    public String getSestart() {
        return sestart;
    }

    public void setSestart(String sestart) {
        this.sestart = sestart;
    }

    public String getInstant() {
        return instant;
    }

    public void setInstant(String instant) {
        this.instant = instant;
    }

    public String getOthersPhone() {
        return othersPhone;
    }

    public void setOthersPhone(String othersPhone) {
        this.othersPhone = othersPhone;
    }



    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getfPLon() {
        return fPLon;
    }

    public void setfPLon(String fPLon) {
        this.fPLon = fPLon;
    }

    public String getfPLat() {
        return fPLat;
    }

    public void setfPLat(String fPLat) {
        this.fPLat = fPLat;
    }

    public String getStart_addr() {
        return start_addr;
    }

    public void setStart_addr(String start_addr) {
        this.start_addr = start_addr;
    }

    public String getePLon() {
        return ePLon;
    }

    public void setePLon(String ePLon) {
        this.ePLon = ePLon;
    }

    public String getePLat() {
        return ePLat;
    }

    public void setePLat(String ePLat) {
        this.ePLat = ePLat;
    }

    public String getEnd_addr() {
        return end_addr;
    }

    public void setEnd_addr(String end_addr) {
        this.end_addr = end_addr;
    }

    public String getSaymore() {
        return saymore;
    }

    public void setSaymore(String saymore) {
        this.saymore = saymore;
    }

    public String getChartered_bus() {
        return chartered_bus;
    }

    public void setChartered_bus(String chartered_bus) {
        this.chartered_bus = chartered_bus;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getYytime() {
        return yytime;
    }

    public void setYytime(String yytime) {
        this.yytime = yytime;
    }

    public String getCircuit_id() {
        return circuit_id;
    }

    public void setCircuit_id(String circuit_id) {
        this.circuit_id = circuit_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    // Setters under the names IntervalCarPoolActivity uses (t_phone is kept in othersPhone).
    public void setPId(String v) { p_id = v; }
    /**
     * Each alias assigns the same field as its snake-style counterpart: setFPLat("23.1") and
     * setfPLat("23.1") leave fPLat identical. There are no aliases for token, type, number,
     * amount, sestart or instant, so those are set only through their original setters.
     */
    public void setFPLat(String v) { fPLat = v; }
    public void setFPLon(String v) { fPLon = v; }
    public void setEPLat(String v) { ePLat = v; }
    public void setEPLon(String v) { ePLon = v; }
    public void setStartAddr(String v) { start_addr = v; }
    public void setEndAddr(String v) { end_addr = v; }
    public void setSayMore(String v) { saymore = v; }
    public void setCharteredBus(String v) { chartered_bus = v; }
    public void setYyTime(String v) { yytime = v; }
    public void setCircuitId(String v) { circuit_id = v; }
    public void setTPhone(String v) { othersPhone = v; }


    /**
     * Returns 0 because only Strings are written and no file descriptor is part of the flattened
     * state.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from declaration order. Each endpoint is written latitude first
        // (fPLat before fPLon), and the end coordinates come only after amount. writeString
        // accepts null, so unset fields come back as null after a round trip.
        dest.writeString(this.p_id);
        dest.writeString(this.token);
        dest.writeString(this.type);
        dest.writeString(this.fPLat);
        dest.writeString(this.fPLon);
        dest.writeString(this.start_addr);
        dest.writeString(this.end_addr);
        dest.writeString(this.saymore);
        dest.writeString(this.chartered_bus);
        dest.writeString(this.number);
        dest.writeString(this.yytime);
        dest.writeString(this.circuit_id);
        dest.writeString(this.amount);
        dest.writeString(this.ePLat);
        dest.writeString(this.ePLon);
        dest.writeString(this.sestart);
        dest.writeString(this.instant);
        dest.writeString(this.othersPhone);
    }

    /**
     * Needed by createFromParcel, which builds an empty bean with every field null and then
     * assigns the fields directly.
     */
    public IntervalCarBean() {
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild the object from a
     * Parcel, so renaming or removing it breaks unparceling.
     */
    public static final Creator<IntervalCarBean> CREATOR = new Creator<IntervalCarBean>() {
        @Override
        public IntervalCarBean createFromParcel(Parcel source) {
            // Read order must match writeToParcel
            IntervalCarBean bean = new IntervalCarBean();
            // Assigns the private fields directly rather than through setters, so neither setter
            // family is involved in rebuilding.
            bean.p_id = source.readString();
            bean.token = source.readString();
            bean.type = source.readString();
            bean.fPLat = source.readString();
            bean.fPLon = source.readString();
            bean.start_addr = source.readString();
            bean.end_addr = source.readString();
            bean.saymore = source.readString();
            bean.chartered_bus = source.readString();
            bean.number = source.readString();
            bean.yytime = source.readString();
            bean.circuit_id = source.readString();
            bean.amount = source.readString();
            // The end coordinates are read here, after amount, matching the position they are
            // written in by writeToParcel.
            bean.ePLat = source.readString();
            bean.ePLon = source.readString();
            bean.sestart = source.readString();
            bean.instant = source.readString();
            bean.othersPhone = source.readString();
            return bean;
        }

        @Override
        public IntervalCarBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills the
            // slots.
            return new IntervalCarBean[size];
        }
    };
}
