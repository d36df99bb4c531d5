/*
 * Plain serializable holder of four string values set one at a time through setters. No field is
 * checked or converted, so each keeps exactly the string it was given.
 */
package com.dralelia.model.entity;

import java.io.Serializable;

/** Result of a card recharge. */
public class CardRechargeBean implements Serializable {
    private String amount;
    private String camilo;
    private String car_number;
    private String txt;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCamilo(String camilo) {
        this.camilo = camilo;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
