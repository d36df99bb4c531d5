/*
 * Lets the user switch automatic trip sharing on or off, pick an hour window and choose one
 * emergency contact, then posts those choices to the server when the screen is destroyed.
 * BaseActivity.onCreate calls initData first, which loads the saved hours and selected row from
 * the "autoshare" preferences and reads the serialized contact list. It then calls initView, which
 * builds the radio list, the checkbox and the hour-picker dialog. The selected row lives in index
 * and is saved under "pre", while the on/off flag sits in a separate "CONFIG_AUTO_SHARE" file. A
 * ChangeContactEvent reloads the contacts into the same list the adapter shows.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.wheel.WheelView;
import com.jalnovel.constants.Constant;
import com.dralelia.android.adapter.EmegencyArrayAdapter;
import com.dralelia.model.entity.ChangeContactEvent;
import com.dralelia.model.entity.EmergencyContact;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoShareTourActivity extends BaseActivity {


    /**
     * Key in the "autoshare" preferences for the start hour; ENDTIME below is its pair for the end
     * hour.
     */
    public static final String STARTTIME = "starttime";
    private RelativeLayout rlAutoSharePeriodTime;
    private WheelView whStartTime;
    private WheelView whEndTime;
    private ListView listView;
    private CheckBox cb;
    private SharedPreferences sharedPreferences;
    /**
     * Boxed hours, read with default 0; onDestroy compares them with equals.
     */
    private Integer startTime, endTime;
    /**
     * Holds the hours and the selected row under "pre"; the other preferences field holds only the
     * auto-share flag.
     */
    private SharedPreferences sp;
    private List<EmergencyContact> contacts;
    private EmegencyArrayAdapter adapter;
    private View divideLine;
    /**
     * Row of the chosen contact, used both as a list child position and as the index into contacts
     * when posting.
     */
    private int index;
    public static final String ENDTIME = "endtime";
    private TextView tvStartTime;
    private TextView tvEndTime;
    private AlertDialog alertDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_share_tour;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        sp = getSharedPreferences("autoshare", MODE_PRIVATE);
        startTime = sp.getInt(STARTTIME, 0);
        endTime = sp.getInt(ENDTIME, 0);
        index = sp.getInt("pre", 0);


        // Unchecked cast of whatever was deserialized; a missing or unreadable file gives null, so
        // an empty list is used and later isEmpty checks work.
        contacts = (List<EmergencyContact>) BaseActivity.readObjectFromFile();
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        // Needed for onDriveReachEvent to be called; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        TextView tv_headTitle = (TextView) findViewById(R.id.name_headerview);

        divideLine = findViewById(R.id.view_bottmo_line);
        listView = findViewById(R.id.lv_emergency_contact);
        // The adapter is given this same contacts instance, so the in-place clear and addAll in
        // onDriveReachEvent show after notifyDataSetChanged.
        adapter = new EmegencyArrayAdapter(this, contacts, R.layout.item_emrgency_contact, listView);
        adapter.setmContactCheckAttached(true);
        listView.setAdapter(adapter);
        //ListView Item事件
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position,
                                    long id) {
                // The radio selection is swapped by hand: the tapped row is checked and the
                // previous one unchecked, and a tap on the selected row changes nothing.
                // getChildAt counts attached rows, and position and index are passed to it
                // directly.
                if (position != index) {
                    RadioButton temp = (RadioButton) listView.getChildAt(position).findViewById
                            (R.id.cb_check_contact);
                    temp.setChecked(true);
                    RadioButton oldButton = (RadioButton) listView.getChildAt(index)
                            .findViewById(R.id
                                    .cb_check_contact);
                    oldButton.setChecked(false);
                    index = position;
                    // Saved so initData restores the same row next time.
                    sp.edit().putInt("pre", index).apply();
                }
            }
        });

        // Posted because the rows only exist after the list lays out following setAdapter; with no
        // rows nothing is checked.
        listView.post(new Runnable() {
            @Override
            public void run() {

                if (listView.getChildCount() == 0) {
                    return;
                }

                // A saved index past the shown rows falls back to the first row, e.g. index 3 with
                // 2 contacts checks row 0 and sets index 0 without saving it.
                if (listView.getChildCount() < index + 1) {
                    RadioButton temp = (RadioButton) listView.getChildAt(0).findViewById(R.id
                            .cb_check_contact);
                    temp.setChecked(true);
                    index = 0;
                } else {
                    ((RadioButton) listView.getChildAt(index).findViewById(R.id
                            .cb_check_contact)).setChecked(true);
                }

            }
        });


        rlAutoSharePeriodTime = (RelativeLayout) findViewById(R.id.rl_auto_share_set_period_time);
        tv_headTitle.setText("自动分享行程");
        sharedPreferences = getSharedPreferences("CONFIG_AUTO_SHARE", MODE_PRIVATE);
        boolean beAutoshare = sharedPreferences.getBoolean(Constant.AUTO_SHARE,
                false);
        cb = (CheckBox) findViewById(
                R.id.cb_auto_share);

        // Ticked only when the stored flag is true and at least one contact exists.
        cb.setChecked(!contacts.isEmpty() && beAutoshare);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling with no contacts is refused. The revert to unchecked calls this
                // listener again with isChecked false, which stores false.
                if (contacts.isEmpty() && isChecked) {
                    Toast.makeText(AutoShareTourActivity.this, "请先添加联系人", Toast.LENGTH_SHORT).show();
                    cb.setChecked(false);
                    return;
                }
                sharedPreferences.edit().putBoolean(Constant.AUTO_SHARE, isChecked).apply();

            }
        });
        tvStartTime = (TextView) findViewById(R.id.tv_auto_share_starttime);
        // Shown unpadded, e.g. hour 7 gives "7:00"; onDestroy sends this label text as stime and
        // etime.
        tvStartTime.setText(startTime + ":00");
        tvEndTime = (TextView) findViewById(R.id.tv_auto_share_endtime);
        tvEndTime.setText(endTime + ":00");
        rlAutoSharePeriodTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused. Later taps show it again with
                // the wheels where they were last left.
                if (alertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AutoShareTourActivity.this);
                    alertDialog = builder.create();
                    // Shown before its window content is set, so the picker view passed to
                    // window.setContentView replaces the dialog's own content.
                    alertDialog.show();
                    View view = LayoutInflater.from(AutoShareTourActivity.this)
                            .inflate(R.layout.timepicker_layout_period, null);
                    // Both buttons go through noDoubleClickListener to onViewClicked2.
                    view.findViewById(R.id.tv_cancel).setOnClickListener
                            (noDoubleClickListener);
                    view.findViewById(R.id.tv_sure).setOnClickListener
                            (noDoubleClickListener);

                    whStartTime = (WheelView) view.findViewById(R.id.start_time);
                    // Items 0 to 24 start at 0, so a wheel's current item is the hour itself. One
                    // adapter serves both wheels.
                    NumericWheelAdapter adapter = new NumericWheelAdapter(AutoShareTourActivity.this, 0, 24, "%02d", "时");
                    whStartTime.setViewAdapter(adapter);
                    whStartTime.setCurrentItem(startTime);

                    whEndTime = (WheelView) view.findViewById(R.id.end_time);
                    whEndTime.setViewAdapter(adapter);
                    whEndTime.setCurrentItem(endTime);

                    Window window = alertDialog.getWindow();
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setWindowAnimations(R.style.AnimationPicker); //添加动画
                    window.setGravity(Gravity.BOTTOM);
                    window.setContentView(view);
                } else {
                    alertDialog.show();
                }
            }
        });


        this.findViewById(R.id.mBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_auto_share_help).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoShareTourActivity.this,
                        EmergencyContactActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onViewClicked2(View view) {
        if (view.getId() == R.id.tv_sure) {
            if (whStartTime.getCurrentItem() == whEndTime.getCurrentItem()) {
                Toast.makeText(this, "起止时间相同请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            tvStartTime.setText(whStartTime.getCurrentItem() + ":00");
            tvEndTime.setText(whEndTime.getCurrentItem() + ":00");
            startTime = whStartTime.getCurrentItem();
            endTime = whEndTime.getCurrentItem();

            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(STARTTIME, whStartTime.getCurrentItem());
            edit.putInt(ENDTIME, whEndTime.getCurrentItem());
            // commit writes synchronously, unlike the apply calls elsewhere.
            edit.commit();
        }
        alertDialog.dismiss();
    }

    @Override
    protected void initVariables() {

    }


    /**
     * Sends the current settings once, when the screen is destroyed; the response is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Nothing is sent without a contact, or when the current start and end hours are equal,
        // including the default 0 and 0.
        if (contacts.isEmpty() || startTime.equals(endTime)) {
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("p_id", getLoginUserId());
        // Sends the label text, e.g. "22:00", not the integer hour.
        params.put("stime", tvStartTime.getText().toString());
        params.put("etime", tvEndTime.getText().toString());
        // Phone of the contact at the selected row.
        params.put("phone", contacts.get(index).getPhoneNum());
        // 1 when the checkbox is ticked, else 0.
        params.put("auto",String.valueOf(cb.isChecked()? 1:0));


        httpPost("https://api.example/xxxs/index.php/Sectionpa/index/addshare", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriveReachEvent(ChangeContactEvent event) {
        contacts.clear();
        List<EmergencyContact> temp = (List<EmergencyContact>) BaseActivity.readObjectFromFile();
        contacts.addAll(temp);
        adapter.notifyDataSetChanged();

        // The selection goes back to the first row when the old one no longer exists or only one
        // contact is left, e.g. index 2 with 2 contacts gives 0; "pre" is not updated.
        if (contacts.size() < index + 1 || contacts.size() == 1) {
            index = 0;
            // The rows are rebuilt at the next layout, which waits while this screen is stopped.
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View child = listView.getChildAt(0);
                    if (child != null) {
                        ((RadioButton) child.findViewById(R.id
                                .cb_check_contact)).setChecked(true);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The divider is visible only with exactly five contacts.
        if (contacts.size() == 5) {
            divideLine.setVisibility(View.VISIBLE);
        } else {
            divideLine.setVisibility(View.GONE);
        }
    }
}
