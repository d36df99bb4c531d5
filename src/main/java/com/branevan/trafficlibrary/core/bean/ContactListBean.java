package com.branevan.trafficlibrary.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Sectionpa_v_1/user/contactList: the user's saved riders.
 */
public class ContactListBean {

    private int ret;
    private String msg;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One rider. people_type "0" is an adult; otherwise a child named childname whose guardian is
     * name. clickName is set on the client only, to mark the chosen row. Passed in Bundles, so
     * Serializable.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String people_type;
        private String identity_card;
        private String phone;
        private String childname;
        private String clickName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPeople_type() {
            return people_type;
        }

        public String getIdentity_card() {
            return identity_card;
        }

        public String getPhone() {
            return phone;
        }

        public String getChildname() {
            return childname;
        }

        public String getClickName() {
            return clickName;
        }

        public void setClickName(String clickName) {
            this.clickName = clickName;
        }
    }
}
