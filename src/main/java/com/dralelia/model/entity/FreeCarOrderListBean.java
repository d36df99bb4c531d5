/*
 * Models a response that carries a message, two integer codes and a list of order entries, each
 * entry a flat record of mostly text values with two integer statuses. Data moves only through
 * getter and setter pairs that store and return references as given, with no validation or
 * conversion. Unset text fields and the list read null, and unset ints read 0. Several fields come
 * in near-duplicate pairs that are stored independently.
 */
package com.dralelia.model.entity;

import java.util.List;

public class FreeCarOrderListBean {

    private String msg;
    private int ret;
    /**
     * The wrapper's int status is separate from each entry's String status; neither is copied into
     * the other, so code that needs both must read both.
     */
    private int status;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, and null before setData runs; changes made
     * through the returned list are visible to every other holder of it.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so the caller and this bean share one list afterwards.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries are built with new FreeCarOrderListBean.DataBean() and carry no
     * reference to the wrapper's msg, ret or status.
     */
    public static class DataBean {

        private String id;
        private String number;
        private String o_type;
        private String or_id;
        private String order_time;
        private String time;
        private String is_intercity;
        /**
         * Coordinates are held as String pairs with no link between lat and lon, so moving a start
         * point means calling both setStart_lat and setStart_lon.
         */
        private String start_lon;
        private String start_lat;
        /**
         * start_address and start_addr are distinct fields, as are end_address and end_addr;
         * setStart_address leaves start_addr untouched, so a caller must read the same one that
         * was set.
         */
        private String start_address;
        private String start_addr;
        private String start_cityid;
        private String end_lon;
        private String end_lat;
        private String end_address;
        private String end_addr;
        private String end_cityid;
        /**
         * budget is text, so any arithmetic needs parsing first; joining "10" and "5" as strings
         * gives "105", not 15.
         */
        private String budget;

        /**
         * any_time_go is a String, not a boolean, so a check on it compares text rather than
         * testing a truth value.
         */
        private String any_time_go;

        public String getAny_time_go() {
            return any_time_go;
        }

        public void setAny_time_go(String any_time_go) {
            this.any_time_go = any_time_go;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        /**
         * alldistance is text as well; comparing "100" with "25" as strings puts "100" first.
         */
        private String alldistance;
        private String etime;
        private String others;
        private String is_permit;
        private String status;
        /**
         * pay_status and p_status are ints that read 0 until set, so an entry never given them
         * looks the same as one set to 0.
         */
        private int pay_status;
        private int p_status;
        private String saymore;
        private String thank_tip;

        /**
         * end_childcityid and start_childcityid are declared around their accessors; where a field
         * sits in a Java class does not change which field a method reads.
         */
        private String end_childcityid;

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

        private String start_childcityid;
        private String p_id;

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getO_type() {
            return o_type;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public String getOr_id() {
            return or_id;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public String getStart_cityid() {
            return start_cityid;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public void setEnd_cityid(String end_cityid) {
            this.end_cityid = end_cityid;
        }

        public String getBudget() {
            return budget;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public String getAlldistance() {
            return alldistance;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getOthers() {
            return others;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public String getIs_permit() {
            return is_permit;
        }

        public void setIs_permit(String is_permit) {
            this.is_permit = is_permit;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public int getP_status() {
            return p_status;
        }

        public void setP_status(int p_status) {
            this.p_status = p_status;
        }

        public String getSaymore() {
            return saymore;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        /**
         * Last setter of the entry; like every other setter, it overwrites the field with the
         * given value, null included.
         */
        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }
    }
}
