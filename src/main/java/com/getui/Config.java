/*
 * Reads the PUSH_APPID meta-data from the app's own manifest entry and stores it as text in
 * MyApplication.appId. The field is null when the entry or the package info is missing. Call init
 * before anything reads that field.
 */
package com.getui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dralelia.android.application.MyApplication;

/**
 * Getui push set-up: reads the push app id from the manifest's meta-data (PUSH_APPID).
 */
public class Config {

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Meta-data values can be numbers as well as strings, so String.valueOf turns any
            // value into text.
            Object appId = meta == null ? null : meta.get("PUSH_APPID");
            MyApplication.appId = appId == null ? null : String.valueOf(appId);
        } catch (PackageManager.NameNotFoundException e) {
            MyApplication.appId = null;
        }
        // A missing id is only logged and no exception is thrown, so callers must check appId for
        // null.
        if (MyApplication.appId == null) {
            Log.w("Config", "no PUSH_APPID meta-data: Getui push is not configured");
        }
    }
}
