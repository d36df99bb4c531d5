/*
 * Builds the custom layout of the free-car departure picker: it looks up the tab and finish views,
 * stores several on HomeFragment for the click handlers, and wires the start tab, end tab and
 * finish button to HomeFragment$19$1, $19$3 and $19$2. The format, dayText and calendar captured
 * here are passed on to freeCarOutInitData by the tab handlers. When the wheel lists already
 * exist, all three labels start at the first day, hour and minute.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.branevan.carapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class HomeFragment$19 implements CustomListener {

    final HomeFragment homeFragment;
    final SimpleDateFormat format;
    final String dayText;
    final Calendar calendar;

    HomeFragment$19(HomeFragment homeFragment, SimpleDateFormat format, String dayText, Calendar calendar) {
        this.homeFragment = homeFragment;
        this.format = format;
        this.dayText = dayText;
        this.calendar = calendar;
    }

    @Override
    public void customLayout(View v) {

        ImageView imageView = (ImageView) v.findViewById(R.id.mCancel);
        RelativeLayout mFreeCarOutStartTimeLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarOutStartTimeLayout);
        homeFragment.mFreeCarOutStartTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeTv);

        TextView mFreeCarOutStartTimeLineTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeLineTv);
        homeFragment.mFreeCarOutEndTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeTv);
        homeFragment.mFreeOutFinishTv = (TextView) v.findViewById(R.id.mFreeOutFinishTv);


        TextView mFreeCarOutEndTimeLineTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeLineTv);
        RelativeLayout mFreeCarOutEndTimeLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarOutEndTimeLayout);
        // The start tab gets its underlines in (start, end) order while the end tab below gets
        // them swapped, so each handler's "start" line field holds the line of its own tab.
        mFreeCarOutStartTimeLayout.setOnClickListener(new HomeFragment$19$1(this, mFreeCarOutStartTimeLineTv, mFreeCarOutEndTimeLineTv));

        homeFragment.mFreeOutFinishTv.setOnClickListener(new HomeFragment$19$2(this));
        mFreeCarOutEndTimeLayout.setOnClickListener(new HomeFragment$19$3(this, mFreeCarOutEndTimeLineTv, mFreeCarOutStartTimeLineTv));
        // Start is the active field when the picker first appears, matching the state the start
        // handler sets.
        homeFragment.mFreeCarOutStartTime = true;
        // Only null is checked; the lists must already hold at least one day, hour and minute for
        // the get(0) calls below.
        if (homeFragment.firstLevelItems != null && homeFragment.mFreeCarOutHourList != null && homeFragment.mFreeCarOutMinuteList != null) {
            // Built as "1_" plus the first hour and minute, e.g. hour "08" and minute "30" give
            // "1_08:30".
            homeFragment.mFreeCarOutStartCode = "1" +"_"+ homeFragment.mFreeCarOutHourList.get(0).get(0) + ":" + homeFragment.mFreeCarOutMinuteList.get(0).get(0).get(0);

            homeFragment.endTime = "";
            homeFragment.mFreeCarOutStartTimeTv.setText(homeFragment.firstLevelItems.get(0)+ " "+homeFragment.mFreeCarOutHourList.get(0).get(0) + ":" + homeFragment.mFreeCarOutMinuteList.get(0).get(0).get(0));
            homeFragment.mFreeCarOutEndTimeTv.setText(homeFragment.firstLevelItems.get(0)+ " "+homeFragment.mFreeCarOutHourList.get(0).get(0)+ ":" + homeFragment.mFreeCarOutMinuteList.get(0).get(0).get(0));
            homeFragment.mFreeOutFinishTv.setText(homeFragment.firstLevelItems.get(0)+ " "+homeFragment.mFreeCarOutHourList.get(0).get(0)+ ":" + homeFragment.mFreeCarOutMinuteList.get(0).get(0).get(0));
        }

    }
}
