/*
 * Receives pass-through push payloads through the push SDK's GTIntentService callbacks and parses
 * each one as JSON. It dispatches on the "pa" field: most branches post events on the default
 * EventBus, many of them sticky, some speak text with Say.startTTS, and "9" clears stored login
 * data and returns to the home screen. Payloads are dropped while no "uid" is stored in the
 * "user_id" preferences. The order record kept in "orRecord" feeds getCarType, which decides
 * whether fare pushes are saved and whether "jpushmsg" is spoken. The instance field preMsg
 * carries the last pmsg between calls so that repeats can be suppressed.
 */
package com.getui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.dralelia.android.application.MyApplication;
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

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 * onNotificationMessageArrived 通知到达回调<br>
 * onNotificationMessageClicked 通知点击回调<br>
 */
public class IntentService extends GTIntentService {
	private static final String TAG = "GetuiPush";
	private static int cnt;
	/**
	 * Static, so every instance of the service shares it; the pa "3" branch appends a new task at
	 * the tail.
	 */
	private static LinkedList<PublishTask> mPublishTasks = new LinkedList<PublishTask>();
	/**
	 * Holds the pmsg of the previous pa "2" message, used to drop an immediate repeat of one fixed
	 * text.
	 */
	private String preMsg;

	public IntentService() {

	}


	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}

	/**
	 * 透传消息(payload：可根据后台的业务需求传json)
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// The null check must stay ahead of getPayload, and an empty byte array returns before any
		// parsing.
		if (msg == null || msg.getPayload().length <= 0) {
			return;
		} else {
			// Decodes the bytes with the platform default charset.
			String payload = new String(msg.getPayload());
			pushInfo(payload);
		}
	}

	/**
	 * Stores the pushed fare under "taxiFeePush" in "orRecord"; commit writes synchronously before
	 * returning.
	 */
	private void setTaxiFeePush(String taxiFeePush) {
		SharedPreferences sharedPreferences = getSharedPreferences("orRecord",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("taxiFeePush", taxiFeePush);
		editor.commit();
	}

	private final String ORDER_STATUS_CALLBACK = "1", DRIVER_STATUS_CALLBACK = "2",
			DRIVER_REACH_CALLBACK = "3", DRIVER_CANCLE_ORDER_CALLBACK = "4",
			DRIVER_PUSH_TAXI_FEE = "5" , DRIVER_STATUS_CASH = "6" , SERVER_ALARM_CLOCK = "7", DRIVTE_CHAT_MSG = "200";
	private final int MESSAGE_PUSH = 0x23;

	/**
	 * 自定义推送
	 */
	private void pushInfo(final String json) {
		Log.e(TAG, "GeTuihandleMessage12333: " + json);
		if (json == null) return;
		SharedPreferences sharedPreferences = getSharedPreferences("user_id",
				Context.MODE_PRIVATE);
		try {
			// A missing uid means the user is logged out, so the whole payload is ignored.
			String uid = sharedPreferences.getString("uid", null);// uid为null 登出
			if (uid == null)
				return;
			JSONObject json1 = new JSONObject(json);
			// optString yields "" for an absent key, so pa is never null and the equals calls
			// below cannot throw; a missing pa matches no branch.
			String pa = json1.optString("pa");//标识判断
			String type = json1.optString("type");
			// For pa "8" with any type except "31", both sticky events are posted; no branch below
			// matches "8", but the jpushmsg handling at the end still runs.
			if(!type.equals("31")) {
				if (pa != null && !TextUtils.isEmpty(pa) && pa.equals("8"))//关闭订阅单
				{
					EventBus.getDefault().postSticky(new DriverInfoEvent(json));
					EventBus.getDefault().postSticky(new SubscribeDriverReceiverOrder(true));//订阅单关闭标识
				}
			}
			// Posts a non-sticky OrderPickEvent unless data.type is "29"; when "data" is absent
			// nothing is posted.
			if (pa.equals("1")) {
				if (!type.equals("31")) {
					JSONObject jsonObject = json1.optJSONObject("data");
					if (jsonObject != null) {
						String data_type = jsonObject.optString("type");
						if (data_type.equals("29")) {
							String or_id = json1.optString("or_id");
						} else {
							EventBus.getDefault().post(
									new OrderPickEvent(json));// 1透传---订单号和status不同状态
						}
					}
				}
			} else if (pa.equals("2")) {
				// Branches on data.type and data.status; for example, data
				// {"type":"29","status":"4"} posts a sticky PassengerUpCar(true).
				JSONObject jsonObject = json1.optJSONObject("data");
				if (jsonObject != null) {
					String data_type = jsonObject.optString("type");
					String orstates = jsonObject.optString("status");
					if (data_type.equals("29")) {
						if (orstates.equals("3")) {
							String or_id = json1.optString("or_id");
							String pa_orid = json1.optString("pa_orid");
							EventBus.getDefault().postSticky(
									new FreeCarPayBean(or_id, pa_orid));
						} else if (orstates.equals("4")) {

							String or_id = json1.optString("or_id");
							// 回调接口
							EventBus.getDefault().postSticky(
									new PassengerUpCar(true));
						} else if (orstates.equals("6")) {
							// 回调接口
							EventBus.getDefault().postSticky(
									new PassengerDownCar(true));
						}
					} else if (data_type.equals("32")) {
						String or_id = json1.optString("or_id");
						// getJSONObject and getString throw JSONException when a key is missing;
						// the outer catch then ends processing with no event posted.
						JSONObject data = json1.getJSONObject("data");
						String status = data.getString("status");
						String pmsg = data.getString("pmsg");
						// A repeat is dropped only when pmsg equals both preMsg and this fixed
						// text; other repeated messages still pass through.
						if (pmsg.equals(preMsg) && "\u93ae\u3125\u51e1\u6d93\u5b2d\u6e85".equals(pmsg)) {
							return;
						}
						preMsg = pmsg;
						// orstates and status are both read from the "status" field of "data". So
						// "5" or "6" calls disableReques and returns before any event is posted,
						// and the jpushmsg step is skipped too.
						if (orstates != null
								&& (orstates.equals("5") || orstates
								.equals("6"))
								&& (status.equals("5") || status.equals("6"))) {
							disableReques();
							return;
						}
						// Only "-1" still gets here among these values: it calls disableReques and
						// then posts both events.
						if (status.equals("5") || status.equals("-1")
								|| status.equals("6")) {
							disableReques();
						}
						EventBus.getDefault()
								.postSticky(new DriverInfoEvent(json));
						EventBus.getDefault().postSticky(
								new SpecialPoolingCarFinishBean(or_id, ""));
					} else if (data_type.equals("31")) {
						// For data.type "31", only fields are read and no event is posted; a
						// missing status still throws.
						JSONObject data = json1.getJSONObject("data");
						String status = data.getString("status");
						String or_id = json1.optString("or_id");
					}else {
						JSONObject data = json1.getJSONObject("data");
						String status = data.getString("status");
						String pmsg = data.getString("pmsg");
						if (pmsg.equals(preMsg) && "\u93ae\u3125\u51e1\u6d93\u5b2d\u6e85".equals(pmsg)) {
							return;
						}
						preMsg = pmsg;
						if (orstates != null
								&& (orstates.equals("5") || orstates
								.equals("6"))
								&& (status.equals("5") || status.equals("6"))) {
							disableReques();
							return;
						}
						if (status.equals("5") || status.equals("-1")
								|| status.equals("6")) {
							disableReques();
						}
						// 通知订单状态
						EventBus.getDefault()
								.postSticky(new DriverInfoEvent(json));
					}
				}

			} else if (pa.equals("3")) {
				// Both "type" and "pmsg" are required here; if either is missing, getString throws
				// and handling ends.
				String type_ = json1.getString("type");
				final String pmsg = json1.getString("pmsg");
				// A type of "5" with a non-empty pmsg is spoken aloud; any other case posts
				// DriverReachEvent with pa parsed as 3.
				if (!type_.equals("31")) {

					// 语音播报
					if (type_ != null && !TextUtils.isEmpty(type_)
							&& type_.equals("5")
							&& pmsg != null && !TextUtils.isEmpty(pmsg)) {
						Say.startTTS(MyApplication.context, pmsg);
					} else {
						EventBus.getDefault().post(
								new DriverReachEvent(true, Integer
										.parseInt(pa)));// 回调接口
					}
					// Runs after either path, so each pa "3" message whose type is not "31" adds
					// one task built from getOid().
					mPublishTasks.addLast(new PublishTask(getOid()));
				}

			} else if (pa.equals("4")) {
				EventBus.getDefault().postSticky(
						new DriverCancleOrderEvent(json));
			} else if (pa.equals("5")) {
				// getString throws on a missing key and never returns null, so the "0" defaults
				// below only replace empty strings.
				String cash = json1.getString("cash");
				String or_id = json1.getString("or_id");
				// The fare is saved only when the stored car type is "1" or "8" and the stored
				// order id equals or_id.
				if (getCarType() != null && !getCarType().equals("")) {
					if (getCarType().equals(String.valueOf(1))
							|| getCarType().equals(String.valueOf(8))) {
						if (getOid() != null && !getOid().equals("")) {
							if (getOid().equals(String.valueOf(or_id))) {
								setTaxiFeePush(cash);
							}
						}
					}
				}
				if (cash == null || cash.equals("")) {
					cash = "0";
				}
				if (or_id == null || or_id.equals("")) {
					or_id = "0";
				}
				// Integer.parseInt throws NumberFormatException for a non-numeric or_id; the outer
				// catch absorbs it.
				EventBus.getDefault().postSticky(
						new PushTaxiInfo(cash, Integer.parseInt(or_id)));
			} else if(pa.equals("6")) {
				if (!type.equals("31")) {
					// Requires data.status and data.pmsg, then forwards the whole JSON as a
					// non-sticky DriverCashInfoEvent.
					JSONObject data = json1.getJSONObject("data");
					String status = data.getString("status");
					String orstate = data.getString("pmsg");
					EventBus.getDefault()
							.post(new DriverCashInfoEvent(json));
				}
			} else if(pa.equals("7"))//随叫随到预约计时时间
			{
				// An empty yytime becomes 0; a non-numeric value makes Long.valueOf throw, which
				// is caught below.
				String yytime = json1.getString("yytime");
				if(yytime == null || yytime.equals(""))
				{
					yytime = "0";
				}
				EventBus.getDefault()
				.post(new ServerAlarmClockBean(Long.valueOf(yytime)));
			}else if (pa != null && !TextUtils.isEmpty(pa)
					&& pa.equals("9"))// 强制下线做处理，清除本地数据
			{
				// "message" is required; an empty message skips the toast but still logs the user
				// out.
				String message = json1.getString("message");
				if (message != null && !TextUtils.isEmpty(message)) {
					Toast.makeText(MyApplication.context, message,
							Toast.LENGTH_SHORT).show();
				}
				sharedPreferences = getSharedPreferences("user_id",
						Context.MODE_PRIVATE);
				// 初始化editor
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Putting null removes the key, so uid disappears and later payloads stop at the
				// uid check.
				editor.putString("uid", null);
				editor.putString("us_phone", null);
				editor.putString("us_pwdCK", null);
				editor.putString("nickName", null);
				editor.putString("token", null);
				editor.commit();
				sharedPreferences = getSharedPreferences("getuserInfoAddr",
						Context.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.putString("homeAddr", null);
				editor.putString("workAddr", null);
				editor.putString("commonAddr", null);
				editor.commit();
				sharedPreferences = getSharedPreferences("orRecord",
						Context.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				// Clearing orderReRecord makes getCarType return null from now on.
				editor.putString("orderReRecord", null);
				editor.putString("orRecordPar", null);
				editor.putBoolean("orderIsGetOn", false);
				editor.commit();
				// Navigation happens before the sticky ResetMapBean is posted, so a screen that
				// subscribes later still receives it.
				MyApplication.getInstance().goHomeActivity();
				// 回调接口
				EventBus.getDefault().postSticky(new ResetMapBean(true));
			}
			// Runs after every pa branch that did not return; a missing "jpushmsg" throws here,
			// after the branch's events have already been posted.
			String jpushmsg = json1.getString("jpushmsg");
			if (jpushmsg != null && !TextUtils.isEmpty(jpushmsg)) {
				if (getCarType() != null && !getCarType().equals("")) {
					// Only car types 2, 3, 4, 9, 25 and 26 have jpushmsg spoken.
					if (getCarType().equals("2") || getCarType().equals("3")
							|| getCarType().equals("4")
							|| getCarType().equals("9")
							|| getCarType().equals("25")
							|| getCarType().equals("26")) {
						Say.startTTS(MyApplication.context, jpushmsg);
					}
				}
			}
		} catch (Exception e) {
			// Any parse or lookup failure ends this payload with only a stack trace, and nothing
			// is retried.
			e.printStackTrace();
		}
	}

	private String status = "0";

	/**
	 * Reads orderReRecord, asks JSONAnalysis for its "date" value and then for "type" inside that.
	 * Returns null when the record or the type is empty.
	 */
	protected String getCarType() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"orRecord", Context.MODE_PRIVATE);
		String orderRecord = sharedPreferences
				.getString("orderReRecord", null);
		if (orderRecord == null || orderRecord.equals("")) {

		} else {
			String dataJson = JSONAnalysis.getInstance().getJsonObjectData(
					orderRecord, "date");
			String type = JSONAnalysis.getInstance().getJsonObjectData(
					dataJson, "type");
			if (type == null || type.equals("")) {

			} else {
				return type;
			}
		}
		return null;
	}

	/**
	 * 接收 cid
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		// Only logs the client id; nothing is stored.
		Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);

	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "onReceiveOnlineState -> "
				+ (online ? "online" : "offline"));

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}

	@Override
	public void onNotificationMessageArrived(Context context,
			GTNotificationMessage message) {

	}

	@Override
	public void onNotificationMessageClicked(Context context,
			GTNotificationMessage message) {

	}

	private void setTagResult(SetTagCmdMessage cmdMessage) {

	}

	private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {

	}

	private void unbindAliasResult(
			UnBindAliasCmdMessage unBindAliasCmdMessage) {

	}

	private void feedbackResult(FeedbackCmdMessage feedbackCmdMessage) {
		String appid = feedbackCmdMessage.getAppid();
		String taskid = feedbackCmdMessage.getTaskId();
		String actionid = feedbackCmdMessage.getActionId();
		String result = feedbackCmdMessage.getResult();
		long timestamp = feedbackCmdMessage.getTimeStamp();
		String cid = feedbackCmdMessage.getClientId();

	}

	private static String getOid() {
		return null;
	}

	private void sendMessage(String weChatMsg, int what)
	{

	}

	public static void disableReques()
	{

	}

	public void setStatus(String status) {
		this.status = status;
	}
}
