/*
 * Models the reply for one order's details as read-only holders. The outer object carries ret, msg
 * and a list; DataBean is the order, and three nested lists break it into money, riders and booked
 * seats. Every value, money and times included, is kept as a string just as sent, so readers parse
 * amounts themselves. There are no setters or constructors, so the fields are filled reflectively
 * by name, and renaming a field breaks its mapping to the reply's key.
 */
package com.branevan.trafficlibrary.core.bean;

import java.util.List;

/**
 * Reply of Sectionpa_v_1/order/orderDetail; data holds the one order.
 */
public class OrderDetailBean {

    private int ret;
    private String msg;
    /**
     * A list even though it carries one order, so readers index element 0 and must handle a
     * missing or empty list.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The order: route and boarding/alighting addresses, times, contact, amount paid, refund
     * details, riders and seats.
     */
    public static class DataBean {

        private String order_no;
        /**
         * start_addr and end_addr are the route's ends, while saddress and eaddress hold the
         * boarding and alighting addresses.
         */
        private String start_addr;
        private String end_addr;
        private String saddress;
        private String eaddress;
        /**
         * up_time is when pick-up starts and go_time the departure, as with the fields of the same
         * names in FlightInfoBean.DataBean.
         */
        private String up_time;
        private String go_time;
        private String contact;
        private String contact_phone;
        /**
         * The amount paid, held as a string; parse it with BigDecimal rather than double so cents
         * stay exact.
         */
        private String pay_amount;
        private List<RefundinfoBean> refundinfo;
        private List<RidinginfoBean> ridinginfo;
        /**
         * Nothing in this class links a seat entry to a rider entry; any pairing by index is up to
         * the reader.
         */
        private List<SiteBean> site;

        public String getOrder_no() {
            return order_no;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public String getSaddress() {
            return saddress;
        }

        public String getEaddress() {
            return eaddress;
        }

        public String getUp_time() {
            return up_time;
        }

        public String getGo_time() {
            return go_time;
        }

        public String getContact() {
            return contact;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public List<RefundinfoBean> getRefundinfo() {
            return refundinfo;
        }

        public List<RidinginfoBean> getRidinginfo() {
            return ridinginfo;
        }

        public List<SiteBean> getSite() {
            return site;
        }

        /**
         * Money of the ticket: amount, refund progress and rule, refunded sum, charge, voucher,
         * and the pick-up (takemomey) and drop-off (sedmomey) prices as numeric strings.
         */
        public static class RefundinfoBean {

            private String amount;
            /**
             * program is the refund progress text and charge_say the refund rule; refund is the
             * sum returned and charge the fee kept.
             */
            private String program;
            private String charge_say;
            private String refund;
            private String charge;
            private String voucher;
            /**
             * The keys are spelled takemomey and sedmomey here, but TransportPriceBean.InfoBean
             * spells the same fees takemoney and sedmoney, so values cannot be copied between the
             * two by field name.
             */
            private String takemomey;
            private String sedmomey;

            public String getAmount() {
                return amount;
            }

            public String getProgram() {
                return program;
            }

            public String getCharge_say() {
                return charge_say;
            }

            public String getRefund() {
                return refund;
            }

            public String getCharge() {
                return charge;
            }

            public String getVoucher() {
                return voucher;
            }

            public String getTakemomey() {
                return takemomey;
            }

            public String getSedmomey() {
                return sedmomey;
            }
        }

        /**
         * A rider of the order (people_type "0" adult, else child childname).
         */
        public static class RidinginfoBean {

            private String name;
            /**
             * A string: "0" marks an adult and any other value a child, in which case childname
             * holds the child and name the guardian, as in ContactListBean.DataBean.
             */
            private String people_type;
            private String childname;
            private String identity_card;

            public String getName() {
                return name;
            }

            public String getPeople_type() {
                return people_type;
            }

            public String getChildname() {
                return childname;
            }

            public String getIdentity_card() {
                return identity_card;
            }
        }

        /**
         * A booked seat and its price; ischild "0" for an adult fare.
         */
        public static class SiteBean {

            private String seatname;
            private String price;
            /**
             * A string here but an int in TransportPriceBean.RidingBean, so the same flag is
             * compared as "0" here and as 0 there.
             */
            private String ischild;

            public String getSeatname() {
                return seatname;
            }

            public String getPrice() {
                return price;
            }

            public String getIschild() {
                return ischild;
            }
        }
    }
}
