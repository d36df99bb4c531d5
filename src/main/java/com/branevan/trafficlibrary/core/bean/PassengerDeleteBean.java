package com.branevan.trafficlibrary.core.bean;

/**
 * Reply of Sectionpa_v_1/user/transportPassengerdelete: ret 200 when the rider was deleted, else
 * msg says why.
 */
public class PassengerDeleteBean {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
