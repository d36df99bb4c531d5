package com.dralelia.android.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * "Book for another phone" ticked: shows the phone field and focuses it; unticked, hides and
 * empties it (the booking then sends no t_phone).
 */
public class PhoneCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final IntervalCarPoolActivity activity;

    public PhoneCheckListener(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.phoneEdit == null) {
            return;
        }
        activity.phoneEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
            activity.phoneEdit.requestFocus();
        } else {
            activity.phoneEdit.setText("");
        }
    }
}
