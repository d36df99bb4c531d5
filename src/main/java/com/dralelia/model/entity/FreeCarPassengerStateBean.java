/*
 * Holds one passenger-state result as plain mutable data: an int ret, a String msg and a DataBean,
 * which in turn holds one DriverBean and one OrderBean reference. Every value except ret is a
 * String or a nested bean, with no parsing, defaults or validation, so numbers, flags and
 * coordinates arrive and leave as text and callers must convert them. Nothing is computed: each
 * getter returns what its setter last stored, or null if it was never set. Reading goes top-down,
 * getData() then getDriver() or getOrder(), and any level can be null, so callers must check
 * before chaining. None of the classes synchronizes or overrides equals, hashCode or toString.
 */
package com.dralelia.model.entity;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with data null, ret 0
 * and msg null and is filled only through the setters.
 */
public class FreeCarPassengerStateBean {

    /**
     * Sole link to the payload; driver and order data can be reached only through it, so a null
     * here makes every nested value unreachable.
     */
    private DataBean data;
    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0. It
     * is the only non-reference field in the whole structure.
     */
    private int ret;
    /**
     * Stored as given, so it may be null or empty; the class never fills in a default.
     */
    private String msg;

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * DataBean are seen by every other holder of this object.
     */
    public DataBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Accepts null and replaces any previous DataBean wholesale, together with its nested driver
     * and order.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it can be created as new FreeCarPassengerStateBean.DataBean()
     * without an outer instance. It keeps its own copies of values that OrderBean also carries
     * under the same names (id, budget, thank_tip, saymore, o_type, p_id, others, time, number,
     * status). Nothing links the pairs, so setting one leaves the other unchanged and the two can
     * disagree.
     */
    public static class DataBean {

        /**
         * Independent of OrderBean.id and DriverBean.id; each bean keeps its own id string.
         */
        private String id;
        private String or_id;
        private String p_id;
        private String status;
        private String o_type;
        /**
         * City ids are spread over four text fields here (start, end and their child variants),
         * while OrderBean holds a single cityid and child_cityid pair; nothing here checks that
         * they agree.
         */
        private String start_cityid;
        private String end_cityid;
        private String start_childcityid;
        private String end_childcityid;
        private String order_time;
        private String number;
        private String others;
        private String time;
        /**
         * Null until setDriver is called, so getDriver() must be null-checked before any driver
         * field is read.
         */
        private DriverBean driver;
        /**
         * Null until setOrder is called; the same null check applies before reading order fields.
         */
        private OrderBean order;
        private String start_address;
        private String end_address;
        /**
         * Each endpoint's position is kept as two separate strings here, unlike OrderBean, which
         * carries start_lonlat and end_lonlat as one string each. Numeric use needs parsing such
         * as Double.parseDouble, which turns "113.26" into 113.26, throws NumberFormatException on
         * non-numeric text and throws NullPointerException on null.
         */
        private String start_lon;
        private String start_lat;
        private String end_lon;
        private String end_lat;
        /**
         * Like every is_ field here, this is a String rather than a boolean; the class does no
         * conversion, so callers compare text.
         */
        private String is_permit;
        /**
         * alldistance and budget are text with no numeric type or unit applied, so arithmetic on
         * them needs parsing first and an empty or null value must be handled by the caller.
         */
        private String alldistance;
        private String budget;
        private String any_time_go;
        private String thank_tip;
        private String is_intercity;
        private String etime;
        private String saymore;

        /**
         * Getters in this class return fields exactly as stored; none trims, parses or substitutes
         * a default, so a missing value comes back as null, not as an empty string.
         */
        public String getId() {
            return id;
        }

        public String getOr_id() {
            return or_id;
        }

        public String getP_id() {
            return p_id;
        }

        public String getStatus() {
            return status;
        }

        public String getO_type() {
            return o_type;
        }

        public String getStart_cityid() {
            return start_cityid;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public String getStart_childcityid() {
            return start_childcityid;
        }

        public String getEnd_childcityid() {
            return end_childcityid;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getNumber() {
            return number;
        }

        public String getOthers() {
            return others;
        }

        public String getTime() {
            return time;
        }

        public DriverBean getDriver() {
            return driver;
        }

        public OrderBean getOrder() {
            return order;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getIs_permit() {
            return is_permit;
        }

        public String getAlldistance() {
            return alldistance;
        }

        public String getBudget() {
            return budget;
        }

        public String getAny_time_go() {
            return any_time_go;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        public String getEtime() {
            return etime;
        }

        public String getSaymore() {
            return saymore;
        }

        /**
         * Setters store their argument unchanged, null included, and never check format or length;
         * the last call wins.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public void setEnd_cityid(String end_cityid) {
            this.end_cityid = end_cityid;
        }

        public void setStart_childcityid(String start_childcityid) {
            this.start_childcityid = start_childcityid;
        }

        public void setEnd_childcityid(String end_childcityid) {
            this.end_childcityid = end_childcityid;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setDriver(DriverBean driver) {
            this.driver = driver;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public void setIs_permit(String is_permit) {
            this.is_permit = is_permit;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public void setAny_time_go(String any_time_go) {
            this.any_time_go = any_time_go;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        /**
         * Changes only DataBean.saymore; OrderBean.saymore keeps whatever was set on it.
         */
        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        /**
         * Static nested inside DataBean, so it is created as new
         * FreeCarPassengerStateBean.DataBean.DriverBean() with no enclosing instance. Every field
         * is a String. Four getters (getPay_img, getAlipay, getIdentity_img, getPhoto) are
         * declared to return Object even though their fields and setters use String.
         */
        public static class DriverBean {
            private String id;
            private String com_id;
            private String platform;
            /**
             * city and child_city belong to this bean alone and are not compared with DataBean's
             * start or end city ids.
             */
            private String city;
            private String child_city;
            private String type_car;
            private String color;
            private String name;
            private String phone;
            private String pwd;
            private String bcard;
            private String driver_type;
            private String recom_id;
            /**
             * Separate from DataBean.status and OrderBean.status; one response can carry three
             * different status strings.
             */
            private String status;
            private String sort;
            private String licence;
            /**
             * Field and setter use String; only the getter widens it to Object.
             */
            private String pay_img;
            private String token;
            private String wx_img;
            private String bank_status;
            private String alipay;
            private String bank;
            /**
             * One of two camelCase names, the other being carName, among otherwise snake_case
             * fields; any mapping keyed on field names has to use this exact spelling.
             */
            private String maxNum;
            private String order_num;
            private String r_type;
            private String logintime;
            private String time;
            private String take_type;
            private String dcode;
            private String certificate;
            private String identity;
            private String identity_img;
            private String driving_license;
            private String allow_type;
            private String driving_img;
            private String head_img;
            /**
             * circuits and circuit_id are unrelated strings as far as this class is concerned, and
             * OrderBean keeps its own circuit_id independently.
             */
            private String circuits;
            private String sub_branch;
            private String circuit_id;
            private String carName;
            private String photo;
            private String vehicle_img;
            private String t_id;

            /**
             * As in DataBean, each getter returns the raw stored value, so unset fields read as
             * null.
             */
            public String getId() {
                return id;
            }

            public String getCom_id() {
                return com_id;
            }

            public String getPlatform() {
                return platform;
            }

            public String getCity() {
                return city;
            }

            public String getChild_city() {
                return child_city;
            }

            public String getType_car() {
                return type_car;
            }

            public String getColor() {
                return color;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getPwd() {
                return pwd;
            }

            public String getBcard() {
                return bcard;
            }

            public String getDriver_type() {
                return driver_type;
            }

            public String getRecom_id() {
                return recom_id;
            }

            public String getStatus() {
                return status;
            }

            public String getSort() {
                return sort;
            }

            public String getLicence() {
                return licence;
            }

            /**
             * Declared to return Object, yet the only value it can hold is what setPay_img(String)
             * stored, so the result is a String or null. Callers that need text cast to String or
             * call String.valueOf, which turns null into the text "null".
             */
            public Object getPay_img() {
                return pay_img;
            }

            public String getToken() {
                return token;
            }

            public String getWx_img() {
                return wx_img;
            }

            public String getBank_status() {
                return bank_status;
            }

            /**
             * Same Object-typed return over a String field as getPay_img; cast it before using it
             * as text.
             */
            public Object getAlipay() {
                return alipay;
            }

            public String getBank() {
                return bank;
            }

            public String getMaxNum() {
                return maxNum;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getR_type() {
                return r_type;
            }

            public String getLogintime() {
                return logintime;
            }

            public String getTime() {
                return time;
            }

            public String getTake_type() {
                return take_type;
            }

            public String getDcode() {
                return dcode;
            }

            public String getCertificate() {
                return certificate;
            }

            public String getIdentity() {
                return identity;
            }

            /**
             * Returns Object over a String field, so the runtime value is a String or null.
             */
            public Object getIdentity_img() {
                return identity_img;
            }

            public String getDriving_license() {
                return driving_license;
            }

            public String getAllow_type() {
                return allow_type;
            }

            public String getDriving_img() {
                return driving_img;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getCircuits() {
                return circuits;
            }

            public String getSub_branch() {
                return sub_branch;
            }

            public String getCircuit_id() {
                return circuit_id;
            }

            public String getCarName() {
                return carName;
            }

            /**
             * Returns Object over a String field; callers cast or use String.valueOf, as with
             * getPay_img.
             */
            public Object getPhoto() {
                return photo;
            }

            public String getVehicle_img() {
                return vehicle_img;
            }

            public String getT_id() {
                return t_id;
            }

            /**
             * Setters assign directly with no checks; passing null clears the value.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setCom_id(String com_id) {
                this.com_id = com_id;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setChild_city(String child_city) {
                this.child_city = child_city;
            }

            public void setType_car(String type_car) {
                this.type_car = type_car;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPwd(String pwd) {
                this.pwd = pwd;
            }

            public void setBcard(String bcard) {
                this.bcard = bcard;
            }

            public void setDriver_type(String driver_type) {
                this.driver_type = driver_type;
            }

            public void setRecom_id(String recom_id) {
                this.recom_id = recom_id;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setLicence(String licence) {
                this.licence = licence;
            }

            /**
             * Takes a String, which is why the Object-typed getPay_img can only ever return a
             * String or null.
             */
            public void setPay_img(String pay_img) {
                this.pay_img = pay_img;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setWx_img(String wx_img) {
                this.wx_img = wx_img;
            }

            public void setBank_status(String bank_status) {
                this.bank_status = bank_status;
            }

            public void setAlipay(String alipay) {
                this.alipay = alipay;
            }

            public void setBank(String bank) {
                this.bank = bank;
            }

            public void setMaxNum(String maxNum) {
                this.maxNum = maxNum;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public void setR_type(String r_type) {
                this.r_type = r_type;
            }

            public void setLogintime(String logintime) {
                this.logintime = logintime;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTake_type(String take_type) {
                this.take_type = take_type;
            }

            public void setDcode(String dcode) {
                this.dcode = dcode;
            }

            public void setCertificate(String certificate) {
                this.certificate = certificate;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public void setIdentity_img(String identity_img) {
                this.identity_img = identity_img;
            }

            public void setDriving_license(String driving_license) {
                this.driving_license = driving_license;
            }

            public void setAllow_type(String allow_type) {
                this.allow_type = allow_type;
            }

            public void setDriving_img(String driving_img) {
                this.driving_img = driving_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public void setCircuits(String circuits) {
                this.circuits = circuits;
            }

            public void setSub_branch(String sub_branch) {
                this.sub_branch = sub_branch;
            }

            public void setCircuit_id(String circuit_id) {
                this.circuit_id = circuit_id;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setVehicle_img(String vehicle_img) {
                this.vehicle_img = vehicle_img;
            }

            /**
             * Last DriverBean setter; like the rest it writes only this bean's field.
             */
            public void setT_id(String t_id) {
                this.t_id = t_id;
            }
        }

        /**
         * Static nested inside DataBean, so it can be created as new
         * FreeCarPassengerStateBean.DataBean.OrderBean(). Its accessors follow the same pattern,
         * except that the air_id pair comes first and four getters (getAir_id, getT_phone,
         * getPay_id, getYytime) return Object over String fields.
         */
        public static class OrderBean {

            private String id;
            private String order_no;
            private String c_id;
            private String o_type;
            private String p_id;
            private String r_id;
            private String circuit_id;
            private String circuit_type;
            private String start_addr;
            private String end_addr;
            /**
             * One string per endpoint, unlike DataBean's separate lon and lat fields. The class
             * does not split or check it, so its format is whatever the setter received.
             */
            private String start_lonlat;
            private String end_lonlat;
            private String remind;
            private String budget;
            private String time;
            private String cityid;
            private String child_cityid;
            private String h_id;
            private String platform;
            private String status;
            private String others;
            private String saymore;
            private String is_girl;
            private String p_status;
            private String sed_id;
            private String t_phone;
            private String payment;
            /**
             * pay_amount, amount and budget are three independent text values; none is derived
             * from or checked against another here.
             */
            private String pay_amount;
            private String com_id;
            private String air_id;
            private String pay_id;
            private String fee_id;
            private String vou_id;
            private String amount;
            private String thank_tip;
            private String receiving_time;
            private String penalties;
            private String sorry_message;
            private String bill_status;
            private String yy_status;
            private String chartered_bus;
            private String yytime;
            private String number;

            /**
             * Returns Object although the field and setAir_id use String, so the value is a String
             * or null; String.valueOf on it gives "null" when the field is unset.
             */
            public Object getAir_id() {
                return air_id;
            }

            /**
             * Stores the String as given; the wider Object type exists only on the getter.
             */
            public void setAir_id(String air_id) {
                this.air_id = air_id;
            }

            public String getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getC_id() {
                return c_id;
            }

            public String getO_type() {
                return o_type;
            }

            public String getP_id() {
                return p_id;
            }

            public String getR_id() {
                return r_id;
            }

            public String getCircuit_id() {
                return circuit_id;
            }

            public String getCircuit_type() {
                return circuit_type;
            }

            public String getStart_addr() {
                return start_addr;
            }

            public String getEnd_addr() {
                return end_addr;
            }

            public String getStart_lonlat() {
                return start_lonlat;
            }

            public String getEnd_lonlat() {
                return end_lonlat;
            }

            public String getRemind() {
                return remind;
            }

            public String getBudget() {
                return budget;
            }

            public String getTime() {
                return time;
            }

            public String getCityid() {
                return cityid;
            }

            public String getChild_cityid() {
                return child_cityid;
            }

            public String getH_id() {
                return h_id;
            }

            public String getPlatform() {
                return platform;
            }

            public String getStatus() {
                return status;
            }

            public String getOthers() {
                return others;
            }

            public String getSaymore() {
                return saymore;
            }

            public String getIs_girl() {
                return is_girl;
            }

            public String getP_status() {
                return p_status;
            }

            public String getSed_id() {
                return sed_id;
            }

            /**
             * Object-typed getter over a String field; callers needing text must cast.
             */
            public Object getT_phone() {
                return t_phone;
            }

            public String getPayment() {
                return payment;
            }

            public String getPay_amount() {
                return pay_amount;
            }

            public String getCom_id() {
                return com_id;
            }


            /**
             * Object-typed getter over a String field, so the value is a String or null.
             */
            public Object getPay_id() {
                return pay_id;
            }

            public String getFee_id() {
                return fee_id;
            }

            public String getVou_id() {
                return vou_id;
            }

            public String getAmount() {
                return amount;
            }

            public String getThank_tip() {
                return thank_tip;
            }

            public String getReceiving_time() {
                return receiving_time;
            }

            public String getPenalties() {
                return penalties;
            }

            public String getSorry_message() {
                return sorry_message;
            }

            public String getBill_status() {
                return bill_status;
            }

            public String getYy_status() {
                return yy_status;
            }

            public String getChartered_bus() {
                return chartered_bus;
            }

            /**
             * Object-typed getter over a String field. OrderBean.yytime here is not linked to any
             * other bean's time fields.
             */
            public Object getYytime() {
                return yytime;
            }

            public String getNumber() {
                return number;
            }

            /**
             * Each setter in OrderBean stores its argument as given and does not copy the value
             * into DataBean's same-named fields.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public void setO_type(String o_type) {
                this.o_type = o_type;
            }

            public void setP_id(String p_id) {
                this.p_id = p_id;
            }

            public void setR_id(String r_id) {
                this.r_id = r_id;
            }

            public void setCircuit_id(String circuit_id) {
                this.circuit_id = circuit_id;
            }

            public void setCircuit_type(String circuit_type) {
                this.circuit_type = circuit_type;
            }

            public void setStart_addr(String start_addr) {
                this.start_addr = start_addr;
            }

            public void setEnd_addr(String end_addr) {
                this.end_addr = end_addr;
            }

            public void setStart_lonlat(String start_lonlat) {
                this.start_lonlat = start_lonlat;
            }

            public void setEnd_lonlat(String end_lonlat) {
                this.end_lonlat = end_lonlat;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }

            public void setBudget(String budget) {
                this.budget = budget;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setCityid(String cityid) {
                this.cityid = cityid;
            }

            public void setChild_cityid(String child_cityid) {
                this.child_cityid = child_cityid;
            }

            public void setH_id(String h_id) {
                this.h_id = h_id;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setOthers(String others) {
                this.others = others;
            }

            public void setSaymore(String saymore) {
                this.saymore = saymore;
            }

            public void setIs_girl(String is_girl) {
                this.is_girl = is_girl;
            }

            public void setP_status(String p_status) {
                this.p_status = p_status;
            }

            public void setSed_id(String sed_id) {
                this.sed_id = sed_id;
            }

            public void setT_phone(String t_phone) {
                this.t_phone = t_phone;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public void setPay_amount(String pay_amount) {
                this.pay_amount = pay_amount;
            }

            public void setCom_id(String com_id) {
                this.com_id = com_id;
            }

            public void setPay_id(String pay_id) {
                this.pay_id = pay_id;
            }

            public void setFee_id(String fee_id) {
                this.fee_id = fee_id;
            }

            public void setVou_id(String vou_id) {
                this.vou_id = vou_id;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setThank_tip(String thank_tip) {
                this.thank_tip = thank_tip;
            }

            public void setReceiving_time(String receiving_time) {
                this.receiving_time = receiving_time;
            }

            public void setPenalties(String penalties) {
                this.penalties = penalties;
            }

            public void setSorry_message(String sorry_message) {
                this.sorry_message = sorry_message;
            }

            public void setBill_status(String bill_status) {
                this.bill_status = bill_status;
            }

            public void setYy_status(String yy_status) {
                this.yy_status = yy_status;
            }

            public void setChartered_bus(String chartered_bus) {
                this.chartered_bus = chartered_bus;
            }

            public void setYytime(String yytime) {
                this.yytime = yytime;
            }

            public void setNumber(String number) {
                // Changes only OrderBean.number; DataBean.number keeps its own value.
                this.number = number;
            }
        }
    }
}
