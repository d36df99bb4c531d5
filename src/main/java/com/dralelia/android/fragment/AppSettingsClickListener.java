/*
 * Dialog button handler that opens the system app-details settings page for this app. The activity
 * is started from the home fragment, reached through the owning DriverCallPermissionAction and its
 * parentListener and host fields.
 */
package com.dralelia.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.open.utils.Global;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final DriverCallPermissionAction owner;

    AppSettingsClickListener(DriverCallPermissionAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" scheme with the name from Global.getPackageName makes the settings page
        // open on this app's own entry.
        intent.setData(Uri.parse("package:" + Global.getPackageName()));
        // Together these flags start settings as a new task that is kept out of the back stack and
        // the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        owner.parentListener.host.homeFragment.startActivity(intent);
    }
}
