/*
 * Base activity that screens derive from. onCreate hides the title, loads the layout from
 * getLayoutId, reads the bundle and registers the activity with the application. It then builds
 * the shared request managers, JSON parser, preferences and progress dialog before calling the
 * subclass hooks in a fixed order. It also groups runtime permission requests keyed by the
 * REQUEST_CODE constants and analytics page tracking in onPause and onResume. The remaining
 * helpers slow ViewPager scrolling by reflection, send POSTs through the afinal-based manager,
 * look up the foreground app's package and style the status bar per API level.
 */
package com.dralelia.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.android.asyn.VolleyRequestManager;
import com.dralelia.android.customControls.FixedSpeedScroller;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.model.jsonanalysis.JSONManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Request codes are offsets from this base: 123, 125, 126, 127, 128 and 129.
     * onStoragePermission acts on 123, 125, 126, 127 and 129, while 128 (READ_CONTACTS) falls
     * through to its default branch and does nothing.
     */
    public static final int REQUEST_CODE_ASK_STORAGE = 123;
    public static final int REQUEST_CODE_READ_PHONE_STATE = REQUEST_CODE_ASK_STORAGE + 2;
    public static final int REQUEST_CODE_WRITE_SETTINGS_STATE = REQUEST_CODE_ASK_STORAGE + 3;
    public static final int REQUEST_CODE_CALL_PHONE_STATE = REQUEST_CODE_ASK_STORAGE + 4;
    public static final int REQUEST_CODE_READ_CONTACTS = REQUEST_CODE_ASK_STORAGE + 5;
    /**
     * Requests a batch of five permissions at once: phone state, fine location, storage write,
     * camera and call phone.
     */
    public static final int REQUEST_CODE_THREE_STATE = REQUEST_CODE_ASK_STORAGE + 6;

    protected int doubleClickInterval = 2000;
    private MyProgressDialog pro;

    /**
     * Both managers are created in init, so they are null until onCreate has run; httpPost relies
     * on rManagerFinal being set.
     */
    public RequestManager rManagerVolley;
    public RequestManager rManagerFinal;

    /**
     * Default shared preferences and an editor on them, both obtained in init.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor spE;
    public JSONManager jsonManager;
    private Handler handler = new Handler();

    /**
     * Passed to changeStatusBar at the end of init, so a subclass must set it before onCreate
     * reaches init for the value to be seen.
     */
    protected boolean statusBarEnabled = true;

    /**
     * 初始化参数接受值
     */
    protected abstract void initParams();

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 初始化事件监听
     */
    protected abstract void initListener();

    /**
     * 初始化其他参数
     */
    protected abstract void initData();

    /**
     * 从Intent的Bundle中获取参数
     *
     * @param savedInstanceState
     */
    protected abstract void initFromBundle(Bundle savedInstanceState);

    /**
     * 返回当前界面布局为0,则不加载布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 防重复点击后的点击处理
     */
    protected abstract void noDoubleClick(View v);

    /**
     * Forwards only the clicks that NoDoubleClickListener passes to onValidClick into the
     * subclass's noDoubleClick, so subclasses attach this one shared instance to their views.
     */
    protected NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View v) {
            BaseFragmentActivity.this.noDoubleClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局
        if (getLayoutId() != 0) {
            // A layout id of 0 skips setContentView, so such a subclass has to supply its own
            // content view.
            setContentView(getLayoutId());
        }
        initFromBundle(savedInstanceState);
        /*
         * 所有的Activity都要加到管理类中
		 */
        MyApplication.getInstance().addActivity(this);
        // Runs after initFromBundle, so the hooks called from init can already use values read
        // from the saved state.
        init();
    }

    /**
     * Creates the shared helpers first so that every subclass hook can use them. The hooks then
     * run as params, data, view, listeners; initData therefore runs before initView and must not
     * rely on views looked up there.
     */
    private void init() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        spE = sp.edit();
        rManagerVolley = new VolleyRequestManager(BaseFragmentActivity.this);
        rManagerFinal = new FinalHttpRequestManager(BaseFragmentActivity.this);
        jsonManager =  new JSONAnalysis();
        pro = new MyProgressDialog(BaseFragmentActivity.this, getString(R.string.please_later_on));
        initParams();
        initData();
        initView();
        initListener();
        changeStatusBar(statusBarEnabled);
    }

    /**
     * 按请求码申请权限
     * @param requestCode
     */
    public synchronized void onStoragePermission(int requestCode) {
        // 先判断有没有权限
        switch (requestCode) {
            case REQUEST_CODE_ASK_STORAGE: {
                // Only asks when not yet granted, so repeat calls after approval do nothing.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_STORAGE);
                }

            }
            break;
            case REQUEST_CODE_THREE_STATE: {
                List<String> needRequestPermissions = new ArrayList<>();
                // Each permission is checked once up front. Only the ungranted ones go into the
                // list, and the saved phone-state result also decides which request code is used
                // below.
                int pe = ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.READ_PHONE_STATE);
                int locationPself = ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION);
                int eExternal = ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraP = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA);
                int callP = ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.CALL_PHONE);
                if (pe != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissions.add(android.Manifest.permission.READ_PHONE_STATE);
                }else{
                    // With phone state already granted the MQTT service starts right away, even if
                    // other permissions still have to be asked for.
                    MqttService.actionStart(this);
                }
                if (locationPself != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (eExternal != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (cameraP != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissions.add(Manifest.permission.CAMERA);
                }
                if (callP != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissions.add(Manifest.permission.CALL_PHONE);
                }
                // Example: if only CAMERA is missing, the list is [CAMERA], phone state counts as
                // granted, and the request goes out with code 33. If READ_PHONE_STATE is missing,
                // the whole list goes out under REQUEST_CODE_READ_PHONE_STATE (125) instead.
                if (needRequestPermissions.size() > 0) {
                    if (pe != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                needRequestPermissions.toArray(new String[]{}),
                                REQUEST_CODE_READ_PHONE_STATE);
                    } else {//已经允许电话通讯了
                        ActivityCompat.requestPermissions(this,
                                needRequestPermissions.toArray(new String[]{}),
                                33);
                    }
                }
            }
            break;
            case REQUEST_CODE_READ_PHONE_STATE: {
                if (ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // When location is also missing it is requested together with phone state
                    // under the same code 125; otherwise only phone state is asked for.
                    if(ContextCompat.checkSelfPermission(getContext(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                        android.Manifest.permission.READ_PHONE_STATE},
                                REQUEST_CODE_READ_PHONE_STATE);
                    }else{
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.READ_PHONE_STATE},
                                REQUEST_CODE_READ_PHONE_STATE);
                    }
                }else{
                    // Phone state is already granted here, so no dialog appears and the MQTT
                    // service is started directly.
                    MqttService.actionStart(this);
                }
            }
            break;
            case REQUEST_CODE_WRITE_SETTINGS_STATE: {
                if (ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.WRITE_SETTINGS},
                            REQUEST_CODE_WRITE_SETTINGS_STATE);
                }
            }
            break;
            case REQUEST_CODE_CALL_PHONE_STATE: {
                if (ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            REQUEST_CODE_CALL_PHONE_STATE);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page tracking is keyed by the package name. Any exception from it is dropped
        // so that the lifecycle call still completes.
        try {
            MobclickAgent.onPageEnd(this.getPackageName());
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counterpart of onPause: starts the page and resume tracking under the same package-name
        // key, again dropping any exception.
        try {
            MobclickAgent.onPageStart(this.getPackageName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    protected Context getContext() {
        return this;
    }

    /**
     * Swaps the pager's private mScroller field for a FixedSpeedScroller with a 1500 ms duration.
     * If the field cannot be found or set, the exception is ignored and the pager keeps its own
     * scroller.
     */
    protected void setPagerScrollDuration(ViewPager viewpager){
        try {
            Field mScroller = viewpager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setmDuration(1500);
            mScroller.set(viewpager, scroller);
        } catch (Exception e) {

        }
    }

    /**
     * Delegates to the afinal-based manager built in init, with the callback passed through
     * unchanged.
     */
    protected void httpPost(String url, AjaxParams params, AjaxCallBack callBack) {
        rManagerFinal.finalHttpPost(url, params, callBack);
    }

    /**
     * 返回当前正在最顶层显示界面的APP
     * @param context
     * @return
     */
    public String getLauncherTopApp(Context context) {
        //5.0以后需要用这种方法获取正在启动的用用程序包名
        String topPackageName = "";
        // Below API 21 it takes the top activity of the single most recent running task; an empty
        // or null task list falls through to the empty-string return.
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager am = (ActivityManager)context. getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                topPackageName = runningTaskInfos.get(0).topActivity.getPackageName();
                return topPackageName;
            }
        } else {
            //此处需要PACKAGE_USAGE_STATS权限，需要让用户在设置里面打开
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(USAGE_STATS_SERVICE);
            // The query window runs from one year and ten seconds ago up to now. Every event is
            // read into the one reused Event object, and the package of the last ACTIVITY_RESUMED
            // event wins, so the result is the most recently resumed app in that window.
            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, -1);
            long startTime = calendar.getTimeInMillis() - 10 * 1000;
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, endTime);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if(event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    topPackageName = event.getPackageName();
                }
            }
            if (!TextUtils.isEmpty(topPackageName)) {
                return topPackageName;
            }
        }
        return "";
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * The flag argument is not read; the colour always comes from R.color.transparent. API 22 and
     * above use the window's own status bar colour, API 19 to 21 use the tint library, and below
     * 19 nothing changes.
     */
    private void changeStatusBar(boolean flag) {
        int statusColor = getResources().getColor(R.color.transparent);
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion >= 22) {
            Window window = this.getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置状态栏的背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(statusColor);
            //设置状态栏字体图标为深色，需要设置默认状态栏颜色为白色或者浅色才有效果
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if(currentApiVersion ==21 || currentApiVersion ==20 || currentApiVersion == 19){
            // On these levels the bar is made translucent and a tint view painted with the
            // transparent colour is laid under it.
            setTranslucentStatus(this,true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity ac,boolean on) {
            // 透明状态栏
            Window win = ac.getWindow();
            // Sets or clears FLAG_TRANSLUCENT_STATUS on the window's layout params. The change
            // only takes effect once the params are written back through setAttributes.
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
    }

}
