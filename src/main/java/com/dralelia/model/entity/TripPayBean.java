package com.dralelia.model.entity;

/** Event: result of paying a trip. */
public class TripPayBean {
    private String result;

    public TripPayBean(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
