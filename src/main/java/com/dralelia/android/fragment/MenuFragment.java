/*
 * Builds the app's side menu: a user header, a grid of rows that open screens or web pages, a
 * rotating image-ad carousel, a notice dot and a panel whose visibility depends on the server.
 * Every clickable row shares one click handler, which builds an Intent from the stored user id and
 * token, starts it and then reports back to the hosting activity through MyCallBack. Server calls
 * (ad list, unread notices, user info, panel switch, scanned-code lookup) write their results
 * straight into views that initView must already have found. The carousel needs setViewPagerHeight
 * before the ad list arrives, and its timer lives until onDestroy. Two sticky EventBus events,
 * registered in init, show extra rows.
 */
package com.dralelia.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.ui.activity.PassengerOrderListActivity;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.dralelia.android.activity.AboutUsActivity;
import com.dralelia.android.activity.CodeLineActivity;
import com.dralelia.android.activity.QuickWalletActivity;
import com.dralelia.android.activity.TriprecorderActivity;
import com.dralelia.android.activity.UserInformationActivity;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.view.ad.AdManager;
import com.dralelia.android.view.ad.bean.AdInfo;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.CityInfoBean;
import com.dralelia.model.entity.FaceSwitchBean;
import com.dralelia.model.entity.NavigationImgBean;
import com.dralelia.model.entity.TrafficIdBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

/**
 * Also acts as the carousel's page-change listener, so onPageSelected and onPageScrolled below are
 * driven by vpMenu.
 */
public class MenuFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private ViewPager vpMenu;
    private ImageView yhtg_iv, sideBarIv, img_have_notice; // 用户头像
    private RelativeLayout menu_item, rlMenuImg;
    /**
     * One indicator dot per carousel image; rebuilt by setViewPager and recoloured by
     * setImageBackground.
     */
    private ImageView[] tips;// 轮廓栏
    /**
     * Carousel pages, one ImageView per ad. MyAdapter reads this array, so it must be set before
     * the adapter is attached.
     */
    private ImageView[] mImageViews;// 滚动图片
    private LinearLayout vHomeIndicate;
    /**
     * Created in init(); setViewPager uses fBitmap to load each ad image, so init must run before
     * any ad list is shown.
     */
    private FinalBitmap fBitmap, secondBitmap;
    private TextView tvNickName, tvCharge;
    private RelativeLayout mTrafficLayout;
    private LinearLayout mFaceSwitchLayout;
    private RelativeLayout mShowCodeLayout;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires each menu row to the shared click listener, then starts the unread-notice and
        // panel-switch requests; those callbacks write to views found here.
        View inflate = inflater.inflate(R.layout.menu_fragment, null);
        img_have_notice = (ImageView) inflate.findViewById(R.id.img_have_notice);
        yhtg_iv = (ImageView) inflate.findViewById(R.id.yhtg_iv);
        ImageView yhbj_iv = (ImageView) inflate.findViewById(R.id.yhbj_iv);
        menu_item = (RelativeLayout) inflate.findViewById(R.id.menu_item_tx);
        sideBarIv = (ImageView) inflate.findViewById(R.id.iv_bottom_advertise);
        tvCharge = (TextView) inflate.findViewById(R.id.tv_charge);
        menu_item.setOnClickListener(click);
        tvNickName = (TextView) inflate.findViewById(R.id.tv_nick_name);
        LinearLayout exchangeCode = (LinearLayout) inflate.findViewById(R.id.tv_exchange_code);
        LinearLayout driverRecruit = (LinearLayout) inflate.findViewById(R.id.tv_driver_recruit);
        RelativeLayout rlRecharge = (RelativeLayout) inflate.findViewById(R.id.rl_recharge);
        RelativeLayout rlKimsSecurities = (RelativeLayout) inflate.findViewById(R.id.rl_kims_securities);
        RelativeLayout xingcheng_rl = (RelativeLayout) inflate.findViewById(R.id.xingcheng_rl);//行程录音
        RelativeLayout wallet_rl = (RelativeLayout) inflate.findViewById(R.id.wallet_rl);
        RelativeLayout notification_rl = (RelativeLayout) inflate.findViewById(R.id.notification_rl);
        mTrafficLayout = inflate.findViewById(R.id.traffic_xingcheng_rl);
        mFaceSwitchLayout = inflate.findViewById(R.id.mFaceSwitchLayout);
        mShowCodeLayout = inflate.findViewById(R.id.mShowCodeLayout);
        RelativeLayout GY_rl = (RelativeLayout) inflate.findViewById(R.id.gywm_rl);
        RelativeLayout mall_rl = (RelativeLayout) inflate.findViewById(R.id.mall_rl);
        RelativeLayout rbClose = (RelativeLayout) inflate.findViewById(R.id.close);
        RelativeLayout rlLeftMenu = (RelativeLayout) inflate.findViewById(R.id.rl_left_menu);
        RelativeLayout rlNotificatinoCenter = (RelativeLayout) inflate.findViewById(R.id.rl_notificatino_center);
        RelativeLayout rlMyInvoice = (RelativeLayout) inflate.findViewById(R.id.rl_my_invoice);
        LinearLayout tvRecommendRepay = (LinearLayout) inflate.findViewById(R.id.tv_recommend_repay);
        vpMenu = (ViewPager) inflate.findViewById(R.id.vp_menu_fragment);//侧边栏图形广告轮播
        rlMenuImg = (RelativeLayout) inflate.findViewById(R.id.rl_menu_img);
        vHomeIndicate = (LinearLayout) inflate.findViewById(R.id.viewGroup_home_indicate);

        // Below API 19 the left menu's padding is cleared to zero on all sides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            rlLeftMenu.setPadding(0, 0, 0, 0);
        }

        yhbj_iv.setOnClickListener(click);
        yhtg_iv.setOnClickListener(click);
        wallet_rl.setOnClickListener(click);
        notification_rl.setOnClickListener(click);
        GY_rl.setOnClickListener(click);
        xingcheng_rl.setOnClickListener(click);
        mall_rl.setOnClickListener(click);
        rbClose.setOnClickListener(click);
        rlRecharge.setOnClickListener(click);
        rlKimsSecurities.setOnClickListener(click);
        rlNotificatinoCenter.setOnClickListener(click);
        rlMyInvoice.setOnClickListener(click);
        tvRecommendRepay.setOnClickListener(click);
        driverRecruit.setOnClickListener(click);
        exchangeCode.setOnClickListener(click);
        mFaceSwitchLayout.setOnClickListener(click);
        mShowCodeLayout.setOnClickListener(click);
        mTrafficLayout.setOnClickListener(click);
        requestNewsInfo();
        requestFaceSwitch();
        return inflate;
    }

    @Override
    public void onClickListener(View view) {
    }

    /**
     * 设置侧边栏Adp
     */
    public void setAdInfo(final NavigationImgBean navInfo, String money) {
        // Each piece of navInfo is applied on its own: the image only when its URL is non-empty,
        // and the click only when the link is non-empty and not the literal text "null".
        if (navInfo != null) {
            if (navInfo.getImg() != null && !navInfo.getImg().equals("")) {
                Glide.with(MyApplication.context).load(navInfo.getImg()).into(sideBarIv);
            }

            if (navInfo.getLink() != null && !navInfo.getLink().equals("") && !navInfo.getLink().equals("null")) {
                sideBarIv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The link is checked again when tapped, this time trimmed, so a link made
                        // only of spaces opens nothing even though it passed the setup test.
                        if (navInfo != null && navInfo.getLink() != null && !navInfo.getLink().trim().equals("")) {
                            if (!navInfo.getLink().equals("null")){
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("webUrl",navInfo.getLink());
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        // An empty or null amount leaves the charge label showing its previous text.
        if (money != null && !money.equals("")) {
            tvCharge.setText(money);
        }
    }

    public void setUserInfo() {
        // the name line: the nickname once the user has one (onResume shows the masked phone)
        String nickName = getActivity() == null ? null : getActivity().getSharedPreferences("user_id", 0).getString("nickName", null);
        // A missing or empty nickname leaves the label unchanged, as does a call made before
        // initView has set tvNickName.
        if (tvNickName != null && nickName != null && !nickName.equals("")) {
            tvNickName.setText(nickName);
        }
    }

    @Override
    public void initCreate() {
    }

    @Override
    public void initData() {
        // The carousel height is set before the ad request, so the pages are sized correctly once
        // setViewPager fills them.
        setViewPagerHeight();
        requestNavigationChart(getActivity());
    }

    @Override
    public void initListener() {

    }

    /**
     * One listener serves every row. Rows that end in break fall through to the shared
     * startActivity and callback at the bottom. Rows that end in return start their own screen, or
     * none at all, and notify the activity themselves.
     */
    private NoDoubleClickListener click = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View v) {
            Intent intent;
            // Random suffix from 1000 to 9999, since nextInt(9000) yields 0 to 8999. For uid "57"
            // and a draw of 2412 the id becomes "573412".
            String sed_id = getUserId() + String.valueOf(new Random().nextInt(9000) + 1000);
            // The check value is the user id followed by the token, passed twice through
            // Utils.MD532H. All three values are built on every click, even for rows that never
            // use them.
            String check = Utils.MD532H(Utils.MD532H(getUserId() + getToken()));
            // The same 1000 to 9999 random range, placed in front of the stored token, for example
            // "5127" + token.
            String token = (new Random().nextInt(9000) + 1000) + getToken();
            // Each case picks a target. The network test comes first where a case needs the
            // server, and an offline return skips both the start and the callback.
            switch (v.getId()) {
                case R.id.mShowCodeLayout://扫描二维码
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(true);//是否播放扫描声音
                    config.setShake(true);//是否震动
                    config.setShowbottomLayout(false);//是否显示底部布局，包含闪光灯和相册
                    config.setShowAlbum(true);//是否显示相册
                    config.setDecodeBarCode(true);//是否扫描条形码
                    config.setReactColor(R.color.white);//设置扫描框四个角的颜色
                    config.setFrameLineColor(R.color.gray_color);//设置扫描框边框颜色
                    config.setScanLineColor(R.color.white);//设置扫描线的颜色
                    config.setFullScreenScan(true);//是否全屏扫描  设为false则只会在扫描框中扫描
                    intent.putExtra("zxingConfig", config);
                    // Started from the fragment, so the scan result comes back to this fragment's
                    // onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                    ((MyCallBack) getActivity()).CallBackParameters(0);
                    return;
                case R.id.menu_item_tx:

                    if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
                        return;
                    }
                    intent = new Intent(getActivity(), UserInformationActivity.class);
                    // Request code 501 is paired with result code 502 in onActivityResult.
                    startActivityForResult(intent, 501);
                    ((MyCallBack) getActivity()).CallBackParameters(0);
                    return;
                case R.id.yhbj_iv:
                    if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
                        return;
                    }
                    //修改个人信息
                    intent = new Intent(getActivity(), UserInformationActivity.class);
                    startActivityForResult(intent, 501);
                    ((MyCallBack) getActivity()).CallBackParameters(0);
                    return;
                case R.id.close:
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).getSlidingMenu().toggle(true);
                    }
                    ((MyCallBack) getActivity()).CallBackParameters(0);
                    return;
                case R.id.gywm_rl:
                    // 关于我们
                    intent = new Intent(getActivity(), AboutUsActivity.class);
                    break;
                case R.id.xingcheng_rl:
                    // 行程录音
                    intent = new Intent(getActivity(), TriprecorderActivity.class);
                    // Started on the activity rather than the fragment, so its result goes to the
                    // activity. The request code is hex 2222 parsed to 8738.
                    getActivity().startActivityForResult(intent, Integer.parseInt("2222", 16));
                    ((MyCallBack) getActivity()).CallBackParameters(0);
                    return;
                case R.id.mall_rl:
                    if (!isNetworkAvailable()) {
                        return;
                    }
                    // 商城
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_id", 0);
                    String phone = sharedPreferences.getString(US_PHONE, null);
                    String pwdCK = sharedPreferences.getString(US_PWDCK, null);
                    String mallUrl = "https://api.carservice.example/xxxs/index.php/Shop/Shop/shop_list/phone/" + phone + "/pwd/" + pwdCK + "/ckstr/" + Utils.MD532H(phone + pwdCK);
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("webUrl", mallUrl);
                    break;
                case R.id.wallet_rl:
                    if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
                        return;
                    }
                    // 快捷钱包
                    intent = new Intent(getActivity(), QuickWalletActivity.class);
                    break;
                case R.id.rl_recharge:
                    if (!isNetworkAvailable()) {
                        return;
                    }
                    // 快捷充值
                    intent = new Intent(getActivity(), WebActivity.class);
                    // The recharge page is identified by the randomized id, the double-hashed
                    // check and the randomized token built above.
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/shop_v_1/shop/charge/id/" + sed_id + "/check/" + check + "/token/" + token);
                    break;
                case R.id.rl_kims_securities:
                    if (!isNetworkAvailable()) {
                        return;
                    }
                    // Kims有价券
                    intent = new Intent(getActivity(), WebActivity.class);
                    // The Kims coupon page also sends the city administrative code held by
                    // MyApplication as the numbers segment.
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/kims_volume/Kims/coupon/id/" + sed_id + "/check/" + check + "/token/" + token + "/numbers/" + MyApplication.getInstance().cityAdministrativeCode);
                    break;
                case R.id.rl_notificatino_center:
                    // 实名认证
                    intent = new Intent(getActivity(), WebActivity.class);
                    // Unlike the rows above, this one and the invoice row open without a network
                    // check.
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/Kims_volume/Exchange/autonym/id/" + sed_id + "/check/" + check + "/token/" + token + "/numbers/" + MyApplication.getInstance().cityAdministrativeCode);
                    break;
                case R.id.rl_my_invoice:
                    // 我的发票
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/kims_volume/Customer/fapiao/id/" + sed_id + "/check/" + check + "/token/" + token + "/numbers/" + MyApplication.getInstance().cityAdministrativeCode);
                    break;
                case R.id.tv_recommend_repay:
                    // 推荐还款
                    intent = new Intent(getActivity(), WebActivity.class);
                    // The recommend and driver recruit pages receive only the randomized id, with
                    // no check or token.
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/dailyrent/recommended/tuijian/id/" + sed_id);
                    break;
                case R.id.tv_driver_recruit:
                    // 司机招募
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/dailyrent/recommended/driver_zm/id/" + sed_id);
                    break;
                case R.id.tv_exchange_code:
                    // 兑换码
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/kims_volume/Kims/exchange/id/" + sed_id + "/check/" + check + "/token/" + token);
                    break;
                case R.id.notification_rl:
                    //消息
                    if (!isNetworkAvailable()) {
                        return;
                    }
                    // The notification centre URL uses only the randomized id and is also written
                    // to the error log.
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("webUrl", "https://api.carservice.example/xxxs/index.php/Kims_volume/Notice/notification_center/id/" + sed_id);
                    Log.e("TAG", "https://api.carservice.example/xxxs/index.php/Kims_volume/Notice/notification_center/id/" + sed_id);
                    break;
                case R.id.traffic_xingcheng_rl:
                    // Opens the passenger order list directly. This row stays hidden until
                    // receiveCityList makes it visible.
                    intent = new Intent(getActivity(), PassengerOrderListActivity.class);
                    break;
                case R.id.mFaceSwitchLayout:
                    // Shows the generated code in a dialog instead of starting an activity, so it
                    // returns early after notifying the host.
                    creatCode();
                    ((MyCallBack) getActivity()).CallBackParameters(0);
                    return;
                default:
                    ((MyCallBack) getActivity()).CallBackParameters(0);
                    return;
            }
            // Reached only by cases that break, each of which has assigned intent.
            startActivity(intent);
            ((MyCallBack) getActivity()).CallBackParameters(0);
        }

    };

/***********************Viewpger 前滚动图初始化相关的操作*********************************************/

    /**
     * 设置广告轮播控件的高度
     */
    private void setViewPagerHeight() {
        // The array's first two entries give the image's width and height ratio. The pager height
        // is the screen width divided by that ratio and cut to an int. For example, entries 3 and
        // 1 on a 1080-pixel-wide screen give s = 3 and a height of 360.
        int[] sizearray = getResources().getIntArray(R.array.navigation_img_data);
        double w = sizearray[0];
        double h = sizearray[1];
        double s = w / h;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        double d = dm.widthPixels;
        int calheight = (int) (d / s);
        vpMenu.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calheight));
        // The container gets the same height, sits at the parent's bottom, and has raw pixel
        // margins (30 bottom, 35 on each side), not dp.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calheight);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.bottomMargin = 30;
        rlp.leftMargin = 35;
        rlp.rightMargin = 35;
        rlMenuImg.setLayoutParams(rlp);
    }

    /**
     * A failed request only runs the superclass handler, so the carousel stays empty.
     */
    private AjaxCallBack<String> ajaxCallBackNa = new AjaxCallBack<String>() {
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        public void onSuccess(String t) {
            super.onSuccess(t);
            // A reply that begins with an HTML doctype is treated as an error page and ignored.
            if (t.startsWith("<!DOCTYPE html PUBLIC")) {
                return;
            }
            if (t != null && !t.equals("")) {
                String sta = JSONAnalysis.getInstance().getjsonStatus(t);
                if (sta == null) {
                    return;
                }
                List<NavigationImgBean> list = new ArrayList<NavigationImgBean>();

                // Only status "1" fills the list. Any other non-null status still reaches
                // setViewPager with an empty list, which builds zero pages and zero dots.
                if (sta.equals("1")) {
                    String[] datas = JSONAnalysis.getInstance().getJsonArrData(t, "data");
                    if (datas == null || datas.length == 0) {
                        return;
                    }
                    for (int i = 0; i < datas.length; i++) {
                        // Each data element supplies an img and a link, which are copied into a
                        // NavigationImgBean in server order.
                        String img = JSONAnalysis.getInstance().getJsonObjectData(datas[i], "img");
                        String url = JSONAnalysis.getInstance().getJsonObjectData(datas[i], "link");
                        NavigationImgBean bean = new NavigationImgBean();
                        bean.setImg(img);
                        bean.setLink(url);
                        list.add(bean);
                    }
                }
                setViewPager(list);
            }
        }
    };

    /**
     * Pages map one-to-one onto mImageViews. The modulo in both item methods turns a pager
     * position into an index in that array.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViews[position % mImageViews.length]);
        }

        /**
         * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View can have only one parent. Removing it from its old container first keeps
            // addView from throwing when a cached view is reused.
            View view = mImageViews[position % mImageViews.length];
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view, 0);
            return view;
        }
    }

    // 触摸状态控制
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Stops ancestor views from intercepting touches that start on the carousel. Returning
        // false lets the pager still handle the swipe.
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }

    };

    /**
     * 设置Viewpager 滚动图片
     */
    private void setViewPager(List<NavigationImgBean> imgData) {
        // Dots are built before the attachment check. A detached fragment returns here with tips
        // resized but mImageViews and the adapter unchanged.
        tips = new ImageView[imgData.size()];
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            // The first dot starts highlighted because the pager begins on page 0 of the cycle.
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.icon_dian1);
            } else {
                tips[i].setBackgroundResource(R.drawable.icon_dian);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 2;
            layoutParams.rightMargin = 2;

            vHomeIndicate.addView(imageView, layoutParams);
        }

        // 将图片装载到数组中
        mImageViews = new ImageView[imgData.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            NavigationImgBean dt = imgData.get(i);
            ImageView imageView = new ImageView(getActivity());
            imageView.setAdjustViewBounds(true);

            // Each page's click reads its NavigationImgBean from the view tag set just below.
            imageView.setOnClickListener(imgClick);
            mImageViews[i] = imageView;
            if (dt != null) {
                imageView.setTag(dt);
                //加载图片
                fBitmap.display(imageView, dt.getImg());
            }
        }

        // 创建
        handler = new Handler();
        vpMenu.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
        // 设置一个监听器，当ViewPager中的页面改变时调用
        vpMenu.setOnTouchListener(onTouchListener);
        vpMenu.setOnPageChangeListener(this);

        vpMenu.setCurrentItem(mImageViews.length * 100);// 初始位置为数组长度的100倍，为了让轮播数在最左滑时可以左滑
        // The timer starts only after the adapter is attached, because its runnable asks the
        // adapter for its count.
        startAutoScroll();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private NoDoubleClickListener imgClick = new NoDoubleClickListener() {
        protected void onValidClick(View v) {
            // The tag is the NavigationImgBean attached in setViewPager. An empty link makes the
            // tap do nothing.
            NavigationImgBean bean = (NavigationImgBean) v.getTag();

            String url = bean.getLink();
            if (url != null && !url.equals("")) {

                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webUrl", url);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Repeats the touch listener's request during each scroll step so the parent keeps letting
        // the carousel have the gesture.
        vpMenu.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int arg0) {
        // Reduces the pager position to an array index. For example, with four images, position 5
        // gives index 1.
        int newPosition = arg0 % mImageViews.length;
        setImageBackground(newPosition);
    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Exactly one dot, the one at selectItems, gets the highlighted drawable. All others are
        // reset, so only one is lit.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.icon_dian1);
            } else {
                tips[i].setBackgroundResource(R.drawable.icon_dian);
            }
        }
    }

    private Handler handler;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private static final int TIME = 3000;
    private Runnable viewpagerRunnable;

    /**
     * 开启轮播
     */
    protected void startAutoScroll() {
        // 实现轮播效果
        viewpagerRunnable = new Runnable() {
            // Advances one page and wraps past the end. With four pages, current item 3 becomes 4,
            // which is not below the count of 4, so it jumps back to 0.
            public void run() {
                int currentItem = vpMenu.getCurrentItem();
                int allItem = vpMenu.getAdapter().getCount();
                currentItem++;
                if (currentItem >= allItem) {
                    vpMenu.setCurrentItem(0);
                } else {
                    vpMenu.setCurrentItem(currentItem);
                }
                // The runnable re-posts itself, so it cycles every TIME ms until onDestroy removes
                // it.
                handler.postDelayed(viewpagerRunnable, TIME);// 开启定时器
            }
        };
        handler.postDelayed(viewpagerRunnable, TIME); // 延迟指定的TIME间隔后，将Runnable对象添加到主线程消息队列中。
    }

    /************************* Viewpger 前滚动图初始化相关的操作 end *********************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user information screen returning 502 for request 501 triggers the same host
        // notification the click handler sends.
        if (requestCode == 501 && resultCode == 502) {
            ((MyCallBack) getActivity()).CallBackParameters(0);
        }

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The decoded scan text is used directly as the URL fetched by requestCodeJson.
                // Empty or missing text is ignored.
                String content = data.getStringExtra("codedContent");
                if (content != null && content.length() > 0) {
                    requestCodeJson(content);
                }
            }
        }
    }


    /*************=====================请求部分==================***************************/


    private void creatCode() {
        // The code dialog needs both a network connection and a stored user id. With no id it
        // returns silently, and offline it only shows a message.
        if (Utils.isNetworkAvailable(MyApplication.context)) {
            if (getUserId() == null || TextUtils.isEmpty(getUserId())) {
                return;
            }
            List<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
            mAdInfoList.clear();
            AdInfo mPoolinopenpa1 = new AdInfo();
            // The dialog's single entry uses the server's code-generation URL, with the user's
            // p_id, as its image address.
            mPoolinopenpa1.setActivityImg("https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/Poolinopenpa/createCode?p_id=" + getUserId());
            mPoolinopenpa1.setTitle("title");
            mAdInfoList.add(mPoolinopenpa1);
            AdManager am = new AdManager(getActivity(), mAdInfoList)
                    .setOverScreen(false).setBounciness(10.0).setSpeed(1.0);
            am.showAdDialog(2);
        } else {
            CommonUtils.showMessage(getActivity(), "\u7487\u950b\ue5c5\u93cc\u30e7\u7d89\u7f01\u6ed0\u7d12");
        }
    }

    private void requestCodeJson(String url) {
        // Network errors are ignored. A reply is acted on only when it parses as JSON and passes
        // the checks below.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The reply must have ret 200, a data value, and a signature equal to the data
                    // plus a fixed suffix, hashed twice with MD5. Only qr_type "1" then opens
                    // CodeLineActivity with the data as sed_id.
                    if (json.optInt("ret") == 200) {
                        String sed_id = json.optString("data");
                        if (TextUtils.equals(MD5.md5(MD5.md5(sed_id + "YOUR_SIGNATURE_SALT")), json.optString("signature"))) {
                            if (TextUtils.equals("1", json.optString("qr_type"))) {
                                Intent intent = new Intent(BaseApplication.getInstance(), CodeLineActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("sed_id", sed_id);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求侧边栏图形广告信息
     *
     * @param context
     */
    private void requestNavigationChart(Context context) {
        // Offline, no request is made and the carousel is never built.
        if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
            return;
        }
        String url = "https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/index/advertise";
        httpGet(url, ajaxCallBackNa);
    }

    /**
     * Callback for requestUserInfo. The progress indicator is dismissed on both failure and
     * success.
     */
    private AjaxCallBack<String> ajaxCall = new AjaxCallBack<String>() {
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgress();

        }

        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgress();
            if (t != null) {
                // Only ret 200 is used. The head image path is taken from data and loaded through
                // the server's thumbnail script into the avatar view.
                int status = JSONAnalysis.getInstance().getStatusRet(t);
                if (status == 200) {
                    String data = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                    String coupons = JSONAnalysis.getInstance().getJsonObjectData(data,
                            "coupons");
                    String balance = JSONAnalysis.getInstance()
                            .getJsonObjectData(data, "balance");
                    String givemon = JSONAnalysis.getInstance()
                            .getJsonObjectData(data, "givemon");
                    headImgUrl = JSONAnalysis.getInstance()
                            .getJsonObjectData(data, "head_img");

                    if (!(headImgUrl.equals(""))) {
                        Glide.with(BaseApplication.getInstance()).load("https://api.carservice.example/xxxs/timthumb/timthumb.php?src=/xxxs/Public/" + headImgUrl).into(yhtg_iv);
                    }
                }
            }
        }
    };
    /**
     * Last head image path read from the user-info reply. Written only by ajaxCall.
     */
    private String headImgUrl;

    /**
     * 用户中心界面 请求用户修改后的个人信息
     **/
    public void requestUserInfo() {
        // The stored token is encrypted with CAVPHandler before being posted with the user id.
        String ck = getToken();
        AjaxParams params = new AjaxParams();
        params.put("p_id", getUserId());

        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(ck));
        String url = "https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/user/getUserInfo";
        httpPost(url, params, ajaxCall);
    }

    private void requestNewsInfo() {
        // Progress is shown here and dismissed in both callbacks. The method runs from both
        // initView and onResume, so each resume refreshes the notice dot.
        showProgress();
        AjaxParams params = new AjaxParams();
        params.put("uid", getUserId());
        httpPostRepeatedly("https://api.carservice.example/xxxs/index.php/Kims_volume/notice/notification_center_read", params, new AjaxCallBack<String>() {
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissProgress();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgress();
                if (t == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(t);
                    // With ret "200", data.code "1" hides the unread dot and any other code shows
                    // it. Any other ret leaves the dot as it was, and parse errors are swallowed.
                    if (json.optString("ret").equals("200")) {
                        JSONObject js = new JSONObject(json.optString("data"));
                        if (js.optString("code").equals("1")) {
                            img_have_notice.setVisibility(View.GONE);
                        } else {
                            img_have_notice.setVisibility(View.VISIBLE);
                        }
                    }
                    Log.e("xzw", json.toString());
                } catch (Exception e) {

                }
            }
        });

    }

    private static final String USER_ID = "uid";
    /**
     * Preference keys in the "user_id" file for the phone number and the value used in the mall
     * URL.
     */
    private static final String US_PHONE = "us_phone";
    private static final String US_PWDCK = "us_pwdCK";


    /**
     * Request code shared by the scanner launch and its handling in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN = 101;


    protected String getUserId() {
        // Reads from the private "user_id" preferences. getActivity() must be non-null, so calling
        // this after the fragment detaches throws a NullPointerException.
        return getActivity().getSharedPreferences("user_id", 0).getString("uid", null);
    }

    protected String getToken() {
        Log.e("MenuFragment", "getToken: " + getActivity());
        return getActivity().getSharedPreferences("user_id", 0).getString("token", null);
    }

    @Override
    public void init() {
        // EventBus throws if one subscriber registers twice, so the check lets init run more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Image loaders are created here. setViewPager depends on fBitmap being ready before an ad
        // list arrives.
        fBitmap = FinalBitmap.create(getActivity());
        secondBitmap = FinalBitmap.create(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        requestNewsInfo();
        // A non-empty stored phone replaces whatever setUserInfo put in the name label with the
        // masked phone.
        String phone = getActivity().getSharedPreferences("user_id", 0).getString(US_PHONE, null);

        if (phone != null && !phone.equals("")) {
            if (tvNickName != null) {
                tvNickName.setText(maskPhone(phone));
            }
        }
    }

    @Override
    public void onPauseView() {
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onResumeView() {
        MobclickAgent.onPageEnd("MainScreen");
    }

    private CityInfoBean cityInfoBean;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveCityList(TrafficIdBean bean) {
        if (bean != null) {
            for (int i = 0; i < MyApplication.cityServices.size(); i++) {
                if (TextUtils.equals(MyApplication.cityServices.get(i).getId(), "22")) {
                    mTrafficLayout.setVisibility(View.VISIBLE);
                }
            }
            // Removing the sticky event keeps it from being delivered again to a later
            // registration.
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    /*****
     * 加密手机号部分数字
     ****/
    protected String maskPhone(String phone) {
        // Keeps the first three and last four of an 11-digit run and stars the middle four. For
        // example, 13812345678 becomes 138****5678. Strings with no such digit run come back
        // unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler exists only once setViewPager has run. Removing the runnable stops it from
        // re-posting itself after the fragment is gone.
        if (handler != null) {
            handler.removeCallbacks(viewpagerRunnable);
        }
        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);
        }
    }

    /*****
     * 面部识别开关
     ****/
    //Method: POST
    //Request Parameters:（p_id、token、cityid）

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void faceSwitch(FaceSwitchBean bean) {
        // Returning before the layout exists leaves the sticky event in place, so it can still be
        // delivered after registering again.
        if (mFaceSwitchLayout == null) {
            return;
        }
        if (bean != null) {
            if (bean.getRet() == 200) {
                mFaceSwitchLayout.setVisibility(View.VISIBLE);
                EventBus.getDefault().removeStickyEvent(bean);
            } else {
                mFaceSwitchLayout.setVisibility(View.GONE);
            }
        } else {
            mFaceSwitchLayout.setVisibility(View.GONE);
        }
        // Removes any non-null event whatever its ret, so a rejected switch is not delivered
        // again.
        if (bean != null) {
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    public void requestFaceSwitch() {
        // Skipped when offline or when no user id is stored. The panel keeps its current
        // visibility in those cases.
        if (!Utils.isNetworkAvailable(MyApplication.context)) {
            return;
        }
        if (getUserId() == null || TextUtils.isEmpty(getUserId())) {
            return;
        }
        // Posts the user id, the "adcode" city value from SPUtils and the raw stored token. Unlike
        // requestUserInfo, the token is not encrypted.
        OkHttpUtils.post().url("https://api.carservice.example/xxxs/index.php/Sectionpa_v_1/Poolinopenpa/isopen")
                .addParams("p_id", getUserId())
                .addParams("cityid", SPUtils.getInstance().getString("adcode"))
                .addParams("token", getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request hides the panel.
                mFaceSwitchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("32424234", response + "");
                try {
                    JSONObject json = new JSONObject(response);
                    // ret 200 shows the panel and any other ret hides it. A reply that is not JSON
                    // leaves it unchanged.
                    if (json.optInt("ret") == 200) {
                        mFaceSwitchLayout.setVisibility(View.VISIBLE);
                    } else {
                        mFaceSwitchLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
