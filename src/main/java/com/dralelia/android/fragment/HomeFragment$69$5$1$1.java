/*
 * Builds an intent for this app's details page in the system settings and starts it from the
 * fragment reached through three outer links. That is the page where a refused permission can be
 * turned on again.
 */
package com.dralelia.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.open.utils.Global;

/**
 * Confirm button of the riding panel's permission dialog: opens this app's settings page.
 */
class HomeFragment$69$5$1$1 implements DialogInterface.OnClickListener {
    final HomeFragment$69$5$1 outer;

    HomeFragment$69$5$1$1(HomeFragment$69$5$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI picks out this app, so the details page of no other app opens.
        intent.setData(Uri.parse("package:" + Global.getPackageName()));
        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of this app's
        // back stack and out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        outer.outer.outer.fragment.startActivity(intent);
    }
}
