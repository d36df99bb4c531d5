/*
 * Holds the deBus flag with an orId and a status string as one mutable value. The constructor
 * takes all three and the setters change them later; unlike the response beans it does not
 * implement Serializable.
 */
package com.branevan.trafficlibrary.core.bean;

//下车
public class TrafficDeBusBean {
    private boolean deBus;
    private String orId;
    private String status;

    public TrafficDeBusBean(boolean deBus, String orId, String status) {
        this.deBus = deBus;
        this.orId = orId;
        this.status = status;
    }

    public String getOrId() {
        return orId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDeBus() {
        return deBus;
    }

    public void setDeBus(boolean deBus) {
        this.deBus = deBus;
    }

    public void setOrId(String orId) {
        this.orId = orId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
