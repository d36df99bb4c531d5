package com.dralelia.model.entity;

import java.util.List;

/** Reply of Poolinopenpa/driverTimeList: {ret, data:[{puahtime}]}: the driver's departure times. */
public class TimeListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** one departure time. */
    public static class DataBean {
        private String puahtime;

        public String getPuahtime() {
            return puahtime;
        }
    }
}
