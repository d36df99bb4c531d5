package com.dralelia.control.download;

import android.content.pm.PackageManager;

import com.dralelia.android.application.MyApplication;

/**
 * App-wide values for the update check and photo storage.
 */
public class Global {

    /** The installed app's version code (sent as install_code). */
    public static int localVersion = readVersionCode();

    /** The newest version code the server reports. */
    public static int serverVersion;

    /** Folder, under external storage, for photos taken with the camera. */
    public static String photographDir = "carapp/photo";

    private static int readVersionCode() {
        try {
            MyApplication app = MyApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
