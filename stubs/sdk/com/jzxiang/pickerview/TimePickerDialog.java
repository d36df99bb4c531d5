// Stand-in for TimePickerDialog (jzxiang, not served by any registry): a DialogFragment with day,
// hour and minute wheels limited to [min, max]. Sure reports the chosen time in milliseconds to
// the OnDateSetListener; cancel reports -1, which the app's callbacks read as "cleared".
package com.jzxiang.pickerview;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Always builds a day wheel plus hour and minute wheels; the Builder's type and normal item colour
 * are kept but never read, while the library builds its wheels from the type and paints unselected
 * items in that colour.
 */
public class TimePickerDialog extends DialogFragment {

    private Builder config;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private final Calendar firstDay = Calendar.getInstance();
    private int dayCount;
    private int firstHour;
    private int firstMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            // Re-created by the system without its builder: nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (config == null) {
            return null;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(config.themeColor);
        TextView cancel = barText(config.cancelString, Gravity.START);
        TextView title = barText(config.titleString, Gravity.CENTER);
        TextView sure = barText(config.sureString, Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(getContext());
        dayWheel = newWheel(wheels, 2f);
        hourWheel = newWheel(wheels, 1f);
        minuteWheel = newWheel(wheels, 1f);
        root.addView(wheels);

        // Calls onDateSet with -1 on cancel, where the library's cancel only dismisses.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (config.callBack != null) {
                    config.callBack.onDateSet(TimePickerDialog.this, -1L);
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (config.callBack != null) {
                    config.callBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                }
            }
        });
        initWheels();
        return root;
    }

    private TextView barText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(gravity);
        view.setTextColor(0xFFFFFFFF);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private WheelView newWheel(LinearLayout parent, float weight) {
        WheelView wheel = new WheelView(getContext());
        wheel.setCyclic(config.cyclic);
        wheel.setTextColor(config.wheelItemTextSelectorColor);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                config.wheelItemTextSize, getResources().getDisplayMetrics()));
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    private void initWheels() {
        long min = config.minMillseconds;
        long max = Math.max(min, config.maxMillseconds);
        Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(min);
        firstDay.setTimeInMillis(min);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        firstHour = minCal.get(Calendar.HOUR_OF_DAY);
        firstMinute = minCal.get(Calendar.MINUTE);
        dayCount = dayIndex(max) + 1;
        final SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日 EEE", Locale.getDefault());
        dayWheel.setViewAdapter(new AbstractWheelTextAdapter() {
            @Override
            public int getItemsCount() {
                return dayCount;
            }

            @Override
            public CharSequence getItemText(int index) {
                Calendar day = (Calendar) firstDay.clone();
                day.add(Calendar.DAY_OF_MONTH, index);
                return dayFormat.format(day.getTime());
            }
        });
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(getCurrentMillSeconds());
            }
        };
        dayWheel.setOnValueChangedListener(relink);
        hourWheel.setOnValueChangedListener(relink);
        minuteWheel.setOnValueChangedListener(relink);
        select(config.currentMillseconds);
    }

    private int dayIndex(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        int index = 0;
        Calendar probe = (Calendar) firstDay.clone();
        while (probe.get(Calendar.YEAR) != day.get(Calendar.YEAR)
                || probe.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) {
            if (probe.after(day)) {
                return 0;
            }
            probe.add(Calendar.DAY_OF_MONTH, 1);
            index++;
        }
        return index;
    }

    /** Sets the wheels to the given time (kept within [min, max]) and limits the hour and minute ranges. */
    private void select(long millis) {
        long max = Math.max(config.minMillseconds, config.maxMillseconds);
        millis = Math.max(config.minMillseconds, Math.min(millis, max));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(max);
        int day = dayIndex(millis);
        boolean firstDaySelected = day == 0;
        boolean lastDaySelected = day == dayCount - 1;
        int hourFrom = firstDaySelected ? firstHour : 0;
        int hourTo = lastDaySelected ? maxCal.get(Calendar.HOUR_OF_DAY) : 23;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        boolean firstHourSelected = firstDaySelected && hour == hourFrom;
        boolean lastHourSelected = lastDaySelected && hour == hourTo;
        int minuteFrom = firstHourSelected ? firstMinute : 0;
        int minuteTo = lastHourSelected ? maxCal.get(Calendar.MINUTE) : 59;

        dayWheel.setCurrentItem(day);
        hourWheel.setViewAdapter(new NumericWheelAdapter(getContext(), hourFrom, hourTo, "%02d", "时"));
        hourWheel.setTag(hourFrom);
        hourWheel.setCurrentItem(hour - hourFrom);
        minuteWheel.setViewAdapter(new NumericWheelAdapter(getContext(), minuteFrom, minuteTo, "%02d", "分"));
        minuteWheel.setTag(minuteFrom);
        minuteWheel.setCurrentItem(cal.get(Calendar.MINUTE) - minuteFrom);
    }

    /** The time the wheels show now. */
    public long getCurrentMillSeconds() {
        Calendar cal = (Calendar) firstDay.clone();
        cal.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem());
        cal.set(Calendar.HOUR_OF_DAY, (Integer) hourWheel.getTag() + hourWheel.getCurrentItem());
        cal.set(Calendar.MINUTE, (Integer) minuteWheel.getTag() + minuteWheel.getCurrentItem());
        long max = Math.max(config.minMillseconds, config.maxMillseconds);
        return Math.max(config.minMillseconds, Math.min(cal.getTimeInMillis(), max));
    }

    public static class Builder {

        private Type type = Type.DAY_HOUR_MIN;
        private OnDateSetListener callBack;
        private long minMillseconds = System.currentTimeMillis();
        private long maxMillseconds = minMillseconds + 365L * 24 * 60 * 60 * 1000;
        private long currentMillseconds = minMillseconds;
        private String titleString = "";
        private String cancelString = "取消";
        private String sureString = "确定";
        private boolean cyclic = true;
        private int themeColor = 0xFF3F51B5;
        private int wheelItemTextNormalColor = 0xFF999999;
        private int wheelItemTextSelectorColor = 0xFF000000;
        private int wheelItemTextSize = 12;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            this.callBack = listener;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            this.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            this.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            this.currentMillseconds = millseconds;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.titleString = title;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sureString = sure;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int sizeSp) {
            this.wheelItemTextSize = sizeSp;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
