package com.dralelia.model.entity;

/** Reply of ExtendedPush/checkEextendedRule: {ret, data:{interval, number}} (seconds between widenings, how many). */
public class CheckRuleBean {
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
        private String interval;
        private String number;

        public String getInterval() {
            return interval;
        }

        public String getNumber() {
            return number;
        }
    }
}
