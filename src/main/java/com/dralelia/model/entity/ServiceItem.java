package com.dralelia.model.entity;

/** A service in the all-services grid: title, local icon and picture URL. */
public class ServiceItem {
    private String title;
    private int resId;
    private String picUrl;

    public ServiceItem(String title, int resId, String picUrl) {
        this.title = title;
        this.resId = resId;
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
