/*
 * Wraps a content view in a full-width, wrap-height, focusable popup that is placed at the bottom
 * centre of the parent's window and slides in with the platform's input-method animation.
 */
package com.dralelia.android.customControls;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup that rises from the bottom of the screen; a touch outside closes it.
 */
public class BottomPopupWindow extends PopupWindow {

    public BottomPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches can dismiss the popup; transparent
        // keeps the content's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public void showAtBottom(View parent) {
        // Zero offsets keep the popup flush with the bottom edge.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
