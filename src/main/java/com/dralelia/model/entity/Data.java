/*
 * Plain holder of three strings, dataday, data and day, each null until its setter is called.
 */
package com.dralelia.model.entity;

public class Data {

    private String dataday;
    private String data;

    private String day;

    public String getData() {
        return data;
    }

    public String getDataday() {
        return dataday;
    }

    public String getDay() {
        return day;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataday(String dataday) {
        this.dataday = dataday;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
