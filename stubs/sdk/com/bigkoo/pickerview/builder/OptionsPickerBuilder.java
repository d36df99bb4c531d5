// Stand-in for Android-PickerView's OptionsPickerBuilder (not served by any registry): collects
// the options for an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Keeps only the few options the picker below reads, as public fields, and build passes the
 * builder itself to OptionsPickerView; the library's builder has many more setters, such as title,
 * button texts, colours and cyclic wheels, and keeps its settings in a PickerOptions object.
 */
public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public OnOptionsSelectChangeListener changeListener;
    public int layoutRes;
    public CustomListener customListener;
    public boolean outSideCancelable = true;
    public int contentTextSize = 18;
    public boolean restoreItem;
    public boolean centerLabel;
    public int backgroundId;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeSp) {
        this.contentTextSize = textSizeSp;
        return this;
    }

    /** When true, changing a column puts the columns after it back on their first item. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        this.restoreItem = restore;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean center) {
        this.centerLabel = center;
        return this;
    }

    /** Colour of the area around the picker. */
    public OptionsPickerBuilder setBackgroundId(int color) {
        this.backgroundId = color;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
