package com.dralelia.android.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.dralelia.android.activity.CancelOrderActivity;
import com.dralelia.android.activity.SearchAddressActivity;
import com.dralelia.android.activity.SearchAddressEnd;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.CarType;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Home screen fragment. It shows login state and the forced-cancel dialog, and it builds and posts
 * order push requests. Route plan results arrive through RoutePlanCallBack.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
	String endTime;
	private AlertDialog dialogQXForced;
	private boolean mQuickKeyType=false; //是否是一键叫车
	private String uid;

	private RelativeLayout mFreeCarNumberLayout;

	int mFreeCarHourPos;
	int mFreeCarMinutePos;
	private ImageView mFreeCarNumberIv;
	private int mFreeCarNumberPos;
	boolean isAnyTime = false;
	private int mCheckId;
	boolean isWaitingOrder;
	private boolean mInnerCity;
	String mFreeCarOutStartCode;
	private ImageView textView;
	private TextView login_tv;
	TextView mLocationCityTv; // 城市名称
	TextView mFreeCarTimeTv; // 空车接载时间
	private TextView zddz_tv; // 目标地址
	/**
	 * money is read with contains() when building orders, so it must be set before Release runs.
	 */
	private String tvHomeAddr, tvWorkAddr, tvCommonAddr, coordinateHome, coordinateWork, coordinateComm, aduioRecordPath, money;

	ImageView mFreeCarAnyTimeIv; // 随机接载

	// 接收返回结果Json
	private AjaxCallBack<String> ajaxCallBackOrderRen;
	// 接收返回继续结果Json
	private AjaxCallBack<String> ajaxCallBackContinueOrderRen;

	Handler handler;
	private Runnable runnableAddr;
	private String ecityid;
	/**
	 * Release refuses to submit while this list is empty.
	 */
	private ArrayList<Fragment> mFragments;

	/**
	 * A user not marked isOld has the stored login keys cleared and is shown the login prompt. An
	 * old user with a uid sees the logged-in views, and the method returns before the guides are
	 * hidden.
	 */
	private void Judge_Login() {
		SharedPreferences user;
		user = getActivity().getSharedPreferences("user_id",
				Context.MODE_PRIVATE);
		uid = user.getString("uid", null);
		// 不是老用户时清空登录信息
		if (user.getBoolean("isOld", false) == false) {
			SharedPreferences.Editor edit = user.edit();
			edit.putString("uid", null);
			edit.putString("us_phone", null);
			edit.putString("us_pwdCK", null);
			edit.putString("nickName", null);
			edit.putString("token", null);
			edit.putBoolean("isOld", false);
			edit.commit();
		} else if (uid != null) {
			login_tv.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			homeGiftBag.setVisibility(View.VISIBLE);
			textView.setOnClickListener(this);
			return;
		}
		login_tv.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);


		flayoutBroacastGuide.setVisibility(View.GONE);
		flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
		flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);

		flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
	}

	/**
	 * Dismisses any earlier dialog first, so only one cancel dialog is shown at a time.
	 */
	private void Qx_DialogForced(final String orderId) {
		if (dialogQXForced != null)
			dialogQXForced.dismiss();

		dialogQXForced = new AlertDialog.Builder(getActivity(),
				R.style.MyDialog).create();
		// 加载布局
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_cancle_tour, null);
		TextView rule_tv = (TextView) contentView.findViewById(R.id.tv_dialog_cancle_rule);
		TextView sure_tv = (TextView) contentView.findViewById(R.id.tv_dialog_prompt_ok);
		TextView cannel_tv = (TextView) contentView.findViewById(R.id.tv_dialog_prompt_cannel);
		rule_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WebActivity.class);
				intent.putExtra("weburl",
						"https://service.example/xxxs/about/delete_chuzuche.html");
				startActivity(intent);
			}
		});
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CancelOrderActivity.class);
				intent.putExtra("type", "4");
				intent.putExtra("id", orderId);
				// The result comes back to this fragment's onActivityResult under 65281. The
				// dialog is closed after launching.
				startActivityForResult(intent, 65281);
				dialogQXForced.dismiss();
			}
		});
		cannel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogQXForced.dismiss();
			}
		});
		dialogQXForced.setCanceledOnTouchOutside(false);
		// The content view is set after show(). Any exception from showing is ignored, so no
		// dialog appears.
		try {
			dialogQXForced.show();
			dialogQXForced.getWindow().setContentView(contentView);
		} catch (Exception e) {

		}
	}

	private void Release(final int typeID, boolean continueOrder, String start, String end, String from_lat, String from_lon,
						String to_lat, String to_lon, String distance, long time) {
		// An empty mFragments means location has not been set up yet. The order is refused and the
		// user is asked to relocate.
		if (mFragments.size() <= 0) {
			ToastUtils.showShort("请退出重新定位");
			return;
		}

		// 先判断网络
		if (!NetWorkDealWith.getInstance(getActivity()).isNetWork()) {
			dismissProgress();
			return;
		}
		// Cancels any pending runnableAddr so it cannot run while the order is being built.
		handler.removeCallbacks(runnableAddr);
		addrMoving = false;
		String toBeGotAddress = null;
		String toBeGotAddress1 = null;
		// If the lookup fails, toBeGotAddress1 is null and falls back to the _1_1 string below.
		try {
			toBeGotAddress = getActivity().getResources().getString(
					R.string.is_to_get_the_address);
			toBeGotAddress1 = getActivity().getResources().getString(
					R.string.is_to_get_the_address_1);
		} catch (Exception e) {
			toBeGotAddress1 = null;
		}
		if (toBeGotAddress1 == null || toBeGotAddress1.equals("")) {
			toBeGotAddress1 = getActivity().getResources().getString(
					R.string.is_to_get_the_address_1_1);
		}
		String[] customer_loc = null;
		String[] detination_loc = null;
		// If either start or end is empty, both the texts and the coordinates come from the views.
		// In that case the passed from/to coordinates are ignored, and each view's tag must be a
		// String[]{lat, lon} or null.
		if (start == null || start.equals("") || end == null
				|| end.equals("")) {
			start = startAddressTv.getText().toString();
			end = zddz_tv.getText().toString();
			customer_loc = (String[]) startAddressTv.getTag();
			detination_loc = (String[]) zddz_tv.getTag();
		} else {
			customer_loc = new String[]{from_lat, from_lon};
			detination_loc = new String[]{to_lat, to_lon};

		}
		// Outside quick-call mode, a missing or still-locating start opens the start search, and a
		// missing end opens the end search. Both use request code 120 and stop the order. mCheckId
		// 23 forces Type "32".
		if (!mQuickKeyType) {
			// 没有起点地址
			if (start == null || start.equals("")
					|| (toBeGotAddress != null && start.equals(toBeGotAddress))
					|| (toBeGotAddress1 != null && start
					.startsWith(toBeGotAddress1))) {
				Intent intent = new Intent(getActivity(),
						SearchAddressActivity.class);
				intent.putExtra("City", mLocationCityTv.getText().toString());
				if (mCheckId == 23) {
					intent.putExtra("Type", "32");
				} else {
					intent.putExtra("Type", "" + typeID);
				}
				intent.putExtra("tvHomeAddr", tvHomeAddr);
				intent.putExtra("tvWorkAddr", tvWorkAddr);
				intent.putExtra("tvCommonAddr", tvCommonAddr);
				intent.putExtra("coordinateHome", coordinateHome);
				intent.putExtra("coordinateWork", coordinateWork);
				intent.putExtra("coordinateComm", coordinateComm);
				startActivityForResult(intent, 120);
				dismissCarLoading();
				return;
			} else if (end == null || (end != null && end.equals(""))) {
				// 没有录入目的地址,需要实时跳转到地址界面输入地址
				Intent intent = new Intent(getActivity(),
						SearchAddressEnd.class);
				intent.putExtra("type", 0);
				intent.putExtra("City", mLocationCityTv.getText().toString());
				if (mCheckId == 23) {
					intent.putExtra("Type", "32");
				} else {
					intent.putExtra("Type", "" + typeID);
				}
				intent.putExtra("tvHomeAddr", tvHomeAddr);
				intent.putExtra("tvWorkAddr", tvWorkAddr);
				intent.putExtra("tvCommonAddr", tvCommonAddr);
				intent.putExtra("coordinateHome", coordinateHome);
				intent.putExtra("coordinateWork", coordinateWork);
				intent.putExtra("coordinateComm", coordinateComm);
				startActivityForResult(intent, 120);
				dismissCarLoading();
				return;
			}
		} else {
			// In quick-call mode, the start text and coordinates always come from
			// quickCallStartTv. The destination is left as already resolved.
			start = quickCallStartTv.getText().toString();
			customer_loc = (String[]) quickCallStartTv.getTag();
		}

		if (carTypeCode != null && !carTypeCode.equals("")) {
			SharedPreferences user = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE);
			uid = getUserId();
			String token = user.getString("token", null);

			if (!(typeID == 9 || typeID == 25 || typeID == 26 || typeID == 2 || typeID == 3 || typeID == 4)) {
				isInterSpecialType(String.valueOf(typeID));

			}

			tvAwardPeakFee.setText("");
			tvAwardPeakFee.setVisibility(View.GONE);
			AjaxParams params = new AjaxParams();

			if (mCheckId != 9 && mCheckId != 23) {
				if (mCheckId == 2 || mCheckId == 23) {
					if (!TextUtils.isEmpty(tvOthersCallPhone.getText()
							.toString())
							&& !TextUtils.equals(getUserPhone(), tvOthersCallPhone.getText().toString())) {
						// RequestParams 对象添加参数t_phone，值为给他人叫车录入的电话号码，表示给谁叫车，然后客服系统就可以按照此号码发送下单短信了
						params.put("t_phone", tvOthersCallPhone.getText()
								.toString());
					}
				}
				params.put("uid", uid);
				params.put("p_id", uid);
				// Maps typeID to the server type. 1 or 8 gives type 8, and o_type is 8 when
				// mCheckId is 6. 25, 26, 9, 2, 3, 4 and the special types give type 7, with o_type
				// taken from the CarType tag. 7 gives type 9. Any other typeID sends no type.
				if (typeID == 1 || typeID == 8) {
					params.put("type", "8");
					if (mCheckId == 6) {
						params.put("o_type", "8");
					} else {
						params.put("o_type", typeID + "");
					}
				} else if (typeID == 25 || typeID == 26 || typeID == 9 || typeID == 2 || typeID == 3 || typeID == 4
						|| isInterSpecialType(String.valueOf(typeID))) {
					params.put("type", "7");
					if(null!=tvCommonCarType)
					{

						Object objCarType=tvCommonCarType.getTag();
						if (objCarType!=null)
						{
							CarType carObj=(CarType)objCarType;
							String number = carObj.getNubmer();
							params.put("o_type", carObj.getType());
							if (number != null && !number.trim().equals(""))
							{
								if (mCheckId > 0) {
									params.put("number", number);
								}
							}
						}

					}
				} else if (typeID == 7) {
					params.put("type", "9");
					params.put("o_type", typeID + "");
				}

				// customer_loc must hold two entries by this point. detination_loc may be null,
				// which leaves the end coordinates as empty strings.
				String stat_lat = customer_loc[0];
				String start_lng = customer_loc[1];

				String end_lat = "";
				String end_lng = "";
				if (detination_loc != null) {
					end_lat = detination_loc[0];
					end_lng = detination_loc[1];
				}

				params.put("typeCar", carTypeCode);
				// The start address is sent under both strat_addr and start_addr.
				params.put("strat_addr", start);
				params.put("start_addr", start);
				params.put("distance", distance);
				params.put("time", String.valueOf(time));
				params.put("cityid", SPUtils.getInstance().getString("adcode"));
				// 手机系统版本
				params.put("sys_version", "Android   " + Utils.getSystemVersion());
				// Start coordinates are sent under two key pairs and only when both values are
				// present.
				if (customer_loc != null && customer_loc.length == 2
						&& customer_loc[0] != null && customer_loc[1] != null) {
					params.put("start_lat", stat_lat);
					params.put("start_lon", start_lng);
					params.put("fPLat", stat_lat);
					params.put("fPLon", start_lng);
				}
				// 目的地不是一键叫车功能才验证
				if (mCheckId > 0) {
					if (detination_loc != null && detination_loc.length == 2
							&& detination_loc[0] != null
							&& detination_loc[1] != null) {
						params.put("end_lat", end_lat);
						params.put("end_lon", end_lng);
						params.put("ePLat", end_lat);
						params.put("ePLon", end_lng);
					}
					// The stored token is encrypted with CAVPHandler and sent only if it is
					// non-empty. p_id and token are put again after this block from getUserId()
					// and getToken().
					if (token != null && !token.equals("")) {
						token = CAVPHandler.getInstance().encryptionAlgorithm(token); // 加密
						params.put("token", token); // Token
					}

					if (mCheckId > 0) {
						// 判断是否录了语音
						if (end.trim().equals(
								getActivity().getString(
										R.string.destination_address_voice))) {
							File file = new File(aduioRecordPath);
							if (file.exists()) {
								try {
									params.put("end_voice", file);
								} catch (Exception e) {
								}
							} else {
								showToast(getString(R.string.destination_address_1));
							}

						} else {
							params.put("end_addr", end);
						}

					}
					String tip;
					String subscribe;
					String saymore;
					String watch;
					String waiting;
					String carpool;

					// A continued order reads its options from the "Wait" views. A new order reads
					// them from the main form.
					if (continueOrder)
					{
						tip = getSelectedTipText();
						carpool = getSelectedCarPoolText();
						Object objSubscribeTime = tvCarSubscribeWait.getTag();
						subscribe = objSubscribeTime == null ? "0" : objSubscribeTime.toString();
						Object objSaymore = tvCarNoteWait.getTag();
						saymore = objSaymore == null ? "" : objSaymore.toString();
						watch = cbNotesOneWait.isChecked() ? cbNotesOneWait.getText().toString().trim() : null;
						waiting = cbNotesTwoWait.isChecked() ? cbNotesTwoWait.getText().toString().trim() : null;
					} else {
						tip = getCheckedRadioTag(rgTipOptionLay);
						carpool = getCheckedRadioTag(rgCarPoolLay);
						Object objSubscribeTime = tvCarSubscribe.getTag();
						subscribe = objSubscribeTime == null ? "0" : objSubscribeTime.toString();
						Object objSaymore = tvCarNote.getTag();
						saymore = objSaymore == null ? "" : objSaymore.toString();
						watch = cbNotesOne.isChecked() ? cbNotesOne.getText().toString().trim() : null;
						waiting = cbNotesTwo.isChecked() ? cbNotesTwo.getText().toString().trim() : null;
					}

					// Turns nulls into empty strings, so the String.valueOf calls below never send
					// the text "null".
					saymore = saymore != null ? saymore.trim() : "";
					watch = watch != null ? watch.trim() : "";
					saymore = saymore != null ? saymore.trim() : "";
					waiting = waiting != null ? waiting.trim() : "";

					// money must be non-null here. The tip is sent only when money contains "元".
					if (money.contains("元")) {
						params.put("tip", money); // 小费值
					}
					params.put("yytime", subscribe);
					params.put("saymore", nullToEmpty(saymore));
					params.put("watch", String.valueOf(watch));
					params.put("waiting", String.valueOf(waiting));
					params.put("number", nullToEmpty(carpool));
				}
				// 清空预约下单的时间
				if (ddTimeTv != null) {
					ddTimeTv.setTag("0");
					mSecondTv.setTag("0");
				}
				clearAwardPrice();
				params.put("p_id", getUserId() == null ? "" : getUserId());
				params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken() == null ? "" : getToken()));
			} else {
				// 城内
				mInnerCity = true;
				if ((mCheckId == 2 || mCheckId == 23)
						&& !TextUtils.isEmpty(tvOthersCallPhone.getText().toString())
						&& !TextUtils.equals(getUserPhone(), tvOthersCallPhone.getText().toString())) {
					// RequestParams 对象添加参数t_phone，值为给他人叫车录入的电话号码，表示给谁叫车，然后客服系统就可以按照此号码发送下单短信了
					params.put("t_phone", tvOthersCallPhone.getText().toString());
				}
				params.put("others", "0");

				// mCheckId 23 sends type 32. Otherwise (mCheckId 9) it sends type 29.
				if (mCheckId == 23) {
					params.put("type", "32");
					params.put("o_type", "32");
				} else {
					params.put("type", "29");
					params.put("o_type", "29");
				}

				String stat_lat = customer_loc[0];
				String start_lng = customer_loc[1];

				String end_lat = "";
				String end_lng = "";
				if (detination_loc != null) {
					end_lat = detination_loc[0];
					end_lng = detination_loc[1];
				}
				if (mInnerCity) {
					params.put("cityid",
							SPUtils.getInstance().getString("adcode"));
					params.put("ecityid",
							SPUtils.getInstance().getString("adcode"));
					params.put("is_intercity", "1");
					// is_permit is "1" only when the number icon is tagged "select", its layout is
					// visible, and position 3 is not chosen. Both icon tags must be non-null here.
					if (mFreeCarNumberIv.getTag().equals("select")
							&& mFreeCarNumberLayout.getVisibility() == View.VISIBLE
							&& mFreeCarNumberPos != 3) {
						params.put("is_permit", "1");
					} else {
						params.put("is_permit", "0");
					}
					// any_time_go is "1" only when the any-time icon is selected, isAnyTime is
					// false, and both the hour and minute pickers are at position 0.
					if (mFreeCarAnyTimeIv.getTag().equals("select")
							&& !isAnyTime && mFreeCarHourPos == 0
							&& mFreeCarMinutePos == 0) {
						params.put("any_time_go", "1");
					} else {
						params.put("any_time_go", "0");

					}
				} else {
					params.put("cityid",
							SPUtils.getInstance().getString("adcode"));
					if (!TextUtils.isEmpty(ecityid)) {
						params.put("ecityid", ecityid);
					}
					params.put("is_intercity", "2");
					params.put("is_permit", "0");
				}
				// 城内用车时间
				if (mInnerCity) {
					String timeType;
					// Builds the time value from the label. For example, "明天08:30" becomes
					// "2_08:30". Any other text has "今天" stripped and gets "1_" added, so
					// "今天14:00" becomes "1_14:00".
					if (mFreeCarTimeTv.getText().toString().contains("明天")) {
						timeType = "2_"+ mFreeCarTimeTv.getText().toString()
								.replace("明天", "");
					} else {
						timeType = "1_"
								+ mFreeCarTimeTv.getText().toString()
								.replace("今天", "");
					}
					params.put("time", timeType);
				} else {
					params.put("time", mFreeCarOutStartCode);
					if (endTime != null) {
						params.put("etime", endTime);
					}

				}

				// Number is the picker position plus one, so position 0 sends "1".
				params.put("number", "" + (mFreeCarNumberPos + 1));

				// 设置出发地
				params.put("start_addr", start);
				// 设置预算
				params.put("budget", tvSpecialMoney.getText().toString());
				// In-city orders take distance from the on-screen label, not from the distance
				// argument.
				params.put("distance", tvAboutLenTime.getText().toString());
				if (mCheckId == 23) {
					params.put("ecityid", ecityid);
				}
				if (customer_loc != null && customer_loc.length == 2
						&& customer_loc[0] != null && customer_loc[1] != null) {

					params.put("start_lat", stat_lat);
					params.put("start_lon", start_lng);
					params.put("fPLat", stat_lat);
					params.put("fPLon", start_lng);
				}

				// 目的地不是一键叫车功能才验证
				if (mCheckId > 0) {
					if (detination_loc != null && detination_loc.length == 2
							&& detination_loc[0] != null
							&& detination_loc[1] != null) {
						// In-city orders send end coordinates only as ePLat/ePLon.
						params.put("ePLat", end_lat);
						params.put("ePLon", end_lng);
					}
					// 设置目的地
					params.put("end_addr", end);
					String tip;
					String subscribe;
					String saymore;
					String watch;
					String waiting;
					String carpool;

					if (continueOrder) {
						tip = getSelectedTipText();
						carpool = getSelectedCarPoolText();
						Object tSubscribe = tvCarSubscribeWait.getTag();
						subscribe = tSubscribe == null ? "0" : tSubscribe.toString();
						Object tSaymore = tvCarNoteWait.getTag();
						saymore = tSaymore == null ? "" : tSaymore.toString();
						watch = cbNotesOneWait.isChecked() ? cbNotesOneWait.getText().toString().trim() : null;
						waiting = cbNotesTwoWait.isChecked() ? cbNotesTwoWait.getText().toString().trim() : null;

					} else {
						tip = getCheckedRadioTag(rgTipOptionLay);
						carpool = getCheckedRadioTag(rgCarPoolLay);
						Object tSubscribe = tvCarSubscribe.getTag();
						subscribe =  tSubscribe == null ? "0" : tSubscribe.toString();
						Object tSaymore = tvCarNote.getTag();
						saymore = tSaymore == null ? "" : tSaymore.toString();
						watch = cbNotesOne.isChecked() ? cbNotesOne.getText().toString().trim() : null;
						waiting = cbNotesTwo.isChecked() ? cbNotesTwo.getText().toString().trim() : null;
					}
					saymore =  saymore != null ? saymore.trim() : "";
					watch = watch != null ? watch.trim() : "";
					saymore = saymore != null ? saymore.trim() : "";
					waiting =  waiting != null ? waiting.trim() : "";
					carpool = carpool != null ? carpool.trim() : "";
					if (money.contains("元")) {
						params.put("tip", money); // 小费值
					}
					params.put("p_id", uid);
					params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken() == null ? "" : getToken()));
					params.put("saymore", nullToEmpty(saymore));
				}

				clearAwardPrice();
			}

			// 起点仍为定位提示时，先申请定位权限再重新定位
			if (TextUtils.equals(start, getString(R.string.is_to_get_the_address))) {
				RxPermissions rxPermissions = new RxPermissions(getActivity());
				rxPermissions
				.request(Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION)
				.subscribe(granted -> {
					if (granted) {
						clickLocationBtn();
					}
				});
				return;
			}
			// mCheckId picks the endpoint: 9 goes to carpoolpush, 23 goes to poolinPush, and
			// everything else goes to push. continueOrder changes only which callback receives the
			// reply.
			AjaxCallBack<String> callBackOrderRen;
			String URL = "";
			if (!continueOrder) {
				if (mCheckId == 9 || mCheckId == 23) {
					if (mCheckId == 9) {
						callBackOrderRen = ajaxCallBackOrderRen;
						URL = "https://service.example/xxxs/index.php/sectionpa_v_1/order/carpoolpush";
					} else {
						callBackOrderRen = ajaxCallBackOrderRen;
						URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/Poolin/poolinPush";
					}
				} else {
					callBackOrderRen = ajaxCallBackOrderRen;
					URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/push/push";
				}
			} else {
				if (mCheckId == 9 || mCheckId == 23) {
					if (mCheckId == 9) {
						callBackOrderRen = ajaxCallBackContinueOrderRen;
						URL = "https://service.example/xxxs/index.php/sectionpa_v_1/order/carpoolpush";
					} else {
						callBackOrderRen = ajaxCallBackContinueOrderRen;
						URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/Poolin/poolinPush";
					}
				} else {
					callBackOrderRen = ajaxCallBackContinueOrderRen;
					URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/push/push";
				}
			}
			httpPost(URL, params, callBackOrderRen);
			// The summary views are filled right after posting, without waiting for the reply.
			// mCheckId 0 shows the no-destination text instead of end.
			mNewCarStartTv.setText(start);
			if (mCheckId != 0) {
				mNewCarEndTv.setText(end);
			} else {
				mNewCarEndTv.setText("一键叫车无目标地址");
			}
			// 请求参数含登录令牌，不写入日志
			Log.e("PUSH111", "order push sent");
		} else {
			// Without a car type code, no request is built and the loading state is cleared.
			showToast(getString(R.string.estimate_the_price_hint));
			dismissCarLoading();
		}
	}
}
