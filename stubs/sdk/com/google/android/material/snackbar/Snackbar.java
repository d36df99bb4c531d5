/*
 * Stand-in for Material Components' Snackbar (com.google.android.material:material is served, but
 * Debian's aapt 1 can't compile its resources). Only what utilcode's SnackbarUtils calls: a bar with
 * the message (and an optional action) added at the bottom of the nearest content frame, removed
 * after its duration or on dismiss().
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each bar appears at once, with no animation, and several can stack; the library queues bars so
 * one shows at a time and slides them in and out.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final SnackbarLayout layout;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        layout = new SnackbarLayout(parent.getContext());
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        message.setTextColor(0xFFFFFFFF);
        layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Also stops at a CoordinatorLayout in the library, but not here.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content)
                    return new Snackbar((ViewGroup) v, text, duration);
                fallback = (ViewGroup) v;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        if (fallback == null)
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        return new Snackbar(fallback, text, duration);
    }

    public View getView() {
        return layout;
    }

    /**
     * Adds a new button on each call, even for empty text or a null listener; the library keeps
     * one action view and hides it then.
     */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        Button action = new Button(layout.getContext());
        action.setText(text);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dismiss();
            }
        });
        layout.addView(action);
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof Button)
                ((Button) layout.getChildAt(i)).setTextColor(color);
        return this;
    }

    public void show() {
        if (layout.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            parent.addView(layout, lp);
        }
        handler.removeCallbacks(hide);
        if (duration != LENGTH_INDEFINITE)
            handler.postDelayed(hide, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
    }

    public void dismiss() {
        handler.removeCallbacks(hide);
        if (layout.getParent() != null)
            parent.removeView(layout);
    }

    /** The bar itself: a horizontal row on a dark background. */
    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xFF323232);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
        }
    }
}
