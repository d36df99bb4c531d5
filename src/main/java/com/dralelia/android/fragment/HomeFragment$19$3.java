/*
 * Click handler for the end-time tab: it marks end as active, restyles the tabs, rebuilds the
 * wheel lists with freeCarOutInitData and reopens the wheels on the saved end positions. After
 * each click addressIndex is advanced, so the value passed to freeCarOutInitData grows by one with
 * every end-tab tap.
 */
package com.dralelia.android.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;

class HomeFragment$19$3 implements View.OnClickListener {

    final HomeFragment$19 this$1;
    /**
     * Despite the name, HomeFragment$19 builds this listener with the end underline in this field
     * and the start underline in the next one.
     */
    final TextView val$mFreeCarOutStartTimeLineTv;
    final TextView val$mFreeCarOutEndTimeLineTv;

    HomeFragment$19$3(HomeFragment$19 homeFragment$19, TextView startLineTv, TextView endLineTv) {
        this.this$1 = homeFragment$19;
        this.val$mFreeCarOutStartTimeLineTv = startLineTv;
        this.val$mFreeCarOutEndTimeLineTv = endLineTv;
    }

    @Override
    public void onClick(View v) {
        this.this$1.homeFragment.mFreeCarOutStartTime = false;
        this.this$1.homeFragment.mFreeCarOutEndTime = true;
        this.this$1.homeFragment.mFreeCarOutEndTimeTv.setTextColor(this.this$1.homeFragment.getActivity().getResources().getColor(R.color.black_color));
        this.this$1.homeFragment.mFreeCarOutStartTimeTv.setTextColor(this.this$1.homeFragment.getActivity().getResources().getColor(R.color.gray_));
        this.this$1.homeFragment.mFreeCarOutEndTimeTv.setTypeface(Typeface.DEFAULT_BOLD);
        // Because of that swapped construction, this shows the end underline and hides the start
        // one.
        this.val$mFreeCarOutStartTimeLineTv.setVisibility(View.VISIBLE);
        this.val$mFreeCarOutEndTimeLineTv.setVisibility(View.INVISIBLE);
        this.this$1.homeFragment.mFreeCarOutStartTimeTv.setTypeface(Typeface.DEFAULT);
        // Day position 0 and other days take different routes: day 0 first resets the wheels to 0,
        // 0, 0 and passes dayText, while other days pass the fragment's mFreeCarOutDay.
        if (this.this$1.homeFragment.mFreeCarOutDayPos == 0) {
            this.this$1.homeFragment.pvTimeOptions.setSelectOptions(0, 0, 0);

            this.this$1.homeFragment.freeCarOutInitData(this.this$1.homeFragment.addressIndex, this.this$1.homeFragment.mFreeCarOutDayPos, true, 7, this.this$1.homeFragment.firstLevelItems, this.this$1.homeFragment.mFreeCarOutHourLabelList, this.this$1.homeFragment.mFreeCarOutMinuteLabelList,
                    this.this$1.homeFragment.mFreeCarOutHourList, this.this$1.homeFragment.mFreeCarOutMinuteList,this.this$1.format,this.this$1.dayText,this.this$1.calendar);
            this.this$1.homeFragment.pvTimeOptions.setSelectOptions(this.this$1.homeFragment.mFreeCarOutEndDayPos, this.this$1.homeFragment.mFreeCarOutEndHourPos, this.this$1.homeFragment.mFreeCarOutEndMinutePos);

            this.this$1.homeFragment.pvTimeOptions.setPicker(this.this$1.homeFragment.firstLevelItems, this.this$1.homeFragment.mFreeCarOutHourList, this.this$1.homeFragment.mFreeCarOutMinuteList);

        } else {
            // In this branch the saved end positions are applied both before and after the
            // rebuild; the second call is the one that directly precedes setPicker.
            this.this$1.homeFragment.pvTimeOptions.setSelectOptions(this.this$1.homeFragment.mFreeCarOutEndDayPos, this.this$1.homeFragment.mFreeCarOutEndHourPos, this.this$1.homeFragment.mFreeCarOutEndMinutePos);
            this.this$1.homeFragment.freeCarOutInitData(this.this$1.homeFragment.addressIndex, this.this$1.homeFragment.mFreeCarOutDayPos, true, 7, this.this$1.homeFragment.firstLevelItems, this.this$1.homeFragment.mFreeCarOutHourLabelList, this.this$1.homeFragment.mFreeCarOutMinuteLabelList,
                    this.this$1.homeFragment.mFreeCarOutHourList, this.this$1.homeFragment.mFreeCarOutMinuteList,this.this$1.format,this.this$1.homeFragment.mFreeCarOutDay,this.this$1.calendar);

            this.this$1.homeFragment.pvTimeOptions.setSelectOptions(this.this$1.homeFragment.mFreeCarOutEndDayPos, this.this$1.homeFragment.mFreeCarOutEndHourPos, this.this$1.homeFragment.mFreeCarOutEndMinutePos);

            this.this$1.homeFragment.pvTimeOptions.setPicker(this.this$1.homeFragment.firstLevelItems, this.this$1.homeFragment.mFreeCarOutHourList, this.this$1.homeFragment.mFreeCarOutMinuteList);
        }

        // Incremented after either branch on every tap: a value of 2 passed to freeCarOutInitData
        // becomes 3 for the next tap.
        this.this$1.homeFragment.addressIndex++;

    }
}
