// Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): a bottom
// dialog with up to three linked NumberPicker columns (the second and third columns follow the
// first). With a custom layout the app's view goes on top of the columns and calls returnData
// itself; without one, a cancel / confirm bar is shown and confirm reports the choice.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Draws each column with the platform's android.widget.NumberPicker inside a Dialog, whereas the
 * library draws its own WheelView columns, so wheel look, scrolling feel and text sizing follow
 * NumberPicker here rather than the library's wheel.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] selected = new int[3];
    private final Dialog dialog;

    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.options = builder;
        container = new LinearLayout(builder.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, container, false);
            container.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            container.addView(buttonBar());
        }
        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setWrapSelectorWheel(false);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, builder.context.getResources().getDisplayMetrics()));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select(column, newVal);
                }
            });
            wheel.setVisibility(View.GONE);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        container.addView(row);

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buttonBar() {
        LinearLayout bar = new LinearLayout(options.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消");
        cancel.setGravity(Gravity.START);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = barButton("确定");
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(v);
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return bar;
    }

    private TextView barButton(String text) {
        TextView button = new TextView(options.context);
        button.setText(text);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        if (!items1.isEmpty()) {
            // Before setPicker the positions are only kept; setPicker applies them.
            refresh();
        }
    }

    public int getcOption1() {
        return selected[0];
    }

    public int getcOption2() {
        return selected[1];
    }

    public int getcOption3() {
        return selected[2];
    }

    /** Reports the current selection to the OnOptionsSelectListener. */
    public void returnData() {
        report(container);
    }

    private void report(View v) {
        if (options.selectListener != null) {
            options.selectListener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        }
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void select(int column, int value) {
        selected[column] = value;
        for (int i = column + 1; i < selected.length; i++) {
            if (options.restoreItem) {
                selected[i] = 0;
            }
        }
        refresh();
        if (options.changeListener != null) {
            options.changeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
        }
    }

    /** Fills each column from the selection in the columns before it, keeping positions in range. */
    private void refresh() {
        List<?> column = items1;
        for (int i = 0; i < wheels.length; i++) {
            if (column == null) {
                selected[i] = 0;
                wheels[i].setVisibility(View.GONE);
                continue;
            }
            selected[i] = Math.max(0, Math.min(selected[i], column.size() - 1));
            fill(wheels[i], column, selected[i]);
            if (i == 0) {
                column = items2 != null && selected[0] < items2.size() ? items2.get(selected[0]) : null;
            } else if (i == 1) {
                column = items3 != null && selected[0] < items3.size()
                        && selected[1] < items3.get(selected[0]).size()
                        ? items3.get(selected[0]).get(selected[1]) : null;
            }
        }
    }

    private static void fill(NumberPicker wheel, List<?> values, int value) {
        String[] labels = new String[Math.max(1, values.size())];
        labels[0] = "";
        for (int i = 0; i < values.size(); i++) {
            labels[i] = String.valueOf(values.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
        wheel.setVisibility(View.VISIBLE);
    }
}
