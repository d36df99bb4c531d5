/*
 * Models a response that carries a message, an integer code and a list of driver entries, each
 * entry a flat set of text fields plus one integer. Values enter and leave only through getter and
 * setter pairs, which store and return references unchanged. Nothing here validates, parses or
 * derives a value, so the list and every text field stay null, and the ints 0, until set.
 */
package com.dralelia.model.entity;

import java.util.List;

/**
 * The wrapper's three fields are independent: setting data leaves msg and ret as they were, and
 * ret reads 0 until setRet is called.
 */
public class FreeCarDriverListBean {

    private String msg;
    private int ret;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Returns the very list last passed to setData, not a copy, so adding or removing entries
     * through it changes what later callers see; it is null before any setData call, so check for
     * null before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, an entry can be created with new
     * FreeCarDriverListBean.DataBean() without an outer instance, and entries hold no link back to
     * the wrapper's msg or ret.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String licence;
        private String residue_seat;
        private String addtime;
        private String dr_phone;
        private String head_img;
        private String sed_id;
        private String is_auto;
        private String carName;
        /**
         * bourn_lat/bourn_lon and origin_lat/origin_lon are separate String pairs with nothing
         * tying a lat to its lon, so a caller must set both halves of a pair to keep them
         * consistent.
         */
        private String bourn_lat;
        private String bourn_lon;
        private String bourn_address;
        private String is_intercity;
        private String status;
        /**
         * distance, enddistance and alldistance are text, so sorting them as strings misorders
         * numbers: "12" sorts before "9" because '1' precedes '9'; parse them first when
         * comparing.
         */
        private String distance;
        private String enddistance;
        private String alldistance;
        private String or_id;
        private String origin_lat;
        private String origin_lon;
        private String origin_address;
        private String origin_time;
        /**
         * start_childcityid, end_childcityid, start_cityid and end_cityid are four separate
         * fields; setting one of them never updates another.
         */
        private String start_childcityid;
        private String end_childcityid;
        private String start_cityid;

        public String getStart_cityid() {
            return start_cityid;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public void setEnd_cityid(String end_cityid) {
            this.end_cityid = end_cityid;
        }

        /**
         * Declared after its accessors; Java resolves instance fields anywhere in the class body,
         * so this placement changes nothing about behaviour.
         */
        private String end_cityid;

        /**
         * The only int in an entry, it reads 0 when never set, which cannot be told apart from a
         * value deliberately set to 0.
         */
        private int matching_degree;

        public int getMatching_degree() {
            return matching_degree;
        }

        public void setMatching_degree(int matching_degree) {
            this.matching_degree = matching_degree;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLicence() {
            return licence;
        }

        public void setLicence(String licence) {
            this.licence = licence;
        }

        public String getResidue_seat() {
            return residue_seat;
        }

        public void setResidue_seat(String residue_seat) {
            this.residue_seat = residue_seat;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getDr_phone() {
            return dr_phone;
        }

        public void setDr_phone(String dr_phone) {
            this.dr_phone = dr_phone;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getSed_id() {
            return sed_id;
        }

        public void setSed_id(String sed_id) {
            this.sed_id = sed_id;
        }

        public String getIs_auto() {
            return is_auto;
        }

        public void setIs_auto(String is_auto) {
            this.is_auto = is_auto;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getBourn_lat() {
            return bourn_lat;
        }

        public void setBourn_lat(String bourn_lat) {
            this.bourn_lat = bourn_lat;
        }

        public String getBourn_lon() {
            return bourn_lon;
        }

        public void setBourn_lon(String bourn_lon) {
            this.bourn_lon = bourn_lon;
        }

        public String getBourn_address() {
            return bourn_address;
        }

        public void setBourn_address(String bourn_address) {
            this.bourn_address = bourn_address;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getEnddistance() {
            return enddistance;
        }

        public void setEnddistance(String enddistance) {
            this.enddistance = enddistance;
        }

        public String getAlldistance() {
            return alldistance;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public String getOr_id() {
            return or_id;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public String getOrigin_lat() {
            return origin_lat;
        }

        public void setOrigin_lat(String origin_lat) {
            this.origin_lat = origin_lat;
        }

        public String getOrigin_lon() {
            return origin_lon;
        }

        public void setOrigin_lon(String origin_lon) {
            this.origin_lon = origin_lon;
        }

        public String getOrigin_address() {
            return origin_address;
        }

        public void setOrigin_address(String origin_address) {
            this.origin_address = origin_address;
        }

        public String getOrigin_time() {
            return origin_time;
        }

        public void setOrigin_time(String origin_time) {
            this.origin_time = origin_time;
        }

        public String getStart_childcityid() {
            return start_childcityid;
        }

        public void setStart_childcityid(String start_childcityid) {
            this.start_childcityid = start_childcityid;
        }

        public String getEnd_childcityid() {
            return end_childcityid;
        }

        public void setEnd_childcityid(String end_childcityid) {
            this.end_childcityid = end_childcityid;
        }
    }
}
