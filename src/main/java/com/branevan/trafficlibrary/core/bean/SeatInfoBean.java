/*
 * Holds a seat listing response: ret and msg, remark, servicephone and sql strings, and data as a
 * list of lists of DataBean. Each DataBean gives one entry's item, seatname, price, yprice, and
 * int status and isd. The getters return the stored references directly, so callers and the bean
 * share the same lists.
 */
package com.branevan.trafficlibrary.core.bean;

import java.io.Serializable;
import java.util.List;

public class SeatInfoBean implements Serializable {

    private int ret;
    private String msg;
    /**
     * Two levels of lists: data.get(i).get(j) reaches one DataBean, and the outer list, any inner
     * list or an element may be null or empty, so index and null checks come before access.
     */
    private List<List<DataBean>> data;

    private String remark;
    private String servicephone;
    private String sql;

    public int getRet() {
        return ret;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getRemark() {
        return remark;
    }

    public String getServicephone() {
        return servicephone;
    }

    public void setServicephone(String servicephone) {
        this.servicephone = servicephone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String item;
        /**
         * price and yprice are both strings, so comparing them needs a parse such as new
         * BigDecimal(price), which throws on non-numeric text.
         */
        private String price;
        private String seatname;
        private int status;
        private int isd;
        private String yprice;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSeatname() {
            return seatname;
        }

        public void setSeatname(String seatname) {
            this.seatname = seatname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsd() {
            return isd;
        }

        public void setIsd(int isd) {
            this.isd = isd;
        }

        public String getYprice() {
            return yprice;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }
    }
}
