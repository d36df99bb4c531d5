package com.branevan.trafficlibrary.core.bean;

import java.util.List;

/**
 * Reply of Sectionpa_v_1/order/schedulingInfo: the schedules of one day (data), the time buckets
 * (td) and boarding sites (zw) to filter by, and days, how many days ahead can be queried.
 */
public class FlightInfoBean {

    private int ret;
    private String msg;
    private String days;
    private List<DataBean> data;
    private List<TdBean> td;
    private List<ZwBean> zw;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getDays() {
        return days;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<TdBean> getTd() {
        return td;
    }

    public List<ZwBean> getZw() {
        return zw;
    }

    /**
     * One schedule: departure date and time, the time pick-up starts, and the number of seats.
     */
    public static class DataBean {

        private String id;
        private String daytime;
        private String go_time;
        private String up_time;
        private String seats;

        public String getId() {
            return id;
        }

        public String getDaytime() {
            return daytime;
        }

        public String getGo_time() {
            return go_time;
        }

        public String getUp_time() {
            return up_time;
        }

        public String getSeats() {
            return seats;
        }
    }

    /**
     * A time bucket: shown name and the value sent back as time_bucket. clickName marks the chosen
     * one (client only).
     */
    public static class TdBean {

        private String name;
        private String val;
        private String clickName;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }

        public String getClickName() {
            return clickName;
        }

        public void setClickName(String clickName) {
            this.clickName = clickName;
        }
    }

    /**
     * A boarding site: shown name and the value sent back in site. clickName marks chosen ones
     * (client only).
     */
    public static class ZwBean {

        private String name;
        private String val;
        private String clickName;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }

        public String getClickName() {
            return clickName;
        }

        public void setClickName(String clickName) {
            this.clickName = clickName;
        }
    }
}
