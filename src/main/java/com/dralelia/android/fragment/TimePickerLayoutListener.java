/*
 * Builds the custom layout of the departure-time picker and wires its controls. It stores the
 * finish-text and any-time checkbox views on HomeFragment and toggles isAnyTime through the
 * checkbox's tag. The two mode buttons reload the wheels through adaptTime. On confirm it reads
 * the three selected wheel indexes to set the departure text and the fragment's nowtime and
 * isNowtime. The dates, hours, minutes and others lists are shared by reference with the caller,
 * and others is cleared and refilled in place.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.branevan.carapp.R;

import java.util.Calendar;
import java.util.List;

class TimePickerLayoutListener implements CustomListener {
    final HomeFragment homeFragment;
    final List dates;
    final List hours;
    final List minutes;
    final List others;

    TimePickerLayoutListener(
    HomeFragment homeFragment,
    List dates,
    List hours,
    List minutes,
    List others)
    {
        this.homeFragment = homeFragment;
        this.hours = hours;
        this.minutes = minutes;
        this.others = others;
        this.dates = dates;
    }

    @Override
    public void customLayout(View v) {
        final ImageView imageView = (ImageView) v.findViewById(R.id.mCancel);
        homeFragment.mHeadFinishTv = (TextView) v.findViewById(R.id.mHeadFinishTv);
        // timeLeft holds the view with id mHeadTimeRight, and timeRight holds the view with id
        // mHeadTimeLeft; the handlers below go by the variable names.
        final TextView timeLeft = (TextView) v.findViewById(R.id.mHeadTimeRight);

        final TextView timeRight = (TextView) v.findViewById(R.id.mHeadTimeLeft);

        homeFragment.mFreeCarAnyTimeIv = (ImageView) v.findViewById(R.id.mFreeCarAnyTimeIv);
        homeFragment.mAnyTimeGoTv = (TextView) v.findViewById(R.id.mAnyTimeGoTv);

        // Each new layout resets the checkbox to the "select" tag with isAnyTime false.
        homeFragment.mFreeCarAnyTimeIv.setTag("select");
        homeFragment.isAnyTime = false;
        homeFragment.mFreeCarAnyTimeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag check uses reference equality; it matches because both setTag calls
                // store the same string literals, which Java interns.
                if (homeFragment.mFreeCarAnyTimeIv.getTag() == "select") {
                    homeFragment.mFreeCarAnyTimeIv.setBackgroundResource(R.drawable.checkbox_free_car_on);
                    homeFragment.mFreeCarAnyTimeIv.setTag("unselect");
                    homeFragment.isAnyTime = true;
                } else {
                    homeFragment.mFreeCarAnyTimeIv.setBackgroundResource(R.drawable.checkbox_free_car);
                    homeFragment.mFreeCarAnyTimeIv.setTag("select");
                    homeFragment.isAnyTime = false;
                }
            }
        });
        timeLeft.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // This mode sets isToDay false and loads others with 0, 1 and 2 into the wheels
                // through adaptTime with false.
                homeFragment.isToDay = false;
                timeRight.setBackgroundResource(R.drawable.left_hint_back_ground);
                timeRight.setTextColor(homeFragment.getResources().getColor(R.color.colorBack));
                timeLeft.setBackgroundResource(R.drawable.right_hint_back_ground);
                timeLeft.setTextColor(homeFragment.getResources().getColor(R.color.mHeadTimeBlue));
                others.clear();
                // others is emptied first, so it always holds exactly 0, 1 and 2 in that order,
                // however often the button is pressed.
                others.add(0, 0);
                others.add(1, 1);
                others.add(2, 2);
                homeFragment.adaptTime(others, homeFragment.pvCustomOptions, false);

            }
        });
        timeRight.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                homeFragment.isToDay = true;
                timeLeft.setBackgroundResource(R.drawable.right_hint_back_ground);
                timeLeft.setTextColor(homeFragment.getResources().getColor(R.color.colorBack));
                timeRight.setBackgroundResource(R.drawable.left_hint_back_ground);
                timeRight.setTextColor(homeFragment.getResources().getColor(R.color.mHeadTimeBlue));
                // others is emptied here, and dates rather than others is passed to adaptTime with
                // true.
                others.clear();
                homeFragment.adaptTime(dates, homeFragment.pvCustomOptions, true);


            }
        });
        homeFragment.mHeadFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hours and minutes are indexed first by option1 and then by option2 and option3.
                // dates is indexed by option1.
                int option1index = homeFragment.pvCustomOptions.getcOption1();
                int option2index = homeFragment.pvCustomOptions.getcOption2();
                int option3index = homeFragment.pvCustomOptions.getcOption3();
                // For example, with wheel indexes 0, 3 and 2, hour is hours[0][3], min is
                // minutes[0][2] and date is dates[0].
                String hour = (String) ((List) hours.get(option1index)).get(homeFragment.pvCustomOptions.getcOption2());
                String min = (String) ((List) minutes.get(option1index)).get(homeFragment.pvCustomOptions.getcOption3());
                String date = (String) dates.get(option1index);
                if (date.equals("今天")) {
                    homeFragment.mHeadFinishTv.setText("今天" + hour + ":" + min + "出发");
                    try {
                        // subMin compares only minutes and ignores the hour. For a chosen "45" at
                        // minute 30, subMin is 15, isNowtime becomes true and nowtime becomes hour
                        // + ":45". A chosen "05" at minute 3 gives nowtime hour + ":5" without the
                        // leading zero. A subMin of 0 or less, or of 60 or more, takes the else
                        // branch and keeps min as written.
                        int subMin = Integer.parseInt(min) - Calendar.getInstance().get(Calendar.MINUTE);
                        if (subMin < 60 && subMin > 0) {
                            homeFragment.isNowtime = true;
                            homeFragment.nowtime = (hour) + ":" + (Calendar.getInstance().get(Calendar.MINUTE) + subMin);
                        } else {
                            homeFragment.isNowtime = false;
                            homeFragment.nowtime = (hour) + ":" + min;
                        }

                    } catch (Exception e) {
                        // A non-numeric min is caught and logged; the text was already set, but
                        // isNowtime and nowtime keep their earlier values.
                        e.printStackTrace();
                    }


                } else if (date.equals("明天")) {
                    homeFragment.mHeadFinishTv.setText("明天" + hour + ":" + min + "出发");

                    homeFragment.isNowtime = false;
                    // For the second day, nowtime changes only when the first wheel is at index 0;
                    // otherwise the earlier nowtime stays while isNowtime is still cleared.
                    if (option1index == 0) {
                        homeFragment.nowtime = hour + ":" + min;
                    }

                } else {
                    // Any date other than the two literals above is shown with the third-day
                    // label.
                    homeFragment.mHeadFinishTv.setText("后天" + hour + ":" + min + "出发");

                    homeFragment.isNowtime = false;
                }
                // The picker closes after every branch, including after a caught parse error.
                homeFragment.pvCustomOptions.dismiss();
            }
        });
        // The null check covers only a null first entry; an empty dates list throws
        // IndexOutOfBoundsException. The first hour and first minute of the first day fill the
        // initial text.
        if (dates.get(0) != null) {
            homeFragment.mHeadFinishTv.setText("今天" + ((List) hours.get(0)).get(0) + ":" + ((List) minutes.get(0)).get(0) + "出发");
        }
    }
}
