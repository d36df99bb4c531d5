package com.dralelia.model.entity;

/** Event: driver or order state push; the push message JSON. */
public class DriverInfoEvent {
    private String driverInfo;

    public DriverInfoEvent(String driverInfo) {
        this.driverInfo = driverInfo;
    }

    public String getDriverInfo() {
        return driverInfo;
    }
}
