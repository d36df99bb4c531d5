/*
 * Holds a response with an int ret, a msg string and one DataBean describing an order. In
 * DataBean, status, budget, amount, cityid, id and several flags are ints and the rest are
 * strings. Both the outer class and DataBean override toString, so logging a ReceiptBean prints
 * the nested order details too. Fields with the same names appear in PayBean.OrderInfoBean with
 * different types (cityid is Object there and int here), so values cannot be copied between the
 * two without conversion.
 */
package com.branevan.trafficlibrary.core.bean;

import java.io.Serializable;

/**
 * Serializable together with its nested DataBean. With no serialVersionUID declared, the runtime
 * derives one from the fields, so changing them makes previously serialized copies unreadable.
 */
public class ReceiptBean implements Serializable {

    /**
     * Primitive status of the response; it is 0 when unset, the same value a real 0 would give.
     */
    private int ret;
    private DataBean data;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Pulls in DataBean.toString through string concatenation, so a null data prints as data=null
     * and a set one prints its full field list inline. msg is quoted, so a null msg shows as
     * msg='null'.
     */
    @Override
    public String toString() {
        return "ReceiptBean{" +
                "ret=" + ret +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * p_id and sed_id are strings here, though other identifiers in this class, such as id,
         * are int.
         */
        private String p_id;
        private String sed_id;
        /**
         * The int fields (status, chartered_bus, is_send, cityid, p_status, budget, amount and id)
         * read 0 when never set, so 0 can mean either a real zero or a missing value.
         */
        private int status;
        private String receiving_time;
        private String number;
        private String time;
        private String start_addr;
        private String start_lonlat;
        private String end_addr;
        private String end_lonlat;
        private String saymore;
        private int chartered_bus;
        private String others;
        private String thank_tip;
        private String yytime;
        private int is_send;
        private String type;
        private String o_type;
        private int cityid;
        private String child_cityid;
        private int p_status;
        private String order_no;
        private int budget;
        /**
         * An int holds whole numbers only, so a value such as 12.5 cannot be stored here without
         * losing the .5.
         */
        private int amount;
        private String circuit_id;
        private int id;

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getSed_id() {
            return sed_id;
        }

        public void setSed_id(String sed_id) {
            this.sed_id = sed_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getReceiving_time() {
            return receiving_time;
        }

        public void setReceiving_time(String receiving_time) {
            this.receiving_time = receiving_time;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public String getStart_lonlat() {
            return start_lonlat;
        }

        public void setStart_lonlat(String start_lonlat) {
            this.start_lonlat = start_lonlat;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public String getEnd_lonlat() {
            return end_lonlat;
        }

        public void setEnd_lonlat(String end_lonlat) {
            this.end_lonlat = end_lonlat;
        }

        public String getSaymore() {
            return saymore;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public int getChartered_bus() {
            return chartered_bus;
        }

        public void setChartered_bus(int chartered_bus) {
            this.chartered_bus = chartered_bus;
        }

        public String getOthers() {
            return others;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public String getYytime() {
            return yytime;
        }

        public void setYytime(String yytime) {
            this.yytime = yytime;
        }

        public int getIs_send() {
            return is_send;
        }

        public void setIs_send(int is_send) {
            this.is_send = is_send;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getO_type() {
            return o_type;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public int getCityid() {
            return cityid;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public String getChild_cityid() {
            return child_cityid;
        }

        public void setChild_cityid(String child_cityid) {
            this.child_cityid = child_cityid;
        }

        public int getP_status() {
            return p_status;
        }

        public void setP_status(int p_status) {
            this.p_status = p_status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getBudget() {
            return budget;
        }

        public void setBudget(int budget) {
            this.budget = budget;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCircuit_id() {
            return circuit_id;
        }

        public void setCircuit_id(String circuit_id) {
            this.circuit_id = circuit_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Lists all 26 fields in declaration order, with int fields unquoted. sed_id, start_addr,
         * end_addr and yytime are strings printed without quotes, so a null sed_id shows as
         * sed_id=null while a null p_id shows as p_id='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "p_id='" + p_id + '\'' +
                    ", sed_id=" + sed_id +
                    ", status=" + status +
                    ", receiving_time='" + receiving_time + '\'' +
                    ", number='" + number + '\'' +
                    ", time='" + time + '\'' +
                    ", start_addr=" + start_addr +
                    ", start_lonlat='" + start_lonlat + '\'' +
                    ", end_addr=" + end_addr +
                    ", end_lonlat='" + end_lonlat + '\'' +
                    ", saymore='" + saymore + '\'' +
                    ", chartered_bus=" + chartered_bus +
                    ", others='" + others + '\'' +
                    ", thank_tip='" + thank_tip + '\'' +
                    ", yytime=" + yytime +
                    ", is_send=" + is_send +
                    ", type='" + type + '\'' +
                    ", o_type='" + o_type + '\'' +
                    ", cityid=" + cityid +
                    ", child_cityid='" + child_cityid + '\'' +
                    ", p_status=" + p_status +
                    ", order_no='" + order_no + '\'' +
                    ", budget=" + budget +
                    ", amount=" + amount +
                    ", circuit_id='" + circuit_id + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
