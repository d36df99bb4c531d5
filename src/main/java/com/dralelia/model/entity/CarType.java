package com.dralelia.model.entity;

import java.io.Serializable;

/** One car type of an estimate: type id, name, prices, notice; choose marks the picked one. */
public class CarType implements Serializable {
    private String type;
    private String name;
    private String start_price;
    private String tmoney;
    private String nmoney;
    private String predict_money;
    private boolean choose;
    private String number;
    private String notice;

    public CarType(String type, String name, String start_price, String tmoney, String nmoney, String predict_money, boolean choose, String number, String notice) {
        this.type = type;
        this.name = name;
        this.start_price = start_price;
        this.tmoney = tmoney;
        this.nmoney = nmoney;
        this.predict_money = predict_money;
        this.choose = choose;
        this.number = number;
        this.notice = notice;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPredict_money() {
        return predict_money;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getNubmer() {
        return number;
    }

    public String getNotice() {
        return notice;
    }
}
