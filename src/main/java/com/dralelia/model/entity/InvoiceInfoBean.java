/*
 * Mutable serializable holder of five string values, each with a plain getter and setter. Amounts
 * stay strings, so any parsing or formatting is left to the caller.
 */
package com.dralelia.model.entity;

import java.io.Serializable;

/** Invoice payment data, handed to the pay screen. */
public class InvoiceInfoBean implements Serializable {
    /**
     * Every field is null until its setter runs, and a getter returns that null unchanged.
     */
    private String id;
    private String balance;
    private String message;
    private String money;
    private String givemon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGivemon() {
        return givemon;
    }

    public void setGivemon(String givemon) {
        this.givemon = givemon;
    }
}
