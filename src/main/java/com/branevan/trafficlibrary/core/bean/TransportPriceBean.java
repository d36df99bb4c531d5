package com.branevan.trafficlibrary.core.bean;

import java.util.List;

/**
 * Reply of Sectionpa_v_1/order/transportPrice: data is the total price, info splits the pick-up
 * and drop-off fees, riding prices each chosen seat.
 */
public class TransportPriceBean {

    private int ret;
    private String msg;
    private String data;
    private InfoBean info;
    private List<RidingBean> riding;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<RidingBean> getRiding() {
        return riding;
    }

    /**
     * Pick-up and drop-off fees as numeric strings.
     */
    public static class InfoBean {

        private String takemoney;
        private String sedmoney;

        public String getTakemoney() {
            return takemoney;
        }

        public String getSedmoney() {
            return sedmoney;
        }
    }

    /**
     * Price of one seat; ischild 0 for an adult fare.
     */
    public static class RidingBean {

        private String seatname;
        private String price;
        private int ischild;

        public String getSeatname() {
            return seatname;
        }

        public String getPrice() {
            return price;
        }

        public int getIschild() {
            return ischild;
        }
    }
}
