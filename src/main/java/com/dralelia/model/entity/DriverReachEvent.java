/*
 * Event object pairing a reached flag with an int type; no type values are defined here.
 */
package com.dralelia.model.entity;

public class DriverReachEvent {
    private int type;
    private boolean isReached;

    /**
     * Arguments come as flag then type, the reverse of the field order.
     */
    public DriverReachEvent(boolean isReached, int type) {
        this.type = type;
        this.isReached = isReached;
    }

    public int getType() {
        return type;
    }

    public boolean isReached() {
        return isReached;
    }

    public void setReached(boolean reached) {
        isReached = reached;
    }

    public void setType(int type) {
        this.type = type;
    }
}
