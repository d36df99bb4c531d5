/*
 * Holds one order-list response: an outer envelope of ret, msg and status, plus a list of DataBean
 * records with one record per order. Every member is a plain field with a getter and a setter. No
 * method validates, converts or derives anything, so whatever a caller stores is returned
 * unchanged. The envelope and each record are filled independently, and no setter depends on
 * another having been called first. Numeric-looking order values such as amount, budget and status
 * are kept as Strings, so parsing and comparing them is left to the code that reads them.
 */
package com.dralelia.model.entity;

import java.util.List;

/**
 * 包车订单数据实体
 */
public class SubscribeOrderBean {

    /**
     * ret : 0
     * msg : 成功
     * status : 1
     * data : [{"id":"2","o_type":"18",
     * "number":"MDIB3XSOWEKJU104020347",
     * "time":"0",
     * "status":"1",
     * "p_id":"14",
     * "c_id":null,
     * "cityid":"0",
     * "start_addr":"厦门市",
     * "end_addr":"九溪区",
     * "yytime":"1466420154",
     * "others":"",
     * "saymore":"",
     * "chartered_bus":"1",
     * "air_id":"",
     * "r_id":"",
     * "t_phone":"",
     * "vou_id":"",
     * "fee_id":"",
     * "remind":"",
     * "platform":"",
     * "amount":"2220",
     * "circuit_id":"0",
     * "is_girl":"1",
     * "sed_id":null,
     * "payment":"1",
     * "bill_status":"0",
     * "com_id":"0",
     * "h_id":"0",
     * "penalties":"2",
     * "p_status":"0",
     * "pay_id":null,
     * "thank_tip":"100",
     * "budget":"500",
     * "sorry_message":"line_id-0$fleet_no-$driver_name",
     * "child_cityid":"1384",
     * "start_lonlat":"",
     * "receiving_time":"",
     * "pay_amount":null,
     * "circuit_type":"2",
     * "end_lonlat":""}]
     */

    private int ret;
    /**
     * This field stays null if it is never set, because there is no default text.
     */
    private String msg;
    /**
     * This is a primitive int, so an absent value reads as 0 and cannot be told apart from an
     * explicit 0; the sample shows 1.
     */
    private int status;
    /**
     * id : 2
     * o_type : 18   1:预约出租车；2:接机 / 送机；3:去机场；4:校园巴士 ；5:校园巴士 ;6:公共交通；
     * "7"接机时属于散客"，；"8"送机时属于散客"，"9"接机时属于包车"，"10"特惠小巴，"11"接机时属于隔断车，"12"送机时属于隔断车，"13"直通车，"14"拼车
     * "15"送机时属于包车，"16"desc(俩点线路)，"17"专车(来电定制)，"18"包车，"19"班车,20司机拼车
     * number : MDIB3XSOWEKJU104020347
     * time : 0
     * status : 1   行程完成00  待确认01  已确认1  已接单2  拒绝接单3  取消订单4
     *              提前到达7    已到达8  接到乘客8  结束行程10   乘客项目及标注打车费用11  支付完成12  取消订单40   延迟订单21
     * p_id : 14
     * c_id : null  乘客 ID
     * cityid : 0
     * start_addr : 厦门市
     * end_addr : 九溪区
     * yytime : 1466420154
     * others :
     * saymore :
     * chartered_bus : 1
     * air_id :
     * r_id :
     * t_phone :
     * vou_id :
     * fee_id :
     * remind :
     * platform :
     * amount : 2220
     * circuit_id : 0
     * is_girl : 1
     * sed_id : null
     * payment : 1
     * bill_status : 0
     * com_id : 0
     * h_id : 0
     * penalties : 2
     * p_status : 0
     * pay_id : null
     * thank_tip : 100
     * budget : 500
     * sorry_message : line_id-0$fleet_no-$driver_name
     * child_cityid : 1384
     * start_lonlat :
     * receiving_time :
     * pay_amount : null
     * circuit_type : 2
     * end_lonlat :
     */

    private List<DataBean> data;

    /**
     * This returns 0 both when ret was set to 0 and when it was never set, because the primitive
     * field has no null state.
     */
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
     * This returns the stored list itself, not a copy, so changes made through it are seen by
     * every holder of this bean; it returns null if setData was never called.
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

    /**
     * This stores the reference exactly as given, and accepts null or an empty list; later changes
     * to the caller's list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each DataBean is one order record. Every field is a String except c_id, pay_id and
     * pay_amount, which are typed Object, and the sample payload shows all three as null. A caller
     * needing their text must check for null before calling toString.
     */
    public static class DataBean {
        private String id;
        /**
         * The code is kept as text, so it must be compared with equals against strings such as
         * "18"; a comparison against the int 18 never matches.
         */
        private String o_type;
        private String number;
        private String time;
        /**
         * Because this is kept as text, the codes "00" and "01" listed above stay distinct from
         * "0" and "1". Parsing with Integer.parseInt would turn "01" and "1" into the same value,
         * 1.
         */
        private String status;
        private String p_id;
        private Object c_id;
        private String cityid;
        private String start_addr;
        private String end_addr;
        /**
         * This is held as a String of digits, and any conversion of it is left to the reader.
         */
        private String yytime;
        private String others;//注意事项
        private String saymore;
        private String chartered_bus;
        private String air_id;//航班号
        private String r_id;         //乘车人姓名
        private String t_phone;     //乘车人手机号码
        private String vou_id;      //代金券信息
        private String fee_id;
        private String remind;
        private String platform;
        /**
         * This holds digits as text ("2220" in the sample), and Integer.parseInt works on that.
         * Several fields arrive as an empty string in the sample, and parsing one of those the
         * same way throws NumberFormatException.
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
        private Object pay_id;
        private String thank_tip;
        private String budget;
        /**
         * This is held as one String; the sample value packs several '$'-separated parts, and
         * splitting them is left to the caller.
         */
        private String sorry_message;
        private String child_cityid;
        /**
         * This is a single String rather than two numbers. The sample sends an empty string, so
         * readers must handle "" as well as null.
         */
        private String start_lonlat;
        private String receiving_time;
        private Object pay_amount;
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

        /**
         * This returns Object. With the sample's null value, calling toString on the result throws
         * NullPointerException.
         */
        public Object getC_id() {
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

        public String getAir_id() {
            return air_id;
        }

        public String getR_id() {
            return r_id;
        }

        public String getT_phone() {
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

        public Object getPay_id() {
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
         * This has the same Object typing as c_id, so a numeric value must be converted from
         * whatever runtime type was stored.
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

        /**
         * This accepts any Object, so the type stored depends entirely on what the caller passes
         * in.
         */
        public void setC_id(Object c_id) {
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

        public void setPay_id(Object pay_id) {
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

        public void setPay_amount(Object pay_amount) {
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
