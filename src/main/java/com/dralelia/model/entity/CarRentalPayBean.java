package com.dralelia.model.entity;

import java.io.Serializable;

/** Payment data of a car rental bill, handed to the pay screen. */
public class CarRentalPayBean implements Serializable {
    private String ddh_number;
    private String amount;
    private String balance;
    private String givemon;
    private String cid;
    private String denomination;
    private String discount_type;

    public String getDdh_number() {
        return ddh_number;
    }

    public void setDdh_number(String ddh_number) {
        this.ddh_number = ddh_number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGivemon() {
        return givemon;
    }

    public void setGivemon(String givemon) {
        this.givemon = givemon;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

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
}
