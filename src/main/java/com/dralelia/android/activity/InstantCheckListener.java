package com.dralelia.android.activity;

import android.widget.CompoundButton;

import java.util.Calendar;

/**
 * "Instant" ticked: the trip leaves now, so the time box shows the current time with tag "0" and
 * cannot be changed; unticked, it can be picked again.
 */
public class InstantCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final IntervalCarPoolActivity activity;

    public InstantCheckListener(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.appointmentTimeText == null) {
            return;
        }
        if (isChecked) {
            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);
            activity.appointmentTimeText.setText("今天" + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + (minute < 10 ? "0" + minute : String.valueOf(minute)));
            activity.appointmentTimeText.setTag("0");
        }
        activity.appointmentTimeText.setEnabled(!isChecked);
    }
}
