/*
 * Application singleton that, at launch, starts the location, push, crash-report, analytics,
 * speech and image libraries, keeps the latest location fix, fetches the service list for the
 * located city and tracks open activities. onCreate starts an AMap location client with this class
 * as its listener. Each successful fix updates fields, the static lat and lon, default
 * SharedPreferences, a location map, a broadcast and a sticky EventBus post. The first fix with an
 * adcode calls requestServices, which posts the parsed list as a sticky AllServicesEvent.
 * Activities register through addActivity into a shared static stack that the finish methods and
 * goHomeActivity walk.
 */
package com.dralelia.android.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.Trace;
import com.blankj.utilcode.util.SPUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.getui.Config;
import com.google.gson.Gson;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.android.view.ad.utils.DisplayUtil;
import com.dralelia.control.util.SerializeUtils;
import com.dralelia.model.entity.AllServicesEvent;
import com.dralelia.model.entity.CityService;
import com.dralelia.model.entity.SubcribeTopic;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyApplication extends BaseApplication implements AMapLocationListener, LocationSource {

    /**
     * Null until initLocation or activate creates a client, and set back to null by deactivate;
     * startLocationClient checks it together with locationOption to decide whether an old client
     * must be released.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Handed in by activate and cleared by deactivate; this class only stores it and returns it
     * from getMListener.
     */
    private LocationSource.OnLocationChangedListener mListener = null;

    private String token = "";

    /**
     * Set in onCreate before location starts, because onLocationChanged sends its broadcast
     * through getInstance().
     */
    private static com.dralelia.android.application.MyApplication singleton;
    private Activity homeContext;

    /**
     * Created in onCreate; requestServices posts through it, so it must be set before any call to
     * that method.
     */
    public static RequestManager rManagerFinal;

    /**
     * 标示是否进行定位
     */
    private boolean isFirstLoc = true;


    /**
     * 存放acivity的堆栈
     */
    public static Stack<Activity> activityStack;

    /**
     * 标示是否首次请求服务列表
     */
    private boolean isFirstRequestServices = true;

    private Object callbackTarget;

    /**
     * Instance copies of the last fix, written only when both coordinates are non-zero; the static
     * lat and lon below get the same values at the same time.
     */
    public double currLat = 0.0;// 当前地址维度信息
    public double currLon = 0.0;// 当前地址经度信息
    public String currAddr = null;

    public String city = null;

    public double locationLat = 0.0;
    public double locationLon = 0.0;
    public String locationCity = "";

    /**
     * 存放所有服务信息
     */
    public static List<CityService> cityServices = new ArrayList<>();
    /**
     * Set by requestServices to the car names of the services with ids "1" and "22"; they keep
     * their old values when a later list lacks those ids.
     */
    public static String keyQuickCar;  //快车运力服务
    public static String trafficCar;  //出租车运力服务

    public static Context context;
    public static boolean SKIP_LOGIN;
    public static String appVersion;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        // MultiDex is installed here, before onCreate runs, so classes outside the main dex can
        // load; Tinker is installed here as well for the hot-fix patches enabled in onCreate.
        Beta.installTinker();
    }

    private Map<String, String> mapLocationInfo;
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static String appId;

    //定位相关属性
    private long serviceId;
    private String entityName = "myTrace";
    private Trace trace;
    private LBSTraceClient client;
    private int traceType = 1;

    public static String callCarStartAddress = "";//点击"叫车", 记录当前地址

    public TextView mLocationResult, logMsg;
    public static double lat;
    public static double lon;
    /**
     * cityAdministrativeCode holds the last parsed adcode or the code of the last service request,
     * whichever came later; lastCityCode holds the code of the last request sent and stays 0 until
     * then.
     */
    public static int cityAdministrativeCode;
    public static int lastCityCode;

    public static com.dralelia.android.application.MyApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Reset on every process start.
        SKIP_LOGIN = false;

        singleton = this;

        x.Ext.init(this);

        // Created before the location client starts, because onLocationChanged writes into this
        // map on each good fix.
        mapLocationInfo = new HashMap<>();

        // With a null activity and target this builds and starts a new AMap client whose listener
        // is this class; homeContext stays null.
        startLocationClient(null, null);

        rManagerFinal = new FinalHttpRequestManager(this);
        context = this;
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);

        //分辨率相关
        initDisplayOpinion();

        Fresco.initialize(this);

        client = new LBSTraceClient(this);
        // serviceId still holds its default 0 here, so the Trace is built with 0, the entity name
        // myTrace and trace type 1.
        trace = new Trace(this, serviceId, entityName, traceType);

        client.setLocationMode(LocationMode.High_Accuracy);//设置定位模式 --精确模式

        //科大讯飞
        SpeechUtility.createUtility(this, new StringBuffer().append("appid=")
                .append("YOUR_IFLYTEK_APP_ID").append(",")
                .append("engine_mode=msc").toString());

        // These Beta flags turn on hot-fix patches that download, apply and prompt for a restart
        // by themselves; they rely on installTinker having run in attachBaseContext.
        Beta.enableHotfix = true;
        //设置开启自动下载补丁
        Beta.canAutoDownloadPatch = true;
        //设置开启重启提示
        Beta.canNotifyUserRestart = true;
        //设置开启自动合成补丁
        Beta.canAutoPatch = true;

        // Every upgrade and patch callback below is empty, so those events lead to no handling in
        // the app.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {

            }

            @Override
            public void onUpgradeFailed(boolean isManual) {

            }

            @Override
            public void onUpgrading(boolean isManual) {

            }

            @Override
            public void onDownloadCompleted(boolean b) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
            }
        };
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFile) {
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String msg) {
            }

            @Override
            public void onDownloadFailure(String msg) {
            }

            @Override
            public void onApplySuccess(String msg) {

            }

            @Override
            public void onApplyFailure(String msg) {
            }

            @Override
            public void onPatchRollback() {
            }
        };

        // start and cost time the Bugly, crash-report and Umeng setup between them, and the result
        // is logged in milliseconds.
        long start = System.currentTimeMillis();

        //可选设置：如果想不同用户之间分析，可以设置用户唯一标识
        Bugly.setUserId(this, "falue");
        Bugly.setUserTag(this, 123456);
        Bugly.putUserData(this, "key1", "123");
        Bugly.setAppChannel(this, "bugly");
        //腾讯bug管理
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        MultiDex.install(this);

        //友盟统计分析初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        long cost = System.currentTimeMillis() - start;
        Log.e("init time--->", cost + "ms");
        UMConfigure.setLogEnabled(true);
        //推送
        Config.init(this);
        initSdk();
    }

    /**
     * Starts the push SDK and then switches pushing on; turnOnPush comes after initialize.
     */
    private void initSdk() {
        Log.e("BaseAppp", "initializing sdk...");
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().turnOnPush(this);
    }

    /**
     * 初始化分辨率相关
     */
    private void initDisplayOpinion() {
        // Copies the screen metrics into DisplayUtil's static fields; the dip sizes are computed
        // from the pixel sizes just stored.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DisplayUtil.density = displayMetrics.density;
        DisplayUtil.densityDPI = displayMetrics.densityDpi;
        DisplayUtil.screenWidthPx = displayMetrics.widthPixels;
        DisplayUtil.screenhightPx = displayMetrics.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(this, DisplayUtil.screenWidthPx);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(this, DisplayUtil.screenhightPx);
    }


    // 将键值对批量保存到默认的SharedPreferences
    private synchronized void setSharePreferences(String[] keyArr, String[] valArr) {
        // Keys and values pair up by index, so arrays of unequal length save nothing at all;
        // onLocationChanged builds both lists in step to keep their lengths equal.
        if (keyArr.length != valArr.length) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < valArr.length; i++) {

            // A pair with a null key or value is skipped, and the rest are still saved.
            if (keyArr[i] != null && valArr[i] != null) {
                editor.putString(keyArr[i], valArr[i]);
            }
        }
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }




    /**
     * Creates a new client on each call without releasing an existing one; startLocationClient
     * calls deactivate first when a client exists.
     */
    private void initLocation(Activity homeContext) {
        this.homeContext = homeContext;
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式（高精度）
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(this);

        // Fixes then arrive in onLocationChanged, since this class was set as the listener just
        // before.
        locationClient.startLocation(); //启动定位
    }




    /**
     * Fetches the service list for a city adcode and posts it as a sticky AllServicesEvent: true
     * with the list on success, false with null on failure.
     */
    public void requestServices(int cityCode) {
        AjaxParams params = new AjaxParams();
        // Codes that share all but their last two digits count as the same city. After 440305, a
        // call with 440306 gives 4403 == 4403 and returns without a request, while 440106 gives
        // 4401 and is sent. A lastCityCode of 0 means no request yet, so the first call always
        // goes through.
        if (lastCityCode != 0 && lastCityCode / 100 == cityCode / 100)
            return;
        else
            params.put("cityid", "" + cityCode);
        // Both codes are stored before the response arrives, so a later call with the same prefix
        // returns early whatever the outcome of this request.
        lastCityCode = cityCode;
        Log.e("23423423423", cityCode + "");
        cityAdministrativeCode = cityCode;

        // The response is handled in the callback; this method returns without waiting for it.
        rManagerFinal.finalHttpPost("https://service.example/xxxs/index.php/sectionpa/index/allowCar", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    // The shared static list is emptied first, so anyone holding it sees it empty
                    // until it is refilled.
                    cityServices.clear();
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.getInt("ret") == 200) {
                        // getJSONArray throws JSONException when data is missing, which leads to
                        // the failure event in the catch below; an empty array returns with the
                        // list empty and no event posted.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray == null || jsonArray.length() == 0)
                            return;
                        List<CityService> cityServices1 = (List<CityService>) SerializeUtils.readServiceListFromFile("cityservice");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson=new Gson();
                            // Each element is turned back into a string and mapped by Gson onto a
                            // CityService.
                            CityService cityService = gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), CityService.class);//返回的对象
                            if (cityService.getId().equals("22"))
                                trafficCar = cityService.getCarname();
                            // The list was just cleared, so adding at index i appends in response
                            // order.
                            cityServices.add(i, cityService);
                        }
                        //添加独有一项一键叫车
                        if (cityServices != null && cityServices.size() > 0 && cityServices.get(0) != null && cityServices.get(0).getPic_url() != null) {
                            // The one-key entry is added only when the first service has a picture
                            // URL and some service has id "1", whose car name goes to keyQuickCar.
                            // Example: [A(id 5), B(id 1)] becomes [one-key(id 0, A's picture), A,
                            // B]. get(0) is read before the insert, so the new entry reuses the
                            // old first item's picture, and break stops the loop over the now
                            // shifted list.
                            for (int i = 0; i < cityServices.size(); i++) {
                                if (cityServices.get(i).getId().equals("1")) {
                                    keyQuickCar = cityServices.get(i).getCarname();
                                    cityServices.add(0, new CityService("0", "一键叫车", cityServices.get(0).getPic_url()));
                                    break;
                                }
                            }
                        }
                        Log.e("gyx2344234", cityServices.toString());
                        // Sticky, so subscribers that register later still get the latest result;
                        // the event carries the static list itself.
                        EventBus.getDefault().postSticky(new AllServicesEvent(true, cityServices));
                    } else if (jsonObject.getInt("ret") == 500) {
                        // A ret of 500 gives a failure event; any other ret leaves the list
                        // cleared and posts nothing.
                        cityServices.clear();
                        EventBus.getDefault().postSticky(new AllServicesEvent(false, null));
                    }
                } catch (JSONException e) {
                    // On a parse error a sticky failure event is posted, and the list may be empty
                    // or partly filled.
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(new AllServicesEvent(false, null));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failures post the same sticky failure event as a 500 reply.
                EventBus.getDefault().postSticky(new AllServicesEvent(false, null));
            }
        });

    }

    /**
     * 高德地图相关实现方法----
     */
    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {

        // If a client already exists, as it does after onCreate unless deactivate has run, it is
        // kept as is and only the listener is stored.
        mListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation(); //启动定位
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops, destroys and drops the client, so the next activate or startLocationClient builds
        // a new one; locationOption stays set.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only fixes with error code 0 are used; any other fix changes no state.
            if (amapLocation.getErrorCode() == 0) {
                String city = amapLocation.getCity();
                // These locals shadow the fields of the same names; the fields are written through
                // this and through the class name.
                Double lat = amapLocation.getLatitude();//获取纬度
                Double lon = amapLocation.getLongitude();//获取经度
                String currAddr = amapLocation.getAddress();
                List<String> keyList = new ArrayList<String>();
                List<String> valList = new ArrayList<String>();
                String getLocationAdCode = amapLocation.getAdCode();
                // The adcode is stored through SPUtils even when empty, but it is parsed only when
                // non-empty; for example "440305" becomes 440305.
                if (getLocationAdCode != null)
                    SPUtils.getInstance().put("getLocationAdCode", getLocationAdCode);
                if (getLocationAdCode != null && !getLocationAdCode.equals(""))
                    cityAdministrativeCode = Integer.parseInt(getLocationAdCode);
                if (isFirstRequestServices && getLocationAdCode != null && !getLocationAdCode.equals("")){
                    // The flag is cleared before the request, so this runs at most once per
                    // process, on the first fix that carries an adcode.
                    isFirstRequestServices = false;
                    // Uses cityAdministrativeCode, just parsed from the adcode.
                    EventBus.getDefault().postSticky(new SubcribeTopic("$lj.com//city/"+cityAdministrativeCode));
                    requestServices(Integer.parseInt(getLocationAdCode));
                }
                // City, coordinates and address each enter the saved pairs only when present, and
                // the key and value lists grow together so setSharePreferences sees equal lengths.
                if (city != null && !city.equals("")) {
                    this.city = city;
                    keyList.add("city_loc");
                    valList.add(this.city);
                }
                // Both coordinates must be non-zero; a fix at exactly 0.0 on either axis is not
                // stored.
                if (lat.doubleValue() != 0.0 && lon.doubleValue() != 0.0) {
                    this.currLat = lat;//保存当前定位的维度位置
                    this.currLon = lon;//保存当前定位的经度位置
                    MyApplication.lat = lat; // the fix the help request sends
                    MyApplication.lon = lon;
                    keyList.add("currLat_loc");
                    valList.add(String.valueOf(currLat));
                    keyList.add("currLon_loc");
                    valList.add(String.valueOf(currLon));
                }
                if (currAddr != null && !currAddr.equals("")) {
                    this.currAddr = currAddr;
                    keyList.add("currAddr_loc");
                    valList.add(this.currAddr);
                }
                // Saves only the pairs added above, so a missing city or address keeps its earlier
                // saved value.
                setSharePreferences(keyList.toArray(new String[0]), valList.toArray(new String[0]));

                // The map is written on every good fix, even when city is null or a coordinate is
                // 0.0, which show up as null and "0.0".
                mapLocationInfo.put("city", city);
                mapLocationInfo.put("geoLat", String.valueOf(lat));
                mapLocationInfo.put("geoLng", String.valueOf(lon));

                // Receivers registered for this action hear of each good fix, and the
                // locationChange extra is always false.
                Intent intent = new Intent("com.dralelia.android.activity.BaseMapActivity");
                intent.putExtra("locationChange", false);
                MyApplication.getInstance().sendBroadcast(intent);
                // amapLocation is already known to be non-null here. isFirstLoc becomes false once
                // a fix has a city and two non-zero coordinates, and only setFirstLoc sets it
                // back.
                if (amapLocation != null && city != null && lat != 0.0 && lon != 0.0) {
                    isFirstLoc = false;
                }

                // The whole fix is posted sticky, so late subscribers get the latest one.
                if (lat.doubleValue() != 0.0 && lon.doubleValue() != 0.0) {
                    EventBus.getDefault().postSticky(amapLocation);
                }
            }
        }
    }

    /**
     * Stores the target and the activity without starting or restarting location.
     */
    public void setLocSourceCallBack(Activity context, Object bindTarget) {
        this.callbackTarget = bindTarget;
        this.homeContext = context;
    }

    public void startLocationClient(Activity context, Object bindTarget) {
        // Both the client and the option must exist for the old client to be released; initLoc
        // then builds and starts a new one.
        if (locationClient != null && locationOption != null) {
            this.deactivate();
        }
        this.initLoc(context, bindTarget);
    }

    public void stopLocationClient() {
        // Stops updates but keeps the client, unlike deactivate, which destroys it.
        if (locationClient != null && locationOption != null) {
            locationClient.stopLocation();
        }
    }

    public boolean isFirstLoc() {
        return isFirstLoc;
    }

    public void setFirstLoc(boolean isFirstLoc) {
        this.isFirstLoc = isFirstLoc;
    }

    public void finishActivity(Activity activity) {
        // The keyboard is hidden through the activity's decor view token when the activity has
        // one.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//隐藏软键盘
        if (imm.isActive() && activity != null && activity.getWindow().peekDecorView() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
        }
        if (activity != null) {
            // activityStack must already exist, having been created by addActivity.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity() {
        // Finishes the top activity without removing it from the stack; on an empty stack,
        // lastElement throws NoSuchElementException.
        activityStack.lastElement().finish();
    }

    public void finishActivity(Class<?> cls) {
        // 遍历副本，finishActivity会从堆栈中移除元素
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Classes must match exactly, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                this.finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        // 遍历副本，finishActivity会从堆栈中移除元素
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (null != activity) {
                this.finishActivity(activity);
            }
        }
        // Also removes any null entries that the loop skipped.
        activityStack.clear();
    }

    public void AppExit() {
        // Any exception thrown while finishing is swallowed.
        try {
            this.finishAllActivity();
        } catch (Exception e) {

        }
    }

    public void addActivity(Activity activity) {
        // The stack is created on the first add, so methods that read it before then see null.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public boolean isLastActivity(Class activityClass) {
        if (activityStack != null) {
            if (activityStack != null && activityStack.size() > 0) {
                // True only when a stack exists and is non-empty, and its top is non-null with the
                // same class name as activityClass.
                Activity lastActivity = activityStack.lastElement();
                if (lastActivity != null) {
                    if (activityClass.getName().equals(lastActivity.getClass().getName())) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * 初始化定位
     */
    public void initLoc(Activity activity, Object bindTarget) {
        // Stores the target and starts a new client without releasing one that already exists.
        this.callbackTarget = bindTarget;
        this.initLocation(activity);
    }

    /**
     * Registers a receiver that only this app's own broadcasts reach: not exported from Android 13
     * on, and before that guarded by the app's signature permission.
     */
    public void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    public void goHomeActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            // Walks from the top down, so removals by finishActivity only shift entries already
            // visited.
            for (int i = activityStack.size() - 1; i > -1; i--) {
                Activity activity = (Activity) activityStack.get(i);
                // Keeps every activity whose simple class name ends with MainActivity's simple
                // name and finishes all the others.
                if (activity != null && (!activity.getClass().getSimpleName().endsWith(MainActivity.class.getSimpleName()))) {
                    finishActivity(activity);
                }
            }
        }
    }

    public Map<String, String> getLocInfo() {
        // Returns the live map that onLocationChanged keeps writing, not a copy.
        return mapLocationInfo;
    }

    public LocationSource.OnLocationChangedListener getMListener() {
        return mListener;
    }

    /**
     * 获取指定用户轨迹纠偏器对象
     *
     * @return 返回指定用户轨迹纠偏器对象
     */
    public Trace getTrace() {
        return trace;
    }

    /**
     * 获取指定轨迹服务客户端对象
     *
     * @return 返回指定轨迹服务客户端对象
     */
    public LBSTraceClient getClient() {
        return client;
    }


    /* 内存管理方面 */

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
