package com.branevan.trafficlibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers of the traffic module: messages, network state, dates, number formats and MD5.
 */
public class CommonUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private CommonUtils() {
    }

    public static void showMessage(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A short message at the bottom of the screen; there is no material Snackbar in this build, so
     * it is shown as a toast.
     */
    public static void showSnackMessage(Activity activity, String msg) {
        showMessage(activity, msg);
    }

    /**
     * Tells the user a permission was refused and offers the app's settings page to grant it.
     */
    public static void showPermissionsRefuseDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("所需权限已被拒绝，请在设置中开启后重试")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean getTextIsNotEmpty(String text) {
        return text != null && !TextUtils.isEmpty(text.trim());
    }

    /**
     * The date of the given day, 1 being today, as yyyy-MM-dd; with week the weekday follows,
     * e.g. "2024-05-06 周一".
     */
    public static String getYearMonthDay(int day, boolean week) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day - 1);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        if (week) {
            date = date + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return date;
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex characters.
     */
    public static String MD532H(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
                out[2 * i + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
