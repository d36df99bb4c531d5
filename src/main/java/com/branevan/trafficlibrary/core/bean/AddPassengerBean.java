package com.branevan.trafficlibrary.core.bean;

/**
 * Reply of Sectionpa_v_1/user/transportPassenger: ret 200 when the rider was saved, else msg says
 * why.
 */
public class AddPassengerBean {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
