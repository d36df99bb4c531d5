/*
 * Models a list reply with msg, ret and a data list of trip entries. Each entry holds two ids,
 * start and end addresses, a departure date string and a status. The nested values are all
 * Strings, the classes only store them, and the whole tree is Serializable.
 */
package com.dralelia.model.entity;

import java.io.Serializable;
import java.util.List;

public class SpecialPoolingCarBean implements Serializable {

    /**
     * data : [{"e_id":"1","end_address":"大圣制版","go_time":"2017-12-30","or_id":"50","start_address":"东区北门"}]
     * msg :
     * ret : 0
     */

    private String msg;
    /**
     * ret is 0 in the sample reply; as an int it also reads 0 when never set.
     */
    private int ret;
    /**
     * Null until set, so check it before iterating, and it may also be empty; its implementation
     * must be serializable for this bean to serialize.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataBean implements Serializable{
        /**
         * e_id : 1
         * end_address : 大圣制版
         * go_time : 2017-12-30
         * or_id : 50
         * start_address : 东区北门
         */

        private String e_id;
        private String end_address;
        /**
         * go_time is a date held as text and not parsed here, so parse it before sorting or
         * comparing.
         */
        private String go_time;
        private String or_id;
        private String start_address;
        //状态(订单状态 1为出行中 2为未抢单  这个状态没啥用)
        private String status;

        public String getE_id() {
            return e_id;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getGo_time() {
            return go_time;
        }

        public String getOr_id() {
            return or_id;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStatus() {
            return status;
        }

        public void setE_id(String e_id) {
            this.e_id = e_id;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setGo_time(String go_time) {
            this.go_time = go_time;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
