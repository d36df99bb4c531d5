/*
 * Builds a title-less dialog in code: a rounded, translucent dark panel with an indeterminate
 * spinner and an optional white message below it. setMessage can be called again later to change
 * or hide the text while the dialog stays the same.
 */
package com.dralelia.android.customControls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal "please wait" dialog: a spinner above the message. Back key closes it; touches
 * outside do not.
 */
public class MyProgressDialog extends Dialog {

    private final TextView messageView;

    public MyProgressDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp to pixels: at density 3, pad is 48 pixels, so 48 top and bottom and 96 left and
        // right.
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // In ARGB, the CC alpha is 204 of 255, about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        layout.setBackground(bg);

        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, pad / 2, 0, 0);
        // Called only after messageView is assigned, since setMessage writes to it.
        setMessage(message);
        layout.addView(messageView);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // A transparent window background hides the default dialog frame, so only the rounded
            // panel shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        messageView.setText(message == null ? "" : message);
        // GONE, rather than INVISIBLE, also drops the text's top padding, so the panel shrinks to
        // the spinner alone.
        messageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
