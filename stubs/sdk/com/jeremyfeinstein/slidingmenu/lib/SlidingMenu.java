// Stand-in for SlidingMenu (jfeinstein10, not served by any registry): a FrameLayout with a menu
// behind the content. Showing the menu moves the content right, leaving the behind offset of it
// visible; showing the content moves it back and hides the menu. No drag gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows or hides the menu by shifting the content frame sideways, with no animation or touch
 * handling, unlike the library, which scrolls it.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private final FrameLayout above;
    private boolean menuShowing;
    private int behindOffset;
    private int shadowWidth;
    private int shadowDrawableRes;
    private float fadeDegree;
    private float behindScrollScale;
    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        setChild(above, view);
    }

    public View getContent() {
        return above.getChildCount() > 0 ? above.getChildAt(0) : null;
    }

    public void setMenu(View view) {
        setChild(behind, view);
    }

    public View getMenu() {
        return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
    }

    private static void setChild(FrameLayout frame, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.removeAllViews();
        frame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    /**
     * The animate flag is ignored: the content moves at once.
     */
    public void showMenu(boolean animate) {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        applyPosition();
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        behind.setVisibility(INVISIBLE);
        applyPosition();
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (menuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    private void applyPosition() {
        above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPosition();
    }

    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        applyPosition();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getContext().getResources().getDimensionPixelSize(resId));
    }

    /**
     * Shadow width and drawable, fade degree, scroll scale and touch mode are only stored; nothing
     * draws a shadow, fades or scrolls the menu, or handles touches as the library does.
     */
    public void setShadowWidth(int width) {
        this.shadowWidth = width;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getContext().getResources().getDimensionPixelSize(resId));
    }

    public void setShadowDrawable(int resId) {
        this.shadowDrawableRes = resId;
    }

    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
    }

    public void setBehindScrollScale(float scale) {
        this.behindScrollScale = scale;
    }

    public void setTouchModeAbove(int mode) {
        this.touchModeAbove = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }
}
