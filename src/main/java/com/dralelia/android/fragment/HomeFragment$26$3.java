/*
 * Switches the free-car picker to today: hours run from the current hour to 23, the current hour
 * offers only minutesToday values later than now, each later hour offers the minutes list refilled
 * by addTime, and the picker and header are reloaded from index 0.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class HomeFragment$26$3 implements View.OnClickListener {

    final HomeFragment$26 this$1;
    final TextView val$mFreeCarAnyTimeTv;
    final TextView val$mFreeCarTomorrowTv;

    HomeFragment$26$3(HomeFragment$26 homeFragment$26, TextView mFreeCarTodayTv, TextView mFreeCarTomorrowTv) {
        this.this$1 = homeFragment$26;
        this.val$mFreeCarAnyTimeTv = mFreeCarTodayTv;
        this.val$mFreeCarTomorrowTv = mFreeCarTomorrowTv;
    }


    @Override
    public void onClick(View v) {
        this.this$1.this$0.mFreeCarHourPos = 0;
        this.this$1.this$0.mFreeCarMinutePos = 0;
        // Both positions were just set to zero, so the label depends only on isAnyTime as it was
        // before this click; it is set to false below.
        if (!this.this$1.this$0.isAnyTime && this.this$1.this$0.mFreeCarHourPos == 0 && this.this$1.this$0.mFreeCarMinutePos == 0) {
            this.this$1.this$0.mAnyTimeGoTv.setText("随时可走");
        } else {
            this.this$1.this$0.mAnyTimeGoTv.setText("前后15分钟");
        }
        this.val$mFreeCarAnyTimeTv.setBackgroundResource(R.drawable.time_select_bg);
        this.val$mFreeCarTomorrowTv.setBackgroundResource(R.drawable.time_unselect_bg);
        this.this$1.this$0.isAnyTime = false;

        this.this$1.hours.clear();
        this.this$1.minuteGroups.clear();
        // minutes is emptied and refilled through addTime on each click.
        this.this$1.minutes.clear();
        this.this$1.this$0.addTime(this.this$1.minutes);
        Calendar calendar = Calendar.getInstance();
        // Date.getHours and getMinutes give the local hour and minute, e.g. 14 and 35 at 14:35.
        int pos = calendar.getTime().getHours();
        int finalPos = calendar.getTime().getMinutes();
        // Unlike the next-day handler, these hours are not zero-padded: 9 gives "9".
        for (int i = pos; i < 24; i++) {
            this.this$1.hours.add(i + "");
        }
        // drop the minutes of the current hour that have already passed
        for (int i = this.this$1.minutesToday.size() - 1; i >= 0; i--) {
            // Walking backwards keeps indices valid during removal; a value equal to the current
            // minute goes too, so at 14:30 a "30" entry is removed. The trim is made in place on
            // this$1.minutesToday.
            if (Integer.parseInt(this.this$1.minutesToday.get(i)) <= finalPos) {
                this.this$1.minutesToday.remove(i);
            }
        }

        for (int i = 0; i < this.this$1.hours.size(); i++) {
            //之后的小时分钟都从0開始
            ArrayList<String> minuteToday = new ArrayList<>();
            // Only index 0 is the current hour; every later hour gets a copy of the full minutes
            // list.
            if (i > 0) {
                for (int j = 0; j < this.this$1.minutes.size(); j++) {
                    minuteToday.add(this.this$1.minutes.get(j));
                }
            } else {

                if (this.this$1.minutesToday.size() > 0) {
                    for (int j = 0; j < this.this$1.minutesToday.size(); j++) {
                        minuteToday.add(this.this$1.minutesToday.get(j));

                    }
                } else {
                    // When every minute of the current hour has passed, that hour is dropped and
                    // the loop bound shrinks with it, keeping groups aligned with hours; at 23:xx
                    // hours becomes empty while one group is still added.
                    this.this$1.hours.remove(i);
                    // the next hour now sits at this index and gets the full minute list
                    minuteToday.addAll(this.this$1.minutes);
                }
            }
            this.this$1.minuteGroups.add(minuteToday);
        }

        this.this$1.this$0.pvCustomOptions.setSelectOptions(this.this$1.this$0.mFreeCarHourPos, this.this$1.this$0.mFreeCarMinutePos);
        this.this$1.this$0.pvCustomOptions.setPicker(this.this$1.hours, this.this$1.minuteGroups);

        // The emptiness checks cover the late-hour case above, where no hour is left to show.
        if (!this.this$1.hours.isEmpty() && !this.this$1.minuteGroups.isEmpty() && this.this$1.minuteGroups.get(0) != null) {
            this.this$1.this$0.mHeadFinishTv.setText("今天" + this.this$1.hours.get(0) + ":" + ((List) this.this$1.minuteGroups.get(0)).get(0) + "出发");
        }

    }
}
