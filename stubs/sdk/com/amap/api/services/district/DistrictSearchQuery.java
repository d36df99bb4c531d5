// Stand-in for the AMap search SDK's DistrictSearchQuery: a keyword, the level it names and how many
// levels below each area found the answer holds (one unless set).
package com.amap.api.services.district;

public class DistrictSearchQuery {
    public static final String KEYWORDS_COUNTRY = "country";
    public static final String KEYWORDS_PROVINCE = "province";
    public static final String KEYWORDS_CITY = "city";
    public static final String KEYWORDS_DISTRICT = "district";

    private String keywords = "";
    private String keywordsLevel = KEYWORDS_COUNTRY;
    private boolean showBoundary;
    private int subDistrict = 1;

    public DistrictSearchQuery() {
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords == null ? "" : keywords;
    }

    public String getKeywordsLevel() {
        return keywordsLevel;
    }

    public void setKeywordsLevel(String keywordsLevel) {
        this.keywordsLevel = keywordsLevel;
    }

    public boolean isShowBoundary() {
        return showBoundary;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }

    public int getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(int subDistrict) {
        this.subDistrict = subDistrict;
    }
}
