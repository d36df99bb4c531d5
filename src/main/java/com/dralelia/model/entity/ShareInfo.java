package com.dralelia.model.entity;

/** What a trip share sends: title, link and an optional description. */
public class ShareInfo {
    private String title;
    private String url;
    private String defaultDescription;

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

    public String getDefaultDescription() {
        return defaultDescription;
    }

/** The text of an SMS share. */
@Override
public String toString() {
    return (title == null ? "" : title) + " " + (url == null ? "" : url);
}
}
