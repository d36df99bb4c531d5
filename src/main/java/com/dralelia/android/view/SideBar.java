/*
 * Draws the 27 LETTERS in equal cells down its height and highlights the touched one.
 * dispatchTouchEvent maps the touch Y to a cell index, reports each new letter to the listener and
 * mirrors it in the optional letterDialog. On release or cancel it clears the highlight and hides
 * that view.
 */
package com.dralelia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z (and #) index beside a sorted list; touching or sliding over a letter reports it.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private TextView letterDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 is scaled by scaledDensity, so the letters follow the user's font-size setting like
        // 12sp text.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Optional view that shows the touched letter large while touching. */
    public void setTextView(TextView letterDialog) {
        this.letterDialog = letterDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540 px gives cells of 20 px each.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // The y value is a baseline: subtracting half of descent+ascent (ascent is negative)
            // centres each glyph in its cell.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: y = 105 on a height of 540 gives 105 / 540 × 27 = 5.25, which truncates to 5,
        // the cell for "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (letterDialog != null) {
                letterDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // The listener fires only when the cell changes, so sliding within one letter reports it
        // once. An index past the bottom is ignored, and the last letter stays chosen.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (letterDialog != null) {
                letterDialog.setText(LETTERS[index]);
                letterDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true consumes every event, so the view receives the whole gesture through to
        // UP.
        return true;
    }
}
