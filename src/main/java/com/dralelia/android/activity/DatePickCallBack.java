package com.dralelia.android.activity;

import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.view.TimePickerDialog;

/**
 * An appointment time picked: shows it in the time box, whose tag becomes the booking's yytime
 * (Unix seconds; "0" means now), and unticks "instant".
 */
public class DatePickCallBack implements TimePickerDialog.CallBack {

    private final IntervalCarPoolActivity activity;
    private final TextView content;

    public DatePickCallBack(IntervalCarPoolActivity activity, TextView content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onTimePicked(long timeMillis, String label) {
        content.setText(label);
        content.setTag(String.valueOf(timeMillis / 1000));
        content.setTextColor(activity.getResources().getColor(R.color.interval_address_text));
        if (activity.instantCheckBox != null && activity.instantCheckBox.isChecked()) {
            activity.instantCheckBox.setChecked(false);
        }
    }
}
