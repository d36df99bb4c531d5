/*
 * Carries a pushed payment result as two flags: whether it succeeded and whether it concerns a
 * carpool trade. Both are fixed at construction and changeable through setters, and toString
 * prints both.
 */
package com.dralelia.model.entity;

/**
 * @description:用于推送的交易成功
 */

public class PaySuccessBean {
    private boolean success;
    private boolean trafficCar;    //判断返回的是否是拼车交易后的成功
    public PaySuccessBean(boolean success, boolean trafficCar) {
        this.success = success;
        this.trafficCar = trafficCar;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTrafficCar() {
        return trafficCar;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTrafficCar(boolean trafficCar) {
        this.trafficCar = trafficCar;
    }

    @Override
    public String toString() {
        return "PaySuccessBean{" +
                "success=" + success +
                ", trafficCar=" + trafficCar +
                '}';
    }
}
