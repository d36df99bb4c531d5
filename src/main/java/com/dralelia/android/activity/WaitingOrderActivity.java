/*
 * Shows a waiting screen while a ride order waits for a driver, with a radar wave, a spinning
 * image and a seconds counter that climbs once a second up to 120. Three paths can report that a
 * driver took the order: a 2-second polling loop run by message 7 on the main-thread handler, an
 * OrderPickEvent from EventBus, and the reply to a re-release request. Each path stops the timer
 * and opens WaitingDriverActivity with the response's "date" field once "status" parses to 3 or
 * more. The back key and header buttons open a confirm dialog that can cancel the order. A second
 * dialog can re-release the order from the IntervalCarBean extra or cancel the trip; orId, the
 * handler and both dialog fields are shared by these paths and torn down in onDestroy.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.SPUtils;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.view.WhewView;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.IntervalCarBean;
import com.dralelia.model.entity.OrderPickEvent;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 正在等待订单
 * 等待页
 */
public class WaitingOrderActivity extends BaseMapActivity implements View.OnClickListener {


    /**
     * Order id read from the "or_id" extra in initData and replaced by the "or_id" of a successful
     * re-release reply, so later cancel requests target the newest order.
     */
    private String orId;

    /**
     * Bound to the main looper, so polling results and the timer runnable update views on the UI
     * thread; the same handler also carries runnableTimer and the 2-second intent check posted in
     * initListener.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7://等待页轮询
                    // msg.obj must be the AjaxParams for the status query; it is reused unchanged
                    // on every repeat.
                    AjaxParams params = (AjaxParams) msg.obj;
                    httpPost("https://api.server.example/xxxs/index.php/sectionpa/order/listerorder", params, aCBackOrderStatus);
                    // A fresh Message is needed because Android recycles the one being handled
                    // after handleMessage returns. Sending a copy with what 7 after 2000 ms keeps
                    // the poll going until some path calls removeMessages(7).
                    Message msg2 = handler.obtainMessage();
                    msg2.obj = msg.obj;
                    msg2.what = 7;
                    handler.sendMessageDelayed(msg2, 2000L);
                    break;
            }
        }
    };
    private TextView tvTitle;
    private ImageButton ibBack;
    private TextView tvRight;


    private WhewView whewView;
    private ImageView rlDDRotatView;
    private TextView tvWaitCarNumber;
    private TextView tvWaitDDTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_order;
    }

    private LinearLayout ddSjLl;

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.name_headerview);
        ibBack = (ImageButton) findViewById(R.id.id_headerback);
        tvTitle.setText(getString(R.string.title_waiting_order));

        tvRight = (TextView) findViewById(R.id.tv_btn_right);
        tvRight.setText(getString(R.string.cancel_waiting_order));
        tvRight.setVisibility(View.GONE);


        tvWaitCarNumber = (TextView) findViewById(R.id.tv_wait_car_number);
        tvWaitDDTime = (TextView) findViewById(R.id.tv_wait_dd_time);
        rlDDRotatView = (ImageView) findViewById(R.id.iv_wait_dd_rotat_view);

        ddSjLl = (LinearLayout) findViewById(R.id.dd_sj_ll);
        ddSjLl.setVisibility(View.GONE);

        whewView = (WhewView) findViewById(R.id.whewv_wait_radar_wave);
        // The timer parses this text on each tick, so it must start as a plain integer; "0" makes
        // the first tick show 1.
        tvWaitDDTime.setText("" + 0);
        startRadarWave();
        // First tick after one second; runnableTimer then reposts itself until the counter reaches
        // 120.
        handler.postDelayed(runnableTimer, 1000);


        startWaitRotatAnimation();

        // Locks the map while waiting and clears the inherited looper flag and polyline set.
        setScrollEnabled(false);
        setZoomEnabled(false);
        isLooperRunning = false;
        polylineSets = null;

    }

    @Override
    protected void onViewClicked2(View v) {

    }

    /**
     * Order details passed in as a Parcelable; releaseOrder copies its fields into a new request
     * and refuses to send one when it is null.
     */
    private IntervalCarBean carBean;

    @Override
    protected void initData() {
        orId = getIntent().getStringExtra("or_id");
        carBean = getIntent().getParcelableExtra("IntervalCarBean");
    }

    @Override
    protected void initListener() {
        ibBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Registration here pairs with the unregister in onDestroy; without it onOrderPickEvent is
        // never delivered.
        EventBus.getDefault().register(this);
        // After 2 seconds, an Intent that already carries "driverData" skips the wait entirely: it
        // forwards that data to WaitingDriverActivity, stops the counter and closes this screen.
        // Without that extra the runnable does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String driverData = getIntent().getStringExtra("driverData");
                if (driverData != null) {
                    Intent intent = new Intent(WaitingOrderActivity.this, WaitingDriverActivity.class);
                    intent.putExtra("driverData", driverData);
                    startActivity(intent);
                    try {
                        handler.removeCallbacks(runnableTimer);
                    } catch (Exception ee) {
                    }
                    finishCurrentActivity();
                }
            }
        }, 2 * 1000);
    }

    /**
     * 开始雷达波动画
     */
    protected void startRadarWave() {
        whewView.start();
        whewView.setVisibility(View.VISIBLE);
    }

    /**
     * 开始等待旋转动画
     */
    private void startWaitRotatAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(
                getActivityContext(), R.anim.view_rotating_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        rlDDRotatView.startAnimation(operatingAnim);
    }

    /**
     * 停止等待旋转动画
     */
    private void stopWaitRotatAnimation() {
        rlDDRotatView.clearAnimation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameras) {

    }

    /**
     * Both header buttons lead to the same cancel confirmation as the back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_headerback:
                Qx_Dialog();
                break;
            case R.id.tv_btn_right:
                Qx_Dialog();
                break;
        }
    }

    /**
     * Unregisters first so no event arrives mid-teardown. It then drops pending polls (what 7) and
     * timer ticks, so neither touches views after destruction, and dismisses both dialogs. Every
     * step is inside one try whose exception is swallowed, so one failing step skips the later
     * ones but super.onDestroy still runs. This includes unregisterReceiver, which Android rejects
     * with an exception for a receiver that is not registered.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        try {
            if (null != handler) {
                handler.removeMessages(7);
            }
            try {
                handler.removeCallbacks(runnableTimer);
            } catch (Exception ee) {

            }
            if (null != adialog) {
                adialog.dismiss();
                adialog = null;
            }
            if (null != dialogQX) {
                dialogQX.dismiss();
            }

            MyApplication.getInstance().unregisterReceiver(locationReceiver);
        } catch (Exception ex) {

        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is turned into the cancel prompt, so leaving this screen is meant to go through the
        // confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Qx_Dialog();
        }
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    // 接收订单被接单事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPickEvent(OrderPickEvent event) {
        String result = event.getResult();
        if (null == result) {
            return;
        }

        String status = JSONAnalysis.getInstance().getJsonObjectData(result, "status");
        String driverData = JSONAnalysis.getInstance().getJsonObjectData(result, "date");

        // The checks reject null, empty and the literal "null" before parsing. For example, "3" or
        // "5" moves on to the driver screen, while "2" leaves the user waiting; a non-numeric
        // status would throw from parseInt.
        if (status != null && !status.equals("") && !status.equals("null") && Integer.parseInt(status) >= 3) {
            try {
                handler.removeMessages(33);
            } catch (Exception e) {
            }
            try {
                handler.removeCallbacks(runnableTimer);
            } catch (Exception ee) {
            }
            Intent intent = new Intent(getActivityContext(), WaitingDriverActivity.class);
            intent.putExtra("driverData", driverData);
            startActivity(intent);
            finishCurrentActivity();
        }
    }


    // 监听服务器返回订单状态
    private AjaxCallBack<String> aCBackOrderStatus = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (null == t) {
                return;
            }

            String status = JSONAnalysis.getInstance().getJsonObjectData(t, "status");
            String driverData = JSONAnalysis.getInstance().getJsonObjectData(t, "date");

            if (status != null && !status.equals("") && !status.equals("null") && Integer.parseInt(status) >= 3) {
                try {
                    // Stopping the poll before leaving keeps further status requests from starting
                    // a second WaitingDriverActivity.
                    handler.removeMessages(7);
                } catch (Exception e) {
                }
                try {
                    handler.removeCallbacks(runnableTimer);
                } catch (Exception ee) {
                }
                Intent intent = new Intent(getActivityContext(), WaitingDriverActivity.class);
                intent.putExtra("driverData", driverData);
                startActivity(intent);
                finishCurrentActivity();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // Failures are left to the base callback; the next poll, still scheduled, simply tries
            // again.
            super.onFailure(t, errorNo, strMsg);
        }

    };


    //定时器
    private Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            int time = Integer.parseInt(tvWaitDDTime.getText()
                    .toString().trim());
            if (time <= 120) {
                time = time + 1;
            }
            tvWaitDDTime.setText("" + time);
            if (time < 120) {
                handler.postDelayed(runnableTimer, 1000);
            }
        }
    };
    //退出窗口
    private AlertDialog dialogQX;

    /**
     * 退出页面提示，防止点错
     */
    public void Qx_Dialog() {
        // Dismissing the old dialog before replacing the field prevents a stacked, unreachable
        // dialog when the prompt is opened twice.
        if (null != dialogQX)
            dialogQX.dismiss();//销毁Dialog
        dialogQX = new AlertDialog.Builder(this, R.style.MyDialog).create();
        View view = LayoutInflater.from(WaitingOrderActivity.this).inflate(R.layout.dialog_view, null);
        TextView tvDialogPromptInfo = (TextView) view.findViewById(R.id.tv_dialog_prompt_info);// 显示提示语
        TextView tvDialogPromptOK = (TextView) view.findViewById(R.id.tv_dialog_prompt_ok);
        TextView tvDialogPromptCannel = (TextView) view.findViewById(R.id.tv_dialog_prompt_cannel);

        tvDialogPromptInfo.setText(getString(R.string.text_confirm_info));
        tvDialogPromptOK.setText(getString(R.string.tape_set_affirm));
        tvDialogPromptCannel.setText(getString(R.string.tape_set_cancel));

        tvDialogPromptOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sends the cancel request with callCancelOrder as its reply handler; the
                // screen closes only once the server answers 200.
                cancelOrder(0);
                dialogQX.dismiss();
            }
        });

        tvDialogPromptCannel.setOnClickListener(new View.OnClickListener() {// 关闭窗口
            @Override
            public void onClick(View v) {
                dialogQX.dismiss();
            }
        });

        dialogQX.setCanceledOnTouchOutside(false);

        // Hides the re-release dialog so only one prompt is visible at a time.
        if (null != adialog)
            adialog.dismiss();//销毁Dialog
        // The window is configured after show(): width becomes 90% of the screen width, for
        // example 1080 px gives 972 px, and the custom view then replaces the dialog's default
        // content.
        dialogQX.show();
        Window windowQX = dialogQX.getWindow();

        WindowManager.LayoutParams lp = windowQX.getAttributes();
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        windowQX.setAttributes(lp);
        windowQX.setContentView(view);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int tag) {
        // Type "4" with the order id, user id and encrypted token forms the cancel request. Tag 0
        // routes the reply to callCancelOrder and tag 1 to callCancelRelease; any other tag sends
        // nothing.
        AjaxParams params = new AjaxParams();
        params.put("type", "4");
        // The order id comes from the orId field that re-release updates, or from shared
        // preferences when that field is unset.
        params.put("id", orId != null ? orId : SPUtils.getInstance().getString("or_id"));
        params.put("p_id", getLoginUserId());
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        switch (tag) {
            case 0:
                httpPost("https://api.server.example/xxxs/index.php/Sectionpa_v_1/push/push", params, callCancelOrder);
                break;
            case 1:
                httpPost("https://api.server.example/xxxs/index.php/Sectionpa_v_1/push/push", params, callCancelRelease);
                break;
        }

    }

    private AjaxCallBack<String> callCancelOrder = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (null == t) {
                return;
            }
            // A ret of 200 means the cancel succeeded, so the counter is stopped and the screen
            // closes. Any other ret shows the server's "msg" and keeps the user waiting.
            int ret = JSONAnalysis.getInstance().getStatusRet(t);
            if (ret == 200) {
                try {
                    handler.removeCallbacks(runnableTimer);
                } catch (Exception ee) {
                }
                dialogQX.dismiss();
                finishCurrentActivity();
            } else {
                String result = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
                CustomToast.showToast(getActivityContext(), result, Toast.LENGTH_LONG);

            }

        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

    };

    /**
     * Reply handler for a cancel started from the re-release dialog; on success it also closes
     * that dialog before finishing.
     */
    private AjaxCallBack<String> callCancelRelease = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (null == t) {
                return;
            }
            int ret = JSONAnalysis.getInstance().getStatusRet(t);
            if (ret == 200) {
                try {
                    handler.removeCallbacks(runnableTimer);
                } catch (Exception ee) {
                }
                // 等待提示关闭
                adialog.dismiss();
                finishCurrentActivity();
            } else {
                String result = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
                CustomToast.showToast(getActivityContext(), result, Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

    };


    //对话框
    private AlertDialog adialog;

    /**
     * Prompt offering either to re-release the order (releaseOrder(0)) or to cancel the trip
     * (cancelOrder(1)). The dialog is rebuilt on each call and replaces any previous one.
     */
    public void showQxDialog() {
        if (null != adialog)
            adialog.dismiss();//销毁Dialog
        adialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
        TextView tvDialogPromptInfo = (TextView) inflate.findViewById(R.id.tv_dialog_prompt_info);// 显示提示语
        TextView tvDialogPromptOK = (TextView) inflate.findViewById(R.id.tv_dialog_prompt_ok);
        TextView tvDialogPromptCannel = (TextView) inflate.findViewById(R.id.tv_dialog_prompt_cannel);

        tvDialogPromptInfo.setText(getString(R.string.text_no_driver));
        tvDialogPromptOK.setText(getString(R.string.text_continue_release));
        tvDialogPromptCannel.setText(getString(R.string.text_cannel_route));

        tvDialogPromptOK.setOnClickListener(new View.OnClickListener() {// 继续发布
            @Override
            public void onClick(View v) {
                releaseOrder(0);
                adialog.dismiss();
            }
        });

        tvDialogPromptCannel.setOnClickListener(new View.OnClickListener() {// 取消行程
            @Override
            public void onClick(View v) {
                cancelOrder(1);
                adialog.dismiss();
            }
        });

        // Any exception while showing or sizing the dialog is swallowed, so the prompt may
        // silently not appear instead of crashing the screen.
        try {
            //退出提示
            if (null != dialogQX && dialogQX.isShowing())
                dialogQX.dismiss();

            if (null == adialog) {
                return;
            }

            adialog.setCanceledOnTouchOutside(false);

            if (null == adialog) {
                return;
            }

            adialog.show();

            if (null == adialog) {
                return;
            }
            Window window = adialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            window.setAttributes(lp);

            window.setContentView(inflate);
        } catch (Exception stopEx) {
        }


    }

    /**
     * 重新发布订单
     */
    private void releaseOrder(int tag) {
        if (carBean == null) {
            CustomToast.showToast(getActivityContext(), "", Toast.LENGTH_LONG);
            return;
        }
        // Rebuilds the original booking from carBean with ordertype "1". instant is converted with
        // String.valueOf because the parameters are strings.
        AjaxParams params = new AjaxParams();
        params.put("p_id", carBean.getP_id());
        params.put("token", carBean.getToken());
        params.put("type", carBean.getType());
        params.put("fPLat", carBean.getfPLat());
        params.put("fPLon", carBean.getfPLon());
        params.put("start_addr", carBean.getStart_addr());
        params.put("end_addr", carBean.getEnd_addr());
        params.put("saymore", carBean.getSaymore());
        params.put("chartered_bus", carBean.getChartered_bus());
        params.put("number", carBean.getNumber());
        params.put("yytime", carBean.getYytime());
        params.put("p_id", carBean.getP_id());
        params.put("circuit_id", carBean.getCircuit_id());
        params.put("amount", carBean.getAmount());
        params.put("ePLat", carBean.getePLat());
        params.put("ePLon", carBean.getePLon());
        params.put("sestart", carBean.getSestart());
        params.put("instant", String.valueOf(carBean.getInstant()));
        params.put("t_phone", carBean.getOthersPhone());//代叫电话
        params.put("ordertype", "1");

        // Tag 0 uses ajaxCallBackInterval, which also restarts the counter on a new order; every
        // other tag uses ajaxCallBackIntervalTwo.
        switch (tag) {
            case 0:
                httpPost("https://api.server.example/xxxs/index.php/Sectionpa_v_1/push/push", params, ajaxCallBackInterval);
                break;
            default:
                httpPost("https://api.server.example/xxxs/index.php/Sectionpa_v_1/push/push", params, ajaxCallBackIntervalTwo);
                break;
        }

    }

    /**
     * Reads ret, or_id and data from the reply. With ret "200", data "2" means the order is
     * already taken, and a status of 3 or more moves to the driver screen. Data "1" means a new
     * order was created. Ret "500" shows "msg" and closes the screen; any other ret is ignored.
     */
    private AjaxCallBack<String> ajaxCallBackInterval = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (null != t && !t.equals("")) {
                String ret = JSONAnalysis.getInstance().getJsonObjectData(t, "ret");
                String param = JSONAnalysis.getInstance().getJsonObjectData(t, "or_id");
                String param1 = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                if (ret.equals("200")) {
                    if (param1.equals("2")) {
                        String status = JSONAnalysis.getInstance().getJsonObjectData(t, "status");
                        String driverData = JSONAnalysis.getInstance().getJsonObjectData(t, "date");
                        if (status != null && !status.equals("")) {
                            if (Integer.parseInt(status) >= 3) {
                                try {
                                    handler.removeMessages(7);
                                } catch (Exception e) {
                                }
                                handler.removeCallbacks(runnableTimer);
                                Intent intent = new Intent(getActivityContext(), WaitingDriverActivity.class);
                                intent.putExtra("driverData", driverData);
                                startActivity(intent);
                                finishCurrentActivity();
                            }
                        }
                    } else if (param1.equals("1")) {
                        // Adopting the new id makes later cancels target it. The counter is reset
                        // to 0 and restarted one second later, and pending polls are cleared.
                        orId = param;
                        handler.removeCallbacks(runnableTimer);
                        handler.removeMessages(7);
                        tvWaitDDTime.setText("" + 0);
                        handler.postDelayed(runnableTimer, 1000);
                    }
                } else if (ret.equals("500")) {
                    String msg = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
                    CustomToast.showToast(getActivityContext(), msg, Toast.LENGTH_LONG);
                    finishCurrentActivity();
                }
            }

        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

        }

    };

    /**
     * Same decoding as ajaxCallBackInterval, but when data is "1" it only stores the new order id
     * and clears pending polls. It leaves the counter as it was.
     */
    private AjaxCallBack<String> ajaxCallBackIntervalTwo = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (null != t && !t.equals("")) {
                String ret = JSONAnalysis.getInstance().getJsonObjectData(t, "ret");
                String param = JSONAnalysis.getInstance().getJsonObjectData(t, "or_id");
                String param1 = JSONAnalysis.getInstance().getJsonObjectData(t, "data");
                if (ret.equals("200")) {
                    if (param1.equals("2")) {
                        String status = JSONAnalysis.getInstance().getJsonObjectData(t, "status");
                        String driverData = JSONAnalysis.getInstance().getJsonObjectData(t, "date");
                        if (status != null && !status.equals("")) {
                            if (Integer.parseInt(status) >= 3) {
                                try {
                                    handler.removeMessages(7);
                                } catch (Exception e) {
                                }
                                handler.removeCallbacks(runnableTimer);
                                Intent intent = new Intent(getActivityContext(), WaitingDriverActivity.class);
                                intent.putExtra("driverData", driverData);
                                startActivity(intent);
                                finishCurrentActivity();
                            }
                        }
                    } else if (param1.equals("1")) {
                        orId = param;
                        handler.removeMessages(7);
                    }
                } else if (ret.equals("500")) {
                    String msg = JSONAnalysis.getInstance().getJsonObjectData(t, "msg");
                    CustomToast.showToast(getActivityContext(), msg, Toast.LENGTH_LONG);
                    finishCurrentActivity();
                }
            }

        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);

        }

    };
}
