package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dralelia.android.activity.SearchAddressActivity;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.android.view.SharePopupWindow;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.model.entity.ShareInfo;

import org.greenrobot.eventbus.EventBus;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
    private NoDoubleClickListener doubleClickListener;
    private View.OnTouchListener touchListener;
    private RequestQueue mQueue;
    private SharedPreferences.Editor spCityEdit;
    private SharedPreferences spCityInfo;
    TextView mLocationCityTv;
    TextView name_headerview_right;
    /**
     * 首页背景图
     */
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    private int mCheckId;
    private RelativeLayout rlMenuAllServices;
    private String tvHomeAddr, tvWorkAddr, tvCommonAddr, coordinateHome, coordinateWork, coordinateComm;
    private RelativeLayout z_dibu_rl;
    /**
     * These are static, so every instance of this fragment shares the same two views.
     */
    private static RelativeLayout dd_bt_rl, dd_tz_rl;
    /**
     * 分享到工具类
     **/
    private SharePopupWindow sharePopupWindow;

    public View getTitle() {
        return titleLayout;
    }

    public void getSearchStartAddressActivity(int type, int mark) {
        if (checkGpsIsOpen()) {
            // Type 5 opens nothing even when GPS is on. With GPS off, the settings screen opens
            // for every type, including 5.
            if (type == 5) {
                return;
            }
            Intent myIntent = new Intent(getActivity(), SearchAddressActivity.class);
            myIntent.putExtra("City", mLocationCityTv.getText().toString());
            myIntent.putExtra("type", 0);
            myIntent.putExtra("address", tvTitle.getText().toString());
            String temp = "" + type;
            // Check 23 overrides the caller's type, so "Type" is sent as "32" whatever was passed
            // in.
            if (mCheckId == 23)
                temp = "32";
            // "Type" (capital T) carries the caller's type as a string, while "type" above is
            // always the int 0. The two keys differ only by case.
            myIntent.putExtra("Type", temp);
            myIntent.putExtra("mark", mark);
            myIntent.putExtra("tvHomeAddr", tvHomeAddr);
            myIntent.putExtra("tvWorkAddr", tvWorkAddr);
            myIntent.putExtra("tvCommonAddr", tvCommonAddr);
            myIntent.putExtra("coordinateHome", coordinateHome);
            myIntent.putExtra("coordinateWork", coordinateWork);
            myIntent.putExtra("coordinateComm", coordinateComm);
            // The picked address comes back through onActivityResult with request code 120.
            startActivityForResult(myIntent, 120);
        } else {
            openGPSSEtting();
        }
    }

    public void hideAllserVice() {
        // Slides the panel up by its own measured height. If the panel has not been laid out yet,
        // the height is 0 and nothing visibly moves.
        TranslateAnimation toMenuAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, -rlMenuAllServices.getHeight());
        toMenuAnim.setDuration(400);
        toMenuAnim.setInterpolator(new AccelerateInterpolator());
        rlMenuAllServices.startAnimation(toMenuAnim);
        // The panel is marked invisible straight away. The running animation still draws it until
        // the slide ends.
        rlMenuAllServices.setVisibility(View.INVISIBLE);
        toMenuAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            /*渐隐到全屏*/
                rlFuzzyBackground.setVisibility(View.GONE);

                AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
                alphaAnim.setDuration(400);
                alphaAnim.setInterpolator(new LinearInterpolator());
                rlFuzzyBackground.startAnimation(alphaAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    public ShareInfo getShareInfo() {
        return sharePopupWindow.getShareInfo();
    }

    @Override
    public void init() {
        mQueue = Volley.newRequestQueue(getActivity());
        // Mode 0 is MODE_PRIVATE.
        spCityInfo = getActivity().getSharedPreferences("cityInfo", 0);
        spCityEdit = spCityInfo.edit();
        requestAddr(false);
    }

    @Override
    public void initData() {
        registerBoradcastReceiver();
        onNotifyOrderStatus(3);
        ptMap();
        dwMap();
        checkCarPoolingNum();
    }

    @Override
    public void initListener() {
        // The check stops a second registration when this runs again. EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        z_dibu_rl.setOnTouchListener(touchListener);
        llWaitScBtn.setOnClickListener(doubleClickListener);
        name_headerview_right.setOnClickListener(doubleClickListener);
        lineShareTv.setOnClickListener(doubleClickListener);
        mCallServiceTv.setOnClickListener(doubleClickListener);
        homeBackLayout.setOnClickListener(doubleClickListener);
        homeBackLayout_.setOnClickListener(doubleClickListener);
        dd_bt_rl.setOnTouchListener(touchListener);
        titleLayout.setOnTouchListener(touchListener);
        dd_tz_rl.setOnTouchListener(touchListener);

    }

}
