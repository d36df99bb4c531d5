package com.dralelia.model.entity;

/** Event: the carpool order list closed. */
public class FreeCarSearchOrderListFinish {
    private boolean finish;

    public FreeCarSearchOrderListFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
