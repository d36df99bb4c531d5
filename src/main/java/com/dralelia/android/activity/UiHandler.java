/*
 * Each message carries its action in what, and a toast's text in obj. Unknown codes go to
 * Handler's default handling.
 */
package com.dralelia.android.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the carpool form: MSG_TOAST shows msg.obj, MSG_DISMISS closes the
 * progress dialog. Ignored once the screen is finishing.
 */
public class UiHandler extends Handler {

    public static final int MSG_TOAST = 1;
    public static final int MSG_DISMISS = 2;

    private final IntervalCarPoolActivity activity;

    public UiHandler(IntervalCarPoolActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked at delivery time, so messages queued before the screen started finishing are
        // dropped.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_TOAST:
                // A null obj shows nothing; any other object is shown through toString.
                if (msg.obj != null) {
                    activity.showToast(msg.obj.toString());
                }
                break;
            case MSG_DISMISS:
                activity.dismissProgressDialog();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
