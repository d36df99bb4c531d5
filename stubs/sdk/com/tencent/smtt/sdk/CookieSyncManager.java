// Stand-in for Tencent TBS/X5's CookieSyncManager: sync() flushes android.webkit.CookieManager,
// the cookie store of the system WebView that the X5 WebView stand-in uses.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager.createInstance() must be called first");
        }
        return instance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
