/*
 * Carries one boarding flag, set at construction and changeable through setUpCar.
 */
package com.dralelia.model.entity;

/**
 * 乘客上车成功的广播
 */

public class PassengerUpCar {
    private boolean upCar;

    public PassengerUpCar(boolean upCar) {
        this.upCar = upCar;
    }

    public boolean isUpCar() {

        return upCar;
    }

    public void setUpCar(boolean upCar) {
        this.upCar = upCar;
    }
}
