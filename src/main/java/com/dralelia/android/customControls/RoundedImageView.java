package com.dralelia.android.customControls;

import android.content.Context;
import android.util.AttributeSet;

import com.dralelia.android.view.widget.RoundImageView;

/**
 * Round (circle) image used for driver and user heads; the drawing is RoundImageView's.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
