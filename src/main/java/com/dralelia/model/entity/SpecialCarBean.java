/*
 * Read-only model of a fare reply: an int ret plus a nested data object. It has no setters, so
 * reflection, such as a JSON deserializer, fills every value.
 */
package com.dralelia.model.entity;

/** Reply of order/budgetcircuit: {ret, data:{price, distance, start_price, rate, activity, name, start_mileage}}. */
public class SpecialCarBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /** fare of the route. */
    public static class DataBean {
        /**
         * All seven values are kept as the text received. Convert them before any arithmetic, and
         * expect null for any key absent from the reply.
         */
        private String price;
        private String distance;
        private String start_price;
        private String rate;
        private String activity;
        private String name;
        private String start_mileage;

        public String getPrice() {
            return price;
        }

        public String getDistance() {
            return distance;
        }

        public String getStart_price() {
            return start_price;
        }

        public String getRate() {
            return rate;
        }

        public String getActivity() {
            return activity;
        }

        public String getName() {
            return name;
        }

        public String getStart_mileage() {
            return start_mileage;
        }
    }
}
