/*
 * Holds the refresh flag with an orId and a status string as one mutable value. The constructor
 * sets all three and the setters can replace them later; unlike the response beans it does not
 * implement Serializable.
 */
package com.branevan.trafficlibrary.core.bean;

//更新行程记录页面
public class TrafficJourneyRecordRefreshBean {
    private boolean refresh;
    private String orId;
    private String status;

    public TrafficJourneyRecordRefreshBean(boolean refresh, String orId, String status) {
        this.refresh = refresh;
        this.orId = orId;
        this.status = status;
    }

    public String getOrId() {
        return orId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setOrId(String orId) {
        this.orId = orId;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
