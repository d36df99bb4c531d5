// Stand-in for the AMap search SDK's DistrictSearchQuery: a keyword and the level it names.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    public static final String KEYWORDS_COUNTRY = "country";
    public static final String KEYWORDS_PROVINCE = "province";
    public static final String KEYWORDS_CITY = "city";
    public static final String KEYWORDS_DISTRICT = "district";

    private String keywords = "";
    private String keywordsLevel = KEYWORDS_COUNTRY;
    private boolean showBoundary;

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
}
