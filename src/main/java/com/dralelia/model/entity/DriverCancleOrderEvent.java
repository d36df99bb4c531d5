package com.dralelia.model.entity;

/** Event: the driver cancelled; the push message JSON. */
public class DriverCancleOrderEvent {
    private String cancleOrderCause;

    public DriverCancleOrderEvent(String cancleOrderCause) {
        this.cancleOrderCause = cancleOrderCause;
    }

    public String getCancleOrderCause() {
        return cancleOrderCause;
    }
}
