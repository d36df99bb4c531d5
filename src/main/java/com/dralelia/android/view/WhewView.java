package com.dralelia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar-like waves: circles that grow from the centre and fade out while started.
 */
public class WhewView extends View {

    private static final int FRAME_MS = 30;
    private static final float STEP = 0.01f;      // growth of a wave per frame, as a share of the radius
    private static final float SPACING = 0.33f;   // a new wave once the last one reached this share

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> waves = new ArrayList<Float>();
    private boolean starting;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!starting) {
                return;
            }
            for (int i = waves.size() - 1; i >= 0; i--) {
                float p = waves.get(i) + STEP;
                if (p >= 1f) {
                    waves.remove(i);
                } else {
                    waves.set(i, p);
                }
            }
            if (waves.isEmpty() || waves.get(waves.size() - 1) >= SPACING) {
                waves.add(0f);
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public WhewView(Context context) {
        this(context, null);
    }

    public WhewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#3399FF"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        if (starting) {
            return;
        }
        starting = true;
        waves.clear();
        post(frame);
    }

    public void stop() {
        starting = false;
        removeCallbacks(frame);
        waves.clear();
        invalidate();
    }

    public boolean isStarting() {
        return starting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (Float p : waves) {
            paint.setAlpha((int) (255 * (1f - p) * 0.6f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * p, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (starting) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
