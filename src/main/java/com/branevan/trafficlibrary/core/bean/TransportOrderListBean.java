/*
 * Holds a response listing orders: ret, msg and a List of DataBean. Each DataBean keeps an order's
 * id, addresses, amount and status strings, one SchedulingMessBean with go_time and up_time, and a
 * List of DriverinfosBean with name, phone and licence. Apart from ret, every value is text or a
 * nested bean, so no field can be used in arithmetic without a parse. Callers walk ret, then data,
 * then each entry's nested bean and list, checking for null at each step, since nothing is
 * initialised by default.
 */
package com.branevan.trafficlibrary.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The nested beans also implement Serializable, which Java serialization requires of every object
 * reached from this one; the List stored in data must itself be serializable, as ArrayList is.
 */
public class TransportOrderListBean implements Serializable {

    private int ret;
    private String msg;
    /**
     * getData returns this list itself, not a copy, so adding or removing items through it changes
     * the bean's contents.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String start_addr;
        private String end_addr;
        /**
         * A string, so summing amounts across entries needs a parse such as new BigDecimal(amount)
         * for each entry, which fails on null or non-numeric text.
         */
        private String amount;
        /**
         * status and statusmess are separate strings and nothing here keeps them consistent, so
         * each must be set on its own.
         */
        private String status;
        private String statusmess;
        private SchedulingMessBean scheduling_mess;
        private String cartype;
        private String site;
        private String message;
        private String p_status;
        /**
         * May be null or empty; each DriverinfosBean holds one driver's name, phone and licence,
         * so display code iterates the list rather than reading a single entry.
         */
        private List<DriverinfosBean> driverinfos;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusmess() {
            return statusmess;
        }

        public void setStatusmess(String statusmess) {
            this.statusmess = statusmess;
        }

        public SchedulingMessBean getScheduling_mess() {
            return scheduling_mess;
        }

        public void setScheduling_mess(SchedulingMessBean scheduling_mess) {
            this.scheduling_mess = scheduling_mess;
        }

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getP_status() {
            return p_status;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }

        public List<DriverinfosBean> getDriverinfos() {
            return driverinfos;
        }

        public void setDriverinfos(List<DriverinfosBean> driverinfos) {
            this.driverinfos = driverinfos;
        }

        public static class SchedulingMessBean implements Serializable {

            private String go_time;
            private String up_time;

            public String getGo_time() {
                return go_time;
            }

            public void setGo_time(String go_time) {
                this.go_time = go_time;
            }

            public String getUp_time() {
                return up_time;
            }

            public void setUp_time(String up_time) {
                this.up_time = up_time;
            }
        }

        public static class DriverinfosBean implements Serializable {

            private String name;
            private String phone;
            private String licence;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getLicence() {
                return licence;
            }

            public void setLicence(String licence) {
                this.licence = licence;
            }
        }
    }
}
