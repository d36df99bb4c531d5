/*
 * Hosts the main screen: HomeFragment fills the content frame and MenuFragment sits in a left
 * drawer that stays locked closed except while it is open. At startup the activity sends several
 * requests: launch-page image details cached in the "launch_page" preferences, a pop-up ad list
 * that becomes a ViewPager shown in a CoustomDialog through handler message 4, a version check, a
 * location report and the upload of push ids. Results from other screens (contact picker, payment,
 * fee estimate) and permission results arrive here and are handed on to HomeFragment. The back
 * key, onUserLeaveHint and onResume share firstTime, isHomeTo and isStarting to handle a two-press
 * exit and to relocate the map after a trip home.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.igexin.sdk.PushManager;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.adapter.SimpleViewPagerAdapter;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.asyn.ContactService;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.customControls.CoustomDialog;
import com.dralelia.android.view.SharePopupWindow;
import com.dralelia.android.view.widget.RoundImageView;
import com.dralelia.control.download.Global;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.model.entity.AllServicesEvent;
import com.dralelia.model.entity.CarType;
import com.dralelia.model.entity.LoginSuccessBean;
import com.dralelia.model.entity.NavigationImgBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the MyCallBack target for drawer and dialog requests, as the listener for the district
 * query sent by getD, and as SharePopupWindow.IIUListener by handing out iUiListener.
 */
public class MainActivity extends BaseFragmentActivity implements MyCallBack, DistrictSearch.OnDistrictSearchListener, SharePopupWindow.IIUListener {
    private DrawerLayout drawerLayMain;
    private FrameLayout leftFrame;
    private FrameLayout contentFrame;
    private HomeFragment homeFragment;
    private MenuFragment menuFragment;
    boolean initialized = true;
    private boolean isEnable = true;
    /**
     * Read from the launching intent; while false, setViewPagerFloat returns at once, so no ad
     * dialog is built.
     */
    private boolean floatTag = false;
    private long firstTime = 0;// 点击两次退出
    /**
     * Starts true and is cleared by CallBackParametersOne; while true, closing the ad dialog also
     * calls homeFragment.afterFloatAdvert.
     */
    private boolean isFloat = true;
    private boolean isUpdate = false;
    private String updateInfo = null, updateLink = null;

    // 按下Home键时为true，回到页面时重新定位
    private boolean isHomeTo = false;

    //-----------------------------------对话框广告-----------------------------------------------
    private LinearLayout llAialogIndicate;
    private ViewPager vpDialogAdvertising;
    private SimpleViewPagerAdapter adapterFloatAdvert;
    private View viewFolatAdvert;
    /**
     * One indicator dot per ad page, rebuilt on each setViewPagerFloat call; setImageBackground
     * expects its length to match the indicator row's children.
     */
    private ImageView[] tipFloat;
    /**
     * Stays null until setViewPagerFloat fills it, so the adapter is first constructed with null
     * and only gets pages through setContentList.
     */
    private List<View> listFloatAdvert;
    /**
     * Created lazily by the handler on the first message 4 and reused after that; the close button
     * dismisses it.
     */
    private CoustomDialog cDialogC;
    private AlertDialog updateDialog = null;
    /**
     * Home pop-up ads from the last successful parse; CallBackParametersOne checks it before
     * reopening the dialog.
     */
    private List<NavigationImgBean> beans;
    /**
     * Sidebar ad and charge text from the drawer request, kept between openings and passed
     * together to menuFragment.setAdInfo.
     */
    private NavigationImgBean sideBarImaBean;
    private String charge;

    private final String HOMEFRAGMENTTAG = "home";
    private final String MENUFRAGMENTTAG = "menu";
    private FinalBitmap fBitmap;
    private TextView login_tv;
    private ImageView textView;
    private ImageLoader.ImageCache imageCache;
    /**
     * Backs imageCache; with the default sizeOf of 1 per entry, a maxSize of 20 holds at most 20
     * bitmaps.
     */
    private LruCache<String, Bitmap> lruCache;
    private ImageLoader mImageLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initFromBundle(Bundle bundle) {
        // homeFragment is null on a fresh instance, so the removal only matters if this runs
        // again; two separate transactions add the home and menu fragments under their tags.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (homeFragment != null && fm.getFragments().contains(homeFragment)) {
            fm.getFragments().remove(homeFragment);
        }
        homeFragment = new HomeFragment();
        ft.add(R.id.content_frame, homeFragment, HOMEFRAGMENTTAG);
        ft.commit();
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        menuFragment = new MenuFragment();
        fts.add(R.id.left_drawer, menuFragment, MENUFRAGMENTTAG);
        fts.commit();
    }

    @Override
    protected void initParams() {
        // Request code 129 has no case of its own in onRequestPermissionsResult, so a result for
        // it comes back through the default branch.
        onStoragePermission(129);
        statusBarEnabled = false;
        // Starts the asynchronous province-level district query; its answer arrives in
        // onDistrictSearched.
        getD();
        floatTag = getIntent().getBooleanExtra("floatTag", false);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        updateInfo = getIntent().getStringExtra("updateInfo");
        updateLink = getIntent().getStringExtra("updateLink");
        // The location report needs a stored user id, so it is only sent once a uid exists in
        // SPUtils.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("uid"))) {
            checkLocation();
        }
        initImageCache();
        getLaunchPageImg();

        fBitmap = FinalBitmap.create(getContext());

        // The pop-up view is inflated once here and reused for every dialog; the handler detaches
        // it from any earlier parent before handing it over again.
        adapterFloatAdvert = new SimpleViewPagerAdapter(listFloatAdvert);
        viewFolatAdvert = LayoutInflater.from(this).inflate(R.layout.view_dialog_float_advertising, null);
        llAialogIndicate = (LinearLayout) viewFolatAdvert.findViewById(R.id.ll_dialog_indicate);
        vpDialogAdvertising = (ViewPager) viewFolatAdvert.findViewById(R.id.vp_dialog_advertising);
        ImageView iv_dialog_close = (ImageView) viewFolatAdvert.findViewById(R.id.iv_dialog_close);
        iv_dialog_close.setOnClickListener(clickListener);

        // Also called again from aCallBackUpdateMain whenever the version check fails or returns
        // no usable answer.
        requestNavigationChart();

        checkUpdateApp();

    }

    @Override
    protected void initView() {
        drawerLayMain = (DrawerLayout) findViewById(R.id.drawer_layout_main);

        // The drawer stays LOCKED_CLOSED so it can't be swiped open; CallBackParameter opens it in
        // code, onDrawerOpened unlocks it so the user can swipe it shut, and onDrawerClosed locks
        // it again.
        drawerLayMain.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                // With no network the method returns before the unlock and requestUserInfo, so the
                // lock mode stays LOCKED_CLOSED while the drawer is open.
                if (!NetWorkDealWith.getInstance(MainActivity.this).isNetWork()) {
                    return;
                }
                //请求侧边栏广告
                AjaxParams params = new AjaxParams();
                // Same endpoint and parameters as requestNavigationChart; this handler reads the
                // "sidebar" and "charge" fields, while the pop-up one reads "home".
                params.put("type", "4");
                params.put("cityid", SPUtils.getInstance().getString("adcode"));
                httpPost("https://service.example/xxxs/index.php/Sectionpa_v_1/index/advertise", params, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject dataobj = new JSONObject(result);
                            String str = dataobj.getString("ret");
                            // ret is compared as a string; any other value, or a body that isn't
                            // JSON, leaves the menu untouched.
                            if (str.equals("200")) {
                                Log.e("MainLog", "result=" + result);
                                String data = JSONAnalysis.getInstance().getDataMsg(result);
                                Log.e("MainLog", "data=" + data);
                                try {
                                    JSONObject json = new JSONObject(data);
                                    String chart = JSONAnalysis.getInstance().getJsonObjectData(data, "sidebar");
                                    // When "sidebar" is empty the bean from an earlier opening is
                                    // kept, so menuFragment can still get the old sidebar ad.
                                    if (chart != null && !chart.equals("")) {
                                        sideBarImaBean = new NavigationImgBean();
                                        sideBarImaBean.setImg(JSONAnalysis.getInstance().getJsonObjectData(chart, "img"));
                                        sideBarImaBean.setLink(JSONAnalysis.getInstance().getJsonObjectData(chart, "link"));
                                    }
                                    // A missing "charge" throws into the inner catch and keeps the
                                    // previous charge, but menuFragment is still updated below.
                                    charge = json.getString("charge");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (menuFragment != null) {
                                    menuFragment.setUserInfo();
                                    menuFragment.setAdInfo(sideBarImaBean, charge);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
                drawerLayMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (menuFragment != null) {
                    menuFragment.requestUserInfo();
                }
            }

            @Override
            public void onDrawerClosed(View arg0) {
                drawerLayMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        drawerLayMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Empty keywords at province level with boundaries requested; searchDistrictAnsy returns at
     * once and the listener is called later.
     */
    public void getD() {
        DistrictSearch districtSearch = new DistrictSearch(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords("");
        districtSearchQuery.setKeywordsLevel("province");
        districtSearchQuery.setShowBoundary(true);
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.setOnDistrictSearchListener(MainActivity.this);
        districtSearch.searchDistrictAnsy();
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Error code 1000 is the success code checked here; any other code skips the walk.
        if (districtResult.getAMapException().getErrorCode() == 1000) {
            ArrayList<DistrictItem> districtItems = districtResult.getDistrict();
            // Walks three levels, from province to sub-district to the level below, reading each
            // item's adcode and name.
            for (int i = 0; i < districtItems.size(); i++) {
                String adcodeNum = districtItems.get(i).getAdcode();
                String cityName = districtItems.get(i).getName();
                List<DistrictItem> districtItemss = districtItems.get(i).getSubDistrict();

                for (int j = 0; j < districtItemss.size(); j++) {
                    String adcodes = districtItemss.get(j).getAdcode();
                    String name = districtItemss.get(j).getName();
                    List<DistrictItem> district = districtItemss.get(j).getSubDistrict();
                    for (int h = 0; h < district.size(); h++) {

                        String adcodeNums = district.get(h).getAdcode();
                        String cityNames = district.get(h).getName();
                    }
                }
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String status = intent.getStringExtra("status");
        String driver = intent.getStringExtra("driver");
        // Only the status matching the accepted-order string resource triggers getResult; a null
        // homeFragment or any failure inside it ends in the catch.
        if (status != null && status.equals(getString(R.string.triprecorderActivity_has_accepter))) {
            try {
                homeFragment.getResult(driver, true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * 请求启动图
     */
    public void getLaunchPageImg() {
        String url = "https://service.example/xxxs/launch.php";
        // The same request is sent from both initParams and initData, and each response goes
        // through ajaxCallBack.
        httpGet(url, ajaxCallBack);
    }

    private AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // Each of the four fields is written only when it differs from the stored value or
            // none is stored, for example a stored time of "3" against a fresh "5" writes "5";
            // commit writes synchronously before the image download starts.
            if (result != null) {
                SharedPreferences preferences = MainActivity.this.getSharedPreferences("launch_page", 0);
                SharedPreferences.Editor editor = preferences.edit();
                String diaplay = JSONAnalysis.getInstance().getJsonObjectData(result, "diaplay");
                String time = JSONAnalysis.getInstance().getJsonObjectData(result, "time");
                String imgurl = JSONAnalysis.getInstance().getJsonObjectData(result, "imgurl");
                String httpurl = JSONAnalysis.getInstance().getJsonObjectData(result, "httpurl");

                String localDiaplay = preferences.getString("diaplay", null);
                String localTime = preferences.getString("time", null);
                String localImgurl = preferences.getString("imgurl", null);
                String localHttpurl = preferences.getString("httpurl", null);

                if (localDiaplay == null || !localDiaplay.equals(diaplay)) {
                    editor.putString("diaplay", diaplay);
                }
                if (localTime == null || !localTime.equals(time)) {
                    editor.putString("time", time);
                }
                if (localImgurl == null || !localImgurl.equals(imgurl)) {
                    editor.putString("imgurl", imgurl);
                }
                if (localHttpurl == null || !localHttpurl.equals(httpurl)) {
                    editor.putString("httpurl", httpurl);
                }
                editor.commit();
                // Runs for every non-null response, even when all four stored fields were
                // unchanged.
                downloadImg(imgurl);
            }
        }
    };

    protected void httpGet(String url, AjaxCallBack ajaxCallBack) {
        FinalHttpRequestManager finalHttpRequestManager = new FinalHttpRequestManager(this);
        finalHttpRequestManager.finalHttpGet(url, ajaxCallBack);
    }

    private void downloadImg(String imgurl) {
        ContactService contactService = new ContactService();
        contactService.accessImageURL(imgurl);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Closing the dialog leads to afterFloatAdvert only while isFloat is still true, that
            // is, while the dialog wasn't reopened through CallBackParametersOne.
            if (view.getId() == R.id.iv_dialog_close) {
                if (cDialogC != null) {
                    cDialogC.dismissCustomDialog();
                }
                if (isFloat && homeFragment != null) {
                    homeFragment.afterFloatAdvert(getContext());
                }
            }
        }
    };

    /**
     * The store argument is ignored; with ads loaded, the pending delayed message 4 is dropped and
     * a new one is sent at once, so the dialog opens immediately and only once.
     */
    @Override
    public void CallBackParametersOne(int store) {
        if (beans != null && beans.size() > 0) {
            isFloat = false;
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
        }
    }

    private NoDoubleClickListener imgClick = new NoDoubleClickListener() {

        @Override
        protected void onValidClick(View v) {
            // The tag is the NavigationImgBean set in setViewPagerFloat; a null or empty link
            // leaves the click with no effect.
            NavigationImgBean navigationImgBean = (NavigationImgBean) v.getTag();
            String link = navigationImgBean.getLink();
            if (link == null || link.equals("")) {
                return;
            }
            Intent toWeb = new Intent(MainActivity.this, WebActivity.class);
            toWeb.putExtra("webUrl", link);
            startActivity(toWeb);
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the dialog's parent from taking horizontal swipes; returning false lets the
            // ViewPager still handle the event itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * 请求首页弹出广告
     */
    private void requestNavigationChart() {
        // Offline, nothing is sent, so neither the ad dialog nor afterFloatAdvert follows from
        // this call.
        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("type", "4");
        params.put("cityid", SPUtils.getInstance().getString("adcode"));
        httpPost("https://service.example/xxxs/index.php/Sectionpa_v_1/index/advertise", params, ajaxCallBackFloat);
    }

    private AjaxCallBack<String> ajaxCallBackFloat = new AjaxCallBack<String>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Log.e("MainActivity", "onSuccess: " + result);
            if (result == null || result.equals("")) {
                return;
            }
            // 返回的是HTML页面而不是JSON
            if (result.startsWith("<!DOCTYPE html PUBLIC")) {
                return;
            }
            if (JSONAnalysis.getInstance().getStatusRet(result) == 200) {
                String data = JSONAnalysis.getInstance().getDataMsg(result);
                try {
                    // If "home" is missing, this throws before beans is reassigned, so beans keeps
                    // its earlier value (null on first load); a failure part-way through the loop
                    // keeps the items parsed so far, for example 1 of 3 when the second lacks
                    // "link".
                    JSONArray homeArray = new JSONObject(data).getJSONArray("home");
                    beans = new ArrayList<NavigationImgBean>();
                    if (homeArray != null && homeArray.length() > 0) {
                        for (int i = 0; i < homeArray.length(); i++) {
                            JSONObject item = (JSONObject) homeArray.get(i);
                            String img = item.getString("img");
                            String link = item.getString("link");
                            NavigationImgBean navigationImgBean = new NavigationImgBean();
                            navigationImgBean.setImg(img);
                            navigationImgBean.setLink(link);
                            beans.add(navigationImgBean);
                        }
                    }
                } catch (Exception e) {
                }
                // A non-empty list builds the pager; otherwise HomeFragment goes straight on with
                // afterFloatAdvert.
                if (beans != null && beans.size() > 0) {
                    setViewPagerFloat(beans);
                } else {
                    try {
                        if (homeFragment != null) {
                            homeFragment.afterFloatAdvert(getContext());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     *  设置广告轮播
     */
    private synchronized void setViewPagerFloat(final List<NavigationImgBean> mWorkLifeViewPagerImageBeans) {
        // Returns before touching any view, so with floatTag false neither the dialog nor
        // afterFloatAdvert runs for this list.
        if (!floatTag) {
            return;
        }

        int sizeFloat = mWorkLifeViewPagerImageBeans.size();
        tipFloat = new ImageView[sizeFloat];
        llAialogIndicate.removeAllViews();

        for (int i = 0; i < tipFloat.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(4, 4));
            imageView.setAdjustViewBounds(true);
            tipFloat[i] = imageView;
            // The first dot starts green to match page 0, which is selected further down.
            if (i == 0) {
                tipFloat[i].setBackgroundResource(R.drawable.icon_dot_green);
            } else {
                tipFloat[i].setBackgroundResource(R.drawable.icon_dot_gray);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            llAialogIndicate.addView(imageView, layoutParams);
        }
        View view = null;
        listFloatAdvert = new ArrayList<View>();
        //设置轮播图片
        for (int i = 0; i < mWorkLifeViewPagerImageBeans.size(); i++) {
            view = LayoutInflater.from(this).inflate(R.layout.view_advertising_image_controls, null);
            RoundImageView iv_interaction = (RoundImageView) view.findViewById(R.id.iv_float_advert);
            iv_interaction.setAdjustViewBounds(true);
            NavigationImgBean navigationImgBean = mWorkLifeViewPagerImageBeans.get(i);
            //给广告图设置一个点击事件
            iv_interaction.setOnClickListener(imgClick);
            if (navigationImgBean != null) {
                iv_interaction.setTag(navigationImgBean);
                iv_interaction.setType(1);
                // Each page loads its image from the bean's img URL; the bean is also the click
                // tag that imgClick reads.
                setImageVolleyQueue(iv_interaction, navigationImgBean.getImg());
            }
            listFloatAdvert.add(view);
        }
        adapterFloatAdvert.setContentList(listFloatAdvert);
        vpDialogAdvertising.setAdapter(adapterFloatAdvert);
        vpDialogAdvertising.setOnTouchListener(onTouchListener);
        vpDialogAdvertising.setOnPageChangeListener(vpDialogAdvertListener);
        // setPagerScrollDuration is called before page 0 is selected.
        setPagerScrollDuration(vpDialogAdvertising);
        vpDialogAdvertising.setCurrentItem(0, true);
        //发送handler进行延迟显示广告图片
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 2000);
    }

    private void setImageVolleyQueue(ImageView iv_interaction, String imgUrl) {
        // Creates a FinalBitmap for every image and lets it load imgUrl into the view.
        FinalBitmap fb = FinalBitmap.create(this);
        fb.display(iv_interaction, imgUrl);
    }

    private ViewPager.OnPageChangeListener vpDialogAdvertListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // The position is taken modulo the page count, for example with 3 pages position 4
            // selects dot 1.
            setImageBackground(arg0 % listFloatAdvert.size(), tipFloat, llAialogIndicate);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Called throughout a swipe so the parent keeps not intercepting the pager's touches.
            vpDialogAdvertising.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void setImageBackground(int selectItems, ImageView[] tipFloat, LinearLayout llAialogIndicate) {
        // Turns every dot gray first, then marks only the selected one green; selectItems must be
        // a valid child index of the row.
        for (int i = 0; i < tipFloat.length; i++) {
            ImageView imageView = (ImageView) llAialogIndicate.getChildAt(i);
            imageView.setImageResource(R.drawable.icon_dot_gray);
        }
        ImageView imageView = (ImageView) llAialogIndicate.getChildAt(selectItems);
        imageView.setImageResource(R.drawable.icon_dot_green);
        llAialogIndicate.setVisibility(View.VISIBLE);
    }


    /**
     * 图片来自网络请求
     */
    private void initImageCache() {
        lruCache = new LruCache<String, Bitmap>(20);
        imageCache = new ImageLoader.ImageCache() {

            @Override
            public Bitmap getBitmap(String url) {
                return lruCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                lruCache.put(url, bitmap);
            }
        };
    }

    /**
     * Created on the main thread, so messages run on the main looper; only what == 4 is handled,
     * and any exception during the dialog setup is absorbed.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 4) {
                    //再次点击弹出框先关闭
                    if (cDialogC == null) {
                        // The first message creates the dialog; later ones dismiss the current one
                        // before it gets the view again.
                        cDialogC = new CoustomDialog(getContext());
                    } else {
                        cDialogC.dismissCustomDialog();
                    }
                    //把要显示的图片View加入弹出框CoustomDialog中
                    if (viewFolatAdvert != null) {
                        // A View may have only one parent, and adding one that still has a parent
                        // throws, so the view is taken out of the previous dialog first.
                        if (viewFolatAdvert.getParent() != null) {
                            ViewGroup parent = (ViewGroup) viewFolatAdvert.getParent();
                            parent.removeView(viewFolatAdvert);
                        }
                        cDialogC.initDialogCustomView(viewFolatAdvert);
                    }
                }
            } catch (Exception e) {
            }
        }
    };


    private AjaxCallBack<String> aCallBackUpdateMain = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // A null body, a ret other than "200", or a failure each post requestNavigationChart
            // to the handler.
            if (result == null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        requestNavigationChart();
                    }
                });
            } else {
                String ret = JSONAnalysis.getInstance().getJsonObjectData(result, "ret");
                if (ret.equals("200")) {
                    String data = JSONAnalysis.getInstance().getJsonObjectData(result, "data");
                    String serverVersion = JSONAnalysis.getInstance().getJsonObjectData(data, "version_number");
                    // install_code must parse as an int, or parseInt throws out of onSuccess.
                    Global.serverVersion = Integer.parseInt(JSONAnalysis.getInstance().getJsonObjectData(data, "install_code"));
                    String stop = JSONAnalysis.getInstance().getJsonObjectData(data, "stop");
                    String url = JSONAnalysis.getInstance().getJsonObjectData(data, "url_address");

                    String content = JSONAnalysis.getInstance().getJsonObjectData(data, "update_content");

                } else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            requestNavigationChart();
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    requestNavigationChart();
                }
            });
        }
    };

    private AjaxCallBack<String> aCallBackLocation = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Log.e("MainLog", "onSuccess++++++++++++++++++++++++++++++" + result);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            Log.e("MainLog", "onFailure++++++++++++++++++++++++++++++" + strMsg);
        }
    };


    private void checkLocation() {
        AjaxParams param = new AjaxParams();
        // cityAdministrativeCode is sent as text by concatenating it with an empty string.
        param.put("cityid", (MyApplication.cityAdministrativeCode + ""));
        param.put("userid", SPUtils.getInstance().getString("uid"));
        this.httpPost("https://service.example/xxxs/index.php/passenger_v_1_2/user/location", param,
                aCallBackLocation);
    }

    private void checkUpdateApp() {
        AjaxParams param = new AjaxParams();
        param.put("version", "");
        // Sends the local install code with an empty version string; the answer goes to
        // aCallBackUpdateMain.
        param.put("install_code", Global.localVersion + "");
        this.httpPost("https://service.example/xxxs/index.php/Passenger_v_1_3/Common/getVersion", param,
                aCallBackUpdateMain);
    }

    /**
     * Public entry for running the version check again from outside.
     */
    public void startCheckUpdate() {
        checkUpdateApp();
    }

    private BroadcastReceiver receiverUpdate = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // isStartDownload 1 opens a new progress dialog at 0, 2 updates progress, 3 sets
                // the final progress and dismisses; any other value, including the default 0, is
                // ignored.
                int isStartDownload = intent.getIntExtra("isStartDownload", 0);
                int progress = intent.getIntExtra("progress", 0);
                if (isStartDownload == 1) {
                    progreesDialog(true, 0);
                } else if (isStartDownload == 2) {
                    progreesDialog(false, progress);
                } else if (isStartDownload == 3) {
                    String path = intent.getStringExtra("path");
                    progreesDialog(false, progress);
                    dismissProDialog();
                }
            }
        }
    };

    /**
     * Opens the drawer in code, which is the one way to open it while it is locked closed.
     */
    @Override
    public void CallBackParameter() {
        //触发侧滑条
        if (drawerLayMain != null) {
            drawerLayMain.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * index is ignored; every call closes the left drawer.
     */
    @Override
    public void CallBackParameters(int index) {
        //关闭侧滑条
        if (drawerLayMain != null) {
            drawerLayMain.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void CallBackParameters(int index, int value) {
    }

    @Override
    public void CallBackParameters(int index, String value) {
    }

    @Override
    public void CallBackParameters(String value) {
    }

    @Override
    public void CallBackParameters(String[] values) {
    }

    private ProgressDialog proDialog;

    /**
     * A new dialog is made when isShow is true or none exists yet, replacing any visible one; its
     * progress then starts at 0, for example a first event 2 with progress 40 shows 0 until the
     * next update.
     */
    private synchronized void progreesDialog(boolean isShow, int progress) {
        if (isShow || proDialog == null) {
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.dismiss();
            }
            proDialog = new ProgressDialog(this);
            proDialog.setTitle("\u9354\u72ba\u6d47\u6d93\ufffd...");
            proDialog.setMax(100);
            proDialog.setIndeterminate(false);
            proDialog.setCancelable(false);
            proDialog.setProgress(0);
            proDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            proDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes it, so together with
                    // setCancelable(false) the dialog only closes through dismissProDialog.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            proDialog.show();
        } else {
            if (proDialog != null) {
                proDialog.setProgress(progress);
            }
        }
    }

    private void dismissProDialog() {
        if (proDialog != null) {
            proDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeFragment != null) {
            homeFragment.onPauseMap();
        }
    }

    @Override
    protected void onDestroy() {
        // Analytics are closed and the map destroyed before the receiver is removed;
        // super.onDestroy runs last.
        MobclickAgent.onKillProcess(this);
        if (homeFragment != null) {
            homeFragment.onDestoryMap();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered, and the catch absorbs that.
            MyApplication.getInstance().unregisterReceiver(receiverUpdate);
        } catch (Exception e) {
        }
        // Posted as sticky so subscribers that register later still receive the false state.
        EventBus.getDefault().postSticky(new AllServicesEvent(false, null));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // "is_exit" from the preferences of the same name picks between the login text and the
        // drawer button on HomeFragment.
        SharedPreferences preferences = getSharedPreferences("is_exit", 0);
        boolean isExit = preferences.getBoolean("is_exit", false);
        if (homeFragment != null) {
            // isHomeTo is set in onUserLeaveHint. Relocation runs once per return, and the flag stays
            // set if clickLocationBtn throws.
            if (isHomeTo) {
                try {
                    homeFragment.clickLocationBtn();
                    isHomeTo = false;
                } catch (Exception e) {
                }
            }
            login_tv = homeFragment.Login_tv();
            textView = homeFragment.textview();
            if (isExit) {
                login_tv.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each resume; tapping opens the drawer
                // through CallBackParameter.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallBackParameter();
                    }
                });
            } else {
                login_tv.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
            homeFragment.onResumeMap();
        }
    }

    @Override
    protected void initData() {
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // initData calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getLaunchPageImg();
        upDataCode();
    }

    /**
     * Sticky delivery hands over a LoginSuccessBean posted before registration; removing it
     * afterwards stops it from reaching the next registration again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessBean bean) {
        //登录成功后更新推送id
        if (bean != null && bean.isLogin()) {
            upDataCode();
        }
        if (bean != null) {
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    /**
     * Reads the registration id and the uid from the "user_id" preferences, each falling back to
     * an empty string; with no uid nothing is sent.
     */
    public void upDataCode() {
        /*更新极光id*/
        String id;
        String id1;
        if (JPushInterface.getRegistrationID(this) != null && !TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
            id = JPushInterface.getRegistrationID(this);
        } else {
            id = "";
        }
        if (getSharedPreferences("user_id", 0).getString("uid", "") != null && !TextUtils.isEmpty(getSharedPreferences("user_id", 0).getString("uid", ""))) {
            id1 = getSharedPreferences("user_id", 0).getString("uid", "");
        } else {
            id1 = "";
        }
        if (id1 != null && !TextUtils.isEmpty(id1)) {
            // The client id is only sent when one exists; the second post below goes out whenever
            // a uid is present.
            if (PushManager.getInstance().getClientid(getApplicationContext()) != null && !TextUtils.isEmpty(PushManager.getInstance().getClientid(getApplicationContext()))) {

                /*更新个推id*/
                OkHttpUtils.post()
                        .addParams("id", id1)//用户编号或司机编号
                        .addParams("gdecode", PushManager.getInstance().getClientid(getApplicationContext()))//个推ID
                        .url("https://service.example/xxxs/index.php/Passenger_v_1_2/user/gupdcode")
                        .tag(this)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int i) {
                            }

                            @Override
                            public void onResponse(String s, int i) {
                            }
                        });
            }
                /*更新极光id*/
                OkHttpUtils.post()
                        .addParams("id", id1)//用户编号或司机编号
                        .addParams("decode", "P" + id)//极光id
                        .url("https://service.example/xxxs/index.php/Passenger_v_1_2/user/updcode")
                        .tag(this)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int i) {
                            }

                            @Override
                            public void onResponse(String s, int i) {
                            }
                        });

        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void noDoubleClick(View v) {

    }

    /**
     * Receives login or share results that onActivityResult forwards through
     * Tencent.onActivityResultData; getIUListenter hands out this same instance.
     */
    public IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject jsonObject = (JSONObject) o;
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public IUiListener getIUListenter() {
        return iUiListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each result requests the next permission whatever was granted: 123, then 125, then 126,
        // then 127. Only 125 checks the grant before starting MqttService. An empty grantResults
        // counts as not granted.
        switch (requestCode) {
            case 123://拨打电话
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
                }
                onStoragePermission(125);
                break;
            case 125://MQtt服务相关
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限请求成功
                    MqttService.actionStart(this);
                }
                onStoragePermission(126);
                break;
            case 126:
                onStoragePermission(127);
                break;
            case 127:
                break;
            // Opens the contact picker with request code 0, whatever the grant result; the pick
            // comes back in the last branch of onActivityResult.
            case 128://读取电话联系人
                //进入到联系人页面
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the null check so share results still arrive when data is null.
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        if (data == null) {
            return;
        }
        // A picked contact's mobile number, found by getContactPhone, becomes the SMS recipient,
        // and HomeFragment's share text becomes the message body.
        if (requestCode == 4095) {    //【联系人】;
            if (resultCode == RESULT_OK) {
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                String contactNumber = getContactPhone(cursor);
                Log.d("tedu", "onActivityResult: " + contactNumber);

                //将数据通过Uri传递
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:" + contactNumber));
                intent.putExtra("sms_body", homeFragment.getShareInfo().toString());
                startActivity(intent);
            }

            //支付页面返回的结果
        } else if (requestCode == 8738) {
            // Only result code 8739 with a non-empty toPayFeeResult closes the drawer and passes
            // the result to HomeFragment.
            if (resultCode == 8739) {
                String result = data.getStringExtra("toPayFeeResult");
                if (result != null && !result.equals("") && homeFragment != null) {
                    CallBackParameters(0);
                    homeFragment.toPayFeeInfo(result);
                }
            }
            //预计费页面返回的结果
        } else if (requestCode == 39219 && resultCode == 39220) {
            if (homeFragment != null) {
                // A missing car_type stops here; distance and time default to 0 when absent.
                Serializable obj = data.getSerializableExtra("car_type");
                float disTance = data.getFloatExtra("distanceNum", 0);
                long time = data.getLongExtra("time", 0);
                if (obj == null) {
                    return;
                }
                CarType carType = (CarType) obj;
                homeFragment.setPreFeeResult(carType, disTance, time);
            }
        } else {
            if (resultCode == RESULT_OK) {
                // Request code 0 comes from the contact picker started for permission result 128.
                if (requestCode == 0) {// 读取联系人
                    try {
                        // 创建内容解析者
                        ContentResolver contentResolver = getContentResolver();
                        Uri uri = data.getData();
                        String phoneNumber = "";
                        String contactName = "";
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        cursor.moveToFirst();
                        // 获取联系人姓名
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // The contact's _ID selects its rows in the phone table below.
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        cursor.close();
                        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null,
                                null);
                        // The first non-empty number found goes to HomeFragment and ends the loop;
                        // any failure is absorbed.
                        while (phones.moveToNext()) {
                            // 获取联系人的电话号码
                            phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (phoneNumber == null || phoneNumber.equals("")) continue;
                            if (homeFragment != null) {
                                homeFragment.setContactPhone(phoneNumber);
                            }
                            break;
                        }
                        phones.close();

                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * 获取通讯录电话号码
     */
    private String getContactPhone(Cursor cursor) {
        // Only contacts with HAS_PHONE_NUMBER above 0 are searched; otherwise the result is an
        // empty string.
        int phoneNum = cursor
                .getInt(cursor
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId, null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneNumber = phone.getString(index);
                    switch (typeindex) {
                        // Type 2 is Phone.TYPE_MOBILE; every mobile row overwrites result, so the
                        // last one wins, for example home, mobile A, mobile B gives B.
                        case 2:
                            result = phoneNumber;//手机
                            break;
                        default:
                            break;
                    }
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                isHomeTo = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // Two back presses within 2000 ms exit, for example a press at 10000 ms then one
                // at 11500 ms exits, while one at 12500 ms only restarts the timer.
                long secondTime = System.currentTimeMillis();
                if (homeFragment == null) {
                    if (secondTime - firstTime > 2000) {
                        firstTime = secondTime;
                    } else {
                        MyApplication.getInstance().finishActivity(MainActivity.this);
                        System.exit(0);
                    }
                    return false;
                }
                // Checks run in order: the order page, an open popup, then the top bar or title,
                // and finally DD_DingBu; the first that applies decides what the press does.
                if (homeFragment.isToOrderPage()) {
                    return false;
                }
                if (homeFragment.pop() != null && homeFragment.pop().isShowing()) {
                    homeFragment.pop().dismiss();
                    return false;
                }
                if (homeFragment.DingBu().getVisibility() != View.GONE || homeFragment.getTitle().getVisibility() != View.GONE) {
                    if (secondTime - firstTime > 2000) {
                        firstTime = secondTime;
                    } else {
                        // The route overlay is cleared before the process is ended with
                        // System.exit(0).
                        if (homeFragment != null) {
                            homeFragment.closeDrivingRouteOVerlayHome();
                        }
                        MyApplication.getInstance().finishActivity(MainActivity.this);
                        System.exit(0);
                    }
                } else {
                    if (homeFragment.DD_DingBu().getVisibility() == View.VISIBLE) {
                        homeFragment.dialog();
                    } else {
                        homeFragment.XianShi();
                    }
                }
                break;
        }
        return false;
    }

    private boolean isStarting = false;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity routes through this overload, so plain starts also mark the next
        // leave hint as self-started.
        isStarting = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // leaving for a screen this activity started is not a trip home
        if (!isStarting) {
            isHomeTo = true;
        }
        // Reset after every hint so that the next departure is judged on its own.
        isStarting = false;
    }

    /**
     * 忽略恢复状态时抛出的异常
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }
}
