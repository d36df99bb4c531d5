package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.core.LatLonPoint;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.util.DensityUtil;
import com.dralelia.model.entity.FreeCarPassengerStateBean;

/**
 * 首页
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    private static RelativeLayout dd_bt_rl;
    private static RelativeLayout dd_tz_rl;
    private static LinearLayout ll_tip_btn;
    private static RelativeLayout mNewCarBg;
    private static ProgressDialog proDialog;
    private TopMenuBaseFragment appointmentFragment;
    private TextView car_type_tv;
    private ImageView dd_taxi_iv;
    private TextView dd_textView2;
    private TextView dd_textView3;
    private ImageView dd_xuanzhe_iv;
    private FrameLayout flTopContent;
    private LinearLayout hj_zhongdian_rl;
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    private ImageView img_one_key_safe;
    private ImageView ivPhonecallTaxi;
    private ImageButton ivTrafficStatus;
    private ImageView location_iv;
    private TextView login_tv;
    private LinearLayout mBottomDialogLayout;
    private LinearLayout mBroacastLayout;
    private LinearLayout mBudgetMoreLayout;
    private int mCheckId;
    private LinearLayout mFreeCarLayout;
    private RelativeLayout mHeadTopAlphaLayout;
    private TextView mLocationTv;
    private RelativeLayout mQuickCarLayout;
    private TopMenuBaseFragment mSpecialPoolCarFragment;
    private String mTrafficName;
    private RelativeLayout qidian_rl;
    /**
     * 取消预约
     */
    private TextView qxyc_tv;
    private TaxiFragment taxiFragment;
    private TextView tv_tip_btn;
    private TextView tv_tip_btn_line;
    private Button xf1_btn;
    private Button xf2_btn;
    private Button xf3_btn;
    private Button xf4_btn;
    private Button xf5_btn;
    private RelativeLayout ygjg_ll;
    private RelativeLayout z_dibu_rl;
    private RelativeLayout z_qidian_rl;
    private TextView zddz_tv;
    private RelativeLayout zhongdian_rl;
    private String aduioRecordPath;
    private int isQuickCall;
    private View.OnClickListener clickListener;
    private long time;
    private HomePageFragment.DialogPromptInterface dialogPI;

    /**
     * Switches the home page to the tab with this index. The index also picks the car type;
     * trafficNameTab is read only for index 22. The method ends by reloading nearby cars for the
     * chosen type.
     */
    private void tabClick(int index, String trafficNameTab) {
        // 拼车
        llCarPoolBtn.setVisibility(View.GONE);
        // Tab 0 shows the pooling button as "拼车" without seat options rb4–rb6. Every other tab
        // shows those options and labels the button "乘车人数".
        if (index != 0) {
            rg_car_pool_lay_rb4.setVisibility(View.VISIBLE);
            rg_car_pool_lay_rb5.setVisibility(View.VISIBLE);
            rg_car_pool_lay_rb6.setVisibility(View.VISIBLE);
            tvCarPoolBtn.setText("乘车人数");
        } else {
            rg_car_pool_lay_rb4.setVisibility(View.GONE);
            rg_car_pool_lay_rb5.setVisibility(View.GONE);
            rg_car_pool_lay_rb6.setVisibility(View.GONE);
            tvCarPoolBtn.setText("拼车");
        }
        if (countTimeView != null) {
            countTimeView.setTime(0);
        }
        if (countTimeView.getStatue() == 2) {
            countTimeView.setStatue(0);
        }
        HomePageFragment.setCheckId(index);
        tvCarNote.setVisibility(View.VISIBLE);
        tvTipBtn.setVisibility(View.VISIBLE);
        mQuickCarLayout.setVisibility(View.GONE);
        mBottomDialogLayout.setVisibility(View.GONE);
        flTopContent.setVisibility(View.VISIBLE);
        img_one_key_safe.setVisibility(View.VISIBLE);
        ivPhonecallTaxi.setVisibility(View.VISIBLE);
        ivTrafficStatus.setVisibility(View.VISIBLE);
        location_iv.setVisibility(View.VISIBLE);
        mBudgetMoreLayout.setVisibility(View.VISIBLE);

        // This tests the field mCheckId, not index, so it follows the check id held before this
        // call.
        if (mCheckId == 9 || mCheckId == 23) {
            mFreeCarLayout.setVisibility(View.VISIBLE);
            tv_tip_btn_line.setVisibility(View.GONE);
            tv_tip_btn.setVisibility(View.GONE);
        } else {
            mFreeCarLayout.setVisibility(View.GONE);
            tv_tip_btn_line.setVisibility(View.VISIBLE);
            tv_tip_btn.setVisibility(View.VISIBLE);
        }

        switch (index) {
            case 0:
                mLocationTv.setVisibility(View.VISIBLE);
                countTimeView.setVisibility(View.INVISIBLE);

                // ivPhonecallTaxi was made visible just above, so this always passes here. The
                // quick-car layout then depends only on MyApplication.keyQuickCar being non-empty.
                if (ivPhonecallTaxi.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(MyApplication.keyQuickCar)) {
                        mQuickCarLayout.setVisibility(View.VISIBLE);
                    } else {
                        mQuickCarLayout.setVisibility(View.GONE);
                    }
                }
                countTimeView.setCarType(1);
                countTimeView.setVisibility(View.INVISIBLE);
                // Tabs 0 and 1 both use car type 1. Tab 0 shows the location text and hides the
                // countdown; tab 1 does the reverse.
                this.carTypeId = 1;
                this.serviceCarTypeId = 1;
                break;
            case 1:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.VISIBLE);
                countTimeView.setCarType(1);
                this.carTypeId = 1;
                this.serviceCarTypeId = 1;
                break;
            case 2:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.VISIBLE);
                countTimeView.setCarType(2);
                this.carTypeId = 2;
                this.serviceCarTypeId = 2;
                break;
            // Tab 3 leaves the location text and countdown visibility as earlier steps set them.
            case 3:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                countTimeView.setCarType(5);
                this.carTypeId = 5;
                this.serviceCarTypeId = 5;
                break;
            // Falls through on purpose: tab 22 stores its traffic name, then takes the car type 7
            // setup of tab 5.
            case 22:
                mTrafficName = trafficNameTab;
            case 5:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                countTimeView.setCarType(7);
                this.carTypeId = 7;
                this.serviceCarTypeId = 7;
                break;
            case 6:
            case 7:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                // Overwritten by 8 or 9 in both branches below.
                this.carTypeId = 1;
                if (index == 6) {
                    countTimeView.setCarType(8);
                    this.carTypeId = 8;
                    this.serviceCarTypeId = 8;
                } else {
                    countTimeView.setCarType(9);
                    this.carTypeId = 9;
                    this.serviceCarTypeId = 9;
                }
                break;
            // Tab 4 changes only serviceCarTypeId. carTypeId and the countdown car type keep their
            // previous values, so carMove below gets the earlier type.
            case 4:
                flTopContent.setVisibility(View.VISIBLE);
                this.serviceCarTypeId = 6;
                break;
            case 9:
                countTimeView.setVisibility(View.VISIBLE);
                mLocationTv.setVisibility(View.GONE);
                mQuickCarLayout.setVisibility(View.GONE);
                flTopContent.setVisibility(View.VISIBLE);
                mBottomDialogLayout.setVisibility(View.VISIBLE);
                countTimeView.setCarType(2);
                this.carTypeId = 2;
                this.serviceCarTypeId = 2;
                break;
            // Tab 23 shows the countdown with car type 2 but stores 23 as carTypeId, so later
            // checks on carTypeId see 23.
            case 23:
                flTopContent.setVisibility(View.VISIBLE);
                mQuickCarLayout.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.VISIBLE);
                countTimeView.setCarType(2);
                this.carTypeId = 23;
                this.serviceCarTypeId = 23;
                break;
            default:
                break;
        }


        // The mover is created once and reused by later tab switches. Only its type is updated
        // each time.
        if (carMove == null) {
            carMove = new CarMove(aMap, getContext());
            carMove.setDuration(7000);
        }
        // Runs after the switch so the markers are cleared and refetched for the car type just
        // chosen.
        carMove.setType(this.carTypeId);
        resetClearCarMarkers();
        getCarInfo(1);
    }

    /**
     * 进入确认叫车页面
     */
    private void toEndAddressCall(Intent data) {
        // Applies the destination from the returned Intent and shows the confirm-order panel for
        // the current car type.
        String zddz_tv_text_temp = "";
        String[] end_address_point = null;
        if (mCheckId == 9) {
            flTopContent.setVisibility(View.VISIBLE);
            mBottomDialogLayout.setVisibility(View.GONE);
        }
        isQuickCall = 0;
        String destinationEtText = destinationEt.getText().toString();
        Object destinationEtTag = destinationEt.getTag();
        topBarLayout.setVisibility(View.GONE);
        mHeadTopAlphaLayout.setVisibility(View.GONE);
        homeBackLayout.setVisibility(View.GONE);
        homeBackLayout_.setVisibility(View.GONE);
        mBroacastLayout.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        // A zero-height layout below z_biaoti_blank collapses viewHomeHeadTo while confirming.
        RelativeLayout.LayoutParams viewHomeHeadToParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        viewHomeHeadToParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(viewHomeHeadToParams);
        z_qidian_rl.setVisibility(View.GONE);
        z_dibu_rl.setVisibility(View.GONE);
        location_iv.setVisibility(View.GONE);
        ivPhonecallTaxi.setVisibility(View.GONE);
        if (mCheckId == 9) {
            mBottomDialogLayout.setVisibility(View.GONE);
        }
        img_one_key_safe.setVisibility(View.GONE);
        mQuickCarLayout.setVisibility(View.GONE);
        flayoutBroacastGuide.setVisibility(View.GONE);
        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
        onPageStateChanged(0);
        showConfirmOrderView(true, false);
        long timesequence = 0;
        // A missing timestamp gives 0. The value becomes the tag of the submit button shown below.
        timesequence = data.getLongExtra("timestamp", 0);
        String audioPath = data.getStringExtra("audioPath");
        // With no audioPath the destination was typed or picked. Its text and coordinates come
        // from the extras "neirong", "latitude" and "longitude".
        if (audioPath == null) {
            zddz_tv_text_temp = data.getStringExtra("neirong");
            String endLatitude = data.getStringExtra("latitude");
            String endLongitude = data.getStringExtra("longitude");
            // Stored before validation, so missing or "0" coordinates are saved as received.
            SPUtils.getInstance().put("endlatitude", endLatitude);
            SPUtils.getInstance().put("endlongitude", endLongitude);
            // An end point counts only when both coordinates are present and neither is the string
            // "0". Otherwise the tag stays null and no route is planned.
            if (endLatitude != null && endLongitude != null && !endLatitude.equals("0") && !endLongitude.equals("0")) {
                end_address_point = new String[2];
                end_address_point[0] = endLatitude;
                end_address_point[1] = endLongitude;
            }
        } else {
            // Only car types 1 and 8 keep the recording and show the voice placeholder. Other
            // types still show the "neirong" text.
            if (carTypeId == 1 || carTypeId == 8) {
                zddz_tv_text_temp = getActivity().getString(R.string.destination_address_voice);
                aduioRecordPath = audioPath;
            } else {
                zddz_tv_text_temp = data.getStringExtra("neirong");
            }
        }

        if (destinationEtTag == null) {
            destinationTv.setTag(null);
        } else {
            destinationTv.setTag(destinationEtTag);
        }
        zddz_tv.setText(zddz_tv_text_temp);
        if (end_address_point != null) {
            zddz_tv.setTag(end_address_point);
        } else {
            zddz_tv.setTag(null);
        }

        // Car types 1 and 8 take this branch first, even when mCheckId is 9 or 23.
        if (carTypeId == 1 || carTypeId == 8) {
            rlTipSpellProspect.setVisibility(View.VISIBLE);
            cbNotesOne.setVisibility(View.VISIBLE);
            cbNotesTwo.setVisibility(View.VISIBLE);
            llCarPoolBtn.setVisibility(View.VISIBLE);
            llCarPoolWaitBtn.setVisibility(View.VISIBLE);
            ygjg_ll.setVisibility(View.GONE);
            rlCallSpecialCar.setVisibility(View.GONE);
            setSubmitButtonVisible(false);
            rlCallDesignatedDriver.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.VISIBLE);
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
            hjTaxiBtn.setTag(timesequence);
            time = 0L;
            carTypeText = String.valueOf(carTypeId);
            isRequesting = false;
            // The tag of destinationEt must be a String[] of latitude and longitude. Values that
            // do not parse as numbers throw NumberFormatException.
            if (destinationEtTag != null && end_address_point != null) {
                String[] objects = (String[]) destinationEtTag;
                String startPointLatitude = objects[0];
                String startPointLongitude = objects[1];
                String endPointLatitude = end_address_point[0];
                String endPointLongitude = end_address_point[1];
                // 在这里进入请求路线规划接口
                searchDriveRoute(new LatLonPoint(Double.parseDouble(startPointLatitude), Double.parseDouble(startPointLongitude)), new LatLonPoint(Double.parseDouble(endPointLatitude), Double.parseDouble(endPointLongitude)));
            }
        } else if ((mCheckId == 23) ||
                (mCheckId == 9) ||
                (carTypeId == 9) ||
                (carTypeId == 25) ||
                (carTypeId == 26) ||
                (carTypeId == 2) ||
                (carTypeId == 3) ||
                (carTypeId == 4) ||
                (carTypeId == 7) ||
                isInterSpecialType(String.valueOf(carTypeId))) {
            showEstimateLoading(1);
            // Every type in this branch is sent with car type code "2".
            carTypeCode = String.valueOf(2);
            if (carTypeId == 7) {
                rlTipSpellProspect.setVisibility(View.GONE);
            } else {
                rlTipSpellProspect.setVisibility(View.VISIBLE);
            }
            cbNotesOne.setVisibility(View.GONE);
            cbNotesTwo.setVisibility(View.GONE);
            llCarPoolBtn.setVisibility(View.GONE);
            llCarPoolWaitBtn.setVisibility(View.GONE);
            if ((destinationEtTag != null && end_address_point != null)) {
                time = 0L;
                carTypeText = String.valueOf(carTypeId);
                isRequesting = false;
            } else {
                // Without both points there is nothing to estimate. The loading view switches to
                // state 2, the price is cleared and a per-type hint is shown.
                showEstimateLoading(2);
                noEstimatePrice(null);
                showSpecialCarHint(carTypeId);
            }

            resetSpecialCarEstimate();

            // 当接口不是实时接单的时候
            if (carTypeId == 9 ||
                    carTypeId == 25 ||
                    carTypeId == 26 ||
                    carTypeId == 2 ||
                    carTypeId == 3 ||
                    carTypeId == 4 ||
                    isInterSpecialType(String.valueOf(carTypeId))) {
                rlCallSpecialCar.setVisibility(View.GONE);
                setSubmitButtonVisible(true);
                rlCallDesignatedDriver.setVisibility(View.GONE);
                hjHujiaoRl.setVisibility(View.GONE);

                // Both special-car buttons carry the Intent timestamp.
                btnCallSpecialCar.setTag(timesequence);
                btnHjSpecialCarConfirm.setTag(timesequence);
            } else if (carTypeId == 7) {
                rlCallSpecialCar.setVisibility(View.GONE);
                setSubmitButtonVisible(false);
                rlCallDesignatedDriver.setVisibility(View.VISIBLE);
                hjHujiaoRl.setVisibility(View.GONE);
                btnCallDesignatedDriver.setTag(timesequence);
            }
            if (destinationEtTag != null && end_address_point != null) {
                // 拿到上车地址的起始点和结束
                String[] objects = (String[]) destinationEtTag;
                String startPointLatitude = objects[0];
                String startPointLongitude = objects[1];
                String endPointLatitude = end_address_point[0];
                String endPointLongitude = end_address_point[1];
                // 在这里进入请求路线规划接口
                searchDriveRoute(new LatLonPoint(Double.parseDouble(startPointLatitude), Double.parseDouble(startPointLongitude)), new LatLonPoint(Double.parseDouble(endPointLatitude), Double.parseDouble(endPointLongitude)));
            }
        }
        qidian_rl.setOnClickListener(clickListener);
        zhongdian_rl.setOnClickListener(clickListener);
        if (mCheckId == 9) {
            destinationTv.setText(destinationEt.getText().toString());
        } else {
            destinationTv.setText(destinationEtText);
        }

        // Check 9 passes the destinationEt text to the child fragments. Check 23 updates only
        // taxiFragment and mSpecialPoolCarFragment. All other checks send the destination text to
        // all three.
        if (mCheckId == 9) {
            if (taxiFragment != null) {
                taxiFragment.setTvDestinationAddress(destinationEt.getText().toString());
            }

            if (appointmentFragment != null) {
                appointmentFragment.setTvDestinationAddress(destinationEt.getText().toString());
            }
        } else if (mCheckId == 23) {
            if (taxiFragment != null) {
                taxiFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }

            if (mSpecialPoolCarFragment != null) {
                mSpecialPoolCarFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }
        } else {
            if (taxiFragment != null) {
                taxiFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }

            if (appointmentFragment != null) {
                appointmentFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }

            if (mSpecialPoolCarFragment != null) {
                mSpecialPoolCarFragment.setTvDestinationAddress(zddz_tv_text_temp);
            }
        }

        // 微调车辆与车辆个数布局位置
        ivTrafficStatus.getLayoutParams();
        // Lifts the traffic button 80 dp so it stays clear of the confirm panel.
        ivTrafficStatus.setTranslationY(-DensityUtil.dip2px(80.0f));
        centerLocationLayout.setVisibility(View.GONE);
        resetLocationSearch();
        clearAllMarker();
        // Shown again after being hidden above, so it ends visible on every path.
        homeBackLayout_.setVisibility(View.VISIBLE);
    }

    /**
     * 等待乘客上车页面
     */
    final void waitPassenger(FreeCarPassengerStateBean resBean) {
        // Builds the confirm-order page for a free-car ride from the trip coordinates in resBean.
        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
        flayoutBroacastGuide.setVisibility(View.GONE);
        topBarLayout.setVisibility(View.GONE);
        mHeadTopAlphaLayout.setVisibility(View.GONE);
        homeBackLayout.setVisibility(View.GONE);
        mBroacastLayout.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams viewHomeHeadToParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        viewHomeHeadToParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(viewHomeHeadToParams);
        z_qidian_rl.setVisibility(View.GONE);
        z_dibu_rl.setVisibility(View.GONE);
        location_iv.setVisibility(View.GONE);
        ivPhonecallTaxi.setVisibility(View.GONE);
        if (mCheckId == 9) {
            mBottomDialogLayout.setVisibility(View.GONE);
        }
        img_one_key_safe.setVisibility(View.GONE);
        mQuickCarLayout.setVisibility(View.GONE);
        onPageStateChanged(0);
        // The second flag is true here, unlike the confirm page opened from an Intent.
        showConfirmOrderView(true, true);
        rlIncludeCallSpecialType.setVisibility(View.GONE);
        hjHujiaoRl.setVisibility(View.GONE);
        showEstimateLoading(1);
        cbNotesOne.setVisibility(View.GONE);
        cbNotesTwo.setVisibility(View.GONE);
        llCarPoolBtn.setVisibility(View.GONE);
        llCarPoolWaitBtn.setVisibility(View.GONE);
        resetSpecialCarEstimate();
        // All four coordinates must parse as numbers. A null or non-numeric value throws before
        // the rest of the page is set up.
        final String startLatitude = resBean.getData().getStart_lat();
        final String startLongitude = resBean.getData().getStart_lon();
        final String endLatitude = resBean.getData().getEnd_lat();
        final String endLongitude = resBean.getData().getEnd_lon();
        // 在这里进入请求路线规划接口
        searchDriveRoute(new LatLonPoint(Double.parseDouble(startLatitude), Double.parseDouble(startLongitude)), new LatLonPoint(Double.parseDouble(endLatitude), Double.parseDouble(endLongitude)));

        // 微调车辆与车辆个数布局位置
        ivTrafficStatus.setTranslationY(-DensityUtil.dip2px(80.0f));
        centerLocationLayout.setVisibility(View.GONE);
        ivTrafficStatus.setVisibility(View.GONE);
        resetLocationSearch();
        clearAllMarker();
        tvCarNote.setVisibility(View.GONE);
        tvTipBtn.setVisibility(View.GONE);
        flTopContent.setVisibility(View.GONE);
        rlCallSpecialCar.setVisibility(View.GONE);
    }

    /**
     * 等待订单页面
     */
    private void waitingOrdersPage(int carTypeId) {
        // Shows the page that waits for a driver to accept. It picks the taxi or rental-car
        // wording and icons from carTypeId, or from the current type when -1.
        Resources resource = getActivity().getResources();
        Drawable btnDrawable = resource.getDrawable(R.drawable.taxi_car_normal);
        Drawable btnDrawable1 = resource.getDrawable(R.drawable.xuanzhe_icon);
        Drawable btnDrawable2 = resource.getDrawable(R.drawable.business_car_normal);
        onPageStateChanged(0);
        showConfirmOrderView(false, false);
        setSubmitButtonVisible(false);
        hjHujiaoRl.setVisibility(View.GONE);
        rlCallSpecialCar.setVisibility(View.GONE);
        rlCallDesignatedDriver.setVisibility(View.GONE);
        rlTipSpellProspect.setVisibility(View.GONE);
        hj_zhongdian_rl.setVisibility(View.GONE);
        dd_bt_rl.setVisibility(View.GONE);
        dd_tz_rl.setVisibility(View.GONE);
        mNewCarBg.setVisibility(View.VISIBLE);
        homeBackLayout.setVisibility(View.GONE);
        homeBackLayout_.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        centerLocationLayout.setVisibility(View.GONE);
        resetLocationSearch();
        // The counters start from zero each time this page opens.
        ddTimeTv.setText("0");
        mSecondTv.setText("0");
        tvCarNumber.setText("0");
        // -1 表示沿用当前选中的车型
        if (carTypeId == 1 || carTypeId == 8
                || (carTypeId == -1 && (this.carTypeId == 1 || this.carTypeId == 8))) {
            // Taxi types highlight the first label in green and show the tip buttons.
            dd_taxi_iv.setBackgroundDrawable(btnDrawable);
            dd_xuanzhe_iv.setBackgroundDrawable(btnDrawable1);
            dd_textView2.setTextColor(getActivity().getResources().getColor(R.color.green));
            dd_textView3.setTextColor(getActivity().getResources().getColor(R.color.gray));
            car_type_tv.setText("公里范围内的出租车");
            ll_tip_btn.setVisibility(View.VISIBLE);
        } else if (carTypeId == 9
                || carTypeId == 25
                || carTypeId == 26
                || carTypeId == 2
                || carTypeId == 3
                || carTypeId == 4
                || isInterSpecialType(String.valueOf(carTypeId))
                || (carTypeId == -1 && (this.carTypeId == 9
                || this.carTypeId == 25
                || this.carTypeId == 26
                || this.carTypeId == 2
                || this.carTypeId == 3
                || this.carTypeId == 4
                || isInterSpecialType(String.valueOf(this.carTypeId))))) {
            // Rental types hide the tip buttons and highlight the second label. A type in neither
            // group leaves the icons and text as they were.
            ll_tip_btn.setVisibility(View.GONE);
            dd_taxi_iv.setBackgroundDrawable(btnDrawable1);
            dd_xuanzhe_iv.setBackgroundDrawable(btnDrawable2);
            dd_textView2.setTextColor(getActivity().getResources().getColor(R.color.gray));
            dd_textView3.setTextColor(getActivity().getResources().getColor(R.color.green));
            car_type_tv.setText("公里范围内的租约车");
        }
        // The five tip buttons and the cancel text all share one click listener.
        xf1_btn.setOnClickListener(clickListener);
        xf2_btn.setOnClickListener(clickListener);
        xf3_btn.setOnClickListener(clickListener);
        xf4_btn.setOnClickListener(clickListener);
        xf5_btn.setOnClickListener(clickListener);
        qxyc_tv.setOnClickListener(clickListener);
        resetRouteState();
    }

    @Override
    protected void resetOrderState() {
        // Resetting the order state is handled as an order cancel.
        orderCancelBack();
    }

    @Override
    protected void onWaitCompleteAppointment() {
    }

    /**
     * 叮嘟页面加载头部
     */
    public RelativeLayout DD_DingBu() {
        return dd_bt_rl;
    }

    /**
     * 首页底部布局
     */
    public RelativeLayout DingBu() {
        return z_dibu_rl;
    }

    public void DisProDialog() {
        // Does nothing when no dialog exists or it is already hidden, so repeated calls are
        // harmless.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    public TextView Login_tv() {
        return login_tv;
    }

    public void Qx_Dialog() {
        // Opens prompt type 1 with dialogPI as its callback and no other arguments.
        showPromptDialog(1,
                dialogPI, null, null, null, null);
    }
}
