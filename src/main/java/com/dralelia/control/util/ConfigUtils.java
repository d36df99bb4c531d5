package com.dralelia.control.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.dralelia.android.application.MyApplication;

/**
 * Settings made after login.
 */
public class ConfigUtils {

    /** Host of the web pages the app opens (WebActivity). */
    private static final String WEB_HOST = "https://ride-api.example";

    /** Gives the web pages the logged-in user's id as the "uid" cookie (removed when logged out). */
    public static void setUidCookie() {
        String uid = MyApplication.getInstance().getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (uid == null || uid.isEmpty()) {
            cookieManager.setCookie(WEB_HOST, "uid=; Max-Age=0; path=/");
        } else {
            cookieManager.setCookie(WEB_HOST, "uid=" + uid + "; path=/");
        }
        cookieManager.flush();
    }
}
