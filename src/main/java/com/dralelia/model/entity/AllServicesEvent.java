/*
 * Carries the outcome of loading city services: a success flag plus a list of CityService items,
 * which the constructor accepts even when it is null.
 */
package com.dralelia.model.entity;

import java.io.Serializable;
import java.util.List;

public class AllServicesEvent implements Serializable {

    private List<CityService> cityServices;
    private boolean isSuccess;

    public AllServicesEvent(boolean isSuccess, List<CityService> cityServices) {
        this.isSuccess = isSuccess;
        this.cityServices = cityServices;
    }

    public List<CityService> getCityServices() {
        return cityServices;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCityServices(List<CityService> cityServices) {
        this.cityServices = cityServices;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so each CityService shows its fields.
        return "AllServicesEvent{" +
                "isSuccess=" + isSuccess +
                ", cityServices=" + cityServices +
                '}';
    }
}
