// Stand-in for the Tencent QQ Open SDK's Tencent (share/sign-in service; not served by any
// registry). There is no QQ app here: nobody is signed in and every share is cancelled, so the
// listener passed to a share gets onCancel(). No QQ activity is ever started, so
// onActivityResultData has no result to hand on and returns false.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.Global;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        if (context != null) {
            Global.setContext(context);
        }
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }
}
