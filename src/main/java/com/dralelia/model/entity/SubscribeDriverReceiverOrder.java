package com.dralelia.model.entity;

/** Event: a driver took (or the user cancelled) a booked order. */
public class SubscribeDriverReceiverOrder {
    private boolean finish;

    public SubscribeDriverReceiverOrder(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
