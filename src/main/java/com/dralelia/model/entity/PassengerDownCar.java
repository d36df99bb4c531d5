package com.dralelia.model.entity;

/** Event: the passenger got off. */
public class PassengerDownCar {
    private boolean down;

    public PassengerDownCar(boolean down) {
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }
}
