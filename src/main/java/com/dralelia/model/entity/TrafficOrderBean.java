/*
 * Holds one order-list response as an envelope of ret, msg and status, plus a list of DataBean
 * order records. Both levels implement Serializable, so a whole response can go through Java
 * serialization. Every record field is a String, and no setter or getter parses or checks
 * anything. Three getters, for air_id, t_phone and pay_amount, declare Object as their return type
 * even though the fields behind them are Strings, so callers see Object at compile time.
 */
package com.dralelia.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 交通订单
 */
public class TrafficOrderBean implements Serializable{
    /**
     * This is a primitive int, so it reads 0 when never set and cannot report that it is absent.
     */
    private int ret;
    private String msg;
    /**
     * This is also a primitive int, and 0 is both its default and a possible real value.
     */
    private int status;
    /**
     * Java serialization of this bean succeeds only if the List implementation stored here is
     * itself serializable, as well as each DataBean in it.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * This returns the stored reference, so edits made through it change this bean; it returns
     * null when the list was never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is Serializable on its own, so a single record can be serialized without its
     * envelope. Every field is a String, so each one defaults to null.
     */
    public static class DataBean implements Serializable {
        private String id;
        /**
         * This is a text code, so compare it with equals against strings; "18" and 18 never match.
         */
        private String o_type;
        private String number;
        private String time;
        /**
         * Here "01" and "1" are different strings, although Integer.parseInt maps both to 1, so
         * string comparison and numeric comparison give different results.
         */
        private String status;
        private String p_id;
        private String c_id;
        private String cityid;
        private String start_addr;
        private String end_addr;
        private String yytime;
        private String others;
        private String saymore;
        private String chartered_bus;
        private String air_id;
        private String r_id;
        private String t_phone;
        private String vou_id;
        private String fee_id;
        private String remind;
        private String platform;
        /**
         * This is stored as text. Parsing it needs a guard against null and against an empty
         * string, because either makes Integer.parseInt throw.
         */
        private String amount;
        private String circuit_id;
        private String is_girl;
        private String sed_id;
        private String payment;
        private String bill_status;
        private String com_id;
        private String h_id;
        private String penalties;
        private String p_status;
        /**
         * This is a String here, whereas SubscribeOrderBean types pay_id and pay_amount as Object,
         * so values cannot be copied between the two classes without conversion.
         */
        private String pay_id;
        private String thank_tip;
        private String budget;
        private String sorry_message;
        private String child_cityid;
        private String start_lonlat;
        private String receiving_time;
        private String pay_amount;
        private String circuit_type;
        private String end_lonlat;

        public String getId() {
            return id;
        }

        public String getO_type() {
            return o_type;
        }

        public String getNumber() {
            return number;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public String getP_id() {
            return p_id;
        }

        public String getC_id() {
            return c_id;
        }

        public String getCityid() {
            return cityid;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public String getYytime() {
            return yytime;
        }

        public String getOthers() {
            return others;
        }

        public String getSaymore() {
            return saymore;
        }

        public String getChartered_bus() {
            return chartered_bus;
        }

        /**
         * The field is a String but the return type is Object, so callers needing text must cast
         * to String or call toString; if the field is null, toString throws.
         */
        public Object getAir_id() {
            return air_id;
        }

        public String getR_id() {
            return r_id;
        }

        /**
         * This has the same Object return type as getAir_id, but the value is still whatever
         * String setT_phone received.
         */
        public Object getT_phone() {
            return t_phone;
        }

        public String getVou_id() {
            return vou_id;
        }

        public String getFee_id() {
            return fee_id;
        }

        public String getRemind() {
            return remind;
        }

        public String getPlatform() {
            return platform;
        }

        public String getAmount() {
            return amount;
        }

        public String getCircuit_id() {
            return circuit_id;
        }

        public String getIs_girl() {
            return is_girl;
        }

        public String getSed_id() {
            return sed_id;
        }

        public String getPayment() {
            return payment;
        }

        public String getBill_status() {
            return bill_status;
        }

        public String getCom_id() {
            return com_id;
        }

        public String getH_id() {
            return h_id;
        }

        public String getPenalties() {
            return penalties;
        }

        public String getP_status() {
            return p_status;
        }

        public String getPay_id() {
            return pay_id;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public String getBudget() {
            return budget;
        }

        public String getSorry_message() {
            return sorry_message;
        }

        public String getChild_cityid() {
            return child_cityid;
        }

        public String getStart_lonlat() {
            return start_lonlat;
        }

        public String getReceiving_time() {
            return receiving_time;
        }

        /**
         * This returns Object while setPay_amount takes a String, so reading a value and writing
         * it back needs a cast to String.
         */
        public Object getPay_amount() {
            return pay_amount;
        }

        public String getCircuit_type() {
            return circuit_type;
        }

        public String getEnd_lonlat() {
            return end_lonlat;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public void setYytime(String yytime) {
            this.yytime = yytime;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public void setChartered_bus(String chartered_bus) {
            this.chartered_bus = chartered_bus;
        }

        /**
         * This takes a String, matching the field, so the Object typing exists only on the getter
         * side.
         */
        public void setAir_id(String air_id) {
            this.air_id = air_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public void setT_phone(String t_phone) {
            this.t_phone = t_phone;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public void setFee_id(String fee_id) {
            this.fee_id = fee_id;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCircuit_id(String circuit_id) {
            this.circuit_id = circuit_id;
        }

        public void setIs_girl(String is_girl) {
            this.is_girl = is_girl;
        }

        public void setSed_id(String sed_id) {
            this.sed_id = sed_id;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setBill_status(String bill_status) {
            this.bill_status = bill_status;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public void setH_id(String h_id) {
            this.h_id = h_id;
        }

        public void setPenalties(String penalties) {
            this.penalties = penalties;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public void setSorry_message(String sorry_message) {
            this.sorry_message = sorry_message;
        }

        public void setChild_cityid(String child_cityid) {
            this.child_cityid = child_cityid;
        }

        public void setStart_lonlat(String start_lonlat) {
            this.start_lonlat = start_lonlat;
        }

        public void setReceiving_time(String receiving_time) {
            this.receiving_time = receiving_time;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setCircuit_type(String circuit_type) {
            this.circuit_type = circuit_type;
        }

        public void setEnd_lonlat(String end_lonlat) {
            this.end_lonlat = end_lonlat;
        }
    }
}
