package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.branevan.carapp.R;
import com.dralelia.android.model.map.RoutePlanCallBack;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    /**
     * Three-level picker data: days, then hours per day, then minutes per hour of each day. The
     * indexes of the three lists must match.
     */
    final List<String> firstLevelItems;//天
    final List<String> mFreeCarOutHourLabelList;
    final List<String> mFreeCarOutMinuteLabelList;
    final List<List<String>> mFreeCarOutHourList;//小时
    final List<List<List<String>>> mFreeCarOutMinuteList;//分钟
    int addressIndex;
    OptionsPickerView pvTimeOptions;

    // 预约时间
    String mFreeCarOutStartCode;
    String mFreeCarOutDay;

    TextView mFreeCarTimeTv;
    // 人数
    TextView mFreeCarNumberTv;
    // 开始时间
    TextView mFreeCarOutStartTimeTv;
    // 结束
    TextView mFreeCarOutEndTimeTv;
    // 总结
    TextView mFreeOutFinishTv;

    /**
     * Say which end of the range the wheels edit; both are true when the selection applies to
     * start and end together.
     */
    boolean mFreeCarOutStartTime;
    boolean mFreeCarOutEndTime;


    boolean isWaitingOrder;

    // 人数选择
    boolean mFreeCarNumberSelected = false;
    private TextView mBottomFreeCarNumberTv;
    private ImageView mFreeCarNumberIv;
    private RelativeLayout mFreeCarNumberLayout;
    private OptionsPickerView pvNumberOptions;
    /**
     * Index into the one-to-four passenger list, kept between openings; 3 means four passengers.
     */
    private int mFreeCarNumberPos;

    private boolean mInnerCity;
    private int mCheckId;

    int mFreeCarOutHourPos, mFreeCarOutMinutePos;
    private String mFreeCarOutHour, mFreeCarOutMinute;
    String endTime;
    /**
     * Wheel positions for the start and end of the range. They are valid only for the lists built
     * at the latest opening.
     */
    int mFreeCarOutDayPos, mFreeCarOutEndDayPos, mFreeCarOutEndHourPos, mFreeCarOutEndMinutePos;
    boolean isAnyTime = false;

    private void showNumInfo() {
        setInfoNum(false);
        setFreeCarInfoNum(false);
        setSpecialPoolingCarInfoNum(false);
        setTrafficCarInfoNum(false);
    }

    /**
     * 一键包车预约时间
     */
    private void showBottomOutDialogTime() {
        // Positions go back to 0 and the three picker levels are emptied, so each opening rebuilds
        // the wheels from the current time. Stale indexes would not point into the new lists.
        mFreeCarOutDayPos = mFreeCarOutHourPos = mFreeCarOutMinutePos = 0;
        mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
        firstLevelItems.clear();
        mFreeCarOutMinuteList.clear();
        mFreeCarOutHourList.clear();
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so 5 March
        // gives "3-5", unlike sdf's "03-05". The parse with "MM-dd HH:mm" still accepts the short
        // form.
        final String todayStr = (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        freeCarOutInitData(-1, 0, false, 30, firstLevelItems, mFreeCarOutHourLabelList, mFreeCarOutMinuteLabelList, mFreeCarOutHourList, mFreeCarOutMinuteList, sdf, todayStr, cal);
        //选项选择器

        pvTimeOptions = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    }
                })
                .setLayoutRes(R.layout.pickerview_time_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        mBottomFreeTimeAnyTv = (TextView) v.findViewById(R.id.mFreeCarAnyTv);
                        mBottomFreeTimeDetailTv = (TextView) v.findViewById(R.id.mFreeCarDetailTv);
                        mBottomFreeTimeIv = (ImageView) v.findViewById(R.id.mFreeCarIv);
                        mBottomFreeTimeConcrete = (LinearLayout) v.findViewById(R.id.mBottomFreeTimeConcrete);
                        mBottomFreeTimeAnyTv.setSelected(true);
                        mBottomFreeTimeDetailTv.setSelected(false);
                        mBottomFreeTimeConcrete.setVisibility(View.GONE);
                        mBottomFreeTimeIv.setTag("unselect");
                        mBottomFreeTimeIv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both flags are set so that returnData, which reports the current
                                // wheels, counts for start and end at once.
                                mFreeCarOutStartTime = mFreeCarOutEndTime = true;
                                mFreeCarTimeTv.setText("随到随用");
                                pvTimeOptions.returnData();
                                // The icon tag toggles between "unselect" and "selected" and
                                // starts as "unselect". The first tap shows the concrete time
                                // panel and leaves isAnyTime false; the second hides it and sets
                                // isAnyTime true.
                                if (mBottomFreeTimeIv.getTag().equals("unselect")) {
                                    isAnyTime = false;
                                    mBottomFreeTimeIv.setTag("selected");
                                    mBottomFreeTimeConcrete.setVisibility(View.VISIBLE);
                                    mBottomFreeTimeAnyTv.setSelected(false);
                                    mBottomFreeTimeDetailTv.setSelected(true);

                                    mFreeCarTimeTv.setText("随到随用");
                                    mFreeCarOutStartCode = (mFreeCarOutDayPos + 1) + "_" + firstLevelItems.get(mFreeCarOutHourPos) + ":" + mFreeCarOutMinutePos;
                                } else if (mBottomFreeTimeIv.getTag().equals("selected")) {
                                    isAnyTime = true;
                                    mFreeCarOutStartCode = (mFreeCarOutDayPos + 1) + "_" + firstLevelItems.get(mFreeCarOutHourPos) + ":" + mFreeCarOutMinutePos;
                                    mBottomFreeTimeIv.setTag("unselect");
                                    mFreeCarTimeTv.setText("预约时间");
                                    mBottomFreeTimeConcrete.setVisibility(View.GONE);
                                    mBottomFreeTimeAnyTv.setSelected(true);
                                    mBottomFreeTimeDetailTv.setSelected(false);
                                }
                                // In mode 9 the first any-time confirmation marks the passenger
                                // count chosen and runs the budget once. Later taps skip the
                                // budget.
                                if (isAnyTime) {
                                    if (mCheckId == 9) {
                                        if (!mFreeCarNumberSelected) {
                                            mFreeCarNumberSelected = true;
                                            freeCarBudget();
                                        }
                                    }


                                    // The budget icon is lit only when the bottom any-time option
                                    // is selected. In mode 9 a passenger count must also be
                                    // chosen.
                                    if (mBottomAnyTimeTv.isSelected()) {
                                        if (mCheckId == 9) {
                                            if (mFreeCarNumberSelected) {
                                                mFreeCarBudgetIv.setSelected(true);
                                            }
                                        } else {
                                            mFreeCarBudgetIv.setSelected(true);
                                        }

                                    }
                                }

                                pvTimeOptions.dismiss();
                            }
                        });
                        mBottomCenterTime.setText("开始时间");
                        mTopFreeEndTime.setVisibility(View.VISIBLE);
                        mFreeCarOutStartTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeTv);
                        mFreeCarOutEndTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeTv);
                        mFreeOutFinishTv = (TextView) v.findViewById(R.id.mFreeOutFinishTv);
                        mFreeCarOutStartTimeTv.setSelected(true);
                        mFreeCarOutEndTimeTv.setSelected(false);
                        final String startDate = "";
                        final String endDate = "";
                        // Both branches write the same texts; the only difference is the isAnyTime
                        // flag.
                        if (mFreeCarTimeTv.getText().toString().trim().equals("随到随用")) {
                            isAnyTime = true;
                            mFreeCarOutStartTimeTv.setText(startDate);
                            mFreeCarOutEndTimeTv.setText(endDate);
                        } else {
                            isAnyTime = false;
                            mFreeCarOutStartTimeTv.setText(startDate);
                            mFreeCarOutEndTimeTv.setText(endDate);
                        }
                        mFreeOutFinishTv.setText(startDate + " 至 " + endDate);

                        //非随到随用
                        mFreeCarOutStartTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking start makes edits go to the start fields only and leaves
                                // any-time mode.
                                reset(mTopFreeRealUseTv);
                                mFreeCarOutStartTimeTv.setSelected(true);
                                mFreeCarOutEndTimeTv.setSelected(false);
                                mFreeCarOutStartTime = true;
                                mFreeCarOutEndTime = false;
                                isAnyTime = false;
                                pvTimeOptions.returnData();
                            }
                        });
                        mFreeCarOutEndTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking end makes edits go to the end fields only; isAnyTime is
                                // left as it was.
                                reset(mTopFreeRealUseTv);
                                mFreeCarOutStartTimeTv.setSelected(false);
                                mFreeCarOutEndTimeTv.setSelected(true);
                                mFreeCarOutEndTime = true;
                                mFreeCarOutStartTime = false;
                                pvTimeOptions.returnData();
                            }
                        });

                        mBottomAnyTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming is refused while the top any-time option is selected;
                                // a toast asks for a time instead.
                                if (mTopAnyTime.isSelected()) {
                                    toastTip("请选择随到随用时间");
                                    return;
                                }
                                if (mCheckId == 9) {
                                    if (mFreeCarNumberSelected) {
                                        mFreeCarBudgetIv.setSelected(true);
                                    }
                                } else {
                                    mFreeCarBudgetIv.setSelected(true);
                                }
                            }
                        });
                        mFreeEndReset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any-time mode after reset holds when the top any-time option is
                                // selected or no start code has been built.
                                isAnyTime = mTopAnyTime.isSelected() || (mFreeCarOutStartCode != null && mFreeCarOutStartCode.equals(""));
                                mFreeCarOutHourPos = mFreeCarOutMinutePos = 0;
                                reset(mTopFreeRealUseTv);
                                mFreeEndReset.setVisibility(View.GONE);
                                if (isAnyTime) {
                                    mFreeCarOutStartTimeTv.setText("今日");
                                    mFreeCarOutEndTimeTv.setText("今日");
                                    mFreeOutFinishTv.setText("今日" + " 至 " + "今日");
                                    mFreeCarOutStartTimeTv.setSelected(true);
                                    mFreeCarOutEndTimeTv.setSelected(false);
                                    mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
                                    // The clear button is greyed. The picker gets its data again
                                    // so the wheels return to their first entries.
                                    pvTimeOptions.getDialogContainerLayout().findViewById(R.id.action_clear).setBackgroundColor(getResources().getColor(R.color.bottom_detail_unselect));
                                    pvTimeOptions.setPicker(firstLevelItems, mFreeCarOutHourList, mFreeCarOutMinuteList);
                                } else {
                                    pvTimeOptions.returnData();
                                    // Drops the "日" suffix that display added, leaving the plain
                                    // start text.
                                    mFreeCarOutStartTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString().trim().replace("日", ""));
                                }
                            }
                        });
                    }
                })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        if (mFreeCarOutStartTime) {
                            // Choosing the first day resets hour and minute positions to 0
                            // whatever the wheels show. Stored positions for day 0 therefore
                            // always point at its first hour and first minute.
                            if (options1 == 0) {
                                mFreeCarOutDayPos = mFreeCarOutHourPos = mFreeCarOutMinutePos = 0;
                            } else {
                                mFreeCarOutDayPos = options1;
                                mFreeCarOutHourPos = options2;
                                mFreeCarOutMinutePos = options3;
                            }
                            mFreeCarOutDay = firstLevelItems.get(options1);
                        }
                        if (mFreeCarOutEndTime) {
                            if (options1 == 0) {
                                mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
                            } else {
                                mFreeCarOutEndDayPos = options1;
                                mFreeCarOutEndHourPos = options2;
                                mFreeCarOutEndMinutePos = options3;
                            }
                        }
                        // Wheel indexes must stay aligned across levels: hour list i belongs to
                        // day i, and minute list (i, j) to hour j of day i.
                        mFreeCarOutHour = mFreeCarOutHourList.get(options1).get(options2);
                        mFreeCarOutMinute = mFreeCarOutMinuteList.get(options1).get(options2).get(options3);
                        if (firstLevelItems == null || mFreeCarOutHourList == null || mFreeCarOutMinuteList == null) {
                            return;
                        }
                        // While only the start is being edited, the end text copies the start. The
                        // comparison below then finds them equal rather than reversed.
                        if (mFreeCarOutStartTime) {
                            if (!mFreeCarOutEndTime) {
                                // Labels other than "今天" and "明天" get "日" appended for display.
                                // Every parse below strips it again.
                                if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                    mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                } else {
                                    mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                }
                            }
                            if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                mFreeCarOutStartTimeTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            } else {
                                mFreeCarOutStartTimeTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            }
                        }
                        if (mFreeCarOutEndTime) {
                            if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            } else {
                                mFreeCarOutEndTimeTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                            }
                        }
                        String startDate = mFreeCarOutStartTimeTv.getText().toString().trim().replace("日", "");
                        // Relative labels become month-day text before parsing. Tomorrow comes
                        // from Calendar.add, which rolls over month ends: 31 January gives
                        // "02-01".
                        if (startDate.contains("今天"))
                            startDate = startDate.replace("今天", todayStr);
                        if (startDate.contains("明天")) {
                            Date date = new Date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.CHINA);
                            Long time = calendar.getTime().getTime();
                            Date date1 = new Date(time);
                            String tomorrow = sdf1.format(date1);
                            startDate = startDate.replace("明天", tomorrow);
                        }
                        String endDate = mFreeCarOutEndTimeTv.getText().toString().trim().replace("日", "");
                        if (endDate.contains("今天"))
                            endDate = endDate.replace("今天", todayStr);
                        if (endDate.contains("明天")) {
                            Date date = new Date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.CHINA);
                            Long time = calendar.getTime().getTime();
                            Date date1 = new Date(time);
                            String tomorrow = sdf1.format(date1);
                            endDate = endDate.replace("明天", tomorrow);
                        }
                        // The pattern has no year, so only month, day, hour and minute order the
                        // two times. It uses the default locale, unlike the Locale.CHINA
                        // formatters above.
                        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                        try {
                            Date date1 = format.parse(startDate.replace("日", ""));
                            Date date2 = format.parse(endDate.trim().replace("日", ""));
                            long diff = date1.getTime() - date2.getTime();
                            // A start later than the end pulls the end back onto the start. The
                            // end positions are rewound and endTime is cleared, so the booking
                            // carries a start only.
                            if (diff > 0) {
                                addressIndex = 0;
                                mFreeCarOutEndTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                                mFreeCarOutStartTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                                mFreeCarOutEndDayPos = mFreeCarOutEndHourPos = mFreeCarOutEndMinutePos = 0;
                                if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                } else {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                }
                                // Code format is day position plus one, "_", hour label, ":",
                                // minute label; day 0, hour "10", minute "30" gives "1_10:30".
                                mFreeCarOutStartCode = (options1 + 1) + "_" + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3);
                                endTime = "";
                            } else if (diff == 0) {
                                if (!firstLevelItems.get(options1).equals("今天") && !firstLevelItems.get(options1).equals("明天")) {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + "日 " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                } else {
                                    mFreeOutFinishTv.setText(firstLevelItems.get(options1) + " " + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3));
                                }
                                mFreeCarOutStartCode = (options1 + 1) + "_" + mFreeCarOutHourList.get(options1).get(options2) + ":" + mFreeCarOutMinuteList.get(options1).get(options2).get(options3);
                                endTime = "";
                            } else {
                                // The start code is rebuilt from stored positions only in any-time
                                // mode; otherwise it keeps the value from earlier selections.
                                if (isAnyTime)
                                    mFreeCarOutStartCode = (mFreeCarOutDayPos + 1) + "_" + mFreeCarOutHourList.get(mFreeCarOutDayPos).get(mFreeCarOutHourPos) + ":" + mFreeCarOutMinuteList.get(mFreeCarOutDayPos).get(mFreeCarOutHourPos).get(mFreeCarOutMinutePos);
                                // The three day positions are ints, so they are added before the
                                // string joins; with start day 1 and end day 2 the code begins
                                // "4_". The hour and minute come from the end positions.
                                endTime = mFreeCarOutDayPos + mFreeCarOutEndDayPos + 1 + "_" + mFreeCarOutHourList.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos) + ":" + mFreeCarOutMinuteList.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos).get(mFreeCarOutEndMinutePos);
                                mFreeOutFinishTv.setText(mFreeCarOutStartTimeTv.getText().toString() + " 至 " + mFreeCarOutEndTimeTv.getText().toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setOutSideCancelable(false)
                .setContentTextSize(20)
                .build();
        // setPicker comes after build so the three aligned levels fill the wheels before the
        // dialog shows.
        pvTimeOptions.setPicker(firstLevelItems, mFreeCarOutHourList, mFreeCarOutMinuteList);
        pvTimeOptions.show();
    }

    /**
     * 出行人数
     */
    final void showFreeCarNumber() {
        // Position i holds i + 1 passengers, so the picker index maps straight onto the head
        // count.
        final List<String> mFreeCarNumberList = new ArrayList<>();
        mFreeCarNumberList.clear();
        mFreeCarNumberList.add("1");
        mFreeCarNumberList.add("2");
        mFreeCarNumberList.add("3");
        mFreeCarNumberList.add("4");
        //选项选择器

        pvNumberOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2, View view) {
            }
        })
                .setLayoutRes(R.layout.pickerview_number_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        mBottomFreeCarNumberTv = (TextView) v.findViewById(R.id.mFreeCarNumberTv);
                        mFreeCarNumberIv = (ImageView) v.findViewById(R.id.mFreeCarNumberIv);
                        mFreeCarNumberLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarNumberLayout);
                        mFreeCarNumberIv.setTag("select");
                        mFreeCarNumberIv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag and the icon tag and image flip together; a true flag
                                // pairs with the "unselect" tag and the un-select image.
                                mFreeCarNumberSelected = !mFreeCarNumberSelected;
                                if (mFreeCarNumberSelected) {
                                    mFreeCarNumberIv.setTag("unselect");
                                    mFreeCarNumberIv.setImageResource(R.drawable.free_car_un_select);
                                } else {
                                    mFreeCarNumberIv.setTag("select");
                                    mFreeCarNumberIv.setImageResource(R.drawable.free_car_select);
                                }
                            }

                        });
                        mBottomFreeCarNumberTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvNumberOptions.returnData();
                                mFreeCarNumberTv.setText(mBottomFreeCarNumberTv.getText().toString());
                                // While no time has been chosen the time dialog opens next;
                                // otherwise the budget is worked out at once.
                                if (mFreeCarTimeTv.getText().toString().equals("预约时间")) {
                                    showBottomDialogTime();
                                } else
                                    freeCarBudget();
                                pvNumberOptions.dismiss();
                            }
                        });
                        // The number option panel shows only in inner-city mode 9 with fewer than
                        // four passengers. Any other case hides it and keeps its space.
                        if (mInnerCity) {
                            if (mFreeCarNumberPos == 3 || mCheckId != 9) {
                                mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                            } else {
                                mFreeCarNumberLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                        }

                    }
                })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int i, int i1, int i2) {
                        // The position is stored before the label and visibility use it, so
                        // reopening starts from this count.
                        mFreeCarNumberPos = i;

                        mBottomFreeCarNumberTv.setText(mFreeCarNumberList.get(i) + "人乘车");
                        if (mInnerCity) {
                            if (mFreeCarNumberPos == 3 || mCheckId != 9) {
                                mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                            } else {
                                mFreeCarNumberLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mFreeCarNumberLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .setOutSideCancelable(false)
                .setContentTextSize(25)
                .build();
        // Reopening the dialog starts on the last stored count instead of the first entry.
        pvNumberOptions.setSelectOptions(mFreeCarNumberPos);
        pvNumberOptions.setPicker(mFreeCarNumberList);
        pvNumberOptions.show();
    }

}
