// Stand-in for TimePickerDialog's WheelView (jzxiang, not served by any registry): Android's own
// NumberPicker wheel, showing the items of a wheel text adapter.
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;

/**
 * Shows the adapter's texts on Android's NumberPicker; setViewAdapter rebuilds the labels and
 * keeps the old position where it still fits.
 */
public class WheelView extends android.widget.NumberPicker {

    private AbstractWheelTextAdapter adapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] labels = new String[Math.max(1, count)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            labels[i] = text == null ? "" : text.toString();
        }
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(Math.min(current, labels.length - 1));
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * An index out of range is clamped to the nearest end here, whereas jzxiang's wheel wraps it
     * when cyclic and otherwise ignores the call.
     */
    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }
}
