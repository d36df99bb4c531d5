/*
 * Models the reply read while polling payment status. An outer envelope with msg and ret wraps
 * DataBeanX, which wraps DataBean holding the amounts, coupon counts, status codes, driver details
 * and a coupon list. Callers reach the payment fields through getData().getData(), and either
 * level can be null when unset. Every nested class implements Serializable so the whole tree can
 * go through Java serialization or between Android components. A new nested type used as a field
 * must do the same, or serializing throws NotSerializableException.
 */
package com.dralelia.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @description:轮询的时候返回的数据
 */

public class PayStatusBean implements Serializable {

    /**
     * data : {"data":{"amount":"0.05","budget_price":"150","coupons":5,"driver_info":{"flag":0,"date":{"head":"D","headimg":"image/11/11.jpg","oid":"4"},"isyy":0,"oid":"4"},"flag":0,"message":"您可能适合加价","payment":"积分","status":"4","truemoney":0},"code":1}
     * msg :
     * ret : 1
     */

    private DataBeanX data;
    private String msg;
    /**
     * Result code of the envelope, 1 in the sample; as an int it reads 0 if never set.
     */
    private int ret;

    /**
     * Returns the middle layer; the payment fields sit one more getData() call below, and both
     * calls can return null.
     */
    public DataBeanX getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Middle layer whose only field is the inner data object; the sample's code value has no field
     * here and is not kept.
     */
    public static class DataBeanX implements Serializable {
        /**
         * data : {"amount":"0.05","budget_price":"150","coupons":5,"driver_info":{"flag":0,"date":{"head":"D","headimg":"image/11/11.jpg","oid":"4"},"isyy":0,"oid":"4"},"flag":0,"message":"您可能适合加价","payment":"积分","status":"4","truemoney":0}
         * code : 1
         */

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Payment status payload. The int and double fields default to 0 when never set, so a zero
         * amount, coupon count or flag cannot be told apart from a missing value.
         */
        public static class DataBean implements Serializable {
            /**
             * amount : 0.05
             * budget_price : 150
             * coupons : 5
             * driver_info : {"flag":0,"date":{"head":"D","headimg":"image/11/11.jpg","oid":"4"},"isyy":0,"oid":"4"}
             * flag : 0
             * message : 您可能适合加价
             * payment : 积分
             * status : 4
             * truemoney : 0
             "paymethod":支付选项(就是刚才传过来的)
             "flag":状态编码
             "status":当前订单状态(true 成功 false 失败)
             "budgetprice":预计金额，加班费加小费（初次请求和下次请求都需要传这个）
             */

            private double amount;
            /**
             * Money values here mix types: amount and lowmoney are doubles, while balance,
             * budget_price, truemoney, givemoney and highprice are Strings that callers parse
             * before any arithmetic.
             */
            private String balance;
            private String budget_price;
            /**
             * coupons is an int count, 5 in the sample, and 0 when unset.
             */
            private int coupons;
            /**
             * These three coupon fields are ints here, while OrderPayInitBean keeps fields of the
             * same names as Strings, so values moved between the two need converting.
             */
            private int coupons_description;
            private int coupons_simple;
            private int coupons_standard;
            private String coupons_version;
            /**
             * Null until set; the driver's profile is reached through getDriver_info().getDate().
             */
            private DriverInfoBean driver_info;
            /**
             * Status code of the payload as an int, 0 in the sample and also 0 when unset.
             */
            private int flag;
            private String message;
            private String payment;
            /**
             * Kept as a String; the sample carries "4", so compare it as text or parse it first.
             */
            private String status;
            private String truemoney;
            /**
             * A double, unlike truemoney, so it can go into arithmetic directly; floating point
             * can show rounding on cent values such as 0.05.
             */
            private double lowmoney;//实际需要支付的钱
            /**
             * A String code, so checks against the listed values compare text such as "2", not
             * numbers.
             */
            private String type;//状态（1，普通，2，拼车，3，限免，4，加价，5，取消）
            /**
             * tip, usetime and givemoney are plain Strings with no format checks; whatever text
             * arrives is stored unchanged.
             */
            private String tip;
            private String usetime;
            private String givemoney;
            private String highprice;
            /**
             * Null until set; the list must be a serializable implementation such as ArrayList for
             * the enclosing bean to serialize.
             */
            private List<LikemoneyBean> likemoney;
            public double getAmount() {
                return amount;
            }

            public String getBalance() {
                return balance;
            }

            public String getBudget_price() {
                return budget_price;
            }

            public int getCoupons() {
                return coupons;
            }

            public int getCoupons_description() {
                return coupons_description;
            }

            public int getCoupons_simple() {
                return coupons_simple;
            }

            public int getCoupons_standard() {
                return coupons_standard;
            }

            public String getCoupons_version() {
                return coupons_version;
            }

            public DriverInfoBean getDriver_info() {
                return driver_info;
            }

            public int getFlag() {
                return flag;
            }

            public String getMessage() {
                return message;
            }

            public String getPayment() {
                return payment;
            }

            public String getStatus() {
                return status;
            }

            public String getTruemoney() {
                return truemoney;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public void setBudget_price(String budget_price) {
                this.budget_price = budget_price;
            }

            public void setCoupons(int coupons) {
                this.coupons = coupons;
            }

            public void setCoupons_description(int coupons_description) {
                this.coupons_description = coupons_description;
            }

            public void setCoupons_simple(int coupons_simple) {
                this.coupons_simple = coupons_simple;
            }

            public void setCoupons_standard(int coupons_standard) {
                this.coupons_standard = coupons_standard;
            }

            public void setCoupons_version(String coupons_version) {
                this.coupons_version = coupons_version;
            }

            public void setDriver_info(DriverInfoBean driver_info) {
                this.driver_info = driver_info;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTruemoney(String truemoney) {
                this.truemoney = truemoney;
            }

            public double getLowmoney() {
                return lowmoney;
            }

            public void setLowmoney(double lowmoney) {
                this.lowmoney = lowmoney;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public String getUsetime() {
                return usetime;
            }

            public void setUsetime(String usetime) {
                this.usetime = usetime;
            }

            public String getGivemoney() {
                return givemoney;
            }

            public void setGivemoney(String givemoney) {
                this.givemoney = givemoney;
            }

            public String getHighprice() {
                return highprice;
            }

            public void setHighprice(String highprice) {
                this.highprice = highprice;
            }

            public List<LikemoneyBean> getLikemoney() {
                return likemoney;
            }

            public void setLikemoney(List<LikemoneyBean> likemoney) {
                this.likemoney = likemoney;
            }

            /**
             * One coupon entry. All five fields are Strings, including discount_type and
             * frequency, and the sample's money key has no matching field here.
             */
            public static class LikemoneyBean implements Serializable {


                /**
                 * money : 1
                 * denomination : 1
                 * discount_type : 1
                 * frequency : 0
                 * id : 25
                 * name : 测试1
                 */

                private String denomination;
                private String discount_type;
                private String frequency;
                /**
                 * The id is a String even when numeric, so lookups by coupon id compare text.
                 */
                private String id;
                private String name;


                public String getDenomination() {
                    return denomination;
                }

                public void setDenomination(String denomination) {
                    this.denomination = denomination;
                }

                public String getDiscount_type() {
                    return discount_type;
                }

                public void setDiscount_type(String discount_type) {
                    this.discount_type = discount_type;
                }

                public String getFrequency() {
                    return frequency;
                }

                public void setFrequency(String frequency) {
                    this.frequency = frequency;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Driver block of the payload; flag and isyy are ints that read 0 when unset, and the
             * profile fields sit one level down in date.
             */
            public static class DriverInfoBean implements Serializable {
                /**
                 * flag : 0
                 * date : {"head":"D","headimg":"image/11/11.jpg","oid":"4"}
                 * isyy : 0
                 * oid : 4
                 */

                private int flag;
                /**
                 * Holds the DateBean with head, headimg, name, phone and related fields; null
                 * until set, so check it before calling its getters.
                 */
                private DateBean date;
                private int isyy;
                /**
                 * oid is a String here, while PushTaxiInfo keeps an int oid, so compare or convert
                 * explicitly.
                 */
                private String oid;

                public int getFlag() {
                    return flag;
                }

                public DateBean getDate() {
                    return date;
                }

                public int getIsyy() {
                    return isyy;
                }

                public String getOid() {
                    return oid;
                }

                public void setFlag(int flag) {
                    this.flag = flag;
                }

                public void setDate(DateBean date) {
                    this.date = date;
                }

                public void setIsyy(int isyy) {
                    this.isyy = isyy;
                }

                public void setOid(String oid) {
                    this.oid = oid;
                }

                /**
                 * Carries more fields than the sample shows: carName, haopin, license_plate, name,
                 * oc and phone besides head, headimg and oid. All are Strings except haopin, an
                 * int that reads 0 when absent.
                 */
                public static class DateBean implements Serializable {
                    /**
                     * head : D
                     * headimg : image/11/11.jpg
                     * oid : 4
                     */

                    private String carName;
                    private int haopin;

                    private String head;
                    /**
                     * In the sample this is a relative path such as image/11/11.jpg, with no
                     * scheme or host.
                     */
                    private String headimg;
                    private String license_plate;
                    private String name;
                    private String oc;
                    /**
                     * Another oid at this level; in the sample it equals the one in
                     * DriverInfoBean, but nothing here keeps the two in step.
                     */
                    private String oid;
                    private String phone;

                    public String getCarName() {
                        return carName;
                    }

                    public int getHaopin() {
                        return haopin;
                    }

                    public String getHead() {
                        return head;
                    }

                    public String getHeadimg() {
                        return headimg;
                    }

                    public String getLicense_plate() {
                        return license_plate;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getOc() {
                        return oc;
                    }

                    public String getOid() {
                        return oid;
                    }

                    public String getPhone() {
                        return phone;
                    }

                    public void setCarName(String carName) {
                        this.carName = carName;
                    }

                    public void setHaopin(int haopin) {
                        this.haopin = haopin;
                    }

                    public void setHead(String head) {
                        this.head = head;
                    }

                    public void setHeadimg(String headimg) {
                        this.headimg = headimg;
                    }

                    public void setLicense_plate(String license_plate) {
                        this.license_plate = license_plate;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setOc(String oc) {
                        this.oc = oc;
                    }

                    public void setOid(String oid) {
                        this.oid = oid;
                    }

                    public void setPhone(String phone) {
                        this.phone = phone;
                    }
                }

            }


        }
    }



}
