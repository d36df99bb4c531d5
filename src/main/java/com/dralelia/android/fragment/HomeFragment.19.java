package com.dralelia.android.fragment;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.dralelia.android.activity.PaySucceedActivity;
import com.dralelia.android.adapter.AllServicesAdapter;
import com.dralelia.android.adapter.FragmentPagerAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.android.view.MyRadioGroupe;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.AllServicesEvent;
import com.dralelia.model.entity.CityService;
import com.dralelia.model.entity.FreeCarPassengerStateBean;
import com.dralelia.model.entity.PassengerDownCar;
import com.dralelia.model.entity.PassengerUpCar;
import com.dralelia.model.entity.PaySuccessBean;
import com.dralelia.model.entity.ResetMapBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {

    private RelativeLayout mHeadTopAlphaLayout;
    private ImageView homeBackLayout, homeBackLayout_, mUserIcon;
    private LinearLayout mBroacastLayout;
    RelativeLayout mSendInfoDriverLayout, mDriverPayLayout, mOkCarLayout, mQueryCarLayout;
    private RelativeLayout mQuickCarLayout;
    private TopMenuBaseFragment mTrafficCarFragment, mSpecialPoolCarFragment, appointmentFragment, areaCarFragment;
    private OneKeyTaxiFragment mOneKeyTaxiFragment;
    private ArrayList<Fragment> mFragments;
    private ViewPager mViewPager;
    MagicIndicator magicIndicator;
    private TextView login_tv;
    private long timestamp;
    private PopupWindow pop;
    private AlertDialog dialog;
    private TaxiFragment taxiFragment;
    //接口回调执行下一步操作
    private HomePageFragment.DialogPromptInterface dialogPI;
    boolean isWaitingOrder;
    private String mOrderId;
    String mPaySuccessNumber;
    String mStarLevel;
    private int mCheckId;
    private int mTabPos;
    private MyRadioGroupe rgTopMenu;
    private AllServicesAdapter adapter;
    private BroadcastReceiver messageReceiver;
    List<CityService> cityServices;


    /**
     * Rebuilds the service tabs, pages and indicator from a service list. Each delivery clears the
     * previous radio buttons and fragments first, so repeated events replace the tabs rather than
     * append to them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwipeRefreshEvent(final AllServicesEvent event) {
        if (event != null && event.getCityServices() != null) {
            if (event.isSuccess() && !event.getCityServices().isEmpty()) {
                cityServices = event.getCityServices();
                mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
                homeBackLayout.setVisibility(View.VISIBLE);
                homeBackLayout_.setVisibility(View.VISIBLE);
                mBroacastLayout.setVisibility(View.VISIBLE);
                mNewHomeNavBg.setVisibility(View.VISIBLE);
                rgTopMenu.clearCheck();
                rgTopMenu.removeAllViews();
                rgTopMenu.setCityServices(MyApplication.cityServices);
                rgTopMenu.initViews();
                mFragments.clear();
                // Hidden first so that the loop below is the only thing that can show it, and only
                // when id "0" is present.
                mQuickCarLayout.setVisibility(View.GONE);//初始化隐藏地图上一键打车界面
                // Reset to the first tab, because the tab set just rebuilt may differ from the one
                // these values referred to.
                mTabPos = 0;
                mCheckId = 0; //初始化选中Id
                for (int i = 0; i < cityServices.size(); i++) {
                    //有一键打车显示按钮
                    if (TextUtils.equals(cityServices.get(i).getId(), "0"))
                        mQuickCarLayout.setVisibility(View.VISIBLE);//显示地图上一键打车按钮
                }
                // Only the ids listed below get a fragment. onPageSelected reads cityServices and
                // mFragments at the same position, so the two lists stay aligned only when every
                // service id has a case here.
                for (int i = 0; i < cityServices.size(); i++) {
                    switch (cityServices.get(i).getId()) {
                        case "0":
                            this.mOneKeyTaxiFragment = new OneKeyTaxiFragment();
                            this.mFragments.add(this.mOneKeyTaxiFragment);
                            break;
                        case "1":
                            taxiFragment = new TaxiFragment();
                            taxiInfoTv.setText("正在为你通知附近的" + cityServices.get(i).getCarname() + "...");
                            carNameTitle1.setText(cityServices.get(i).getCarname());
                            hjTaxiBtn.setText("立即呼叫" + cityServices.get(i).getCarname());
                            this.mFragments.add(taxiFragment);
                            break;
                        case "2":
                            appointmentFragment = new AppointmentTaxiFragment();
                            ((AppointmentTaxiFragment) appointmentFragment).setCityName(cityServices.get(i).getCarname());
                            this.mFragments.add(this.appointmentFragment);
                            break;
                        case "3":
                            areaCarFragment = new AreaCarFragment();
                            ((AreaCarFragment) areaCarFragment).setType("");
                            ((AreaCarFragment) areaCarFragment).setServiceName(cityServices.get(i).getCarname());
                            this.mFragments.add(this.areaCarFragment);
                            break;
                        case "5":
                            this.mFragments.add(new AppointmentTaxiFragment());
                            break;
                        case "9":
                            this.mFragments.add(new AppointmentTaxiFragment());
                            break;
                        case "22":
                            this.mTrafficCarFragment = new AreaCarFragment();
                            ((AreaCarFragment) mTrafficCarFragment).setType("1");
                            this.mFragments.add(this.mTrafficCarFragment);
                            break;
                        case "23":
                            this.mSpecialPoolCarFragment = new SpecialTaxiFragment();
                            ((SpecialTaxiFragment) mSpecialPoolCarFragment).setCityName(cityServices.get(i).getCarname());
                            this.mFragments.add(this.mSpecialPoolCarFragment);
                            break;
                    }
                }
                CommonNavigator commonNavigator = new CommonNavigator(MyApplication.getInstance());
                FragmentPagerAdapter adapter = new FragmentPagerAdapter(getFragmentManager(), this.mFragments, event.getCityServices());
                mViewPager.setAdapter(adapter);
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                    @Override
                    public int getCount() {
                        // The count comes from the same event list that the pager adapter was
                        // given, so there is one title per page.
                        return event.getCityServices() == null ? 0 : event.getCityServices().size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                        clipPagerTitleView.setText(event.getCityServices().get(index).getCarname());
                        clipPagerTitleView.setTextColor(getResources().getColor(R.color.tab_normal_color));
                        clipPagerTitleView.setClipColor(getResources().getColor(R.color.tab_select_color));
                        clipPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                        return clipPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // With no indicator, the selected tab is marked only by the clip color on
                        // its title.
                        return null;
                    }
                });
                magicIndicator.setNavigator(commonNavigator);
                ViewPagerHelper.bind(magicIndicator, mViewPager);
                // One offscreen page per service keeps every page alive, so a page keeps its state
                // when the user switches tabs.
                mViewPager.setOffscreenPageLimit(cityServices.size());
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int pos) {
                        // On page 0, with more than one service, the quick-car button shows and
                        // the notice names the service at position 1. For example, with services
                        // [id 0, id 1 "出租车"], page 0 reads "正在为你通知附近的出租车...". Any other page, and
                        // a single-service list, hides the button and names the page's own
                        // service.
                        if (pos == 0 && cityServices.size() > 1) {
                            mQuickCarLayout.setVisibility(View.VISIBLE);
                            taxiInfoTv.setText("正在为你通知附近的" + cityServices.get(pos + 1).getCarname() + "...");
                        } else {
                            mQuickCarLayout.setVisibility(View.GONE);
                            taxiInfoTv.setText("正在为你通知附近的" + cityServices.get(pos).getCarname() + "...");
                        }
                        mTabPos = pos; //保存选中位置
                        // The ids are parsed as ints, so they must be numeric strings like the
                        // switch cases. A non-numeric id throws here, after the position and
                        // notice text have already been updated.
                        mCheckId = Integer.parseInt(cityServices.get(pos).getId());//保存选中Id
                        tabClick(Integer.parseInt(cityServices.get(pos).getId()), cityServices.get(pos).getCarname());
                        if (mFragments.get(pos) instanceof AppointmentTaxiFragment) {
                            carNameTitle.setText(((AppointmentTaxiFragment) mFragments.get(pos)).getCityName());
                            btnHjSpecialCarConfirm.setText("立即呼叫" + ((AppointmentTaxiFragment) mFragments.get(pos)).getCityName());  //获取业务名称设置给立即呼叫
                        } else if (mFragments.get(pos) instanceof SpecialTaxiFragment) {
                            carNameTitle.setText(((SpecialTaxiFragment) mFragments.get(pos)).getCityName());
                            btnHjSpecialCarConfirm.setText("立即呼叫" + ((SpecialTaxiFragment) mFragments.get(pos)).getCityName());  //获取业务名称设置给立即呼叫
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
                addressEmptyCheck();
            }
        } else {
            mHeadTopAlphaLayout.setVisibility(View.GONE);
            homeBackLayout.setVisibility(View.GONE);
            homeBackLayout_.setVisibility(View.GONE);
            mBroacastLayout.setVisibility(View.GONE);
            mNewHomeNavBg.setVisibility(View.GONE);
            SweetAlertDialog view = new SweetAlertDialog(BaseApplication.getInstance(), SweetAlertDialog.WARNING_TYPE);
            view.setContentText("当前地区暂无该业务");
            view.setConfirmText("确认");
            view.setCancelable(false);
            view.setCanceledOnTouchOutside(false);
            view.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismissWithAnimation();
            });
            view.show();
        }
        // The event is sticky and is removed once handled, so it is not delivered again when this
        // fragment re-registers. This happens on both the rebuild path and the no-service path.
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void passenger_downCar(PassengerDownCar task) {
        if (task != null) {
            if (task.isDown()) {
                // 请求订单信息后跳转到支付成功页面
                OkHttpUtils
                        .post()
                        .url("https://api.ride.example/xxxs/index.php/sectionpa_v_1/order/getPassengerOrder")
                        .addParams("pid", getUserId())
                        .addParams("oid", mOrderId)
                        .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(response);
                                    int optInt = object.optInt("ret");
                                    // The raw "ret" is checked before Gson parsing, and again on
                                    // the parsed bean. Any parse failure, or a missing driver,
                                    // lands in the empty catch and silently skips the screen.
                                    if (optInt == 200) {
                                        FreeCarPassengerStateBean freeCarPassengerStateBean = gson.fromJson(response, FreeCarPassengerStateBean.class);
                                        if (freeCarPassengerStateBean.getRet() == 200) {
                                            if (freeCarPassengerStateBean.getData() != null) {
                                                Intent intent = new Intent(getActivity(), PaySucceedActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("PaySucceedOrderId", freeCarPassengerStateBean.getData().getOr_id());
                                                bundle.putString("paySucceedLp", freeCarPassengerStateBean.getData().getDriver().getLicence());
                                                bundle.putString("paySucceedName", freeCarPassengerStateBean.getData().getDriver().getName());
                                                bundle.putString("paySucceedPhone", freeCarPassengerStateBean.getData().getDriver().getPhone());
                                                // Rating and order count come from fields set
                                                // elsewhere and are passed through as they stand,
                                                // null included.
                                                bundle.putString("PaySucceedEvaluation", mStarLevel);
                                                bundle.putString("PaySucceedOrderCount", mPaySuccessNumber);
                                                bundle.putBoolean("freeCar", true);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                MqttService.disableReques();
                                                mOkCarLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                mSendInfoDriverLayout.setVisibility(View.GONE);
                mDriverPayLayout.setVisibility(View.GONE);
                mQueryCarLayout.setVisibility(View.GONE);
                mOkCarLayout.setVisibility(View.GONE);
                btnHjSpecialCarConfirm.setVisibility(View.GONE);
            }
        }
        if (task != null) {
            EventBus.getDefault().removeStickyEvent(task);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void passenger_upCar(PassengerUpCar task) {
        if (task != null) {
            if (task.isUpCar()) {
                requestState(mOrderId);  //重新请求订单状态
            }
        }
        if (task != null) {
            EventBus.getDefault().removeStickyEvent(task);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccessBean bean) {
        if (bean != null) {
            if (bean.isSuccess()) {
                if (bean.isTrafficCar()) {
                    mOkCarLayout.setVisibility(View.GONE);
                    mSendInfoDriverLayout.setVisibility(View.GONE);
                    mDriverPayLayout.setVisibility(View.GONE);
                    mQueryCarLayout.setVisibility(View.GONE);
                } else {
                    mSendInfoDriverLayout.setVisibility(View.GONE);
                    mDriverPayLayout.setVisibility(View.GONE);
                    mQueryCarLayout.setVisibility(View.VISIBLE);
                    mOkCarLayout.setVisibility(View.GONE);
                }
                requestState(mOrderId);  //重新请求订单状态
            }
        }
        if (bean != null) {
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    public PopupWindow pop() {
        return pop;
    }

    @Override
    protected void onNoPoiFound() {
        // Nothing happens until carMove exists. Once it does, the cars are cleared and the driver
        // time is recalculated with no location data.
        if (carMove != null) {
            carMove.clearCar();
            calcDriverTime(true, null, carTypeId, null);
        }
    }

    /**
     * The receiver is registered on the application context, so its lifetime is not tied to this
     * fragment. Priority 1000 is the top of the range Android allows and affects only ordered
     * broadcasts. Any registration failure is swallowed.
     */
    public void registerBoradcastReceiver() {
        try {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("android.intent.category.MessageReceiver");
            myIntentFilter.setPriority(1000);
            //注册广播
            MyApplication.getInstance().registerReceiver(messageReceiver, myIntentFilter);
        } catch (Exception e) {

        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void resetMap(ResetMapBean task) {
        if (task != null) {
            if (task.isReSet()) {
                login_tv.setVisibility(View.VISIBLE);
                login_tv.setOnClickListener(this);
                mUserIcon.setImageResource(R.drawable.default_user_icon);
                MyApplication.getInstance().goHomeActivity();
                paySucceedREDOPAGE();
                resetOrderState();
                flayoutBroacastGuide.setVisibility(View.GONE);
                flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
                flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
                flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
            }
        }
        if (task != null) {
            EventBus.getDefault().removeStickyEvent(task);
        }
    }

    /**
     * 清空预估并重新准备叫车
     */
    @Override
    protected void clearSpecialCarEstimate() {
        // Order matters: the loading state shows first, then the old estimate is cleared, then a
        // fresh estimate is requested with empty values.
        showEstimateLoading(1);
        resetSpecialCarEstimate();
        prepareCallCar("", "", true, true, false, timestamp);  //重新清空重新获取
    }

    /**
     * 获取客服电话并拨打
     */
    public void servicePhone() {
        if (Utils.isNetworkAvailable(getContext())) {
            // Tagged with this fragment so the request can be cancelled by tag.
            OkHttpUtils.post().url("https://api.ride.example/xxxs/index.php/Sectionpa_v_1/Broadcast/getPhone").addParams("city_id", MyApplication.cityAdministrativeCode + "")
                    .addParams("p_id", getUserId())
                    .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()))
                    .tag(this)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                int ret = jsonObject.optInt("ret");
                                String data = jsonObject.optString("data");
                                String msg = jsonObject.optString("msg");
                                // ACTION_DIAL only opens the dialer with the number filled in; it
                                // does not place the call. NEW_TASK lets it start even if the
                                // context is not an activity.
                                if (ret == 200 && data != null && !TextUtils.isEmpty(data)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                // The server message is toasted whenever present, including
                                // alongside a successful dial.
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showShort("网络连接异常");
        }
    }

    /**
     * 弹出取消提示框
     */
    public void showQxDialog() {
        // Car types 1 and 8 use cancel-prompt type 3; every other type uses type 2.
        int type = 0;
        switch (carTypeId) {
            case 1:
            case 8:
                type = 3;
                break;
            default:
                type = 2;
                break;
        }
        showPromptDialog(type, dialogPI, null, null, null, null);
    }


}
