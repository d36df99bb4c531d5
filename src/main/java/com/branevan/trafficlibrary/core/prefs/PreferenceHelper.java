/*
 * Declares the persisted settings the library reads and writes: login account, password and
 * status, current tab, project page, a cookie value and three display or caching toggles. Each
 * setting has a setter and a matching getter.
 */
package com.branevan.trafficlibrary.core.prefs;

public interface PreferenceHelper {

    void setLoginAccount(String account);

    void setLoginPassWord(String passWord);

    void setLoginStatus(boolean status);

    void setCurrentTab(int page);

    /**
     * The getter takes no key, so callers read back one cookie string.
     */
    void setCookies(String key, String value);

    void setProjectCurrentPage(int index);

    String getLoginAccount();

    String getLoginPassWord();

    boolean getLoginStatus();

    int getCurrentTab();

    String getCookies();

    int getProjectCurrentPage();


    boolean getNightMode();

    void setNightMode(boolean value);

    boolean getNoImageMode();

    void setNoImageMode(boolean value);

    boolean getAutoCacheStatus();

    void setAutoCacheStatus(boolean value);
}
