/*
 * Starts a detail screen with the given extras, using the supplied ActivityOptions transition only
 * on devices whose manufacturer string lacks "samsung" and that run Android 6.0 or newer; other
 * devices get a plain start.
 */
package com.branevan.trafficlibrary.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class JumpUtils {

    public static void startJumpDetail(Context context, Activity activity, Bundle bundle,
                                       ActivityOptions options) {
        // Only the class of the passed activity is used, as the intent target.
        Intent intent = new Intent(context, activity.getClass());
        intent.putExtras(bundle);
        // 如果不含有samsung 并且版本大于6.0 则执行动画效果
        if (Build.MANUFACTURER != null && !Build.MANUFACTURER.contains("samsung")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 支持6.0以上动画
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }
}
