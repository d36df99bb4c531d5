// Stand-in for Tencent Bugly's CrashReport (crash report service; not used here): accepts the
// set-up call and does nothing more.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
