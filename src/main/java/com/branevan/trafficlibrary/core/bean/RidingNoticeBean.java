package com.branevan.trafficlibrary.core.bean;

import java.util.List;

/**
 * Reply of Sectionpa_v_1/order/transportNotice: the riding notice of a route.
 */
public class RidingNoticeBean {

    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Notice title and its lines.
     */
    public static class DataBean {

        private String title;
        private List<String> notice;

        public String getTitle() {
            return title;
        }

        public List<String> getNotice() {
            return notice;
        }
    }
}
