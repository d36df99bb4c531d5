/*
 * Abstract base activity that prepares every screen in a fixed order. onCreate hides the title
 * bar, sets the layout when getLayoutId is nonzero, calls initBundle and registers the activity
 * with MyApplication. It then runs init, which builds preferences, both request managers, the JSON
 * parser and the progress dialog before the subclass hooks run: initComponents, initData,
 * initView, initListener. It styles the status bar last. It also offers helpers for runtime
 * permission requests, progress and toasts, HTTP posts, a foreground-package lookup, and Umeng
 * page tracking on pause and resume.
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.branevan.carapp.R;
import com.branevan.carapp.service.MqttService;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.android.asyn.VolleyRequestManager;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.listener.NoDoubleClickListener;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.control.util.SetStatueBarStyle;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.dralelia.model.jsonanalysis.JSONManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@TargetApi(21)
@SuppressLint("InlinedApi")
public abstract class BaseDarkFragmentActivity extends FragmentActivity {
    /**
     * 请求外部存储权限
     */
    public final static int REQUEST_CODE_ASK_STORAGE = 123;

    /**
     * 请求读取电话状态权限
     */
    public final static int REQUEST_CODE_READ_PHONE_STATE = 125;
    /**
     * 请求拨打电话
     */
    public final static int REQUEST_CODE_CALL_PHONE_STATE = 127;
    /**
     * 读取联系人权限
     */
    public final static int REQUEST_CODE_READ_CONTACTS = 128;
    /**
     * 请求修改系统设置状态权限
     */
    public final static int REQUEST_CODE_WRITE_SETTINGS_STATE = 126;
    /**
     * 请求多种权限
     */
    public final static int REQUEST_CODE_THREE_STATE = 129;
    protected int timeout = 2 * 1000;

    /**
     * Built in init, so these stay null during initBundle, which onCreate calls earlier.
     */
    public RequestManager rManagerVolley;
    public RequestManager rManagerFinal;
    public JSONManager jsonManager;
    protected boolean statusBarEnabled = true;
    /**
     * Clicks that NoDoubleClickListener lets through go to the subclass's noDoubleClick; attach
     * this to views whose action must not fire twice.
     */
    protected NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View view) {
            noDoubleClick(view);
        }
    };
    /**
     * 进度对话框
     */
    private MyProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private Handler handler = new Handler();

    /**
     * Looks up the permissions that belong to the given request code and only asks the system for
     * those not yet granted; codes not listed in the switch do nothing.
     */
    public synchronized void onStoragePermission(int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_STORAGE:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_STORAGE);
                }
                break;

            case REQUEST_CODE_WRITE_SETTINGS_STATE:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_SETTINGS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_SETTINGS},
                            REQUEST_CODE_WRITE_SETTINGS_STATE);
                }
                break;

            case REQUEST_CODE_CALL_PHONE_STATE:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_CODE_CALL_PHONE_STATE);
                }

                break;
            // When phone state is missing, fine location is added to the same request if it is
            // also missing, and both results come back under REQUEST_CODE_READ_PHONE_STATE.
            // MqttService starts here only if phone state is already granted.
            case REQUEST_CODE_READ_PHONE_STATE:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.READ_PHONE_STATE},
                                REQUEST_CODE_READ_PHONE_STATE);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                                REQUEST_CODE_READ_PHONE_STATE);
                    }
                } else {
                    MqttService.actionStart(this);
                }
                break;

            // Checks five permissions and asks for every denied one in a single dialog.
            case REQUEST_CODE_THREE_STATE:
                int permissionReadPhone = ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                        .READ_PHONE_STATE);
                int permissionLocation = ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                        .ACCESS_FINE_LOCATION);
                int permissionWritePhone = ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                        .WRITE_EXTERNAL_STORAGE);
                int permissionReadSystem = ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                        .CAMERA);
                int permissionCallPhone = ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                        .CALL_PHONE);
                List<String> mPermissionList = new ArrayList<>();
                if (permissionReadPhone != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(Manifest.permission
                            .READ_PHONE_STATE);
                } else {
                    // MqttService starts as soon as phone state is granted, even if other
                    // permissions below are still missing.
                    MqttService.actionStart(this);
                }
                if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (permissionWritePhone != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (permissionReadSystem != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(Manifest.permission.CAMERA);
                }
                if (permissionCallPhone != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(Manifest.permission.CALL_PHONE);
                }
                // The request code depends only on phone state. If it is denied,
                // REQUEST_CODE_READ_PHONE_STATE is used; otherwise 33. Example: phone state
                // granted, location and camera denied: the service starts and
                // [ACCESS_FINE_LOCATION, CAMERA] is requested with code 33. An empty list sends no
                // request.
                if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                    if (permissionReadPhone != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), REQUEST_CODE_READ_PHONE_STATE);
                    } else {
                        ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), 33);
                    }
                }
                break;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * The managers and dialog are created before the subclass hooks so that initData, initView and
     * initListener can use them. The status bar is styled after the views are built.
     */
    private void init() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        rManagerVolley = new VolleyRequestManager(this);
        rManagerFinal = new FinalHttpRequestManager(this);
        jsonManager = new JSONAnalysis();
        progressDialog = new MyProgressDialog(this, getString(R.string.please_later_on));
        initComponents();
        initData();
        initView();
        initListener();
        changeStatusBar(statusBarEnabled);
    }

    /**
     * On API 22 and above, the window draws its own white status bar. The second
     * setSystemUiVisibility call replaces the first value, so the flags that remain are
     * LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN. Below 22, the status bar is made translucent and
     * SystemBarTintManager paints a white tint behind it.
     */
    private void changeStatusBar(boolean statusBar) {
        if (Build.VERSION.SDK_INT >= 22) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        } else {
            SystemBarTintManager tintManager;
            // This branch only runs below API 22, so the default case covers versions under 19.
            // Those versions also get a transparent colour through SetStatueBarStyle before
            // turning translucent.
            switch (Build.VERSION.SDK_INT) {
                case 21:
                case 20:
                case 19:
                    this.setTranslucentStatus(this, true);
                    tintManager = new SystemBarTintManager(this);
                    break;
                default:
                    SetStatueBarStyle.setStatueColor(this, getResources().getColor(R.color.transparent));
                    this.setTranslucentStatus(this, true);
                    tintManager = new SystemBarTintManager(this);
                    break;
            }
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
        }
    }

    /**
     * Sets or clears the FLAG_TRANSLUCENT_STATUS bit in a copy of the window attributes. Writing
     * them back with setAttributes is what makes the change take effect.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected abstract void initBundle(Bundle savedInstanceState);


    protected void showToast(String message) {
        CustomToast.showToast(this, message, Toast.LENGTH_LONG);
    }

    protected abstract void initListener();

    protected abstract void initComponents();

    /**
     * Returns the activity itself; the permission checks in onStoragePermission use it as their
     * Context.
     */
    protected Context getContext() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Pairs with addActivity in onCreate, handing this activity to MyApplication's finishActivity.
     */
    protected void removeActivity() {
        MyApplication.getInstance().finishActivity(this);
    }

    /**
     * Goes through rManagerFinal, so this is usable only after init has run.
     */
    protected void postHttp(String url, AjaxParams params, AjaxCallBack ajaxCallBack) {
        rManagerFinal.finalHttpPost(url, params, ajaxCallBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException. A layout id of 0 skips setContentView, leaving the subclass to
        // set its own content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
        if (getLayoutId() != 0)
            setContentView(getLayoutId());
        initBundle(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * 不可重复点击的view
     *
     * @param view 指定不能重复点击的view
     */
    protected abstract void noDoubleClick(View view);

    protected void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    protected boolean isNetworkAvailable() {
        return NetWorkDealWith.getInstance(this).isNetWork();
    }

    /**
     * On Lollipop and above, reads usage events and returns the package of the latest
     * MOVE_TO_FOREGROUND event, or "" when there is none. On older versions, it returns the top
     * activity's package from the single most recent running task, or "" when the list is null or
     * empty.
     */
    public String getLauncherTopApp(Context context) {
        String topActivity;
        UsageStatsManager usageStatsManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, -1);
            // The window spans one year plus 10000 ms back from now. For example, with now at T
            // ms, begin is T minus one calendar year minus 10000.
            long beginTime = calendar.getTimeInMillis() - 10000;
            usageStatsManager = (UsageStatsManager) context
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
            String lastRunningActivity = "";
            // Each foreground event overwrites the previous value, so the last one in event order
            // wins.
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    lastRunningActivity = event.getPackageName();
                }
            }
            if (!TextUtils.isEmpty(lastRunningActivity)) {
                return lastRunningActivity;
            }
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
            if (runningTasks == null || runningTasks.isEmpty()) {
                return "";
            }
            topActivity = runningTasks.get(0).topActivity.getPackageName();
            return topActivity;
        }
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking uses the package name as the page. Any exception is swallowed so that
        // analytics never interrupts the pause.
        try {
            MobclickAgent.onPageEnd(getPackageName());
            MobclickAgent.onPause(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the page starts under the package name, and errors are ignored so that
        // resuming always completes.
        try {
            MobclickAgent.onPageStart(getPackageName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
