package com.dralelia.control.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within MIN_CLICK_DELAY_TIME of the last accepted
 * one. Accepted clicks go to onNoDoubleClick, which by default hands them to onValidClick:
 * subclasses override one of the two.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected void onNoDoubleClick(View v) {
        onValidClick(v);
    }

    /** Receives the accepted clicks unless onNoDoubleClick is overridden. */
    protected void onValidClick(View v) {
    }
}
