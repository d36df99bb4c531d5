/*
 * Holds one paged list response of trip records: ret, msg, a page count stored as a String in
 * allpage, and a list of DataBean entries. Only DataBean implements Serializable, so single
 * records can be serialized and passed on. Serializing the outer object throws
 * NotSerializableException.
 */
package com.dralelia.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 行程记录返回值封装类
 */
public class TripRecordBean {

    private int ret;
    private String msg;
    /**
     * This is text, so it needs parsing before use as a count; null or an empty string makes
     * Integer.parseInt throw.
     */
    private String allpage; //数据页数
    /**
     * status : 已退单
     * o_type : 1":预约出租车
     * 2":接机/送机
     * 3":去机场
     * 4":校园巴士
     * 5"校园巴士
     * 6"公共交通
     * 7"散客接机
     * 8"散客送机
     * 9"包车接机
     * "10":特惠小巴
     * "11":隔断车接机
     * "12":隔断车送机
     * "13":直通车
     * "14":拼车
     * "15":包车送机
     * "16":desc(俩点线路)
     * "17"专车(来电定制)
     * "18":包车
     * "19":班车
     * voiceaddr  语音上车地址
     */

    private List<DataBean> data;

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
     * This returns the live list, or null if it was never set, and edits made through it change
     * this bean.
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
     * Every field here is a String except typenum, an int that defaults to 0; coordinates, times
     * and codes all stay as text.
     */
    public static class DataBean implements Serializable {
        private String cityid;  //城市id
        private String start_addr;  //出发地址
        private String yytime;   //预约时间
        /**
         * Latitude and longitude come as separate Strings. Double.parseDouble throws on null or
         * non-numeric text, so check the value before converting it.
         */
        private String start_lat;    //纬度
        private String start_lon;    //经度
        private String end_addr;      //目的地地址
        private String end_lat;
        private String end_lon;
        private String number;
        private String type;
        private String time;
        /**
         * The sample note shows free text here rather than a numeric code, so it is kept as a
         * String and must be compared as a String.
         */
        private String status;
        private String o_type;  //订单类型
        private String id;
        private String voiceaddr;  //语音上车地址
        /**
         * This is set only through setTypenum, so a record that never had it set reports 0.
         */
        private int typenum;

        public void setTypenum(int typenum) {
            this.typenum = typenum;
        }
        public int getTypenum() {
            return typenum;
        }

        public String getCityid() {
            return cityid;
        }

        public String getStart_addr() {
            return start_addr;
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

        public String getEnd_addr() {
            return end_addr;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public String getNumber() {
            return number;
        }

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public String getO_type() {
            return o_type;
        }

        public String getId() {
            return id;
        }

        public String getVoiceaddr() {
            return voiceaddr;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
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

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVoiceaddr(String voiceaddr) {
            this.voiceaddr = voiceaddr;
        }
    }
}
