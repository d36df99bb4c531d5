package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.util.DensityUtil;
import com.dralelia.model.entity.LoginSuccessBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    private ImageView location_iv;
    private TextView mLocationTv;

    private TextView zx_tv, jg_tv, zddz_tv;
    private LinearLayout hj_qb_rl;
    private View viewPop;

    private TaxiFragment taxiFragment;
    private TopMenuBaseFragment appointmentFragment;
    private TopMenuBaseFragment mSpecialPoolCarFragment;
    private String tvHomeAddr, tvWorkAddr, tvCommonAddr;
    private String coordinateHome, coordinateWork, coordinateComm;
    private static RelativeLayout wait_bt_rl;
    private static RelativeLayout dd_bt_rl;
    private static RelativeLayout dd_tz_rl;
    private static RelativeLayout wait_sj_xx_rl;
    private ImageButton ivTrafficStatus;
    private ImageButton ibShareTour;//同程分享
    private ImageButton ibEmergencyHelp;//同程救援
    private TextView login_tv;
    private ImageView textView;
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    private View.OnClickListener clickListener;

    private static RelativeLayout mNewCarBg;
    private RelativeLayout mHeadTopAlphaLayout;
    private TextView mBottomStartAddressTv;
    private TextView tvUnableEP;
    private LinearLayout mBroacastLayout;
    private int mCheckId;
    private boolean mInnerCity;
    TextView mFreeCarNumberTv, mFreeCarTimeTv;
    Handler handler;
    boolean id;
    private Runnable runnableAddr;
    private boolean isFirstRoute;
    private String ecityid;

    private boolean mOuterCity = false;// 是否是城市外

    /**
     * 登录成功事件定义
     *
     * @param loginSuccessBean 登录成功时的事件定义实体
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessBean loginSuccessBean) {
        // The event is sticky, so it is delivered again to every later subscriber until removed.
        // The login refresh runs only for a logged-in state.
        if (loginSuccessBean != null && loginSuccessBean.isLogin()) {
            queryOrderGrab();
            refreshHomeState();
            paySucceedREDOPAGE();
            requestAddr(true);
        }
        // Removing the sticky event stops the same login from repeating the order, page and
        // address refresh on the next registration. This happens even when isLogin() is false.
        if (loginSuccessBean != null)
            EventBus.getDefault().removeStickyEvent(loginSuccessBean);
    }

    /**
     * 首页not在主页的时候
     */
    public boolean isToOrderPage() {
        // True only while the waiting-button layout is visible and llWaitScBtn exists, which means
        // the page shows an order rather than the plain home state.
        return wait_bt_rl != null && llWaitScBtn != null && wait_bt_rl.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel results end here, so none of the resultCode checks below run for this request.
        if (requestCode == 65281) {
            if (resultCode == Activity.RESULT_OK) {//取消订单成功时
                onCancleOrderSuccessful();
            }
            return;
        }
        if (requestCode == 150) {
            if (resultCode == 155) {// 常用地点设置 传递过来要参数
                // The type extra picks the slot: "1" home, "2" work, "3" common. Any other value
                // changes nothing.
                if (data == null || data.getStringExtra("type") == null
                        || data.getStringExtra("type").equals(""))
                    return;
                // This branch needs viewPop to be inflated already, because the three backgrounds
                // are looked up inside it.
                RelativeLayout huijia_rl = (RelativeLayout) viewPop
                        .findViewById(R.id.huijia_rl);
                RelativeLayout shangban_rl = (RelativeLayout) viewPop
                        .findViewById(R.id.shangban_rl);
                RelativeLayout changyong_rl = (RelativeLayout) viewPop
                        .findViewById(R.id.changyong_rl);

                String str = data.getStringExtra("type");

                if (str.equals("1")) {
                    tvHomeAddr = data.getStringExtra("addr");
                    coordinateHome = data.getStringExtra("coordinateAddr");
                    huijia_rl
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.icon_comm_home_ic_cheked));
                } else if (str.equals("2")) {
                    tvWorkAddr = data.getStringExtra("addr");
                    coordinateWork = data.getStringExtra("coordinateAddr");
                    shangban_rl
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.icon_comm_company_ic_checked));
                } else if (str.equals("3")) {
                    tvCommonAddr = data.getStringExtra("addr");
                    coordinateComm = data.getStringExtra("coordinateAddr");
                    changyong_rl
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.icon_comm_common_ic_checked));
                }
            }
        } else if (requestCode == 159 && resultCode == 160) {
            paySucceedREDOPAGE();
        } else if (requestCode == 219 && resultCode == 220) {//车辆列表,选择车型后返回
            if (data == null || data.getStringExtra("typeCar") == null
                    || data.getStringExtra("typeCar").equals(""))
                return;
            carTypeCode = data.getStringExtra("typeCar");
            zx_tv.setText(data.getStringExtra("carClass"));
            jg_tv.setText(data.getStringExtra("carPrice"));

            // A returned price of exactly "0" shows tvUnableEP. Any other text hides it.
            if (jg_tv.getText().toString().trim().equals("0")) {
                tvUnableEP.setVisibility(View.VISIBLE);
            } else {
                tvUnableEP.setVisibility(View.GONE);
            }
        }//选择车辆列表

        // These resultCode checks do not look at requestCode, so any request that reaches this
        // point and returns 121, 122 or 123 is handled here.
        if (resultCode == 121) {// 目的地选择项
            ecityid = "";
            mInnerCity = false;
            if ((mCheckId == 9 || mCheckId == 23)) {// 判断终点是否与当前城市在同一区域
                {
                    if (mCheckId != 23) {
                        // A destination counts as in-city only when the first four digits of both
                        // area codes match. For example, adcode "330106" against city code 330100
                        // compares "3301" with "3301", so mInnerCity becomes true.
                        if (MyApplication.getInstance().cityAdministrativeCode != 0 && ("" + MyApplication.getInstance().cityAdministrativeCode).length() > 4) {
                            ecityid = data.getStringExtra("adcode");
                            if (ecityid != null && ecityid.length() > 4) {
                                if (ecityid.substring(0, 4).equals(("" + MyApplication.getInstance().cityAdministrativeCode).substring(0, 4))) {
                                    mInnerCity = true;// 城市内
                                }
                            }
                        }
                    } else {
                        // Type 23 is always treated as in-city. Its ecityid is taken from the
                        // adcode extra just below.
                        mInnerCity = true;// 城市内
                    }
                    if (mCheckId == 23) {
                        if (data != null && data.getStringExtra("adcode") != null) {
                            ecityid = data.getStringExtra("adcode");
                        }
                    }
                    mFreeCarTimeTv.setText("预约时间");
                    mFreeCarNumberTv.setText("乘车人数");
                    showBottomDialogTime();
                }
            }
            // The destination is passed on for every 121 result, whether or not the time dialog
            // was shown.
            toEndAddressCall(data);
        } else if (resultCode == 122) {// 起点选择项
            singleSearchIdle = false;
            location_iv.setVisibility(View.GONE);
            startAddressTv.setText(data.getStringExtra("neirong"));
            tvSpecialCarTip.setText(data.getStringExtra("neirong"));
            mLocationTv.setText(data.getStringExtra("neirong"));
            if (taxiFragment != null)
                taxiFragment.setTvStartAddress(data.getStringExtra("neirong"));
            if (appointmentFragment != null)
                appointmentFragment.setTvStartAddress(data.getStringExtra("neirong"));
            if (mSpecialPoolCarFragment != null)
                mSpecialPoolCarFragment.setTvStartAddress(data.getStringExtra("neirong"));

            // Coordinates are kept as a two-element {latitude, longitude} array. The same array
            // becomes the tag of the start-address views.
            final String latitude = data.getStringExtra("latitude");
            final String longitude = data.getStringExtra("longitude");
            final String[] coordinates = {latitude, longitude};
            String city = data.getStringExtra("city");
            if (city != null && !TextUtils.isEmpty(city)) {
                // cityLoc keeps its previous value when the result carries no city.
                cityLoc = city;
            }
            if (mOuterCity) {
                // Outside the city the label is prefixed with the city name without "市". For
                // example, "杭州市" and "西湖" give "杭州 - 西湖".
                mBottomStartAddressTv.setText(cityLoc.replace("市", "") + " - " + data.getStringExtra("neirong"));
            } else {
                mBottomStartAddressTv.setText(data.getStringExtra("neirong"));
            }

            String adcode = data.getStringExtra("adcode");//区域编码
            SPUtils.getInstance().put("adcode", adcode);
            if (latitude != null && longitude != null) {
                int type = 1;
                if (carTypeId == 1) {
                    type = serviceType;
                }

                // A "0" in either coordinate skips the camera move. The move is posted to the
                // handler, so it runs after this callback returns.
                if (coordinates.length == 2 && coordinates[0] != null &&
                        coordinates[1] != null && !coordinates[0].equals("0") && !coordinates[1].equals("0")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moveCameraTo(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
                        }
                    });
                }
                /*
                 * 为地址加上tag属性，存储坐标值
                 */
                startAddressTv.setTag(coordinates);
                mBottomStartAddressTv.setTag(coordinates);
                tvSpecialCarTip.setTag(coordinates);
                getCarInfo(1);
            }
            // The budget is recalculated only for type 23, and only when a destination is already
            // filled in.
            if (!(null == zddz_tv.getText().toString())
                    && !TextUtils.isEmpty(zddz_tv.getText().toString())
                    && mCheckId == 23) {
                freeCarBudget();
            }
        } else if (resultCode == 123) {
            location_iv.setVisibility(View.GONE);
            login_tv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(clickListener);
        }

        if (requestCode == 50 && resultCode == 51) {
            String carNoteStr = data.getStringExtra("notesStr");
            // Only a waiting-state note is also sent as order option 771. A null note is sent as
            // "".
            int noteType = data.getIntExtra("noteType", 0);   //0表示已选择备注,1表示等待时的备注
            if (noteType == 0) {
                setCarNoteText(carNoteStr, tvCarNote);
            } else if (noteType == 1) {
                setCarNoteText(carNoteStr, tvCarNoteWait);
                requestOrderOption(771, carNoteStr == null ? "" : carNoteStr);
            }
            return;
        }

        if (requestCode == 120 && resultCode == 171) {//本地收藏地址
            if (data == null) {
                return;
            }
            String home_addr = data.getStringExtra("tvHomeAddr");
            String work_addr = data.getStringExtra("tvWorkAddr");
            String commom_addr = data.getStringExtra("tvCommonAddr");
            String home_coor = data.getStringExtra("coordinateHome");
            String work_coor = data.getStringExtra("coordinateWork");
            String common_coor = data.getStringExtra("coordinateComm");
            long timestamp = data.getLongExtra("timestamp", 0);
            boolean isEndAddr = data.getBooleanExtra("isEndAddr", false);
            int addrType = data.getIntExtra("addrType", 0);
            String addr;
            String coord;
            // Each extra that is present overwrites the stored favourite. Absent extras leave the
            // old value untouched.
            if (home_addr != null) {
                tvHomeAddr = home_addr;
            }
            if (work_addr != null) {
                tvWorkAddr = work_addr;
            }
            if (commom_addr != null) {
                tvCommonAddr = commom_addr;
            }
            if (home_coor != null) {
                coordinateHome = home_coor;
            }
            if (work_coor != null) {
                coordinateWork = work_coor;
            }
            if (common_coor != null) {
                coordinateComm = common_coor;
            }
            // addrType picks one favourite: 1 home, 2 work, 3 common. It is used only when both
            // its address and its coordinate came back. Otherwise addr and coord stay null and
            // neither branch below acts.
            if (addrType == 1) {
                if (home_addr != null && home_coor != null) {
                    addr = home_addr;
                    coord = home_coor;
                } else {
                    addr = null;
                    coord = null;
                }
            } else if (addrType == 2) {
                if (work_addr != null && work_coor != null) {
                    addr = work_addr;
                    coord = work_coor;
                } else {
                    addr = null;
                    coord = null;
                }
            } else if (addrType == 3) {
                if (commom_addr != null && common_coor != null) {
                    addr = commom_addr;
                    coord = common_coor;
                } else {
                    addr = null;
                    coord = null;
                }
            } else {
                addr = null;
                coord = null;
            }
            if (isEndAddr) {
                if (addr != null && !addr.equals("") && coord != null && !coord.equals("")) {
                    // For the car types listed below, the timestamp is stored on the confirm
                    // buttons so the later confirm can read back the same request time.
                    prepareCallCar(addr, coord, false, true, false, timestamp);
                    if (carTypeId == 9

                            || carTypeId == 25

                            || carTypeId == 26
                            || carTypeId == 2

                            || carTypeId == 3 || carTypeId == 4

                            || isInterSpecialType(String.valueOf(carTypeId))

                            ) {
                        showEstimateLoading(1);
                        btnCallSpecialCar.setTag(timestamp);

                        btnHjSpecialCarConfirm.setTag(timestamp);

                    } else if (carTypeId == 7) {
                        showEstimateLoading(1);
                        btnCallDesignatedDriver.setTag(timestamp);
                    }
                }
            } else {
                if (addr != null && !addr.equals("") && coord != null && !coord.equals("")) {
                    // Stored coordinates use the form "lat_lon". For example, "30.25_120.16"
                    // splits into {"30.25", "120.16"}.
                    String[] coordinates = coord.split("_");
                    if (coordinates != null && coordinates.length == 2 && coordinates[0] != null &&
                            coordinates[1] != null && !coordinates[0].equals("0") && !coordinates[1].equals("0")) {
                        moveCameraTo(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
                    }
                    tvSpecialCarTip.setText(addr);
                    tvSpecialCarTip.setTag(coordinates);
                    startAddressTv.setText(addr);
                    if (mOuterCity) {
                        mBottomStartAddressTv.setText(cityLoc.replace("市", "") + " - " + addr);
                    } else {
                        mBottomStartAddressTv.setText(addr);
                    }
                    startAddressTv.setTag(coordinates);
                    mBottomStartAddressTv.setTag(addr);
                }
            }
            // This re-centres on whatever the tip view holds, so it also runs when no favourite
            // was applied. The cast needs the tag to be a String array.
            if (tvSpecialCarTip.getTag() != null) {
                String[] coordinates = (String[]) tvSpecialCarTip.getTag();
                if (coordinates[0] != null && coordinates[1] != null) {
                    if (coordinates.length == 2 && coordinates[0] != null &&
                            coordinates[1] != null && !coordinates[0].equals("0") && !coordinates[1].equals("0")) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                moveCameraTo(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
                            }
                        });
                    }
                }
            }
            getCarInfo(1);
            return;
        }

        if (requestCode == 8738 && resultCode == 8739) {
            // The pay-fee result is passed on only when it is non-empty.
            String str = data.getStringExtra("toPayFeeResult");
            if (str != null && !str.equals("")) {
                toPayFeeInfo(str);
            }
        }
    }

    /**
     * Resets the page from order state back to the home state after a cancel.
     */
    public void onCancleOrderSuccessful() {//取消成功后的处理
        // The prompt, pickup and route flags are cleared first, so the next order starts fresh and
        // draws its first route again.
        promptPlayed = false;
        pickupWaiting = false;

        isFirstRoute = true;
        routeDrawn = false;
        stopRadarAnimation();
        clearAllMarker();
        SharedPreferences sp = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Writing null for the key removes the saved order record, so it cannot be restored later.
        // commit() writes synchronously before the page state changes.
        edit.putString("orderReRecord", null);
        edit.commit();
        onPageStateChanged(1);


        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        wait_bt_rl.setVisibility(View.GONE);
        llWaitScBtn.setVisibility(View.GONE);
        llWaitCompleteAppointmentBtn.setVisibility(View.GONE);

        wait_sj_xx_rl.setVisibility(View.GONE);
        ibShareTour.setVisibility(View.GONE);
        ibEmergencyHelp.setVisibility(View.GONE);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        hj_qb_rl.setVisibility(View.GONE);
        viewHomeBottom.setVisibility(View.VISIBLE);
        ivTrafficStatus.setTranslationY(0);
        mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.VISIBLE);
        homeBackLayout_.setVisibility(View.VISIBLE);
        mBroacastLayout.setVisibility(View.VISIBLE);
        mNewHomeNavBg.setVisibility(View.VISIBLE);
        // The head bar goes back to a height of 44dp below z_biaoti_blank, replacing whatever
        // layout the order state used.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(layoutParams);
        if (meterMarker != null) {
            meterMarker.remove();
        }
        // Each top-menu fragment clears its own destination, so no tab keeps the cancelled trip.
        for (TopMenuBaseFragment f : topMenuFragments) {
            f.restTvDestination();
        }
        centerLocationLayout.setVisibility(View.VISIBLE);//正常状态恢复,定位区域显示


        resumeSearch();
        // The pending address runnable is dropped before needLocate forces a fresh location, so an
        // old callback cannot overwrite the new one.
        handler.removeCallbacks(runnableAddr);
        needLocate = true;//主动定位
        getCarInfo(0);
        setMapStatus(0);
        // The camera goes back to the last pickup point.
        moveCameraTo(new LatLng(pickLat, pickLon));
        goBackContinue();
        mAddDistanceTv.setText("");
        mAddDistanceTv.setVisibility(View.GONE);
    }
}
