package com.dralelia.model.entity;

/** Event: the ret code of the face-check switch request. */
public class FaceSwitchBean {
    private int ret;

    public FaceSwitchBean(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }
}
