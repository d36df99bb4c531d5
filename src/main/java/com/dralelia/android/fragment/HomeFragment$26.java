package com.dralelia.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.branevan.carapp.R;

import java.util.List;

/**
 * Builds the free-car departure picker with today/tomorrow tabs: wires the any-time box, the two
 * tabs and the finish button, and shows the first time offered in the header.
 */
class HomeFragment$26 implements CustomListener {

    final HomeFragment this$0;
    final List<String> hours;
    final List<List<String>> minuteGroups;
    final List<String> minutes;
    final List<String> minutesToday;

    /**
     * The lists are the picker's own; the tab listeners refill them in place.
     */
    HomeFragment$26(HomeFragment homeFragment, List<String> hours, List<List<String>> minuteGroups,
                    List<String> minutes, List<String> minutesToday) {
        this.this$0 = homeFragment;
        this.hours = hours;
        this.minuteGroups = minuteGroups;
        this.minutes = minutes;
        this.minutesToday = minutesToday;
    }

    @Override
    public void customLayout(View v) {
        this$0.mHeadFinishTv = (TextView) v.findViewById(R.id.mHeadFinishTv);
        this$0.mAnyTimeGoTv = (TextView) v.findViewById(R.id.mAnyTimeGoTv);
        this$0.mFreeCarAnyTimeIv = (ImageView) v.findViewById(R.id.mFreeCarAnyTimeIv);
        TextView todayTv = (TextView) v.findViewById(R.id.mHeadTimeLeft);
        TextView tomorrowTv = (TextView) v.findViewById(R.id.mHeadTimeRight);

        this$0.mFreeCarAnyTimeIv.setOnClickListener(new HomeFragment$26$1(this));
        // Each tab gets itself first: the first view is highlighted, the second dimmed.
        tomorrowTv.setOnClickListener(new HomeFragment$26$2(this, tomorrowTv, todayTv));
        todayTv.setOnClickListener(new HomeFragment$26$3(this, todayTv, tomorrowTv));
        v.findViewById(R.id.tv_finish).setOnClickListener(new HomeFragment$26$4(this));

        if (!hours.isEmpty() && !minuteGroups.isEmpty() && !minuteGroups.get(0).isEmpty()) {
            this$0.mHeadFinishTv.setText("今天" + hours.get(0) + ":" + minuteGroups.get(0).get(0) + "出发");
        }
    }
}
