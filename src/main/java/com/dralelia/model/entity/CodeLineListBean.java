/*
 * Response wrapper holding msg, a ret code and a list of DataBean route records. Each record is a
 * flat set of text fields plus one untyped field. Both classes are Serializable, but serializing
 * only succeeds when the list and every stored value are serializable too.
 */
package com.dralelia.model.entity;

import java.io.Serializable;
import java.util.List;

public class CodeLineListBean implements Serializable {

    private String msg;
    /**
     * An int, so it reads 0 until setRet is called.
     */
    private int ret;
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested class with no toString, so printing one shows only the default class name and
     * hash.
     */
    public static class DataBean implements Serializable {

        /**
         * kilometre_describe, k_metres and buget_describe are free text; nothing ties them to each
         * other or to price.
         */
        private String kilometre_describe;
        private String id;
        private String price;
        /**
         * Typed Object, so it can hold any value, and callers must check its runtime type before
         * use. A value that is not serializable makes serializing the bean throw
         * NotSerializableException.
         */
        private Object b_price;
        private String circuit_name;
        private String start_lon;
        private String start_lat;
        private String end_lon;
        private String end_lat;
        private String k_metres;
        /**
         * cityid and ecityid are separate string fields with no link enforced.
         */
        private String cityid;
        private String ecityid;
        /**
         * Address and area fields are stored as given, with no format check.
         */
        private String start_addr;
        private String end_addr;
        private String endarea;
        private String startarea;
        private String buget_describe;

        /**
         * Returns whatever object was stored, possibly null.
         */
        public Object getB_price() {
            return b_price;
        }

        public String getBuget_describe() {
            return buget_describe;
        }

        public String getCircuit_name() {
            return circuit_name;
        }

        public String getCityid() {
            return cityid;
        }

        public String getEcityid() {
            return ecityid;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public String getEndarea() {
            return endarea;
        }

        public String getId() {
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

        public String getStart_addr() {
            return start_addr;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public String getStartarea() {
            return startarea;
        }

        /**
         * Accepts any object, including null.
         */
        public void setB_price(Object b_price) {
            this.b_price = b_price;
        }

        /**
         * Setters store values as is, with no checks.
         */
        public void setBuget_describe(String buget_describe) {
            this.buget_describe = buget_describe;
        }

        public void setCircuit_name(String circuit_name) {
            this.circuit_name = circuit_name;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public void setEcityid(String ecityid) {
            this.ecityid = ecityid;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public void setEndarea(String endarea) {
            this.endarea = endarea;
        }

        public void setId(String id) {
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

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public void setStartarea(String startarea) {
            this.startarea = startarea;
        }
    }
}
