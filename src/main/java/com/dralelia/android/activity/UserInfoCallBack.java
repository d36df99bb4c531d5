/*
 * Parses the getUserInfo JSON into the activity's fields, but only when ret is "200" and data
 * exists. Each usable address is copied along with a coordinate built as lat_lon; unusable ones
 * keep their earlier values. Both outcomes close the progress dialog first.
 */
package com.dralelia.android.activity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Answer of getUserInfo: takes the user's home, work and common addresses with their "lat_lon"
 * coordinates, which the address pickers are then given.
 */
public class UserInfoCallBack extends AjaxCallBack<String> {

    private final IntervalCarPoolActivity activity;

    public UserInfoCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(result);
            // optString gives "" for a missing ret, so anything but "200" leaves every field
            // untouched.
            if (!"200".equals(object.optString("ret"))) {
                return;
            }
            JSONObject data = object.optJSONObject("data");
            if (data == null) {
                return;
            }
            if (usable(data, "home_addr")) {
                activity.homeAddr = data.optString("home_addr");
                // For example, home_lat "31.2" and home_lon "121.4" give "31.2_121.4"; missing
                // parts become "" on either side of the underscore.
                activity.homeCoordinate = data.optString("home_lat") + "_" + data.optString("home_lon");
            }
            if (usable(data, "com_addr")) {
                activity.workAddr = data.optString("com_addr");
                activity.workCoordinate = data.optString("com_lat") + "_" + data.optString("com_lon");
            }
            if (usable(data, "common_addr")) {
                activity.commonAddr = data.optString("common_addr");
                activity.commonCoordinate = data.optString("common_lat") + "_" + data.optString("common_lon");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.dismissProgressDialog();
    }

    private static boolean usable(JSONObject data, String key) {
        String value = data.optString(key);
        // Rejects an empty value and the literal text "null", which a JSON null yields through
        // optString.
        return value.length() > 0 && !value.equals("null");
    }
}
