package com.dralelia.model.entity;

/** Event: the driver sent the fare; the push message JSON. */
public class DriverCashInfoEvent {
    private String cashInfo;

    public DriverCashInfoEvent(String cashInfo) {
        this.cashInfo = cashInfo;
    }

    public String getCashInfo() {
        return cashInfo;
    }
}
