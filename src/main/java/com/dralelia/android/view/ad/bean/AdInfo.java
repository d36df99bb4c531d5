package com.dralelia.android.view.ad.bean;

import java.io.Serializable;

/**
 * One advert page: its image address, title and the page it links to.
 */
public class AdInfo implements Serializable {

    private String activityImg;
    private String title;
    private String url;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
