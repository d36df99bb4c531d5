/*
 * Turns JPush broadcasts into app-wide EventBus events, spoken announcements and a forced session
 * reset. onReceive passes each custom message payload to the handler as a MESSAGE_PUSH message,
 * and opens MainActivity when a notification is tapped. The handler parses the JSON, picks a
 * branch by its "pa" field, and then speaks the "jpushmsg" text for certain stored order types.
 * State that carries over between pushes includes the preMsg field, the static task queue and the
 * "user_id" and "orRecord" SharedPreferences files.
 */
package com.obsalor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dralelia.android.application.MyApplication;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.android.voice.Say;
import com.dralelia.model.entity.DriverCancleOrderEvent;
import com.dralelia.model.entity.DriverCashInfoEvent;
import com.dralelia.model.entity.DriverInfoEvent;
import com.dralelia.model.entity.DriverReachEvent;
import com.dralelia.model.entity.FreeCarPayBean;
import com.dralelia.model.entity.OrderPickEvent;
import com.dralelia.model.entity.PassengerDownCar;
import com.dralelia.model.entity.PassengerUpCar;
import com.dralelia.model.entity.PublishTask;
import com.dralelia.model.entity.PushTaxiInfo;
import com.dralelia.model.entity.ResetMapBean;
import com.dralelia.model.entity.ServerAlarmClockBean;
import com.dralelia.model.entity.SpecialPoolingCarFinishBean;
import com.dralelia.model.entity.SubscribeDriverReceiverOrder;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.tencent.open.utils.Global;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 极光推送自定义接收器
 */
public class PassengerReceiver extends BroadcastReceiver {
    /**
     * Tag for the log line written for each payload the handler receives.
     */
    private static final String TAG = "JIGUANG-AIDI";

    /**
     * These codes are compared with the "pa" field of the push JSON, and each one selects a branch
     * in handleMessage; "8" and "9" are compared as literals instead.
     */
    private final String ORDER_STATUS_CALLBACK = "1"; // 接单后回调
    private final String DRIVER_STATUS_CALLBACK = "2";
    private final String DRIVER_REACH_CALLBACK = "3";// 司机到达
    private final String DRIVER_CANCLE_ORDER_CALLBACK = "4";// 司机撤单
    private final String DRIVER_PUSH_TAXI_FEE = "5";
    private final String DRIVER_STATUS_CASH = "6";
    private final String SERVER_ALARM_CLOCK = "7";
    private final String DRIVTE_CHAT_MSG = "200";//司机聊天推送

    /**
     * The "what" code that links onReceive to the only case the handler processes.
     */
    private final int MESSAGE_PUSH = 35;

    private String status = "0";
    /**
     * Holds the last "pmsg" from a status push, so a repeat of the fixed drop-off text can be
     * dropped; it lasts only as long as this receiver instance.
     */
    private String preMsg;

    public void setStatus(String s) {
        this.status = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception here, including the one thrown when a push action arrives without extras,
        // goes to the empty catch and the broadcast ends quietly.
        try {
            Bundle bundle = intent.getExtras();

            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // The raw message string is posted to the handler instead of parsed here, so
                // parsing runs in a later turn of the handler's looper, after onReceive has
                // returned.
                handler.obtainMessage(MESSAGE_PUSH, bundle.getString("cn.jpush.android.MESSAGE")).sendToTarget();

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // Tapping a notification opens MainActivity and copies in the push extras.
                // NEW_TASK is needed because a receiver context has no task. CLEAR_TOP finishes
                // any activities above an existing MainActivity.
                Intent i = new Intent(context, MainActivity.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // 富媒体回调不处理
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e) {

        }
    }


    private static String getOid(){
        return null;
    }

    /**
     * Created without an explicit looper, so it binds to the looper of the thread that constructs
     * the receiver.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MESSAGE_PUSH:
                    // msg.obj is null when the bundle had no message extra, and such messages stop
                    // here.
                    String pushMsg = msg.obj == null ? null : msg.obj.toString();
                    Log.e(TAG, "handleMessage12333: " + pushMsg);
                    if (pushMsg == null)
                        return;
                    try {
                        // A push is ignored unless a uid is stored. The logout branch below clears
                        // the uid, so later pushes are dropped until a uid is stored again.
                        String driverId = Global.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null);
                        if (driverId == null)
                            return;

                        JSONObject pjson = new JSONObject(pushMsg);

                        // optString returns "" for a missing key, so pa and type are never null
                        // and the equals calls below cannot throw because a field is absent.
                        String pa = pjson.optString("pa");
                        String type = pjson.optString("type");

                        // Runs apart from the if/else chain that follows. A "pa" of "8" with any
                        // type other than "31" posts both sticky events, and "8" matches no later
                        // branch.
                        if (!type.equals("31") && pa !=null && !TextUtils.isEmpty(pa) && pa.equals("8")) {
                            EventBus.getDefault().postSticky(new DriverInfoEvent(pushMsg));
                            EventBus.getDefault().postSticky(new SubscribeDriverReceiverOrder(true));
                        }

                        // pa "1" is an accepted-order push. A data.type of "29" posts nothing; any
                        // other type posts OrderPickEvent with the whole payload.
                        if (pa.equals(ORDER_STATUS_CALLBACK)) {
                            if (!type.equals("31")) {
                                JSONObject orderJson = pjson.optJSONObject("data");
                                if (orderJson != null) {
                                    if (!orderJson.optString("type").equals("29")) {
                                        EventBus.getDefault().post(new OrderPickEvent(pushMsg));
                                    } else {
                                        String orId = pjson.optString("or_id");
                                    }
                                }
                            }

                        } else if (pa.equals(DRIVER_STATUS_CALLBACK)) {

                            // pa "2" is a driver-status push. Both the order type and its status
                            // come from the nested "data" object.
                            JSONObject orderJson = pjson.optJSONObject("data");
                            if (orderJson != null) {
                                String data = orderJson.optString("type");
                                String orderStatus = orderJson.optString("status");
                                // For data.type "29", status "3" posts a sticky FreeCarPayBean
                                // built from or_id and pa_orid, "4" posts a sticky boarded event
                                // and "6" a sticky alighted event. Any other status posts nothing.
                                if (data.equals("29")) {
                                    if (orderStatus.equals("3")) {
                                        String orId = pjson.optString("or_id");
                                        String payOrderId = pjson.optString("pa_orid");
                                        EventBus.getDefault().postSticky(new FreeCarPayBean(orId, payOrderId));
                                    } else if (orderStatus.equals("4")) {
                                        String orId = pjson.optString("or_id");
                                        EventBus.getDefault().postSticky(new PassengerUpCar(true));
                                    } else if (orderStatus.equals("6")) {
                                        EventBus.getDefault().postSticky(new PassengerDownCar(true));
                                    }
                                } else {
                                    if (data.equals("32")){
                                        String orderId = pjson.optString("or_id");
                                        // getJSONObject and getString throw JSONException when
                                        // status or pmsg is missing. The outer catch then ends
                                        // processing, so the voice step at the end is skipped as
                                        // well.
                                        JSONObject dataJson = pjson.getJSONObject("data");
                                        String status = dataJson.getString("status");
                                        String pmsg = dataJson.getString("pmsg");

                                        // A second push with the same fixed text as the previous
                                        // pmsg is dropped, together with its voice step. Other
                                        // repeated texts still go through.
                                        if (pmsg.equals(preMsg) && "您已下车".equals(pmsg))
                                            return;

                                        preMsg = pmsg;

                                        // orderStatus and status are read from the same "data"
                                        // object, so this test reduces to status being "5" or "6".
                                        // For example, status "6" calls disableReques and returns
                                        // with no events posted.
                                        if (orderStatus != null && (orderStatus.equals("5") || orderStatus.equals("6")) && (status.equals("5") || status.equals("6"))) {
                                            disableReques();
                                            return;
                                        }
                                        // Reached only when status is not "5" or "6", so only "-1"
                                        // calls disableReques here, and the events below are still
                                        // posted afterwards.
                                        if (status.equals("5") || status.equals("-1") || status.equals("6"))
                                            disableReques();

                                        EventBus.getDefault().postSticky(new DriverInfoEvent(pushMsg));
                                        // Adds a sticky finish event carrying or_id and an empty
                                        // second argument, besides the driver-info event.
                                        EventBus.getDefault().postSticky(new SpecialPoolingCarFinishBean(orderId,""));

                                    }else if (data.equals("31")){
                                        // data.type "31" posts no event. A missing status still
                                        // throws and skips the voice step.
                                        JSONObject dataJson = pjson.getJSONObject("data");
                                        String status = dataJson.getString("status");
                                        String orderId = pjson.optString("or_id");
                                    }else {
                                        // Any other data.type follows the same duplicate and
                                        // status rules as "32" but posts only DriverInfoEvent.
                                        JSONObject dataJson = pjson.getJSONObject("data");
                                        String status = dataJson.getString("status");
                                        String pmsg = dataJson.getString("pmsg");

                                        if (pmsg.equals(preMsg) && "您已下车".equals(pmsg))
                                            return;

                                        preMsg = pmsg;

                                        if (orderStatus != null && (orderStatus.equals("5") || orderStatus.equals("6")) && (status.equals("5") || status.equals("6"))) {
                                            disableReques();
                                            return;
                                        }
                                        if (status.equals("5") || status.equals("-1") || status.equals("6"))
                                            disableReques();

                                        EventBus.getDefault().postSticky(new DriverInfoEvent(pushMsg));

                                    }
                                }

                            }
                        } else if (pa.equals(DRIVER_REACH_CALLBACK)) {

                            // pa "3" is a driver-arrival push. Here "type" is read from the top
                            // level, and getString throws if it or pmsg is absent.
                            String reachType = pjson.getString("type");
                            String pmsg = pjson.getString("pmsg");

                            if (reachType.equals("31")) {

                            } else {
                                // A reach type of "5" with a non-empty pmsg is spoken through TTS.
                                // Any other type posts DriverReachEvent with pa parsed as an int,
                                // which is always 3 in this branch.
                                if (!(reachType == null || TextUtils.isEmpty(reachType)) && reachType.equals("5") && !(pmsg == null || TextUtils.isEmpty(pmsg))) {
                                    Say.startTTS(MyApplication.context, pmsg);
                                } else {
                                    EventBus.getDefault().post(new DriverReachEvent(true, Integer.parseInt(pa)));
                                }
                                // Each arrival push whose type is not "31" adds a task keyed by
                                // getOid() to the static queue that all receiver instances share.
                                mPublishTasks.addLast(new PublishTask(getOid()));
                            }
                        } else if (pa.equals(DRIVER_CANCLE_ORDER_CALLBACK)) {

                            // pa "4", a driver cancellation, forwards the whole payload as a
                            // sticky event.
                            EventBus.getDefault().postSticky(new DriverCancleOrderEvent(pushMsg));

                        } else if (pa.equals(DRIVER_PUSH_TAXI_FEE)) {

                            // pa "5" carries a taxi fare. The fare comes from "cash" and is held
                            // in the variable named orId, while oid holds the pushed "or_id".
                            String orId = pjson.getString("cash");
                            String oid = pjson.getString("or_id");

                            // The fare is stored only when the saved order type is "1" or "8" and
                            // getOid() equals the pushed order id.
                            if (getOrderType() != null && !getOrderType().equals("")) {
                                if (getOrderType().equals(String.valueOf(1)) || getOrderType().equals(String.valueOf(8))) {
                                    if (getOid() != null && !getOid().equals("")) {
                                        if (getOid().equals(String.valueOf(oid))) {
                                            setTaxiFeePush(orId);
                                        }
                                    }

                                }
                            }

                            // An empty cash becomes "0" and an empty or_id becomes 0;
                            // {"cash":"12.5","or_id":""} posts PushTaxiInfo("12.5", 0). A
                            // non-numeric or_id throws NumberFormatException, the catch takes it,
                            // and no event is posted.
                            EventBus.getDefault().postSticky(new PushTaxiInfo(orId == null || orId.equals("") ? "0" : orId,
                                    oid == null || oid.equals("") ? 0 : Integer.parseInt(oid)));
                        } else if (pa.equals(DRIVER_STATUS_CASH)) {

                            // pa "6": type "31" does nothing. Other types need data.status and
                            // data.pmsg to be present, then post DriverCashInfoEvent (not sticky)
                            // with the whole payload.
                            if (type.equals("31")) {

                            } else {
                                JSONObject sjson = pjson.getJSONObject("data");
                                String status = sjson.getString("status");
                                String pmsg = sjson.getString("pmsg");
                                EventBus.getDefault().post(new DriverCashInfoEvent(pushMsg));
                            }
                        } else if (pa.equals(SERVER_ALARM_CLOCK)) {
                            // pa "7": yytime is parsed as a long, so "3600" posts
                            // ServerAlarmClockBean(3600). An empty string gives 0, and non-numeric
                            // text throws before any event is posted.
                            String yytime = pjson.getString("yytime");
                            long time = 0;
                            if (yytime == null || yytime.equals("")) {
                                time = 0;
                            } else {
                                time = Long.valueOf(yytime);
                            }
                            EventBus.getDefault().post(new ServerAlarmClockBean(time));
                        } else if (pa != null && !TextUtils.isEmpty(pa) && pa.equals("9")) {
                            // pa "9" is a forced logout. The server's message text, when not
                            // empty, is shown as a short toast.
                            String orId = pjson.getString("message");

                            if (orId != null && !TextUtils.isEmpty(orId)) {
                                Toast.makeText(MyApplication.context, orId, Toast.LENGTH_SHORT).show();
                            }

                            // Clears the stored login fields. commit writes synchronously, so the
                            // uid check at the top already sees null on the next push.
                            SharedPreferences.Editor edit = Global.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit();
                            edit.putString("uid", null);
                            edit.putString("us_phone", null);
                            edit.putString("us_pwdCK", null);
                            edit.putString("nickName", null);
                            edit.putString("token",null);
                            edit.commit();

                            // Clears the saved home, work and common addresses.
                            SharedPreferences.Editor ed = Global.getSharedPreferences("getuserInfoAddr", Context.MODE_PRIVATE).edit();
                            ed.putString("homeAddr", null);
                            ed.putString("workAddr", null);
                            ed.putString("commonAddr", null);
                            ed.commit();

                            // Clears the order record, so getOrderType returns null from now on
                            // and the voice step below stays silent for this push.
                            SharedPreferences.Editor ord = Global.getSharedPreferences("orRecord", Context.MODE_PRIVATE).edit();
                            ord.putString("orderReRecord", null);
                            ord.putString("orRecordPar", null);
                            ord.putBoolean("orderIsGetOn", false);
                            ord.commit();

                            // Navigates home, then posts a sticky ResetMapBean so that a map
                            // screen registering later still receives the reset.
                            MyApplication.getInstance().goHomeActivity();
                            EventBus.getDefault().postSticky(new ResetMapBean(true));
                        }

                        //用于语音播报
                        String voiceMsg = pjson.getString("jpushmsg");

                        // getString throws when "jpushmsg" is absent, and every early return skips
                        // this step too. Otherwise the text is spoken only for stored order types
                        // 2, 3, 4, 9, 25 and 26.
                        if (voiceMsg != null && !TextUtils.isEmpty(voiceMsg) && getOrderType() != null && !getOrderType().equals("")) {
                            if (getOrderType().equals("2") || getOrderType().equals("3") || getOrderType().equals("4")
                                    || getOrderType().equals("9") || getOrderType().equals("25") || getOrderType().equals("26")) {
                                Say.startTTS(MyApplication.context, voiceMsg);
                            }

                        }
                    } catch (Exception e) {
                        // Parse and lookup failures in any branch end up here; the stack trace is
                        // printed and the rest of the push is dropped.
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public static void disableReques() {
    }

    // 判断指定界面是否位于前台
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        // Fetches only the most recent running task and compares its top activity's fully
        // qualified class name with className.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }

        return false;
    }

    // 读取当前订单记录中的订单类型
    protected String getOrderType() {
        // The stored record is JSON. The type is read from its "date" object, and null is returned
        // when the record or the type is missing or empty.
        String orderRecord = Global.getSharedPreferences("orRecord", Context.MODE_PRIVATE).getString("orderReRecord", null);

        if (orderRecord != null && !orderRecord.equals("")) {
            String data = JSONAnalysis.getInstance().getJsonObjectData(orderRecord, "date");
            String type = JSONAnalysis.getInstance().getJsonObjectData(data, "type");
            if (type != null && !type.equals("")) {
                return type;
            }
        }
        return null;

    }

    /**
     * Saves the fare under "taxiFeePush" in the order-record preferences; commit blocks until the
     * write finishes.
     */
    private void setTaxiFeePush(String orId) {
        SharedPreferences.Editor editor = Global.getSharedPreferences("orRecord", Context.MODE_PRIVATE).edit();
        editor.putString("taxiFeePush", orId);
        editor.commit();
    }

    /**
     * A static queue shared by all instances of this receiver; in this class it is filled only
     * from the handler's arrival branch.
     */
    private static LinkedList<PublishTask> mPublishTasks = new LinkedList<PublishTask>();

}
