package com.dralelia.model.entity;

/** Event: an order was taken; the push message JSON. */
public class OrderPickEvent {
    private String result;

    public OrderPickEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
