package com.dralelia.model.entity;

/** Car rental bill picked on the rental web page. */
public class CarRentalBean {
    private String carrentId;
    private String ddhNumber;
    private String moneys;

    public void setCarrentId(String carrentId) {
        this.carrentId = carrentId;
    }

    public String getDdhNumber() {
        return ddhNumber;
    }

    public void setDdhNumber(String ddhNumber) {
        this.ddhNumber = ddhNumber;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }
}
