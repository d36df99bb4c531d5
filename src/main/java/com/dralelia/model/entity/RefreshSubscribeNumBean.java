package com.dralelia.model.entity;

/** Event: the booking counters must be reloaded. */
public class RefreshSubscribeNumBean {
    private boolean refresh;

    public RefreshSubscribeNumBean(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
