/*
 * Click handler for the start-time tab of the free-car departure picker: it marks start as the
 * active field, restyles both tabs and their underlines, rebuilds the wheel lists through
 * freeCarOutInitData and restores the wheels to the saved start day, hour and minute.
 */
package com.dralelia.android.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;

class HomeFragment$19$1 implements View.OnClickListener {

    final HomeFragment$19 this$1;
    final TextView val$mFreeCarOutStartTimeLineTv;
    final TextView val$mFreeCarOutEndTimeLineTv;

    HomeFragment$19$1(HomeFragment$19 homeFragment$19, TextView startLineTv, TextView endLineTv) {
        this.this$1 = homeFragment$19;
        this.val$mFreeCarOutStartTimeLineTv = startLineTv;
        this.val$mFreeCarOutEndTimeLineTv = endLineTv;
    }

    @Override
    public void onClick(View v) {
        // The two flags are kept opposite; the end-tab handler sets them the other way round.
        this.this$1.homeFragment.mFreeCarOutStartTime = true;
        this.this$1.homeFragment.mFreeCarOutEndTime = false;
        this.this$1.homeFragment.mFreeCarOutStartTimeTv.setTextColor(this.this$1.homeFragment.getActivity().getResources().getColor(R.color.black_color));
        this.this$1.homeFragment.mFreeCarOutEndTimeTv.setTextColor(this.this$1.homeFragment.getActivity().getResources().getColor(R.color.gray_));
        this.this$1.homeFragment.mFreeCarOutStartTimeTv.setTypeface(Typeface.DEFAULT_BOLD);
        // Here val$mFreeCarOutStartTimeLineTv really is the start underline, because
        // HomeFragment$19 passes the views in (start, end) order for this listener.
        this.val$mFreeCarOutStartTimeLineTv.setVisibility(View.VISIBLE);
        this.val$mFreeCarOutEndTimeLineTv.setVisibility(View.INVISIBLE);
        this.this$1.homeFragment.mFreeCarOutEndTimeTv.setTypeface(Typeface.DEFAULT);

        // Rebuilds firstLevelItems and the hour and minute lists in place, passing -1, false and
        // 30 where the end tab passes addressIndex, true and 7.
        this.this$1.homeFragment.freeCarOutInitData(-1, this.this$1.homeFragment.mFreeCarOutDayPos, false, 30, this.this$1.homeFragment.firstLevelItems, this.this$1.homeFragment.mFreeCarOutHourLabelList, this.this$1.homeFragment.mFreeCarOutMinuteLabelList,
                this.this$1.homeFragment.mFreeCarOutHourList, this.this$1.homeFragment.mFreeCarOutMinuteList,this.this$1.format,this.this$1.dayText,this.this$1.calendar);
        // The saved start positions are applied, then setPicker loads the rebuilt lists into the
        // wheels.
        this.this$1.homeFragment.pvTimeOptions.setSelectOptions(this.this$1.homeFragment.mFreeCarOutDayPos, this.this$1.homeFragment.mFreeCarOutHourPos, this.this$1.homeFragment.mFreeCarOutMinutePos);
        this.this$1.homeFragment.pvTimeOptions.setPicker(this.this$1.homeFragment.firstLevelItems, this.this$1.homeFragment.mFreeCarOutHourList, this.this$1.homeFragment.mFreeCarOutMinuteList);

    }
}
