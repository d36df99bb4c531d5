/*
 * Keeps a set of cars, keyed by plate, as markers on the map and moves them by polling a trace
 * service on a timer. setCar decides which plates exist and builds their markers, and
 * startLoopMove begins the timer. Each tick calls queryHistoryTrack, which asks the trace client
 * for every plate at once. The listener parses the reply, converts each position with
 * CoordMath.bd2gcj and passes each car to startPointMove, which slides, jumps or fades the marker.
 * A one-shot ICarLocationList callback receives the positions of the first reply after it is set,
 * and the info window follows the last marker that was moved.
 */
package com.dralelia.android.map;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.trace.TraceLocation;
import com.baidu.trace.OnEntityListener;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.CoordMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 车辆操作
 * use:根据百度轨迹来实现高德车辆的移动
 */
public class CarMove {
    /**
     * The marker most recently handled by startPointMove; setInfoWIndow and hideInfoWIndow act
     * only on this one.
     */
    public SmoothMoveMarker smoothMoveMarker;
    private ICarLocationList iCarLocationList;

    /**
     * Plate to car state; a plate's key decides both whether a reply entity is used and which
     * plates are sent in the query.
     */
    private HashMap<String, EagleDiverPoint> carMap = new HashMap<>();
    //移动时间
    public int duration = 6000;
    //车辆所在的位置
    private List<LatLng> carLatnList = new ArrayList<>();

    /**
     * Shared view for every marker's popup; null means no popup is shown, and stopLoopMove resets
     * it to null.
     */
    private View infoWindow;
    //弹窗
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        // Returns the same infoWindow view for whichever marker asks.
        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    //类型
    public int type;

    private Context mContext;
    private AMap aMap;

    /**
     * Builds the fade-in and fade-out animations once, each 500 ms; they are shared by all
     * markers.
     */
    public CarMove(AMap aMap, Context context) {
        this.aMap = aMap;
        this.mContext = context;
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(500);
        dimissAlphaAnimation = new AlphaAnimation(1, 0);
        dimissAlphaAnimation.setInterpolator(new LinearInterpolator());
        dimissAlphaAnimation.setDuration(500);
    }

    /**
     * Non-null only while polling; queryHistoryTrack refuses to run without a live subscription.
     */
    private Subscription subscription;
    //上次查询的时间 用于避免重复查询
    private long lastProcessTime;

    /**
     * 开启轮询
     */
    public void startLoopMove() {
        // Reset even when already polling, so the next call is never throttled by an earlier one.
        lastProcessTime = 0;
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // The first tick fires at once, then every duration ms; duration is read here, so
        // setDuration changes the period only after a stop and restart.
        subscription = Observable.interval(0, duration, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Timer calls pass false, so they obey the 3 s throttle in
                        // queryHistoryTrack.
                        queryHistoryTrack(false);

                    }
                });
    }

    /**
     * 停止轮询，请先注意释放轮询
     */
    public void stopLoopMove() {
        // Clearing the subscription makes isStartLoop false and blocks queryRightNow until polling
        // restarts.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
            infoWindow = null;
        }
    }

    /**
     *查询车辆实时位置
     * @param isClick  是否立即查询
     */
    private void queryHistoryTrack(boolean isClick) {
        // Without an active poll nothing is queried, so queryRightNow does nothing while stopped.
        if (subscription == null || subscription.isUnsubscribed()) {
            return;
        }
        //判断是否是重复点击 俩次点击时间是3s判断
        if (lastProcessTime != 0 && !isClick && (System.currentTimeMillis() - lastProcessTime) < 3000) {
            return;
        }
        lastProcessTime = System.currentTimeMillis();
        Iterator iterator = carMap.keySet().iterator();
        //重拼装车辆
        String carName = "";

        // Joins plates with commas, e.g. keys A and B give "A,B", then the trailing comma is cut.
        for (String s : carMap.keySet()) {
            carName += s + ",";
        }
        if (!carName.equals("")) {
            carName = carName.substring(0, carName.length() - 1);
            // Page size is the larger of pageSize and the car count, e.g. 14 cars gives 14, so
            // every plate fits on page 0.
            MyApplication.getInstance().getClient().queryEntityList(serviceId, carName, filter, activeTime, 0, Math.max(pageSize, carMap.size()), sortType, entityListener);
        }

    }

    /**
     * 渐隐并移除marker
     *
     * @param marker
     */
    private void animDismiss(final Marker marker) {
        // Hides the popup first so it does not linger over a fading marker.
        marker.hideInfoWindow();
        marker.setAnimation(dimissAlphaAnimation);
        marker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The marker leaves the map only after the 500 ms fade ends.
                marker.remove();
            }
        });
        marker.startAnimation();
    }

    long serviceId = 204343;
    //坐标类型
    int coordType = 1;
    //页码
    int pageNo = 1;

    //轨迹处理选项
    String processFlags = "need_denoise=1,need_vacuate=1,need_mapmatch=1";
    //起始时间
    int startTime = (int) (System.currentTimeMillis() / 1000);

    private String carList[] = {"??AT2911", "??AT3778", "??AT4846", "??AT5128", "??AT0577", "??AT0663", "??AT1758", "??AT4923", "??AT4743", "??AT0247"};
    //筛选返回实体条件
    String filter = "";
    //设置活跃时间
    int activeTime = 0;
    //索引默认从0开始 每页大小
    int pageSize = 10;
    //排序方式
    int sortType = 1;
    //返回实体列表
    private OnEntityListener entityListener = new OnEntityListener() {
        @Override
        public void onAddEntityCallback(String s) {
        }

        @Override
        public synchronized void onQueryEntityListCallback(String s) {
            TraceLocation firstLocation = new TraceLocation();
            // Holds only this reply's positions, so a failed reply leaves it empty.
            carLatnList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only status 0 with a positive size is read as success; anything else reports
                // null to the callback.
                if (jsonObject.has("status") && jsonObject.getInt("status") == 0
                        && jsonObject.has("size") && jsonObject.getInt("size") > 0) {
                    JSONArray entities = jsonObject.getJSONArray("entities");
                    for (int i = 0; i < entities.length(); i++) {
                        JSONObject jsonObject1 = entities.getJSONObject(i);
                        String carPlanet = jsonObject1.getString("entity_name");
                        EagleDiverPoint eagleDiverPoint = carMap.get(carPlanet);
                        // Entities whose plate is not in carMap are ignored, e.g. a plate removed
                        // by setCar while a query was in flight.
                        if (eagleDiverPoint == null) {
                            continue;
                        }
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("realtime_point");
                        int loc_time = jsonObject2.getInt("loc_time");
                        int direction = jsonObject2.getInt("direction");
                        double speed = jsonObject2.getDouble("speed");
                        JSONArray location = jsonObject2.getJSONArray("location");
                        //location为[经度, 纬度] 百度坐标转换为高德坐标
                        LatLng latLng = CoordMath.bd2gcj(new LatLng(location.getDouble(1), location.getDouble(0)));
                        LatLngTime latLngTime = new LatLngTime(latLng, loc_time);
                        //更新数据
                        eagleDiverPoint.getLatLngTimes().clear();
                        eagleDiverPoint.getLatLngs().clear();
                        eagleDiverPoint.setDirection(direction);
                        eagleDiverPoint.setSpeed(speed);
                        // The move time is the poll period in seconds, e.g. 6000 ms gives 6, so a
                        // slide ends about when the next reply arrives.
                        eagleDiverPoint.setLocTime(duration / 1000);
                        eagleDiverPoint.getLatLngTimes().add(latLngTime);
                        eagleDiverPoint.getLatLngs().add(latLng);
                        carLatnList.add(latLng);
                        //刷新位置信息
                        startPointMove(eagleDiverPoint);
                    }
                    //返回车辆位置
                    if (iCarLocationList == null) {
                        return;
                    }
                    // The callback is one-shot: it is cleared after one delivery and must be set
                    // again for the next reply.
                    iCarLocationList.onCarListReach(carLatnList, type);
                    iCarLocationList = null;
                } else {
                    if (iCarLocationList == null) {
                        return;
                    }
                    iCarLocationList.onCarListReach(null, type);
                    iCarLocationList = null;
                }
            } catch (JSONException e) {
                // A parse error part way through reports null, not the positions parsed so far.
                if (iCarLocationList != null) {
                    iCarLocationList.onCarListReach(null, type);
                    iCarLocationList = null;
                }
            }
        }

        @Override
        public void onRequestFailedCallback(String s) {

        }
    };
    //透明度
    private AlphaAnimation dimissAlphaAnimation;
    private AlphaAnimation alphaAnimation;

    /**
     * Fades out every marker and empties carMap, so the next query sends no plates.
     */
    public synchronized void clearCar() {
        Iterator<String> iterator = carMap.keySet().iterator();

        while (iterator.hasNext()) {
            String plan = iterator.next();
            EagleDiverPoint points = carMap.get(plan);
            //获取当前的小车
            Marker marker = points.getSmoothMarker().getMarker();
            if (marker != null) {
                animDismiss(marker);   //消失
            }
            iterator.remove();
        }
    }

    /**
     * 开始点的转移
     */
    private synchronized void startPointMove(EagleDiverPoint eagleDiverPoint) {
        // Holds one point, the latest reply, when called from the listener.
        List<LatLng> latLngs = eagleDiverPoint.getLatLngs();
        if (latLngs.size() == 0) {
            return;
        }
        SmoothMoveMarker smoothMarker = eagleDiverPoint.getSmoothMarker();
        if (smoothMarker.getMarker() != null) {
            //初始化第一点
            latLngs.add(0, smoothMarker.getMarker().getPosition());
        }
        smoothMoveMarker = smoothMarker;

        // A car created under a different type than the current one is faded out instead of moved.
        if (carMap.get(eagleDiverPoint.getCarPlant()) == null
                || carMap.get(eagleDiverPoint.getCarPlant()).getType() != type) {
            if (smoothMarker.getMarker() != null) {
                animDismiss(smoothMarker.getMarker());
            }
            return;
        }
        //步骤1 拿到当前图标的位置 然后以当前点作为第一个集合点 然后计算出最近点的索引 在寻找最近的路线集合
        LatLng latLng = latLngs.get(0);
        // The point nearest the current position is replaced by that position, and the path is cut
        // to start there.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs, latLng);
        latLngs.set(pair.first, latLng);
        List<LatLng> latLngList = latLngs.subList(pair.first, latLngs.size());

        //类型7 直接设置到第二点
        if (type == 7) {
            if (latLngs.size() != 1)
                smoothMarker.setPoint(latLngList.get(1));
            else {
                smoothMarker.setPoint(latLngList.get(0));
                smoothMarker.getMarker().setAnimation(alphaAnimation);
                smoothMarker.getMarker().startAnimation();
            }
            return;
        } else {
            // Other types set the whole path, which also places a new car's marker at its single
            // point.
            smoothMarker.setPoints(latLngList);
        }
        //只有一个点时 直接显示
        if (latLngs.size() == 1) {
            // Rotates only for headings strictly between 10 and 350 degrees, e.g. 5 or 355 leaves
            // the marker's rotation unchanged.
            if (eagleDiverPoint.getDirection() > DIRECTION_THRESHOLD_VALUE && eagleDiverPoint.getDirection() < 360 - DIRECTION_THRESHOLD_VALUE)
                smoothMarker.setRotate(eagleDiverPoint.getDirection()); //设置车头的方向
            smoothMarker.getMarker().setAnimation(alphaAnimation);
            smoothMarker.getMarker().startAnimation();
        } else if (AMapUtils.calculateLineDistance(latLngs.get(0), latLngs.get(1)) < DISTANCE_THRESHOLD_VALUE) {
            //在同一地点或者只是移动很小的一段距离 不处理
        } else {
            try {
                smoothMarker.setTotalDuration((int) eagleDiverPoint.getLocTime());
                smoothMarker.startSmoothMove();
            } catch (Exception e) {
            }
        }
        //显示弹窗
        if (smoothMarker.getMarker() != null && infoWindow != null) {
            aMap.setInfoWindowAdapter(infoWindowAdapter);
            smoothMarker.getMarker().showInfoWindow();
        }
    }

    /**
     * 设置修改车的信息
     *
     * @param cars
     */
    public void setCar(List<String> cars) {
        Iterator<String> iterator = carMap.keySet().iterator();
        while (iterator.hasNext()) {
            String plan = iterator.next();
            boolean flag = false;
            for (String newPlan : cars) {
                if (newPlan.equalsIgnoreCase(plan)) {
                    flag = true;
                    // Safe inside the loop only because of the break that follows.
                    cars.remove(newPlan);
                    break;
                }
            }
            // A stored plate absent from the new list fades out and is dropped from carMap.
            if (!flag) {//找不到相应是车
                if (carMap.get(plan).getSmoothMarker().getMarker() != null) {
                    animDismiss(carMap.get(plan).getSmoothMarker().getMarker());
                }
                iterator.remove();
            }
        }
        //处理新增车辆
        if (cars.size() == 0) {
            return;
        }
        for (String carPlate : cars) {
            SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_special_car, null);
            ImageView viewById = (ImageView) view.findViewById(R.id.iv_car_type);
            // Types 20 and above share level 2, e.g. type 25 gives 2 and type 3 gives 3.
            viewById.setImageLevel(type >= 20 ? 2 : type);
            smoothMarker.setDescriptor(BitmapDescriptorFactory.fromView(view));
            // The car records the type current at creation; startPointMove compares it with the
            // current type later.
            carMap.put(carPlate, new EagleDiverPoint(smoothMarker, carPlate, type));
        }
    }

    /**
     * 设置车的类型
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 更新移动时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Shows the view at once on the last moved marker if one exists; otherwise it appears after
     * the next move.
     */
    public void setInfoWIndow(View view) {
        if (infoWindow != view) {
            infoWindow = view;
        }
        if (infoWindow != null && smoothMoveMarker != null && smoothMoveMarker.getMarker() != null) {
            aMap.setInfoWindowAdapter(infoWindowAdapter);
            smoothMoveMarker.getMarker().showInfoWindow();
        }
    }

    public View getInfoWindowView(Marker marker) {
        return infoWindow;
    }

    public void hideInfoWIndow() {
        if (smoothMoveMarker != null && smoothMoveMarker.getMarker() != null) {
            smoothMoveMarker.getMarker().hideInfoWindow();
        }
    }

    /**
     * 是否已开启轮询
     *
     * @return true为已开启
     */
    public boolean isStartLoop() {
        return subscription != null;
    }

    /**
     * 立即查询
     */
    public void queryRightNow() {
        queryHistoryTrack(true);
    }

    public int getDuration() {
        return duration;
    }

    public void setiCarLocationList(ICarLocationList iCarLocationList) {
        this.iCarLocationList = iCarLocationList;
    }

    public ICarLocationList getiCarLocationList() {
        return iCarLocationList;
    }

    public static final float DISTANCE_THRESHOLD_VALUE = 15;
    public static final float DIRECTION_THRESHOLD_VALUE = 10;
    public static final double SPEED_THRESHOLD_VALUE = 20;

    /**
     * Receives converted positions after success, or null after an empty, failed or unreadable
     * reply.
     */
    public interface ICarLocationList {
        void onCarListReach(List<LatLng> latLngs, int type);
    }
}
