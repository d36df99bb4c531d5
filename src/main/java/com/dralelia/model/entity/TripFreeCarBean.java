/*
 * Holds one paged list response: ret and msg, a page count stored as a String in allpage, and a
 * list of DataBean trip records. Each record mixes String fields with one int field, typenum,
 * which defaults to 0. Nothing here validates, parses or links fields together. Related fields,
 * such as start_address and start_addr or the several status fields, are therefore filled and read
 * separately.
 */
package com.dralelia.model.entity;

import java.util.List;

/**
 * 行程记录实体类
 */
public class TripFreeCarBean {

    /**
     * This is a primitive int. Unlike SubscribeOrderBean and TrafficOrderBean, this envelope has
     * no status field, only ret and msg.
     */
    private int ret;
    private String msg;
    /**
     * o_type : 17 专车(来电定制)
     * o_status : 订单完成00  待确认01  已确认1  已接单2  拒绝接单3  取消订单4  提前到达7    已到达8  接到乘客8  结束行程10   乘客项目及标注打车费用11  支付完成12  取消订单40   延迟订单21
     * any_time_go : 0 有返程1 没有返程
     */

    private List<DataBean> data;
    /**
     * This is kept as text, so a caller looping over pages must parse it first. Integer.parseInt
     * fails on null or an empty string, so a missing value has to be handled before use.
     */
    private String allpage; //数据页数

    public String getAllpage() {
        return allpage;
    }

    public void setAllpage(String allpage) {
        this.allpage = allpage;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This returns the stored list reference, or null if setData was never called, so check for
     * null before iterating.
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each DataBean is one trip record. Every field is a String except typenum, so any text field
     * may read as null, while typenum always has a value.
     */
    public static class DataBean {
        private String id;
        /**
         * This is independent of start_addr below, and no setter copies one into the other. A
         * record can therefore hold an address in one field and null in the other.
         */
        private String start_address;  //出发地址
        private String start_cityid;
        private String end_address;   //目的地地址
        private String end_cityid;
        private String budget;
        private String order_time; //下单时间
        private String others;  //补充原因
        private String saymore;   //要求
        private String o_type;
        private String start_childcityid;
        private String end_childcityid;
        /**
         * This is separate from status, p_status and pay_status, and each is a String set by its
         * own setter. The codes noted above for o_status include "00" and "01", which equals keeps
         * distinct from "0" and "1".
         */
        private String o_status;
        private String or_id;
        private String p_status;
        private String status;
        private String thank_tip;

        private String pay_status; //支付状态
        private String etime;
        private String p_id;
        private String number;  //订单号
        private String time;
        private String type;   // 订单类型
        private String yytime;   // 预约时间
        /**
         * Latitude and longitude arrive as separate Strings and must be parsed, for example with
         * Double.parseDouble, before any numeric use. That call throws on null or on text that is
         * not a number.
         */
        private String start_lat; //纬度
        private String start_lon;  //经度
        private String is_intercity;    //是否是城际订单
        private String is_permit;
        /**
         * This works like start_address: which of the two is filled depends only on whether
         * setStart_addr or setStart_address was called.
         */
        private String start_addr;   //出发地址
        private String end_addr;     //目的地地址
        /**
         * This is stored exactly as received; this class applies no parsing to it.
         */
        private String alldistance;   // 总里程
        private String end_lat; //纬度
        private String end_lon;   //经度
        /**
         * The codes arrive as text such as "0" or "1", so compare them with equals rather than
         * numerically.
         */
        private String any_time_go; //0 有返程1 没有返程
        /**
         * Unlike the other fields this is an int, so it starts at 0. A record that never had
         * setTypenum called reports 0, never null.
         */
        private int typenum;
        public void setTypenum(int typenum) {
            this.typenum = typenum;
        }

        public int getTypenum() {
            return typenum;
        }

        public String getId() {
            return id;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStart_cityid() {
            return start_cityid;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public String getBudget() {
            return budget;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getOthers() {
            return others;
        }

        public String getSaymore() {
            return saymore;
        }

        public String getO_type() {
            return o_type;
        }

        public String getStart_childcityid() {
            return start_childcityid;
        }

        public String getEnd_childcityid() {
            return end_childcityid;
        }

        public String getO_status() {
            return o_status;
        }

        public String getOr_id() {
            return or_id;
        }

        public String getP_status() {
            return p_status;
        }

        public String getStatus() {
            return status;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getEtime() {
            return etime;
        }

        public String getP_id() {
            return p_id;
        }

        public String getNumber() {
            return number;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getYytime() {
            return yytime;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        public String getIs_permit() {
            return is_permit;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public String getAlldistance() {
            return alldistance;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public String getAny_time_go() {
            return any_time_go;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setEnd_cityid(String end_cityid) {
            this.end_cityid = end_cityid;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public void setStart_childcityid(String start_childcityid) {
            this.start_childcityid = start_childcityid;
        }

        public void setEnd_childcityid(String end_childcityid) {
            this.end_childcityid = end_childcityid;
        }

        public void setO_status(String o_status) {
            this.o_status = o_status;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYytime(String yytime) {
            this.yytime = yytime;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public void setIs_permit(String is_permit) {
            this.is_permit = is_permit;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public void setAny_time_go(String any_time_go) {
            this.any_time_go = any_time_go;
        }
    }
}
