/*
 * The six private string fields have no setters or constructor, so only reflection, such as a JSON
 * deserializer, can fill them. Any field missing from the input stays null.
 */
package com.dralelia.model.entity;

/** Share request from a web page (JSON from the page's share() call). */
public class ShareBean {
    private String title;
    private String text;
    private String url;
    private String image;
    private String platformType;
    private String faceShareQRURLString;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getFaceShareQRURLString() {
        return faceShareQRURLString;
    }
}
