package com.dralelia.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Appointment time picker: day (today, tomorrow, the day after), hour and minute. Today offers
 * only the hours after the current one, as the booking table does.
 */
public class TimePickerDialog extends Dialog {

    public interface CallBack {
        /** @param label e.g. "明天  08:30" */
        void onTimePicked(long timeMillis, String label);
    }

    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};

    private final NumberPicker dayPicker, hourPicker, minutePicker;
    private final List<Integer> dayOffsets = new ArrayList<Integer>();
    private long baseTime = System.currentTimeMillis();
    private CallBack callBack;

    public TimePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        dayPicker = addPicker(wheels);
        hourPicker = addPicker(wheels);
        minutePicker = addPicker(wheels);
        root.addView(wheels);
        Button ok = new Button(context);
        ok.setText("确定");
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillHours();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = two(i) + "分";
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setDisplayedValues(minutes);
        setTime(baseTime);
    }

    /** The time the choice starts from (now). */
    public void setTime(long timeMillis) {
        baseTime = timeMillis;
        dayOffsets.clear();
        // at 23:xx today has no hour left to offer
        for (int i = firstHour(0) > 23 ? 1 : 0; i < DAY_NAMES.length; i++) {
            dayOffsets.add(i);
        }
        String[] names = new String[dayOffsets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = DAY_NAMES[dayOffsets.get(i)];
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(names.length - 1);
        dayPicker.setDisplayedValues(names);
        dayPicker.setValue(0);
        fillHours();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private int firstHour(int dayOffset) {
        if (dayOffset > 0) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(baseTime);
        return cal.get(Calendar.HOUR_OF_DAY) + 1;
    }

    private void fillHours() {
        int first = firstHour(dayOffsets.get(dayPicker.getValue()));
        String[] hours = new String[24 - first];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = two(first + i) + "时";
        }
        hourPicker.setDisplayedValues(null);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hours.length - 1);
        hourPicker.setDisplayedValues(hours);
        hourPicker.setValue(0);
    }

    private void confirm() {
        int offset = dayOffsets.get(dayPicker.getValue());
        int hour = firstHour(offset) + hourPicker.getValue();
        int minute = minutePicker.getValue();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(baseTime);
        cal.add(Calendar.DAY_OF_MONTH, offset);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dismiss();
        if (callBack != null) {
            callBack.onTimePicked(cal.getTimeInMillis(), DAY_NAMES[offset] + "  " + two(hour) + ":" + two(minute));
        }
    }

    private NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
