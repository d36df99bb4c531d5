/*
 * Holds a pair of String order ids set together in the constructor and changeable one by one
 * through setters. It is Serializable and does not check that either id is non-null or that the
 * two belong together.
 */
package com.dralelia.model.entity;

import java.io.Serializable;

/**
 * @description:上下车行程完成的时候返回2个订单id
 */

public class SpecialPoolingCarFinishBean implements Serializable {
    private String mOrderId;                //咱们系统的订单id
    private String mPassengerOrderId;        //乘客系统的订单id

    public SpecialPoolingCarFinishBean(String mOrderId, String mPassengerOrderId) {
        this.mOrderId = mOrderId;
        this.mPassengerOrderId = mPassengerOrderId;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public String getmPassengerOrderId() {
        return mPassengerOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setmPassengerOrderId(String mPassengerOrderId) {
        this.mPassengerOrderId = mPassengerOrderId;
    }
}
