/*
 * Abstract base for the app's screens. onCreate asks for a window with no title, sets the layout
 * from getLayoutId (or calls initWithoutLayout when it is 0) and registers the activity with
 * MyApplication. init then builds the request managers, JSON parser and progress dialog and calls
 * the subclass hooks in the fixed order initVariables, initData, initView, initListener, and
 * styles the status bar last. It also supplies HTTP helpers backed by the Afinal managers, reads
 * the user id and token from the "user_id" preferences, loads the serialized contact list and
 * requests runtime permissions by request code. Clicks accepted by noDoubleClickListener reach the
 * subclass through onViewClicked2.
 */
package com.dralelia.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.FinalHttpRequestManagerRepeatedly;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.android.asyn.VolleyRequestManager;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.ImageLoader;
import com.dralelia.control.util.SetStatueBarStyle;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.model.jsonanalysis.JSONManager;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class BaseActivity extends Activity {

    /**
     * Created in init; show and dismiss check for null because it stays null when shouldInitialize
     * returns false.
     */
    private MyProgressDialog progressDialog;
    private SharedPreferences settingsUser;
    private SharedPreferences defaultPreferences;
    //Android-Volley请求框架
    public RequestManager rManagerVolley;
    //使用Afinal框架进行网络请求
    public RequestManager rManagerFinal;
    //使用Afinal框架进行网络请求
    public RequestManager rManagerFinalRepeatedly;
    //json解析使用
    public JSONManager jsonManager;

    //默认时间
    protected int delayMillis = 2000;

    /**
     * These codes choose the permission in onStoragePermission and are passed on to
     * requestPermissions, so the result callback carries the same code.
     */
    public static final int REQUEST_CODE_ASK_STORAGE = 123;
    public static final int REQUEST_CODE_READ_CONTACTS = 122;
    public static final int REQUEST_CODE_READ_PHONE_STATE = 125;
    public static final int REQUEST_CODE_CALL_PHONE_STATE = 127;
    public static final int REQUEST_CODE_WRITE_SETTINGS_STATE = 126;
    public static final int REQUEST_CODE_SEND_SMS = 135;

    /**
     * Set to false before init finishes, e.g. in a field initializer or onPreInit, to skip
     * setStatusBar.
     */
    protected boolean useStatusBar = true;
    /**
     * Shared listener; every click passed to onValidClick is forwarded to onViewClicked2, where
     * subclasses branch on the view id.
     */
    protected NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View v) {
            onViewClicked2(v);
        }
    };

    /**
     * 初始化事件
     */
    private void init(Bundle savedInstanceState) {
        // Runs before any manager exists, so a subclass can adjust fields such as useStatusBar
        // here.
        onPreInit(savedInstanceState);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        defaultPreferences.edit();
        rManagerVolley = new VolleyRequestManager(this);
        rManagerFinal = new FinalHttpRequestManager(this);
        rManagerFinalRepeatedly = new FinalHttpRequestManagerRepeatedly(this);
        jsonManager = new JSONAnalysis();

        progressDialog = new MyProgressDialog(this, getString(R.string.please_later_on));

        // Order matters to subclasses: AutoShareTourActivity loads its contacts in initData before
        // initView builds the adapter on them.
        initVariables();
        initData();
        initView();
        initListener();

        // Styled after the views are set up.
        if(useStatusBar){
            setStatusBar();
        }


    }

    /**
     * Applies the color and the text size (in pixels, per TextAppearanceSpan) to characters start
     * to end-1. For example, ("Total 12", color, 30, 6, 8) styles "12". Text inserted at end
     * extends the span because of SPAN_EXCLUSIVE_INCLUSIVE.
     */
    protected SpannableStringBuilder createColoredText(String originalText, int color, int font
            , int start, int end){
        /* 从原始字符串创建能被编辑的文本 */
        SpannableStringBuilder style = new SpannableStringBuilder(originalText);
        /* 创建改变字体颜色的对象 */
        ColorStateList colorRed = ColorStateList.valueOf(color);
        TextAppearanceSpan redSpan = new TextAppearanceSpan(null, Typeface.NORMAL,font,colorRed,null);
        /* 将字体颜色改变 */
        style.setSpan(redSpan,start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 直接在手机安装路径下读取联系人列表对象
     */
    public static Object readObjectFromFile() {
        Object temp = null;
        try {
            FileInputStream in = MyApplication.getInstance().openFileInput("contactlist");
            ObjectInputStream objIn = new ObjectInputStream(in);
            temp = objIn.readObject();
            objIn.close();
            System.out.println("read object success!");
        } catch (IOException e) {
            System.out.println("read object failed");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 自定义初始化
     */
    protected void onPreInit(Bundle savedInstanceState) {
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected abstract void onViewClicked2(View view);

    protected void showToast(String text) {
        CustomToast.showToast(this, text, Toast.LENGTH_LONG);
    }

    /**
     * Get 请求
     */
    protected void httpGet(String url, AjaxCallBack callBack) {
        rManagerFinal.finalHttpGet(url, callBack);
    }

    /**
     * Post 请求
     */
    protected void httpPost(String url, AjaxParams params, AjaxCallBack callBack) {
        rManagerFinal.finalHttpPost(url, params, callBack);
    }

    /**
     * 关闭ProgressDialog
     */
    protected void dismissProgressDialog() {
        try{
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }catch (Exception e){

        }

    }

    /**
     * 其他初始化对象方法及参数初始化方法,不需载入布局文件
     */
    protected abstract void initWithoutLayout(Bundle savedInstance);

    /**
     * Same as httpPost but through the separate "Repeatedly" manager.
     */
    protected void httpPostRepeatedly(String url, AjaxParams params, AjaxCallBack callBack) {
        rManagerFinalRepeatedly.finalHttpPost(url, params, callBack);
    }

    /**
     * 关闭当前
     */
    protected void finishCurrentActivity() {
        // Goes through MyApplication, where onCreate registered this activity.
        MyApplication.getInstance().finishActivity(this);
    }

    /**
     * 返回首页
     */
    protected void exitToHome() {
        MyApplication.getInstance().finishActivity(this);
        MyApplication.getInstance().goHomeActivity();
    }

    protected Context getActivityContext() {
        return this;
    }

    /**
     * 获取用户Token值
     */
    protected String getToken() {
        // Reads the same "user_id" preferences as getLoginUserId; null when no token is saved.
        SharedPreferences settings = getActivityContext().getSharedPreferences(
                "user_id", Context.MODE_PRIVATE);
        return settings.getString("token", null);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 获取用戶ID
     */
    // Not getUserId(): the class path's Context has a hidden int getUserId() of that name.
    protected String getLoginUserId() {
        // null when no uid is saved; AutoShareTourActivity posts this value as p_id.
        settingsUser = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        return settingsUser.getString("uid", null);
    }

    /**
     * 获取栈顶程序包名（>API20）
     */
    public String getLauncherTopApp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
                return runningTaskInfos.get(0).topActivity.getPackageName();
            }
        } else {
            long endTime = System.currentTimeMillis();
            long beginTime = endTime - 10000;
            String result = "";
            UsageStatsManager usageStatsManager = (UsageStatsManager) context
                    .getSystemService(USAGE_STATS_SERVICE);
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                // Each match overwrites result, so the latest wins, e.g. A at 8 s ago and B at 2 s
                // ago gives B.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    result = event.getPackageName();
                }
            }
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return "";
    }

    /**
     * A subclass returning false makes onCreate stop after super.onCreate. Layout, hooks and
     * managers are then never set up.
     */
    protected boolean shouldInitialize() {
        return true;
    }

    protected abstract void initVariables();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initView();

    /**
     * 判断是否有网络
     *
     * @return boolean
     */
    protected boolean isNetworkAvailable() {
        NetWorkDealWith mNetWorkDealWith = NetWorkDealWith.getInstance(this);
        return mNetWorkDealWith.isNetWork();
    }

    /**
     * 跳转动画
     */
    protected void overridePendingAnimation() {
        // Parses the API level string and compares it with 5.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            overridePendingTransition(R.anim.open_activity_enter, R.anim.close_activity_exit);
        }
    }

    /**
     * Created on the thread that builds the activity; its switch is empty and it is used only to
     * post work to that thread.
     */
    private Handler handlerImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    /**
     * The image is set either from the bitmap loadBitmap returns at once or from its callback.
     * Both go through handlerImage, so setImageBitmap runs on that handler's thread.
     */
    public void loadingImageNetWork(final ImageView imageView, String url) {
        ImageLoader imageLoader = new ImageLoader();
        final Bitmap bitmap = imageLoader
                .loadBitmap(url, "tag2", new ImageLoader.ImageCallback() {
                    @Override
                    public void imageLoader(final Bitmap bitmap, String url) {
                        handlerImage.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                });

        if (bitmap != null) {
            handlerImage.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    private Handler handler = new Handler();


    /**
     * 布局文件ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    protected void showProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 判断是否要进行对象初始化
        super.onCreate(savedInstanceState);
        if (!shouldInitialize()) {
            return;
        }
        // Must come before setContentView; the framework throws if a feature is requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 获取布局文件ID
        int layoutResId = getLayoutId();
        // A layout id of 0 means the subclass sets up its own content in initWithoutLayout.
        if (layoutResId != 0) {
            setContentView(layoutResId);
        } else {
            initWithoutLayout(savedInstanceState);
        }
        // Registered with the application before any init hook runs.
        MyApplication.getInstance().addActivity(this);
        init(savedInstanceState);
    }

    protected void setStatusBar() {
        // API 22 and up makes the status bar color transparent. API 19 to 21 uses the translucent
        // flag with SystemBarTintManager. Older versions also call SetStatueBarStyle first.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            /**
             * 设置状态栏颜色
             */
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Replaces the value set just above, so the final flags are LAYOUT_FULLSCREEN and
            // LIGHT_STATUS_BAR.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (currentapiVersion == Build.VERSION_CODES.LOLLIPOP
                || currentapiVersion == Build.VERSION_CODES.KITKAT_WATCH
                || currentapiVersion == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        } else {
            SetStatueBarStyle.setStatueColor(this, getResources().getColor(R.color.transparent));
            setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the package name, the same for every subclass.
        MobclickAgent.onPageEnd(this.getPackageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getPackageName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Six request codes each map to one permission, and a request is made only when it is not yet
     * granted; other codes do nothing. Synchronized on the activity.
     */
    public synchronized void onStoragePermission(int requestStoragePermission_TAG) {
        if (requestStoragePermission_TAG == REQUEST_CODE_SEND_SMS) {
            int peemission = ContextCompat.checkSelfPermission(this.getActivityContext(),
                    Manifest.permission.SEND_SMS);
            if (peemission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.SEND_SMS}, REQUEST_CODE_SEND_SMS);
            }
        } else if (requestStoragePermission_TAG == REQUEST_CODE_READ_CONTACTS) {
            int peemission = ContextCompat.checkSelfPermission(this.getActivityContext(),
                    Manifest.permission.READ_CONTACTS);
            if (peemission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS);
            }
        }
        else if (requestStoragePermission_TAG == REQUEST_CODE_ASK_STORAGE) {
            int peemission = ContextCompat.checkSelfPermission(this.getActivityContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (peemission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_STORAGE);
            }
        }else if (requestStoragePermission_TAG == REQUEST_CODE_READ_PHONE_STATE) {
            int peemission = ContextCompat.checkSelfPermission(this.getActivityContext(),
                    Manifest.permission.READ_PHONE_STATE);
            if (peemission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_READ_PHONE_STATE);
            } else {
                // With READ_PHONE_STATE already granted, the MQTT service is started at once
                // instead of asking.
                MqttService.actionStart(this);
            }
        } else if (requestStoragePermission_TAG == REQUEST_CODE_WRITE_SETTINGS_STATE) {
            int peemission = ContextCompat.checkSelfPermission(this.getActivityContext(),
                    Manifest.permission.WRITE_SETTINGS);
            if (peemission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_SETTINGS},REQUEST_CODE_WRITE_SETTINGS_STATE);
            }
        }else if (requestStoragePermission_TAG == REQUEST_CODE_CALL_PHONE_STATE) {
            int peemission = ContextCompat.checkSelfPermission(this.getActivityContext(),
                    Manifest.permission.CALL_PHONE);
            if (peemission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_CALL_PHONE_STATE);
            }
        }


    }
}
