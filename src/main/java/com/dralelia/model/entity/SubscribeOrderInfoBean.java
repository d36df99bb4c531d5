package com.dralelia.model.entity;

/** Event: the booked order list must close. */
public class SubscribeOrderInfoBean {
    private boolean finish;

    public SubscribeOrderInfoBean(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
