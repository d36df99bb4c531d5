package com.dralelia.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (TYPE_CIRCLE, the default) or a rounded rectangle (TYPE_ROUND).
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    /** TYPE_CIRCLE or TYPE_ROUND; other values fall back to the circle. */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        if (type == TYPE_ROUND) {
            rect.set(0, 0, w, h);
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
