package com.dralelia.model.entity;

import java.util.List;

/** Reply of push/circuit: {ret, msg, data:[{name, hour:[...]}]}: booking days and their hours. */
public class SubscribeTimeEntity {
    private int ret;
    private String msg;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** one day and its bookable hours. */
    public static class DataBean {
        private String name;
        private List<String> hour;

        public String getName() {
            return name;
        }

        public List<String> getHour() {
            return hour;
        }
    }
}
