/*
 * Takes the right compound drawable from the layout, or a platform clear icon if none is set, and
 * sizes it to 20 dp. updateClearIcon adds or removes it as the right drawable after every text
 * change and focus change. A touch release inside the icon's strip empties the text, and that
 * change hides the icon again.
 */
package com.dralelia.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it has focus and text; tapping the icon
 * empties the field.
 */
public class ClearEdit extends EditText implements TextWatcher {

    private Drawable clearDrawable;

    public ClearEdit(Context context) {
        this(context, null);
    }

    public ClearEdit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the compound drawables is the right one (left, top, right, bottom).
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // At density 2.0 this gives a 40 by 40 pixel icon.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        // setCompoundDrawables is only called when visibility must change, not on every keystroke.
        if ((d[2] == clearDrawable) != show) {
            setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable) {
            int x = (int) event.getX();
            // The strip runs from the start of the right padding (which includes the drawable) to
            // the inner padding edge; with width 300, total right padding 50 and padding 10, x
            // must be 250 to 290.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even when text remains.
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
