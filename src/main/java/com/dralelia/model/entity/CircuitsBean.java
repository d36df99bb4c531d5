/*
 * Holds a list of circuit records, each a flat set of text fields with a getter and setter per
 * field and a toString that lists them all. Every value, including price, times and the start and
 * end fields, is a String, so callers must parse numbers themselves.
 */
package com.dralelia.model.entity;

import java.util.List;

public class CircuitsBean {

    /**
     * Null until setCircuit is called; no empty list is created here.
     */
    private List<CircuitBean> circuit;

    /**
     * Returns the held list itself, so changes made through it affect this bean.
     */
    public List<CircuitBean> getCircuit() {
        return circuit;
    }

    public void setCircuit(List<CircuitBean> circuit) {
        this.circuit = circuit;
    }

    @Override
    public String toString() {
        // Uses the list's toString, which calls CircuitBean.toString for each item; a null list
        // prints as null.
        return "CircuitsBean{" +
                "circuit=" + circuit +
                '}';
    }

    /**
     * Static nested class, so instances can be created without an outer CircuitsBean.
     */
    public static class CircuitBean {

        /**
         * name, circuitid and id are separate fields; nothing here links them.
         */
        private String name;
        private String circuitid;
        private String id;
        private String start_addr;
        private String end_addr;
        /**
         * Price is text; parsing it and handling empty or null values is left to callers.
         */
        private String price;
        private String times;
        /**
         * start_lon, start_lat, end_lon and end_lat are stored exactly as given, with no format
         * check.
         */
        private String start_lon;
        private String start_lat;
        private String end_lon;
        private String end_lat;
        /**
         * circuit_type, fdiscount and sdiscount are free text too; no values are checked.
         */
        private String circuit_type;
        private String fdiscount;
        private String sdiscount;
        private String notice;
        /**
         * cityid, com_id and dcom_id are kept as strings, not numbers.
         */
        private String cityid;
        private String com_id;
        private String dcom_id;
        /**
         * starttime and endtime are plain strings; no format is enforced.
         */
        private String starttime;
        private String endtime;
        /**
         * startcity, startarea, endcity and endarea are separate from start_addr and end_addr, and
         * nothing keeps them consistent.
         */
        private String startcity;
        private String startarea;
        private String endcity;
        private String endarea;

        /**
         * Getters return the stored reference, which is null for any field never set.
         */
        public String getCircuit_type() {
            return circuit_type;
        }

        public String getCircuitid() {
            return circuitid;
        }

        public String getCityid() {
            return cityid;
        }

        public String getCom_id() {
            return com_id;
        }

        public String getDcom_id() {
            return dcom_id;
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

        public String getEndcity() {
            return endcity;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getFdiscount() {
            return fdiscount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNotice() {
            return notice;
        }

        public String getPrice() {
            return price;
        }

        public String getSdiscount() {
            return sdiscount;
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

        public String getStartcity() {
            return startcity;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTimes() {
            return times;
        }

        /**
         * Setters store the argument as is, null included, with no checks.
         */
        public void setCircuit_type(String circuit_type) {
            this.circuit_type = circuit_type;
        }

        public void setCircuitid(String circuitid) {
            this.circuitid = circuitid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public void setDcom_id(String dcom_id) {
            this.dcom_id = dcom_id;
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

        public void setEndcity(String endcity) {
            this.endcity = endcity;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setFdiscount(String fdiscount) {
            this.fdiscount = fdiscount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSdiscount(String sdiscount) {
            this.sdiscount = sdiscount;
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

        public void setStartcity(String startcity) {
            this.startcity = startcity;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        @Override
        public String toString() {
            // Every value is wrapped in single quotes, so a null field shows as 'null' and an
            // empty one as ''.
            return "CircuitBean{" +
                    "name='" + name + '\'' +
                    ", circuitid='" + circuitid + '\'' +
                    ", id='" + id + '\'' +
                    ", start_addr='" + start_addr + '\'' +
                    ", end_addr='" + end_addr + '\'' +
                    ", price='" + price + '\'' +
                    ", times='" + times + '\'' +
                    ", start_lon='" + start_lon + '\'' +
                    ", start_lat='" + start_lat + '\'' +
                    ", end_lon='" + end_lon + '\'' +
                    ", end_lat='" + end_lat + '\'' +
                    ", circuit_type='" + circuit_type + '\'' +
                    ", fdiscount='" + fdiscount + '\'' +
                    ", sdiscount='" + sdiscount + '\'' +
                    ", notice='" + notice + '\'' +
                    ", cityid='" + cityid + '\'' +
                    ", com_id='" + com_id + '\'' +
                    ", dcom_id='" + dcom_id + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", startcity='" + startcity + '\'' +
                    ", startarea='" + startarea + '\'' +
                    ", endcity='" + endcity + '\'' +
                    ", endarea='" + endarea + '\'' +
                    '}';
        }
    }
}
