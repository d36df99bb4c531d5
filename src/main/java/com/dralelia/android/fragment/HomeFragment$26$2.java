/*
 * Switches the free-car picker to a next-day schedule: resets the saved hour and minute positions,
 * sets isAnyTime, refills hours with all 24 padded hours each paired with a copy of the shared
 * minutes list, reloads the picker and writes the first slot into the header with the 明天 prefix.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;

import java.util.ArrayList;
import java.util.List;

class HomeFragment$26$2 implements View.OnClickListener {

    final HomeFragment$26 this$1;
    final TextView val$mFreeCarAnyTimeTv;
    final TextView val$mFreeCarTomorrowTv;

    HomeFragment$26$2(HomeFragment$26 homeFragment$26, TextView mFreeCarTodayTv, TextView mFreeCarTomorrowTv) {
        this.this$1 = homeFragment$26;
        this.val$mFreeCarAnyTimeTv = mFreeCarTodayTv;
        this.val$mFreeCarTomorrowTv = mFreeCarTomorrowTv;
    }

    @Override
    public void onClick(View v) {
        this.this$1.this$0.mFreeCarHourPos = 0;
        this.this$1.this$0.mFreeCarMinutePos = 0;
        this.this$1.this$0.mAnyTimeGoTv.setText("前后15分钟");
        // The view in val$mFreeCarAnyTimeTv gets the selected background and the other the
        // unselected one; HomeFragment$26$3 styles the same two fields the same way.
        this.val$mFreeCarAnyTimeTv.setBackgroundResource(R.drawable.time_select_bg);
        this.val$mFreeCarTomorrowTv.setBackgroundResource(R.drawable.time_unselect_bg);
        this.this$1.this$0.isAnyTime = true;
        // Both lists live on HomeFragment$26 and still hold the previous schedule, so they are
        // cleared; minutes is reused as it is.
        this.this$1.hours.clear();
        this.this$1.minuteGroups.clear();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                // Single digits get a leading zero, e.g. 7 becomes "07", so every hour is two
                // characters.
                this.this$1.hours.add("0" + i + "");
            } else {
                this.this$1.hours.add(i + "");
            }
        }
        for (int i = 0; i < this.this$1.hours.size(); i++) {
            //之后的小时分钟都从0開始
            ArrayList<String> minuteToday = new ArrayList<>();
            // Each hour receives its own copy of minutes, so changing one group leaves the others
            // alone.
            for (int j = 0; j < this.this$1.minutes.size(); j++) {
                minuteToday.add(this.this$1.minutes.get(j));
            }
            this.this$1.minuteGroups.add(minuteToday);
        }
        // Positions were zeroed above, so the wheels open on "00" and the first minute.
        this.this$1.this$0.pvCustomOptions.setSelectOptions(this.this$1.this$0.mFreeCarHourPos, this.this$1.this$0.mFreeCarMinutePos);
        this.this$1.this$0.pvCustomOptions.setPicker(this.this$1.hours, this.this$1.minuteGroups);

        if (this.this$1.hours.get(0) != null) {
            this.this$1.this$0.mHeadFinishTv.setText("明天" + this.this$1.hours.get(0) + ":" + ((List) this.this$1.minuteGroups.get(0)).get(0) + "出发");
        }
    }
}
