package com.dralelia.android.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.AddDistanceShow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment. It switches between the map home view and the ride confirmation view, and
 * it receives route planning results through RoutePlanCallBack.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
    private View viewPop;
    private PopupWindow pop;
    private TextView zddz_tv;
    private ImageView location_iv;
    private ImageView ivPhonecallTaxi;
    private RelativeLayout mHeadTopAlphaLayout;
    private RelativeLayout mQuickCarLayout;
    private LinearLayout hj_qb_rl;
    private Button xf1_btn, xf2_btn, xf3_btn, xf4_btn, xf5_btn;

    private ImageView img_one_key_safe;
    private LinearLayout mBroacastLayout;
    private LinearLayout mBottomDialogLayout;
    private ImageView homeBackLayout;
    private ImageView homeBackLayout_;
    private int mCheckId;

    private TopMenuBaseFragment mSpecialPoolCarFragment;//拼车界面
    private TopMenuBaseFragment appointmentFragment;//预约选择fragment
    private TaxiFragment taxiFragment;//出租车fragment
    private RelativeLayout ygjg_ll;

    TextView tvNameHeaderview;

    private String tvHomeAddr;
    private String tvWorkAddr;
    private String tvCommonAddr;
    private String coordinateHome;
    private String coordinateWork;
    private String coordinateComm;
    private View.OnTouchListener touchListener;
    private View.OnClickListener listener;
    private long time;
    Handler handler;

    /**
     * peakAward fills in the award fields below. All six are reset to 0 together when an award is
     * for a different car type than carTypeId.
     */
    int awardCount;
    int awardBonusPos;
    double peakPrice;
    int awardStep;
    int awardLevel;
    int awardIndex;


    /**
     * Applies a peak-time award only when status is "1" and the award's typeid matches the current
     * carTypeId. Any other status goes to clearAwardPrice. Any missing key or JSON error ends the
     * method silently, and some fields may already be assigned by then.
     */
    private void peakAward(JSONObject object) {
        try {
            String status = object.getString("status");
            if (status != null && status.equals("1")) {
                JSONObject awardObj = object.getJSONObject("award");
                String typeId = awardObj.getString("typeid");
                int id = awardObj.getInt("id");
                // A mismatched car type zeroes the fields and returns without calling
                // clearAwardPrice, so tvAwardPeakFee keeps its current text and visibility.
                if (typeId != null && !typeId.equals(String.valueOf(carTypeId))) {
                    awardStep = 0;
                    awardCount = 0;
                    peakPrice = 0;
                    awardBonusPos = 0;
                    awardLevel = 0;
                    awardIndex = 0;
                    return;
                }
                if (awardObj != null) {
                    int rule = awardObj.getInt("rule");
                    int way = awardObj.getInt("way");
                    double price = awardObj.getDouble("price");
                    awardStep = rule;
                    awardCount = way;
                    peakPrice = price;
                    // Rule 1 shows the fee line: way 1 appends the yuan unit and way 2 appends
                    // text_get_peak_fee_3. Rule 2 reads "ruletime" into awardBonusPos and hides
                    // the line. Any other rule and way pair leaves awardBonusPos and the fee line
                    // untouched.
                    if (rule == 1 && way == 1) {
                        awardBonusPos = 0;
                        tvAwardPeakFee.setText(getString(R.string.text_get_peak_fee_1) + peakPrice + getString(R.string.tv_yuan_unit) + getString(R.string.text_get_peak_fee_2));
                        tvAwardPeakFee.setVisibility(View.VISIBLE);
                    } else if (rule == 1 && way == 2) {
                        awardBonusPos = 0;
                        tvAwardPeakFee.setText(getString(R.string.text_get_peak_fee_1) + peakPrice + getString(R.string.text_get_peak_fee_3) + getString(R.string.text_get_peak_fee_2));
                        tvAwardPeakFee.setVisibility(View.VISIBLE);
                    } else if (rule == 2 && way == 1) {
                        awardBonusPos = awardObj.getInt("ruletime");
                        tvAwardPeakFee.setVisibility(View.GONE);
                    } else if (rule == 2 && way == 2) {
                        awardBonusPos = awardObj.getInt("ruletime");
                        tvAwardPeakFee.setVisibility(View.GONE);
                    }
                    // This point is reached only when status equals "1", so awardLevel is always 1
                    // here.
                    awardLevel = status == null || status.equals("") ? 0 : Integer.parseInt(status);
                    awardIndex = id;
                    return;
                }
            }
            clearAwardPrice();
        } catch (Exception exc) {

        }
    }

    private void ptMap() {
    }

    /**
     * Polls the order state only when a uid is stored. The stored token defaults to "" and is
     * passed through CAVPHandler before sending. The reply is handled by ajaxCallBackGrab.
     */
    private void queryOrderGrab() {
        String uid1 = MyApplication.context.getSharedPreferences("user_id", 0).getString("uid", "");
        if (uid1 != null && !uid1.equals("")) {
            String token = MyApplication.context.getSharedPreferences("user_id", 0).getString("token", "");
            AjaxParams params = new AjaxParams();
            params.put("uid", uid1);
            params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
            Log.e("CHCKE_ENTER_ORDER_URL", "loading: ");
            httpPost("https://api.cab.example/xxxs/index.php/Sectionpa/order/checkorderstat", params, ajaxCallBackGrab);
        }
    }

    private AjaxCallBack<String> ajaxCallBackGrab;

    /**
     * Converts degrees to radians; for example 180 gives PI and 90 gives PI / 2.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Resets the five tip buttons so the first looks selected (normal background, green text) and
     * the rest look disabled (gray). Any exception, such as one raised when the fragment has no
     * activity, is swallowed and leaves the buttons partly restyled.
     */
    private void recoverTip() {
        try {
            Resources resources = getActivity().getResources();
            Drawable normal = resources.getDrawable(R.drawable.mark_normal);
            Drawable disable = resources.getDrawable(R.drawable.mark_disable);
            xf1_btn.setBackgroundDrawable(normal);
            xf2_btn.setBackgroundDrawable(disable);
            xf3_btn.setBackgroundDrawable(disable);
            xf4_btn.setBackgroundDrawable(disable);
            xf5_btn.setBackgroundDrawable(disable);
            xf1_btn.setTextColor(getActivity().getResources().getColor(R.color.green));
            xf2_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
            xf3_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
            xf4_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
            xf5_btn.setTextColor(getActivity().getResources().getColor(R.color.gray));
        } catch (Exception e) {

        }
    }


    @SuppressLint("InflateParams")
    private void popupWindow() {

        // Without a logged-in user the popup is not built, and message 5 goes to handler instead.
        String uid = getUserId();
        if (uid == null || uid.equals("")) {

            handler.sendEmptyMessage(5);
        } else {
            viewPop = LayoutInflater.from(getActivity()).inflate(
                    R.layout.popupwindow, null);
            RelativeLayout popbackground_rl = (RelativeLayout) viewPop.findViewById(R.id.popbackground_rl);
            RelativeLayout huijia_rl = (RelativeLayout) viewPop.findViewById(R.id.huijia_rl);
            RelativeLayout shangban_rl = (RelativeLayout) viewPop.findViewById(R.id.shangban_rl);
            RelativeLayout changyong_rl = (RelativeLayout) viewPop.findViewById(R.id.changyong_rl);
            View confirmView = viewPop.findViewById(R.id.include_dialog_custom_confirm);
            TextView guanbitext = (TextView) viewPop.findViewById(R.id.btn_quick_release_cancel);
            TextView quren = (TextView) viewPop.findViewById(R.id.btn_quick_release_confim);
            // Each clickable row carries the confirm view as its tag so the shared listener can
            // reach it. The confirm button uses keyed tags instead, with tag_two starting at 0.
            huijia_rl.setTag(confirmView);
            shangban_rl.setTag(confirmView);
            changyong_rl.setTag(confirmView);
            guanbitext.setTag(confirmView);
            quren.setTag(R.id.tag_one, confirmView);
            quren.setTag(R.id.tag_two, 0);
            if (getActivity() != null) {
                final SharedPreferences sharedata = getActivity().getSharedPreferences("getuserInfoAddr", Context.MODE_PRIVATE);
                String homeAddr = sharedata.getString("homeAddr", null);
                String workAddr = sharedata.getString("workAddr", null);
                String commonAddr = sharedata.getString("commonAddr", null);

                // The saved coordinates are kept in fields so the click listener can use them
                // after this method returns.
                coordinateHome = sharedata.getString("coordinateHome", null);
                coordinateWork = sharedata.getString("coordinateWork", null);
                coordinateComm = sharedata.getString("coordinateComm", null);

                tvHomeAddr = homeAddr;
                tvWorkAddr = workAddr;
                tvCommonAddr = commonAddr;

                // A saved address counts as set only if it is not null, not empty, not the literal
                // "96166" and not the string "null". The row icon shows checked or unchecked from
                // that test.
                if (tvHomeAddr != null && !tvHomeAddr.equals("") && !tvHomeAddr.equals("96166") && !tvHomeAddr.equals("null")) {
                    huijia_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_home_ic_cheked));
                } else {
                    huijia_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_home_ic_uncheked));
                }
                if (tvWorkAddr != null && !tvWorkAddr.equals("") && !tvWorkAddr.equals("96166") && !tvWorkAddr.equals("null")) {
                    shangban_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_company_ic_checked));
                } else {
                    shangban_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_company_ic_unchecked));
                }
                if (tvCommonAddr != null && !tvCommonAddr.equals("") && !tvCommonAddr.equals("96166") && !tvCommonAddr.equals("null")) {
                    changyong_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_common_ic_checked));
                } else {
                    changyong_rl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_comm_common_ic_unchecked));
                }
                viewPop.setFocusable(true);
                viewPop.setFocusableInTouchMode(true);

                // Full width and 220dp high, anchored at the bottom of mNewHomeNavBg. It is
                // created not focusable; touch and focus are enabled after showing.
                pop = new PopupWindow(viewPop, RadioGroup.LayoutParams.FILL_PARENT, CommonUtils.dp2px(220), false);

                RelativeLayout guanbi_rl = (RelativeLayout) viewPop.findViewById(R.id.guanbi_rl);

                pop.showAtLocation(mNewHomeNavBg, Gravity.BOTTOM, 0, 0);
                pop.update();
                pop.setTouchable(true);
                pop.setFocusable(true);
                guanbi_rl.setOnClickListener(listener);
                huijia_rl.setOnClickListener(listener);
                shangban_rl.setOnClickListener(listener);
                changyong_rl.setOnClickListener(listener);
                guanbitext.setOnClickListener(listener);
                quren.setOnClickListener(listener);
                confirmView.setOnTouchListener(touchListener);
                boolean isNull = tvHomeAddr == null || tvHomeAddr.equals("") || tvHomeAddr.equals("null");
                if (!isNull) {
                    if (tvWorkAddr != null && !tvWorkAddr.equals("null")) {
                        if (tvCommonAddr != null && !tvCommonAddr.equals("null") && coordinateHome != null
                                && coordinateWork != null) {
                            String s2 = coordinateComm;
                        }
                    }
                }
            }
        }
    }

    private int isQuickCall;

    /**
     * Switches the home screen into the ride confirmation view. mStartPosition is written as the
     * destination text, and lngLat, when given, is "lat_lng", so "30.1_120.2" splits into {"30.1",
     * "120.2"}. The start coordinates come from tvStartAddress's tag as a String[] of latitude
     * then longitude. Every coordinate array must have two parseable entries or Double.parseDouble
     * throws.
     */
    private void prepareCallCar(String mStartPosition, String lngLat, boolean isAddDestination,
                                boolean isClearEvaluation, boolean isAccurateDestination, long id) {
        String a_close = tvStartAddress.getText().toString();
        Object tag = tvStartAddress.getTag();
        isQuickCall = 1;
        clearAllMarker();
        headerPanel.setVisibility(View.GONE);
        mHeadTopAlphaLayout.setVisibility(View.GONE);
        // 退出按钮(去掉行程规划界面的)
        homeBackLayout.setVisibility(View.GONE);
        homeBackLayout_.setVisibility(View.GONE);
        mBroacastLayout.setVisibility(View.GONE);
        mNewHomeNavBg.setVisibility(View.GONE);
        // Collapses the home header to zero height beneath z_biaoti_blank.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
        viewHomeHeadTo.setLayoutParams(layoutParams);

        //点击定位 位置改变
        location_iv.setVisibility(View.GONE);
        ivPhonecallTaxi.setVisibility(View.INVISIBLE);

        if (mCheckId == 9) {
            mBottomDialogLayout.setVisibility(View.GONE);
        }

        //一键报警
        img_one_key_safe.setVisibility(View.INVISIBLE);
        mQuickCarLayout.setVisibility(View.INVISIBLE);

        flayoutBroacastGuide.setVisibility(View.GONE);
        flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
        flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
        flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
        // The same destination text is pushed into every child fragment that exists, so they stay
        // in sync whichever tab is shown.
        if (taxiFragment != null) {
            taxiFragment.setTvDestinationAddress(mStartPosition);
        }
        if (appointmentFragment != null) {
            appointmentFragment.setTvDestinationAddress(mStartPosition);
        }
        if (mSpecialPoolCarFragment != null) {
            mSpecialPoolCarFragment.setTvDestinationAddress(mStartPosition);
        }

        showConfirmOrderView(true, false);
        show(0);

        // Chooses the confirmation title. The special-type row is hidden when the header name
        // contains "_". The carTypeId 1 and 8 branch below runs after this one and shows
        // hjHujiaoRl again, so keep that order.
        if (mCheckId == 23 || carTypeId == 9 || carTypeId == 25 || carTypeId == 26 || carTypeId == 2 || carTypeId == 3 || carTypeId == 4 || isInterSpecialType(String.valueOf(carTypeId))) {
            if (mCheckId == 23) {
                nameHeaderviewCall.setText(getActivity().getString(R.string.special_pool_car_text_info_confrim));
            } else {
                nameHeaderviewCall.setText(getActivity().getString(R.string.text_use_confrim_title));
            }
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
            if (tvNameHeaderview.getText().toString().contains("_")) {
                rlIncludeCallSpecialType.setVisibility(View.GONE);
                hjHujiaoRl.setVisibility(View.GONE);
            } else {
                rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                hjHujiaoRl.setVisibility(View.VISIBLE);
            }
        } else if (carTypeId == 7) {
            nameHeaderviewCall.setText(getActivity().getString(R.string.text_use_confrim_title_generation));
            rlIncludeCallSpecialType.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.GONE);
        } else {
            nameHeaderviewCall.setText(getActivity().getString(R.string.text_info_confrim));
            rlIncludeCallSpecialType.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.GONE);
        }

        hj_qb_rl.setVisibility(View.GONE);
        tvSpecialCarTip.setText(a_close);
        if (tag != null) {
            tvSpecialCarTip.setTag(tag);
        } else {
            tvSpecialCarTip.setTag(null);
        }
        // When only adding a destination, the current destination text and tag are kept. The route
        // below is then still planned to that kept destination.
        if (!isAddDestination) {
            zddz_tv.setText(mStartPosition);
            if (lngLat != null) {
                String[] tagInfo = lngLat.split("_");
                zddz_tv.setTag(tagInfo);
            } else {
                zddz_tv.setTag(null);
            }
        }

        // Car types 1 and 8 show the carpool options and hide the submit button. A route is
        // planned only when both start and destination coordinates are known.
        if (carTypeId == 1 || carTypeId == 8) {
            rlTipSpellProspect.setVisibility(View.VISIBLE);
            cbNotesOneWait.setVisibility(View.VISIBLE);
            cbNotesTwoWait.setVisibility(View.VISIBLE);
            cbNotesOne.setVisibility(View.VISIBLE);
            cbNotesTwo.setVisibility(View.VISIBLE);
            llCarPoolBtn.setVisibility(View.VISIBLE);
            llCarPoolWaitBtn.setVisibility(View.VISIBLE);
            ygjg_ll.setVisibility(View.GONE);
            hjHujiaoRl.setVisibility(View.VISIBLE);
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
            rlCallSpecialCar.setVisibility(View.GONE);
            setSubmitButtonVisible(false);
            rlCallDesignatedDriver.setVisibility(View.GONE);
            hjTaxiBtn.setTag(id);
            // Clearing the evaluation resets the waiting time to 0 and records which car type and
            // destination mode the new estimate is for.
            if (isClearEvaluation) {
                time = 0;
                estimateCarTypeId = String.valueOf(carTypeId);
                accurateDestination = isAccurateDestination;
            }
            if (tag != null && zddz_tv.getTag() != null) {
                String[] startLatLng = (String[]) tag;
                String startLat = startLatLng[0];
                String startLng = startLatLng[1];
                String[] endLatLng = (String[]) zddz_tv.getTag();
                String endLat = endLatLng[0];
                String endLng = endLatLng[1];
                LatLonPoint startLatLonPoint = new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLng));
                LatLonPoint endLatLonPoint = new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLng));
                planRoute(startLatLonPoint, endLatLonPoint);
            }
        } else if (mCheckId == 23 || carTypeId == 9 || carTypeId == 25 || carTypeId == 26 || carTypeId == 2 || carTypeId == 3 || carTypeId == 4 || isInterSpecialType(String.valueOf(carTypeId)) || carTypeId == 7) {
            // Inside this branch, car type 7 without any special type gets the designated driver
            // button. Every other type gets the special car estimate layout with the submit button
            // shown.
            carTypeCode = "1";
            if (mCheckId != 23 && carTypeId != 9 && carTypeId != 25 && carTypeId != 26 && carTypeId != 2 && carTypeId != 3 && carTypeId != 4 && !isInterSpecialType(String.valueOf(carTypeId))) {
                if (carTypeId == 7) {
                    rlTipSpellProspect.setVisibility(View.GONE);
                    rlCallSpecialCar.setVisibility(View.GONE);
                    setSubmitButtonVisible(false);
                    rlCallDesignatedDriver.setVisibility(View.VISIBLE);
                    hjHujiaoRl.setVisibility(View.GONE);
                    // The id is stored as a tag only when non-zero, so a zero id leaves any
                    // earlier tag in place.
                    if (id != 0) {
                        btnCallDesignatedDriver.setTag(id);
                    }
                }
            } else {
                showEstimateLoading(1);
                rlTipSpellProspect.setVisibility(View.VISIBLE);
                cbNotesOneWait.setVisibility(View.GONE);
                cbNotesTwoWait.setVisibility(View.GONE);
                cbNotesOne.setVisibility(View.GONE);
                cbNotesTwo.setVisibility(View.GONE);
                llCarPoolBtn.setVisibility(View.GONE);
                llCarPoolWaitBtn.setVisibility(View.GONE);
                rlCallSpecialCar.setVisibility(View.GONE);
                setSubmitButtonVisible(true);
                rlCallDesignatedDriver.setVisibility(View.GONE);
                hjHujiaoRl.setVisibility(View.GONE);
                if (id != 0) {
                    btnCallSpecialCar.setTag(id);
                    btnHjSpecialCarConfirm.setTag(id);
                }
            }
            resetSpecialCarEstimate();
            if (tag != null && (lngLat != null || zddz_tv.getTag() != null)) {
                String start[] = (String[]) tag;
                String end[] = (String[]) zddz_tv.getTag();
                // A non-empty lngLat takes priority over the destination tag for deciding whether
                // an estimate is possible.
                if (lngLat != null && !lngLat.equals("")) {
                    end = lngLat.split("_");
                }
                if (end != null) {
                    if (isClearEvaluation) { //清除预估等待时间
                        time = 0;
                        estimateCarTypeId = String.valueOf(carTypeId);
                        accurateDestination = isAccurateDestination;
                    }
                }
            } else {
                // Without start coordinates, or without any destination coordinates, the estimate
                // area shows state 2 with no price and a car-type hint.
                showEstimateLoading(2);
                noEstimatePrice(null);
                showSpecialCarHint(carTypeId);
            }

            //路线规划绘制
            if (tag != null && zddz_tv.getTag() != null) {
                String start[] = (String[]) tag;
                String startLat = start[0];
                String startLon = start[1];
                String end[] = (String[]) zddz_tv.getTag();
                String endLat = end[0];
                String endLon = end[1];
                LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLon));
                LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLon));
                planRoute(startPoint, endPoint);
            }
        }
        overLayScreeninfo.setVisibility(View.GONE);
        refreshCallLayout();
        // Resets the selection to the first entry each time the confirmation view opens.
        selectedIndex = 0;
        // Check id 23 also requests the free car budget and keeps the back buttons visible.
        if (mCheckId == 23) {
            freeCarBudget();
            homeBackLayout.setVisibility(View.VISIBLE);
            homeBackLayout_.setVisibility(View.VISIBLE);
        }
        if (tag != null) {
            String start[] = (String[]) tag;
            moveCamera(new LatLng(Double.parseDouble(start[0]), Double.parseDouble(start[1])));
        }
        // Only an accurate destination goes on to ordering. In that case the order is released
        // directly only for car types 1 and 8, and only when both the start and destination text
        // are non-empty. A missing address shows a toast whatever the car type.
        if (!isAccurateDestination) {
            return;
        }
        // 起点和目的地都已填写时才直接下单
        if (a_close != null && !a_close.equals("") && mStartPosition != null && !mStartPosition.equals("")) {
            if (carTypeId == 1 || carTypeId == 8) {
                orderRelease(-1, false, null, null, null, null, null, null, null, 0L);
            }
        } else {
            showToast(getActivity().getString(R.string.tv_info_addr_incomplete_hint));
        }
    }

    /**
     * Asks the server to widen the push range for order orId in the current city. The request is
     * tagged with this fragment so pending calls can be cancelled by tag. Network errors are
     * ignored.
     */
    private void requestAddSendDistance(String text) {
        String uid1 = getActivity().getSharedPreferences("user_id", 0).getString("uid", "");
        OkHttpUtils.post().url("https://api.cab.example/xxxs/index.php/Sectionpa_v_1/ExtendedPush/extendedPush")
                .tag(this)
                .addParams("uid", getUserId())
                .addParams("token", getToken() == null ? "" : CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                .addParams("or_id", orId)
                .addParams("adcode", MyApplication.cityAdministrativeCode + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String ret = object.optString("ret");
                            // Ret must be "200" as a string and again as the parsed number before
                            // the label is shown.
                            if (ret != null && ret.equals("200")) {
                                AddDistanceShow addDistanceShow = new Gson().fromJson(response, AddDistanceShow.class);
                                if (addDistanceShow != null && addDistanceShow.getRet() == 200) {
                                    if (addDistanceShow.getData() != null) {
                                        mAddDistanceTv.setVisibility(View.VISIBLE);
                                        // The label shows the next round, so getTimes() 0 displays
                                        // round 1.
                                        mAddDistanceTv.setText("第" + (addDistanceShow.getData().getTimes() + 1) + "扩大通知范围");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
