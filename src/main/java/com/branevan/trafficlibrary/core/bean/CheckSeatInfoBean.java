package com.branevan.trafficlibrary.core.bean;

import java.util.List;

/**
 * Reply of Sectionpa_v_1/order/checkseat. ret 201 means some chosen seats are taken; data then
 * holds their names.
 */
public class CheckSeatInfoBean {

    private int ret;
    private String msg;
    private List<String> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
