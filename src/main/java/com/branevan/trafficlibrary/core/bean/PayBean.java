/*
 * Models a response as a tree of Serializable beans: PayBean holds an int ret, a msg string and
 * one DataBean. DataBean in turn holds driver details, order details, a rating bean, and fee and
 * udtime strings. Apart from OrderInfoBean.toString, no method here does more than read or write a
 * field, so nothing is validated, converted or derived. Callers read the tree top down through the
 * getters and must check each level for null. OrderInfoBean is the largest part: it mixes String,
 * int and Object fields and is the only class here that prints all its fields.
 */
package com.branevan.trafficlibrary.core.bean;

import java.io.Serializable;

/**
 * Java serialization walks the whole object graph, so the nested beans also implement
 * Serializable, and any non-Serializable value stored in a field reached from here makes
 * writeObject throw NotSerializableException. No serialVersionUID is declared, so the runtime
 * derives one from the class shape. Adding, removing or retyping a field changes that value, and
 * instances serialized before the change no longer read back.
 */
public class PayBean implements Serializable {

    /**
     * Primitive int, so it reads 0 when never set; through getRet a caller cannot tell an absent
     * status from a real 0.
     */
    private int ret;
    /**
     * Null until setData is called; getData returns this same object, so changes made through it
     * are seen by every holder of this PayBean.
     */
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
     * Payload of the response. Neither it nor PayBean overrides toString, so printing either shows
     * only the default class name and hash code, while OrderInfoBean below does print its fields.
     */
    public static class DataBean implements Serializable {

        private DriverInfoBean driverInfo;

        private OrderInfoBean orderInfo;
        /**
         * fee is kept as text, not a number, so any arithmetic needs an explicit parse such as new
         * BigDecimal(fee), which fails on null or non-numeric text.
         */
        private String fee;
        /**
         * udtime is stored as an unparsed string; no time format is enforced here.
         */
        private String udtime;
        private PinlunBean pinlun;

        public DriverInfoBean getDriverInfo() {
            return driverInfo;
        }

        public void setDriverInfo(DriverInfoBean driverInfo) {
            this.driverInfo = driverInfo;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getUdtime() {
            return udtime;
        }

        public void setUdtime(String udtime) {
            this.udtime = udtime;
        }

        public PinlunBean getPinlun() {
            return pinlun;
        }

        public void setPinlun(PinlunBean pinlun) {
            this.pinlun = pinlun;
        }

        /**
         * Wraps a single int level, which defaults to 0 when the value was never set, so 0 and
         * missing look the same.
         */
        public static class PinlunBean implements Serializable {
            private int level;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }
        }
        /**
         * Groups driver details; all are plain strings except haopin, and nothing here checks that
         * phone or license_plate follow any particular form.
         */
        public static class DriverInfoBean implements Serializable {
            private String oc;
            private String name;
            private String phone;
            private String carName;
            private String headimg;
            private String driver_type;
            private String head;
            /**
             * An int, so it reads 0 rather than null when unset.
             */
            private int haopin;
            private String license_plate;

            public String getOc() {
                return oc;
            }

            public void setOc(String oc) {
                this.oc = oc;
            }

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

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getDriver_type() {
                return driver_type;
            }

            public void setDriver_type(String driver_type) {
                this.driver_type = driver_type;
            }

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public int getHaopin() {
                return haopin;
            }

            public void setHaopin(int haopin) {
                this.haopin = haopin;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public void setLicense_plate(String license_plate) {
                this.license_plate = license_plate;
            }
        }

        /**
         * Mirrors one order with 44 fields, most of them typed Object. Values come back exactly as
         * stored, so the runtime type of an Object field depends on whoever set it.
         */
        public static class OrderInfoBean implements Serializable {
            /**
             * id is a String here while ReceiptBean.DataBean types its id as int, so moving an id
             * between the two needs Integer.parseInt or String.valueOf.
             */
            private String id;
            /**
             * Typed Object, so getOrder_no returns Object and callers must cast or convert;
             * String.valueOf on a null field gives the text "null" rather than an empty string.
             */
            private Object order_no;
            private Object p_id;
            private Object sed_id;
            private Object circuit_id;
            private Object start_addr;
            private Object start_lonlat;
            private Object end_addr;
            private Object end_lonlat;
            private Object yytime;
            private Object number;
            private Object chartered_bus;
            private Object status;
            private Object receiving_time;
            private Object payment;
            private Object amount;
            private Object pay_amount;
            private Object pay_id;
            private Object c_id;
            private Object thank_tip;
            private String time;
            private String saymore;
            private String p_status;
            private String yy_status;
            private String circuit_type;
            private Object t_phone;
            private String o_type;
            private String budget;
            private String remind;
            private String penalties;
            private String others;
            private String h_id;
            private Object air_id;
            private Object cityid;
            private Object child_cityid;
            private Object bill_status;
            private Object sorry_message;
            private Object fee_id;
            private Object vou_id;
            private Object is_girl;
            private Object r_id;
            private Object platform;
            private Object com_id;
            /**
             * The only primitive field of OrderInfoBean, so it is 0 rather than null when unset.
             */
            private int coumoney;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Object getOrder_no() {
                return order_no;
            }

            /**
             * Takes a String although the field is Object, so values stored through this setter
             * are Strings while getOrder_no still declares Object; most Object fields below share
             * this String-in, Object-out pairing.
             */
            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public Object getP_id() {
                return p_id;
            }

            public void setP_id(String p_id) {
                this.p_id = p_id;
            }

            public Object getSed_id() {
                return sed_id;
            }

            /**
             * Unlike most neighbouring setters this one accepts any Object, so the runtime type of
             * sed_id depends on the caller; casting getSed_id to String throws ClassCastException
             * if something else was stored.
             */
            public void setSed_id(Object sed_id) {
                this.sed_id = sed_id;
            }

            public Object getCircuit_id() {
                return circuit_id;
            }

            public void setCircuit_id(String circuit_id) {
                this.circuit_id = circuit_id;
            }

            public Object getStart_addr() {
                return start_addr;
            }

            public void setStart_addr(String start_addr) {
                this.start_addr = start_addr;
            }

            public Object getStart_lonlat() {
                return start_lonlat;
            }

            public void setStart_lonlat(String start_lonlat) {
                this.start_lonlat = start_lonlat;
            }

            public Object getEnd_addr() {
                return end_addr;
            }

            public void setEnd_addr(String end_addr) {
                this.end_addr = end_addr;
            }

            public Object getEnd_lonlat() {
                return end_lonlat;
            }

            public void setEnd_lonlat(String end_lonlat) {
                this.end_lonlat = end_lonlat;
            }

            public Object getYytime() {
                return yytime;
            }

            public void setYytime(String yytime) {
                this.yytime = yytime;
            }

            public Object getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public Object getChartered_bus() {
                return chartered_bus;
            }

            public void setChartered_bus(String chartered_bus) {
                this.chartered_bus = chartered_bus;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getReceiving_time() {
                return receiving_time;
            }

            public void setReceiving_time(String receiving_time) {
                this.receiving_time = receiving_time;
            }

            public Object getPayment() {
                return payment;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public Object getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public Object getPay_amount() {
                return pay_amount;
            }

            /**
             * Accepts Object like setSed_id; pay_amount has no number type here, so reading it as
             * an amount needs a cast or parse chosen by the caller.
             */
            public void setPay_amount(Object pay_amount) {
                this.pay_amount = pay_amount;
            }

            public Object getPay_id() {
                return pay_id;
            }

            /**
             * Takes Object, as do setC_id, setT_phone and setAir_id; together with sed_id and
             * pay_amount these are the only Object fields whose setters do not narrow the input to
             * String.
             */
            public void setPay_id(Object pay_id) {
                this.pay_id = pay_id;
            }

            public Object getC_id() {
                return c_id;
            }

            public void setC_id(Object c_id) {
                this.c_id = c_id;
            }

            public Object getThank_tip() {
                return thank_tip;
            }

            public void setThank_tip(String thank_tip) {
                this.thank_tip = thank_tip;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSaymore() {
                return saymore;
            }

            public void setSaymore(String saymore) {
                this.saymore = saymore;
            }

            public String getP_status() {
                return p_status;
            }

            public void setP_status(String p_status) {
                this.p_status = p_status;
            }

            public String getYy_status() {
                return yy_status;
            }

            public void setYy_status(String yy_status) {
                this.yy_status = yy_status;
            }

            public String getCircuit_type() {
                return circuit_type;
            }

            public void setCircuit_type(String circuit_type) {
                this.circuit_type = circuit_type;
            }

            public Object getT_phone() {
                return t_phone;
            }

            public void setT_phone(Object t_phone) {
                this.t_phone = t_phone;
            }

            public String getO_type() {
                return o_type;
            }

            public void setO_type(String o_type) {
                this.o_type = o_type;
            }

            public String getBudget() {
                return budget;
            }

            public void setBudget(String budget) {
                this.budget = budget;
            }

            public String getRemind() {
                return remind;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }

            public String getPenalties() {
                return penalties;
            }

            public void setPenalties(String penalties) {
                this.penalties = penalties;
            }

            public String getOthers() {
                return others;
            }

            public void setOthers(String others) {
                this.others = others;
            }

            public String getH_id() {
                return h_id;
            }

            public void setH_id(String h_id) {
                this.h_id = h_id;
            }

            public Object getAir_id() {
                return air_id;
            }

            public void setAir_id(Object air_id) {
                this.air_id = air_id;
            }

            public Object getCityid() {
                return cityid;
            }

            public void setCityid(String cityid) {
                this.cityid = cityid;
            }

            public Object getChild_cityid() {
                return child_cityid;
            }

            public void setChild_cityid(String child_cityid) {
                this.child_cityid = child_cityid;
            }

            public Object getBill_status() {
                return bill_status;
            }

            public void setBill_status(String bill_status) {
                this.bill_status = bill_status;
            }

            public Object getSorry_message() {
                return sorry_message;
            }

            public void setSorry_message(String sorry_message) {
                this.sorry_message = sorry_message;
            }

            public Object getFee_id() {
                return fee_id;
            }

            public void setFee_id(String fee_id) {
                this.fee_id = fee_id;
            }

            public Object getVou_id() {
                return vou_id;
            }

            public void setVou_id(String vou_id) {
                this.vou_id = vou_id;
            }

            public Object getIs_girl() {
                return is_girl;
            }

            public void setIs_girl(String is_girl) {
                this.is_girl = is_girl;
            }

            public Object getR_id() {
                return r_id;
            }

            public void setR_id(String r_id) {
                this.r_id = r_id;
            }

            public Object getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public Object getCom_id() {
                return com_id;
            }

            public void setCom_id(String com_id) {
                this.com_id = com_id;
            }

            public int getCoumoney() {
                return coumoney;
            }

            public void setCoumoney(int coumoney) {
                this.coumoney = coumoney;
            }

            /**
             * Builds one line listing all 44 fields in declaration order, with each Object
             * rendered through its own toString during concatenation. Most values are wrapped in
             * single quotes and a few are not: a null order_no prints as order_no='null' while a
             * null pay_amount prints as pay_amount=null. The quotes therefore say nothing about
             * whether a value is a String.
             */
            @Override
            public String toString() {
                return "OrderInfoBean{" +
                        "id='" + id + '\'' +
                        ", order_no='" + order_no + '\'' +
                        ", p_id='" + p_id + '\'' +
                        ", sed_id='" + sed_id + '\'' +
                        ", circuit_id='" + circuit_id + '\'' +
                        ", start_addr='" + start_addr + '\'' +
                        ", start_lonlat='" + start_lonlat + '\'' +
                        ", end_addr='" + end_addr + '\'' +
                        ", end_lonlat='" + end_lonlat + '\'' +
                        ", yytime='" + yytime + '\'' +
                        ", number='" + number + '\'' +
                        ", chartered_bus='" + chartered_bus + '\'' +
                        ", status='" + status + '\'' +
                        ", receiving_time='" + receiving_time + '\'' +
                        ", payment='" + payment + '\'' +
                        ", amount='" + amount + '\'' +
                        ", pay_amount=" + pay_amount +
                        ", pay_id=" + pay_id +
                        ", c_id=" + c_id +
                        ", thank_tip='" + thank_tip + '\'' +
                        ", time='" + time + '\'' +
                        ", saymore='" + saymore + '\'' +
                        ", p_status='" + p_status + '\'' +
                        ", yy_status='" + yy_status + '\'' +
                        ", circuit_type='" + circuit_type + '\'' +
                        ", t_phone=" + t_phone +
                        ", o_type='" + o_type + '\'' +
                        ", budget='" + budget + '\'' +
                        ", remind='" + remind + '\'' +
                        ", penalties='" + penalties + '\'' +
                        ", others='" + others + '\'' +
                        ", h_id='" + h_id + '\'' +
                        ", air_id=" + air_id +
                        ", cityid='" + cityid + '\'' +
                        ", child_cityid='" + child_cityid + '\'' +
                        ", bill_status='" + bill_status + '\'' +
                        ", sorry_message='" + sorry_message + '\'' +
                        ", fee_id='" + fee_id + '\'' +
                        ", vou_id='" + vou_id + '\'' +
                        ", is_girl='" + is_girl + '\'' +
                        ", r_id='" + r_id + '\'' +
                        ", platform='" + platform + '\'' +
                        ", com_id='" + com_id + '\'' +
                        ", coumoney=" + coumoney +
                        '}';
            }

            /**
             * Pairs a String takemoney with an int sedmoney. Unlike the other nested beans it does
             * not implement Serializable, and as a static nested class it can be created without
             * an OrderInfoBean instance.
             */
            public static class TsmoneyBean {

                private String takemoney;
                /**
                 * An int that reads 0 when unset, while takemoney is text that reads null, so the
                 * two amounts need different handling.
                 */
                private int sedmoney;

                public String getTakemoney() {
                    return takemoney;
                }

                public void setTakemoney(String takemoney) {
                    this.takemoney = takemoney;
                }

                public int getSedmoney() {
                    return sedmoney;
                }

                public void setSedmoney(int sedmoney) {
                    this.sedmoney = sedmoney;
                }
            }
        }
    }
}
