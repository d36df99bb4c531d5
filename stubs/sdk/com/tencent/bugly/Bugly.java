// Stand-in for Tencent Bugly's Bugly (crash report / upgrade service; not used here): accepts the
// set-up calls and does nothing more.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private Bugly() {
    }

    public static void init(Context context, String appId, boolean debug) {
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void setUserTag(Context context, int tag) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setAppChannel(Context context, String channel) {
    }
}
