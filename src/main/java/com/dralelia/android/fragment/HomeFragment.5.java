package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(16)
public  class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    private AlertDialog dialog;
    private AlertDialog dialogPay;

    int awardCount;
    int awardBonusPos;
    double peakPrice;
    int awardStep;
    int awardLevel;
    int awardIndex;

    private ImageView homeBackLayout, homeBackLayout_;
    private LinearLayout mBudgetMoreLayout;
    private TextView zddz_tv,
            zcar_tv, taxi_tv,
            tv_designated_driver_dd;
    private ImageView taxi_iv;

    /**
     * Resets all award and peak-price state to zero and hides the peak fee view.
     */
    private void clearAwardPrice() {
        awardCount = 0;
        peakPrice = 0;
        awardBonusPos = 0;
        awardStep = 0;
        awardLevel = 0;
        awardIndex = 0;
        tvAwardPeakFee.setVisibility(View.GONE);
      }

    Handler handler;
    private  Runnable runnableAddr;

    private int mCheckId;
    private int mFreeCarNumberPos;
    //预约时间
    int mFreeCarOutDayPos;
    int mFreeCarOutHourPos;
    int mFreeCarOutEndMinutePos;


    private String mFreeCarOutMinute, mFreeCarOutHour;


    private long time;


    private void disCancelDialog() {
        // Dismisses only a dialog that is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void dwMap() {
        clickLocationBtn();
    }


    /**
     * Logs out by clearing the stored user, address and order-record values, then re-runs the
     * login check.
     */
    private void exitLogin() {
        restoreTopLayout();

        SharedPreferences use_id = getActivity().getSharedPreferences("user_id", Activity.MODE_PRIVATE);
        Editor us_id = use_id.edit();
        // Putting null into SharedPreferences removes the key, so later reads fall back to their
        // defaults.
        us_id.putString("uid", null);
        us_id.putString("us_phone", null);
        us_id.putString("us_pwdCK", null);
        us_id.putString("nickName", null);
        us_id.putString("token", null);
        us_id.putBoolean("isOld", false);
        // commit() writes synchronously, so Judge_Login sees the cleared values.
        us_id.commit();

        SharedPreferences getuserInfoAddr = getActivity().getSharedPreferences("getuserInfoAddr", Activity.MODE_PRIVATE);
        Editor userInfoAddr = getuserInfoAddr.edit();
        userInfoAddr.putString("homeAddr", null);
        userInfoAddr.putString("workAddr", null);
        userInfoAddr.putString("commonAddr", null);
        userInfoAddr.commit();
        // The cached address strings are cleared as well, so stale addresses from the previous
        // user are not shown.
        tvHomeAddr = null;
        tvWorkAddr = null;
        tvCommonAddr = null;

        SharedPreferences orRecord = getActivity().getSharedPreferences("orRecord", Activity.MODE_PRIVATE);
        Editor us_orRecord = orRecord.edit();
        us_orRecord.putString("orderReRecord", null);
        us_orRecord.putString("orRecordPar", null);
        us_orRecord.putBoolean("orderIsGetOn", false);
        us_orRecord.commit();
        Judge_Login();
    }

    /**
     * 顺风车/城际拼车预算
     */
    final void freeCarBudget() {
        // tvSpecialCarTip's tag must already hold a String[] with the start latitude at index 0
        // and longitude at index 1. Nothing here checks it for null.
        String[] sCoordinate = (String[]) tvSpecialCarTip.getTag();
        String[] eCoordinate = (String[]) zddz_tv.getTag();
        String referrerLat = sCoordinate[0];
        String referrerLon = sCoordinate[1];

        String destLat = "";
        String destLon = "";
        // With no destination tag, the request is still sent, with empty strings for ePLat and
        // ePLon.
        if (eCoordinate != null) {
            destLat = eCoordinate[0];
            destLon = eCoordinate[1];
        }


        String rule ;


        // mCheckId 23 selects the pooling budget endpoint and later the pooling display branch.
        // Every other value uses the default passenger budget.
        if (mCheckId==23){

           rule = "https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/Poolin/poolinBudget";


        }else {

           // 系统默认
            rule = "https://api.carservice.example/xxxs/index.php/sectionpa_v_1/order/passenger_budget";
        }




        OkHttpUtils
                .post()
                .url(rule)
                .addParams("p_id", getUserId())
                .addParams("fPLat", referrerLat)
                .addParams("fPLon", referrerLon)
                .addParams("ePLat", destLat)
                .addParams("ePLon", destLon)
                .addParams("cityid", SPUtils.getInstance().getString("adcode"))
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                .addParams("number", (mFreeCarNumberPos + 1) + "")
                .tag(HomeFragment.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.optString("ret");

                            // Only ret "200" updates the UI. Any other ret value leaves the views
                            // untouched.
                            if (ret.equals("200")) {

                                JSONObject budgetJsonObject = jsonObject.optJSONObject("budget");
                                String alldistance = budgetJsonObject.optString("alldistance");
                                String budget = budgetJsonObject.optString("budget");

                                rlGetEstimatesFail.setVisibility(View.GONE);
                                tvAboutLenTime.setVisibility(View.VISIBLE);
                                mBudgetMoreLayout.setVisibility(View.GONE);

                                if (mCheckId==23){

                                    mBudgetMoreLayout.setVisibility(View.VISIBLE);
                                    int number = mFreeCarNumberPos + 1;
                                    String numberStr = number + "";
                                    tvCommonCarType.setText("城际拼车");
                                    rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                                    homeBackLayout.setVisibility(View.VISIBLE);
                                    homeBackLayout_.setVisibility(View.VISIBLE);
                                    alldistance = alldistance + "公里";

                                    tvAboutLenTime.setText(alldistance);
                                    tvSpecialMoney.setText(budget);

                                    // alldistance arrives in kilometres and requestBudget takes
                                    // metres, so "12.5" becomes 12500.0.
                                    double distance =Double.parseDouble(budgetJsonObject.optString("alldistance"))* 1000;
                                    requestBudget(numberStr, null, distance, carTypeId, isBookOrder, true, time);

                                }else {

                                    tvCommonCarType.setText("顺风车");
                                    mBudgetMoreLayout.setVisibility(View.GONE);
                                    rlIncludeCallSpecialType.setVisibility(View.VISIBLE);
                                    homeBackLayout.setVisibility(View.VISIBLE);
                                    homeBackLayout_.setVisibility(View.VISIBLE);
                                    hjHujiaoRl.setVisibility(View.VISIBLE);
                                    alldistance = alldistance + "公里";
                                    tvAboutLenTime.setText(alldistance);
                                    tvSpecialMoney.setText(budget);
                                }


                                Drawable nav_up = HomeFragment.this.getResources().getDrawable(R.drawable.car_common_choose);
                                Drawable nav_up_selt = HomeFragment.this.getResources().getDrawable(R.drawable.car_common_choose);
                                nav_up.setBounds(0, 0, nav_up_selt.getMinimumWidth(), nav_up_selt.getMinimumHeight());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Rebuilds the picker data in place. hourNumberList gets one label per day, dayList gets the
     * hour labels for each day, and hourList gets the minute labels for each hour of each day.
     * dayList and hourList are appended together, so they stay index-aligned by day.
     */
    final void freeCarOutInitData(int position, int dayIndex, boolean isFreeVsContanner, int dayNumber, List<String> hourNumberList, List<String>minitue,List<String>minitue2, List<List<String>> dayList, List<List<List<String>>> hourList, SimpleDateFormat sdf, String timrStr, Calendar calendar) {
        //清空
        hourNumberList.clear();
        // All output lists are cleared first, so repeated calls replace the picker data instead of
        // appending to it.
        dayList.clear();
        hourList.clear();

        minitue.clear();

        minitue2.clear();
        // Both minute lists start from the same addOutTime contents. minitue is trimmed to the
        // current minute below, while minitue2 stays full.
        addOutTime(minitue);
        addOutTime(minitue2);

        //遍历出时间
        for (int i = 0; i < dayNumber; i++) {
            try {
                // The calendar is reset from timrStr on every pass because Calendar.add is
                // cumulative. Without the reset, day i would land 0+1+…+i days out. If parsing
                // fails, the calendar keeps its previous time and is still advanced.
                calendar.setTime(sdf.parse(timrStr));//设置起时间
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.add(Calendar.DATE, i);//往后推i天

            Date date1 = calendar.getTime();
            // The first two days get the fixed today/tomorrow labels, and later days get
            // sdf-formatted dates.
            if (i == 0) {
                hourNumberList.add("今天");
            } else if (i == 1) {
                hourNumberList.add("明天");
            } else {
                hourNumberList.add(sdf.format(date1));
            }
        }
        if (isFreeVsContanner) {
            // The tomorrow label cannot be parsed by sdf, so it is first replaced by tomorrow's
            // date in MM-dd form.
            if (timrStr.equals("明天")) {
                Date now = new Date();
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(now);
                calendar1.add(Calendar.DATE, 1);
                SimpleDateFormat sf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                Long l = new Long(calendar1.getTime().getTime());
                Date date = new Date(l);

                timrStr = sf.format(date);
            }
            // In this mode the day labels are rebuilt from timrStr. When a later day was chosen
            // (mFreeCarOutDayPos not 0), only the first entry is labelled tomorrow.
            hourNumberList.clear();
            //遍历出时间
            for (int i = 0; i < dayNumber; i++) {
                try {
                    calendar.setTime(sdf.parse(timrStr));//设置起时间
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.DATE, i);//往后推i天

                Date date1 = calendar.getTime();
                //显示天，点时候当时是今天显示今天
                if (mFreeCarOutDayPos == 0) {
                    if (mFreeCarOutDayPos == 0 && i == 0) {
                        hourNumberList.add("今天");
                    } else if (mFreeCarOutDayPos == 0 && i == 1) {
                        hourNumberList.add("明天");
                    } else {
                        hourNumberList.add(sdf.format(date1));
                    }
                } else {
                    if (mFreeCarOutDayPos == 1 && mFreeCarOutDayPos == 1 && i == 0) {
                        hourNumberList.add("明天");
                    } else {
                        hourNumberList.add(sdf.format(date1));
                    }
                }
            }
        }

        //处理小时和天
        //当前一小时后
        Date date2 = new Date();
        //没有选择初始当前时间
        int nowHour, nowMin;
        if (isFreeVsContanner) {
            // A previously chosen hour and minute are kept across calls. They are initialised once
            // to one hour from now and the current minute, stored as strings.
            if (mFreeCarOutHour == null) {
                mFreeCarOutHour = date2.getHours() + 1 + "";
            }
            if (mFreeCarOutMinute == null) {
                mFreeCarOutMinute = date2.getMinutes() + "";
            }
            nowHour = Integer.parseInt(mFreeCarOutHour);
            nowMin = Integer.parseInt(mFreeCarOutMinute);
        } else {
            // Outside that mode the earliest bookable time is always recomputed as one hour from
            // now.
            nowHour = date2.getHours() + 1;
            nowMin = date2.getMinutes();
        }

        List<String> nowDateContainer = new ArrayList<>();
        List<String> nowDateContainer2 = new ArrayList<>();
        nowDateContainer.clear();
        nowDateContainer2.clear();
        //遍历24小时
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                nowDateContainer2.add("0" + i);
            } else {
                nowDateContainer2.add(i + "");
            }
        }
        //判断当前小时,去除过去时间
        for (int i = nowHour; i < 24; i++) {
            String hour = i < 10 ? "0" + i + "" : i + "";
            nowDateContainer.add(hour);
        }
        Iterator<String> it = nowDateContainer.iterator();
        while (it.hasNext()) {
            int a = Integer.parseInt(it.next());
            if (a < nowHour) {
                it.remove();
            }
        }

        //预约分钟选择
        Iterator<String> iterator = minitue.iterator();
        while (iterator.hasNext()) {
            int next = Integer.parseInt(iterator.next());
            if (next < nowMin) {
                iterator.remove();
            }
        }

        //遍历天出小时
        for (int i = 0; i < hourNumberList.size(); i++) {
            //容纳今天时间
            List<String> today = new ArrayList<>();
            //储存小时区间
            List<List<String>> hourPack = new ArrayList<>();
            // Days after the first offer every hour with the full minute list.
            if (i > 0) {
                //后一天，全部24小时
                for (int m = 0; m < nowDateContainer2.size(); m++) {
                    List<String> hour = new ArrayList<>();
                    today.add(nowDateContainer2.get(m));
                    if (this.mFreeCarOutDayPos <= 0 && mFreeCarOutHourPos <= 0) {
                        if (i <= 0 && m <= 0) {
                            if (minitue.size() > 0) {
                                for (int j = 0; j < minitue.size(); j++) {
                                    String c = minitue.get(j);
                                    hour.add(c);
                                }
                            } else {
                                for (int j = 0; j < minitue2.size(); j++) {
                                    String c = minitue2.get(j);
                                    hour.add(c);
                                }
                            }


                        } else {

                            for (int j = 0; j < minitue2.size(); j++) {
                                String c = minitue2.get(j);
                                hour.add(c);
                            }

                        }

                    } else {

                        for (int j = 0; j < minitue2.size(); j++) {
                            String c = minitue2.get(j);
                            hour.add(c);
                        }


                    }

                    hourPack.add(hour);
                }

            } else {

                // The first day offers only the remaining hours. Only its first hour may get the
                // trimmed minute list, and later hours get the full list.
                if (nowDateContainer.size() > 0) {

                    //第一天剩余小时数
                    for (int k = 0; k < nowDateContainer.size(); k++) {
                        List<String> hour = new ArrayList<>();
                        if (k > 0) {
                            for (int j = 0; j < minitue2.size(); j++) {
                                String c = minitue2.get(j);
                                hour.add(c);
                            }
                            today.add(nowDateContainer.get(k));
                        } else if (k <= 0) {

                            if (mFreeCarOutEndMinutePos != 0) {
                                today.add(nowDateContainer.get(k));
                                if (this.mFreeCarOutDayPos <= 0 && mFreeCarOutHourPos <= 0) {
                                    if (minitue.size() > 0) {
                                        for (int j = 0; j < minitue.size(); j++) {
                                            String c = minitue.get(j);
                                            hour.add(c);
                                        }


                                    }else {

                                        for (int j = 0; j < minitue2.size(); j++) {
                                            String c = minitue2.get(j);
                                            hour.add(c);
                                        }

                                    }

                                } else {

                                    for (int j = 0; j < minitue2.size(); j++) {
                                        String c = minitue2.get(j);
                                        hour.add(c);
                                    }


                                }

                            } else {
                                // If trimming removed every minute, the full list is used instead.
                                if (minitue.size() <= 0) {
                                    for (int j = 0; j < minitue2.size(); j++) {
                                        String c = minitue2.get(j);
                                        hour.add(c);
                                    }


                                } else {

                                    //显示剩下分钟
                                    for (int j = 0; j < minitue.size(); j++) {
                                        String c = minitue.get(j);
                                        hour.add(c);
                                    }
                                    today.add(nowDateContainer.get(k));
                                }
                            }
                        }
                        hourPack.add(hour);
                    }
                } else {

                    nowDateContainer.remove(nowDateContainer.get(nowHour));
                }
            }
            hourList.add(hourPack);
            dayList.add(today);
        }
    }




    /**
     * Without a network connection this returns silently and setCarShow is never called. id is
     * passed through unchanged to setCarShow.
     */
    private void getLatLng(final int id, final String lat, String lon) {
        //判断网络连接
        NetWorkDealWith netWork = NetWorkDealWith.getInstance(getActivity());
        if (!netWork.isNetWork()) {
            return;
        }
        /* 构建参数 */
        AjaxParams params = new AjaxParams();
        String nowLat = lat;
        String nowLon = lon;

        // Prefixing with "" turns a null coordinate into the text "null" rather than throwing.
        params.put("fPLat", "" + nowLat);
        params.put("fPLon", "" + nowLon);

        String url = "https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/index/getDrivers";
        httpPostRepeatedly(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String strBack) {
                super.onSuccess(strBack);
                setCarShow(strBack, id);
            }
        });
    }

    /**
     * Radius in kilometres, so the haversine result below is in kilometres before conversion.
     */
    private static double EARTH_RADIUS = 6378.137;

    /**
     * Great-circle distance in metres between two points, with each coordinate passed through rad
     * first.
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // 公里数保留4位小数，再换算为米
        s = Math.round(s * 10000d) / 10000d;
        s = s * 1000;
        return s;
    }

    /**
     * taxi_iv's tag records the current selection as "1", "2" or "3". Selecting the option that is
     * already current does nothing.
     */
    private void clickTaxi(Drawable chooseTaxiDrawable, Drawable zhuanCheDrawable, Drawable designatedDrawable, boolean isGetTaxiInfo) {
        String tag = "";
        if (taxi_iv.getTag() == null) {
            tag = "";
        } else {
            tag = taxi_iv.getTag().toString();
        }
        if (tag != null) {
            if (tag.equals("1")) {
                return;
            }
        }
        // carTypeId, the icon and the text colours change before the tag is checked. With no
        // recognised previous tag, the method stops after that, without setting the tag, animating
        // or refreshing.
        carTypeId = 1;
        taxi_iv.setImageDrawable(chooseTaxiDrawable);
        taxi_tv.setTextColor(getActivity().getResources().getColor(R.color.green));
        zcar_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        tv_designated_driver_dd.setTextColor(getActivity().getResources().getColor(R.color.gray));
        TranslateAnimation animation = null;
        if (tag != null && tag.equals("2")) {
            animation = new TranslateAnimation(-Utils.dip2px(getActivity(), 80), 0, 0, 0);
        } else if (tag != null && tag.equals("3")) {
            animation = new TranslateAnimation(Utils.dip2px(getActivity(), 80), 0, 0, 0);
        } else {
            return;
        }
        // The tag is updated only once an animation exists, so the next click compares against
        // this selection.
        taxi_iv.setTag("1");
        animation.setDuration(500);
        animation.setFillBefore(true);
        // Fill-after keeps the icon at its end offset once the animation finishes.
        animation.setFillAfter(true);
        taxi_iv.startAnimation(animation);

        if (isGetTaxiInfo == true) {
            // Any pending address runnable is cancelled and the address unlocked before car info
            // is refetched for the new type.
            handler.removeCallbacks(runnableAddr);
            addressLocked = false;
            getCarInfo(0);
            setMapZoom(16.0f);
            isCkEnabled(1);
        }
    }

    private void clickSpecialCar(Drawable chooseTaxiDrawable, Drawable zhuanCheDrawable, Drawable designatedDrawable, boolean isGetTaxiInfo) {
        String tag = "";
        if (taxi_iv.getTag() == null) {
            tag = "";
        } else {
            tag = taxi_iv.getTag().toString();
        }
        if (tag.equals("2")) {
            return;
        }
        // clickRestoreCarType overwrites this value after the call for the other special types.
        carTypeId = 2;
        taxi_iv.setImageDrawable(zhuanCheDrawable);
        taxi_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        zcar_tv.setTextColor(getActivity().getResources().getColor(R.color.green));
        tv_designated_driver_dd.setTextColor(getActivity().getResources().getColor(R.color.gray));
        TranslateAnimation animation = null;
        if (tag != null && tag.equals("1")) {
            animation = new TranslateAnimation(Utils.dip2px(getActivity(), 0), -Utils.dip2px(getActivity(), 89), 0, 0);
        } else if (tag != null && tag.equals("3")) {
            animation = new TranslateAnimation(Utils.dip2px(getActivity(), 80), Utils.dip2px(getActivity(), -89), 0, 0);
        } else {
            return;
        }
        taxi_iv.setTag("2");
        animation.setDuration(500);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        taxi_iv.startAnimation(animation);

        if (isGetTaxiInfo == true) {
            handler.removeCallbacks(runnableAddr);
            addressLocked = false;
            getCarInfo(0);
            setMapZoom(16.5f);
            isCkEnabled(0);
        }
    }

    private void clickDesignatedDriverCar(Drawable chooseTaxiDrawable, Drawable zhuanCheDrawable, Drawable designatedDrawable, boolean isGetTaxiInfo) {
        String tag = "";
        if (taxi_iv.getTag() == null) {
            tag = "";
        } else {
            tag = taxi_iv.getTag().toString();
        }
        if (tag != null) {
            if (tag.equals("3")) {
                return;
            }
        }
        carTypeId = 7;
        taxi_iv.setImageDrawable(designatedDrawable);
        taxi_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        zcar_tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
        tv_designated_driver_dd.setTextColor(getActivity().getResources().getColor(R.color.green));
        TranslateAnimation animation = null;
        if (tag != null && tag.equals("1")) {
            animation = new TranslateAnimation(-Utils.dip2px(getActivity(), 0), Utils.dip2px(getActivity(), 90), 0, 0);
        } else if (tag != null && tag.equals("2")) {
            animation = new TranslateAnimation(-Utils.dip2px(getActivity(), 80), Utils.dip2px(getActivity(), 90), 0, 0);
        } else {
            return;
        }
        taxi_iv.setTag("3");
        animation.setDuration(500);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        taxi_iv.startAnimation(animation);

        if (isGetTaxiInfo == true) {
            handler.removeCallbacks(runnableAddr);
            addressLocked = false;
            getCarInfo(0);
            setMapZoom(15.5f);
            isCkEnabled(2);
        }
    }

    private void dismissDialogPay() {
        if (dialogPay != null) {
            dialogPay.dismiss();
        }
    }

    private void clickRestoreCarType(int carType, boolean isGetTaxiInfo) {
        // Returns when the fragment is not attached, because every drawable and colour lookup
        // needs the activity.
        if (getActivity() == null) {
            return;
        }
        Resources r = getActivity().getResources();
        r.getDrawable(R.drawable.taxi_car_normal);
        Drawable chooseDrawable = r.getDrawable(R.drawable.xuanzhe_icon);
        Drawable zhuanCheDrawable = r.getDrawable(R.drawable.business_car_normal);
        Drawable designatedDrawable = r.getDrawable(R.drawable.icon_designated_driver);

        // Types accepted by isInterSpecialType take the special-car UI but keep their own carType
        // as carTypeId. This is checked before the switch, so it takes precedence over the cases
        // below.
        if (isInterSpecialType(carType + "")) {
            clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
            // Set after clickSpecialCar because that call forces carTypeId to 2.
            carTypeId = carType;
            return;
        }
        switch (carType) {
            case 1:
            // 8 shares the taxi UI, and clickTaxi sets carTypeId to 1.
            case 8:
                clickTaxi(zhuanCheDrawable, chooseDrawable, designatedDrawable, isGetTaxiInfo);
                break;
            case 2:
            // 9 is stored as 2, and 25 below is stored as 3.
            case 9:
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 2;
                break;
            case 3:
            case 25:
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 3;
                break;
            case 4:
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 4;
                break;
            case 7:
                clickDesignatedDriverCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                break;
            case 26:
                // 26 shares the special-car UI and is stored as 4.
                clickSpecialCar(chooseDrawable, zhuanCheDrawable, designatedDrawable, isGetTaxiInfo);
                carTypeId = 4;
                break;
        }

    }




    private String tvHomeAddr;/*家庭地址*/
    private String tvWorkAddr;/*单位地址*/
    private String tvCommonAddr;/*用户常用地址*/


}
