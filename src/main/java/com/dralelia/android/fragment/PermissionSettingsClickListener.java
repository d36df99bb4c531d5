/*
 * Confirm-button handler of the phone-permission dialog. It opens the system app-details settings
 * page for this package as a new task that is kept out of history and recents. The activity is
 * started from the home fragment reached through the PhoneCallPermissionAction chain.
 */
package com.dralelia.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.open.utils.Global;

class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    final PhoneCallPermissionAction permissionAction;

    PermissionSettingsClickListener(PhoneCallPermissionAction phoneCallPermissionAction) {
        this.permissionAction = phoneCallPermissionAction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI carries this app's package name from Global.getPackageName, so
        // settings opens on the app's own entry.
        intent.setData(Uri.parse("package:" + Global.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        permissionAction.phoneClickListener.callback.host.host.homeFragment.startActivity(intent);
    }
}
