package com.dralelia.model.entity;

/** Reply of ExtendedPush/extendedPush: {ret, msg, data:{times}} (times = rounds the push range was widened). */
public class AddDistanceShow {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /** data of the reply. */
    public static class DataBean {
        private int times;

        public int getTimes() {
            return times;
        }
    }
}
