/*
 * Mutable serializable holder of three strings (money, gift, txt) with plain getters and setters.
 * Amounts are not parsed or checked here, so callers must convert them.
 */
package com.dralelia.model.entity;

import java.io.Serializable;

/** Top-up data (money, gift, text), handed to the pay screen. */
public class TopUpBean implements Serializable {
    private String money;
    private String gift;
    private String txt;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
