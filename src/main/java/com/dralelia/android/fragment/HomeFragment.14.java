package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branevan.carapp.service.MqttService;
import com.dralelia.android.activity.ShuttleDetailActivity;
import com.dralelia.android.activity.WaitingDriverActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.map.CarMove;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.DriverWaitBean;
import com.dralelia.model.entity.FinishHomeBean;
import com.dralelia.model.entity.FreeCarPayBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

// This file is one section of the HomeFragment class. It covers ride-event handling
// (driver assignment, payment, finishing), adding a tip, address and city selection,
// and applying an order's state to the screen. The members listed below are declared
// in other sections of the class and are used here.
//   private boolean checkGpsIsOpen()
//   private void clickRestoreCarType(int i, boolean z)
//   private void disCancelDialog()
//   private void getLatLng(int a, String s, String s1)
//   private void goBackContinue()
//   private void goneBeforeOrder(String s)
//   private void jumpEndAddress(int i)
//   private void openGPSSEtting()
//   private void orderCancelBack()
//   private void orderFailure()
//   private void paySucceedREDOPAGE()
//   final void requestState(String s)
//   protected void resetHomePage()
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack {
	private TopMenuBaseFragment mInnerAreaCarFragment;
	private TopMenuBaseFragment mTrafficCarFragment;
	private TopMenuBaseFragment areaCarFragment;
	private TopMenuBaseFragment areaCarFragmentNew;
	private TopMenuBaseFragment outSideQuickCarFragment;
	private String oe_id;
	private boolean mOuterCity = false;// 是否是城际出租车
    private int mCheckId;//选择的车类型
	Handler handler;
	private Runnable runnableTimer;

	private AlertDialog adialog;
	private ImageView img_one_key_safe;
	private ImageView ivPhonecallTaxi;
	private RelativeLayout mQuickCarLayout;
	private String mOrderId;
	private String mDriverId;
	private TextView mCarNameTv;
	private TextView mNickTv;
	private ImageView mIconIv;
	RelativeLayout mDriverPayLayout;
	RelativeLayout mOkCarLayout;
	RelativeLayout mQueryCarLayout;
	RelativeLayout mSendInfoDriverLayout;
	TextView name_headerview_right;



	/**
	 * Fired when a driver is assigned. It hides the calling controls, shows the driver, and
	 * reloads the order state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void driverWait(DriverWaitBean driverWaitBean) {
		if (driverWaitBean != null){
			mQuickCarLayout.setVisibility(View.GONE);
			ivPhonecallTaxi.setVisibility(View.GONE);
			img_one_key_safe.setVisibility(View.GONE);
			callCarPanel.setVisibility(View.GONE);
			mOrderId = driverWaitBean.getOrder_id();
			mCarNameTv.setText(driverWaitBean.getCarName());
			mNickTv.setText(driverWaitBean.getName());
			Glide.with(MyApplication.context).load(driverWaitBean.getHead_img()).apply(new RequestOptions().circleCrop())
					.error(com.branevan.carapp.R.drawable.header).placeholder(com.branevan.carapp.R.drawable.header).into(mIconIv);
			mDriverId = driverWaitBean.getDriver_id();
			mOrderId = driverWaitBean.getOrder_id();
			requestState(driverWaitBean.getOrder_id());
		}

	}

	private boolean isWaitingOrder;

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void finishHome(FinishHomeBean bean) {
		if (bean != null && bean.isFinish()) {
			MyApplication.getInstance().goHomeActivity();
			goBackContinue();
			paySucceedREDOPAGE();
			resetHomePage();
            // Type 9 also swaps the QR panel back to the bottom dialog after the reset.
            if (mCheckId == 9){
                hjQrRl.setVisibility(View.GONE);
                mBottomDialogLayout.setVisibility(View.VISIBLE);
            }
		}
		if (bean != null) {
			// The sticky event is removed whether or not isFinish is set, so a later registration
			// does not replay it.
			EventBus.getDefault().removeStickyEvent(bean);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void freeCarPay(FreeCarPayBean bean) {
		if (bean != null) {
			mQuickCarLayout.setVisibility(View.GONE);
			ivPhonecallTaxi.setVisibility(View.GONE);
			img_one_key_safe.setVisibility(View.GONE);
			callCarPanel.setVisibility(View.GONE);
			// Shown when the driver requests payment. The order id becomes both the current order
			// and the pay id.
			playPromptSound(com.branevan.carapp.R.raw.free_car);
			btnHjSpecialCarConfirm.setVisibility(View.GONE);
			mSendInfoDriverLayout.setVisibility(View.GONE);
			mDriverPayLayout.setVisibility(View.VISIBLE);
			requestState(bean.getPa_orid());
			mOrderId = bean.getPa_orid();
			payId = bean.getPa_orid();
		}
		if (bean != null) {
			EventBus.getDefault().removeStickyEvent(bean);
		}
	}

    String payId;

	protected void addTip(String money) {
		// Returns silently when offline, with no request and no message.
		if (!isNetworkAvailable()) {
			return;
		}
		String user_id = getUserId();
		String token = getToken();
		AjaxParams params = new AjaxParams();
		params.put("or_id", orId);
		// uid and token are sent only when non-empty, and the token is passed through CAVPHandler
		// before posting.
		if (user_id != null && !user_id.equals("")) {
			params.put("uid", user_id);
		}
		if (token != null && !token.equals("")) {
			String tokenPost = CAVPHandler.getInstance().encryptionAlgorithm(
					token);
			params.put("token", tokenPost);
		}
		String postUrl = "https://taxi-service.example/xxxs/index.php/passenger_v_1_3/order/tip";
		httpPostRepeatedly(postUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject jsonObject = new JSONObject(o);
					String flag = jsonObject.getString("flag");
					if (flag.equals("0")) {
						Toast.makeText(getActivity(), "添加小费失败",
								Toast.LENGTH_SHORT).show();
					} else if (flag.equals("1")) {
						Toast.makeText(getActivity(), "添加小费失败",
								Toast.LENGTH_SHORT).show();
					} else if (flag.equals("-1")) {
						String error = jsonObject.getString("error");
						showToast(error);
						orderCancelBack();
					}
				} catch (Exception e) {

				}
			}
		});
	}


	// 获取车辆位置信息
	public void getCarInfo(int type) {
		try {
			Object tags = startLocationView.getTag();
			// Type 0 always uses the current position. Otherwise the start view's tag, a String[]
			// of latitude then longitude, is used when both entries are non-empty. A tag of
			// another type throws and is swallowed, and getLatLng is then not called.
			if (tags != null&&type!=0) {
				String[] tag = (String[]) tags;
				if (tag[0] == null || tag[0].equals("")) {
				} else if (tag[1] == null || tag[1].equals("")) {
				} else {
					getLatLng(carType, String.valueOf(tag[0]),
							String.valueOf(tag[1]));
					return;
				}
			}
			getLatLng(carType, String.valueOf(currentLatitude), String.valueOf(currentLongitude));
		} catch (Exception e) {
		}
	}

	public void getDestinationAddressActivity(int send, final int jump) {
		// Without GPS, only the settings prompt is shown and carType is left unchanged.
		boolean isOpenGps = checkGpsIsOpen();
		if (isOpenGps) {
			// carType is set before checkCarTypeEnabled so the check sees the new type.
			carType = send;
			checkCarTypeEnabled();
			String uid = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("uid", null);
			if (uid == null || uid.equals("")) {
				// A missing or empty uid is sent to the handler as message 5 instead of opening
				// the address screen.
				handler.sendEmptyMessage(5);
			} else {
				// Type 5 asks every top-menu fragment created so far to run allCircuitSingleEnd.
				// Fragments that are still null are skipped.
				if (send == 5) {
					if (areaCarFragment != null) {
						areaCarFragment.allCircuitSingleEnd();
					}
					if (areaCarFragmentNew != null) {
						areaCarFragmentNew.allCircuitSingleEnd();
					}
					if (mTrafficCarFragment != null) {
						mTrafficCarFragment.allCircuitSingleEnd();
					}
					if (mInnerAreaCarFragment != null) {
						mInnerAreaCarFragment.allCircuitSingleEnd();
					}
					if (outSideQuickCarFragment != null) {
						outSideQuickCarFragment.allCircuitSingleEnd();
					}
				}else {

					// For an intercity car with mCheckId 9, a city must be picked before jumping
					// to the end address. Cancelling the picker does not jump at all.
					if (mOuterCity && mCheckId == 9) {
						List<HotCity> hotCities = new ArrayList<>();
						hotCities.add(new HotCity("北京市", "", "101010100"));  //code为城市代码
						hotCities.add(new HotCity("上海市", "", "101020100"));
						hotCities.add(new HotCity("广州市", "", "101280101"));
						hotCities.add(new HotCity("深圳市", "", "101280601"));
						hotCities.add(new HotCity("杭州市", "", "101210101"));
						hotCities.add(new HotCity("天津市", "", "101210101"));
						CityPicker cityPicker = CityPicker.from(getActivity())
								.enableAnimation(true)
								.setLocatedCity(null)
								.setHotCities(hotCities)
								.setOnPickListener(new OnPickListener() {
									@Override
									public void onPick(int position, City data) {
										selectedCityName = data.getName();
									    jumpEndAddress(jump);
									}

									@Override
									public void onCancel() {
									}

									@Override
									public void onLocate() {
										// Reports selectedCityName as the located city one second
										// after the locate request.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												CityPicker.from(getActivity()).locateComplete(new LocatedCity(selectedCityName, "", ""), 132);
											}
										}, 1000);
									}
								});
						cityPicker.show();
					}else {
						jumpEndAddress(jump);
					}
				}
			}
		} else {
			openGPSSEtting();
		}
	}

	/**
	 * 根据县名找到经纬度--高德地图
	 */
	public void getLngAndLatByAmap(String name, String code) {
		GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
		geocodeSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = null;
		// The query is the county name plus 人民医院, with 市 added when missing. Both "杭州" and "杭州市"
		// become "杭州市人民医院". The result arrives asynchronously on this fragment's geocode listener.
		if (name.contains("市")) {
			query = new GeocodeQuery(name + "人民医院", code);
		} else {
			query = new GeocodeQuery(name + "市人民医院", code);
		}
		geocodeSearch.getFromLocationNameAsyn(query);
	}

    private LinearLayout mBottomDialogLayout;
	public void getResult(String result, boolean GoWaitActivity, boolean isCheckOrderState) {
		Log.e("rewrwqrwq",result);
		if (result != null) {
			String data = JSONAnalysis.getInstance().getjsonStatus(result);
			// When called for the waiting flow, any status other than "11" returns without
			// touching the screen.
			if (GoWaitActivity && !data.equals("11") ) {
				return;
			}
			String date = JSONAnalysis.getInstance().getJsonObjectData(result, "date");
			String type = JSONAnalysis.getInstance().getJsonObjectData(date, "type");
			String reservationTime = JSONAnalysis.getInstance().getJsonObjectData(result, "yytime");
			if(type != null && type.equals(String.valueOf(5))){//微型巴士
				Intent intent = new Intent(getContext(), WaitingDriverActivity.class);
				intent.putExtra("driverData", result);
				// The waiting screen opens only while MainActivity or ShuttleDetailActivity is in
				// the foreground. Otherwise this type is ignored.
				if(MqttService.isForeground(getContext(), MainActivity.class.getName()) || MqttService.isForeground(getContext(), ShuttleDetailActivity.class.getName())){
					startActivity(intent);
				}
			}else{
				disCancelDialog();
				dismissAlertDialog();
				// Order state 2 marks the accepted-order screen. Pending dialogs are closed first
				// so they do not cover it.
				homeState = 2;
				if (adialog != null && adialog.isShowing()) {
					adialog.dismiss();
				}
				orderFailure();
				ivPhonecallTaxi.setVisibility(View.GONE);
				if (mCheckId == 9){
				    mBottomDialogLayout.setVisibility(View.GONE);
                }
				mQuickCarLayout.setVisibility(View.GONE);
				img_one_key_safe.setVisibility(View.GONE);
				flayoutBroacastGuide.setVisibility(View.GONE);
                llWaitScBtn.setTag(result);
				hideWaitViews();
				mAddDistanceTv.setVisibility(View.GONE);
				handler.removeCallbacks(runnableTimer);
				goneBeforeOrder(result);
					// 订单存储
				try {
					SharedPreferences shared = getActivity().getSharedPreferences(
							"orRecord", Context.MODE_PRIVATE);
					// Both tags get the record saved by the previous call, because the new record
					// is only written further down. This also replaces the tag set from result
					// above.
					name_headerview_right.setTag(shared.getString("orderReRecord",
									null));
					llWaitScBtn.setTag(shared.getString("orderReRecord", null));
					String rereRlTims = JSONAnalysis.getInstance().getJsonObjectData(
							result, "date");
					String type0 = JSONAnalysis.getInstance().getJsonObjectData(rereRlTims, "type");
					int realType = 1;
					// Normalizes the order type. Empty becomes 1 (real-time), the listed special
					// types keep their own number, and 0 and 8 both map to 1. Any other value is
					// parsed as is, and a non-numeric one throws here, which skips the rest of
					// this block.
					if (type0 == null || type0.equals("")) {    // 如果type为空可初始化成实时
						realType = 1;
					} else if (type0.equals("32") || type0.equals(String.valueOf(9)) || type0.equals(String.valueOf(25)) || type0.equals(String.valueOf(26))
                            || type0.equals(String.valueOf(2)) || type0.equals(String.valueOf(3)) || type0.equals(String.valueOf(4)) || isInterSpecialType(type0)) {
							carType = Integer.parseInt(type0);
							realType = carType;
					} else if (type0.equals("0") || type0.equals("8")) {
							carType = 1;
							realType = 1;
					} else {
						realType = Integer.parseInt(type0);
						carType = realType;
					}
					clickRestoreCarType(carType, false);// 初始化车辆类型
					JSONObject jsonObject = new JSONObject(result);
					JSONObject jsonDate = new JSONObject(rereRlTims);
					// Rewrites date.type with the normalized value before saving, so later reads
					// of orderReRecord see it; for example a type of "8" is stored as 1.
					jsonDate.remove("type");
					jsonDate.put("type", realType);
					jsonObject.remove("date");
					jsonObject.put("date", jsonDate);
					SharedPreferences.Editor editor = shared.edit();
					editor.putString("orderReRecord",
							jsonObject.toString());
					editor.putBoolean("orderIsGetOn", false);
					editor.commit();
					String id = JSONAnalysis.getInstance().getJsonObjectData(rereRlTims, "oid");
					// orId keeps its previous value when the response has no oid.
					if (id != null && !id.equals("")) {
						orId = id;
					}
					JSONObject jsonObject2 = new JSONObject(rereRlTims);
					// getString throws JSONException if any of these keys is missing. That aborts
					// the marker, label and call-button updates below.
					String driverLevel = jsonObject2.getString("haopin");
					String name = jsonObject2.getString("name");
					String carName = jsonObject2.getString("carName");
					String phone = jsonObject2.getString("phone");
					String lpNumber = jsonObject2
							.getString("license_plate");
					String orderCount = jsonObject2.getString("oc");
					String headPicUrl = jsonObject2.getString("head");
					SPUtils.getInstance().put("name",name);
					SPUtils.getInstance().put("carName",carName);
					SPUtils.getInstance().put("license_plate",lpNumber);
					SPUtils.getInstance().put("phone",phone);
					tvDriverName.setText(name);
					clearAllMarker();
					if (nearbyCarMove != null) {
						nearbyCarMove.clearCar();
						nearbyCarMove.stopLoopMove();
						nearbyCarMove.setType(carType);
					}
					// One CarMove is created lazily and reused. Its loop is stopped before the
					// type and plate are changed, so the old car does not keep moving.
					if (orderCarMove == null) {
						orderCarMove = new CarMove(aMap, getActivity());
					}
					ArrayList<String> lps = new ArrayList<String>();
					lps.add(lpNumber);
					orderCarMove.stopLoopMove();
					orderCarMove.setType(carType);
					orderCarMove.setCar(lps);
					orderCarMove.setDuration(6000);
					orderCarMove.startLoopMove();
					// Type 7 orders have no plate, so the plate line is hidden and a fixed head
					// image is used.
					if (carType == 7) {
						tvDriverLpNumber.setVisibility(View.GONE);
						ivDriverHeadPortrait.setImageResource(com.branevan.carapp.R.drawable.icon_designated_driver_head);
					} else{
						tvDriverLpNumber.setText(lpNumber + " - " + carName);
						ivDriverHeadPortrait.setImageResource(com.branevan.carapp.R.drawable.header);
					}
					if (headPicUrl != null && !headPicUrl.equals("")) {
						String url = "https://taxi-service.example/xxxs/Public/upload/"
								+ headPicUrl;
						loadingImageNetWork(ivDriverHeadPortrait, url);
					}
					// haopin must be an integer string. Otherwise parseInt throws and the
					// remaining labels and the call button are left unset.
					rbWaitDriverShowrating.setRating(Integer
							.parseInt(driverLevel));
					tvDriverGoodTv.setText(driverLevel + "分");
					tvDriverPhoneShow.setText(phone);
					tvDriverTotalOrder.setText(orderCount
							+ getStringById(com.branevan.carapp.R.string.text_order_unit));

					// A null, empty or "0" yytime means an immediate order. Anything else is read
					// as a reservation time.
					if (reservationTime == null
							|| reservationTime.equals("")
							|| reservationTime.equals("0")) {
						if (type0.equals("0") || type0.equals(String.valueOf(1)) || type0.equals(String.valueOf(8))) {
							tvDriverMeetEmperor.setText(getStringById(com.branevan.carapp.R.string.text_driver_meet_emperor));
						} else if (type0.equals(String.valueOf(9)) || type0.equals(String.valueOf(25)) || type0.equals(String.valueOf(26)) || type0.equals(String.valueOf(2))
                                || type0.equals(String.valueOf(3)) || type0.equals(String.valueOf(4)) || isInterSpecialType(type0)) {
							tvDriverMeetEmperor.setText(getStringById(com.branevan.carapp.R.string.text_driver_meet_emperor_special));
						} else if(type0.equals(String.valueOf(7))) {
							tvDriverMeetEmperor.setText(getStringById(com.branevan.carapp.R.string.text_driver_meet_emperor_designated));
						}
					} else {
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date date1 = dateFormat.parse(reservationTime);
						Calendar cd = Calendar.getInstance();
						cd.setTime(date1);
						// Calendar.MONTH is zero-based, hence the +1. Minutes are padded and hours
						// are not, so 9:05 on day 3 of April shows as 4月3日9:05.
						int month = cd.get(Calendar.MONTH) + 1;
						int day = cd.get(Calendar.DAY_OF_MONTH);
						int hour = cd.get(Calendar.HOUR_OF_DAY);
						int minute = cd.get(Calendar.MINUTE);
						String mi = null;
						if (minute < 10) {
							mi = "0" + minute;
						} else {
							mi = String.valueOf(minute);
						}
						if (type0.equals("0") || type0.equals(String.valueOf(1)) || type0.equals(String.valueOf(8))) {
								tvDriverMeetEmperor.setText(Html
										.fromHtml("已有司机接单，预约出发时间<font color='#22A82C'>" + month
												+ "月" + day + "日" + hour + ":" + mi
												+ "</font>，本次行程按照出租车运营正常收费。"));
						} else if (type0.equals(String.valueOf(9)) || type0.equals(String.valueOf(25)) || type0.equals(String.valueOf(26)) || type0.equals(String.valueOf(2))
                                || type0.equals(String.valueOf(3)) || type0.equals(String.valueOf(4)) || type0.equals("32") || isInterSpecialType(type0)) {
								tvDriverMeetEmperor.setText(Html
										.fromHtml("已有司机接单，预约出发时间<font color='#22A82C'>" + month
												+ "月" + day + "日" + hour + ":" + mi
												+ "</font>，本次行程按照约车运营计费规则收费。"));
						}else if(type0.equals(String.valueOf(7))) {
								tvDriverMeetEmperor.setText(Html
										.fromHtml("已有司机接单，预约出发时间<font color='#22A82C'>" + month
												+ "月" + day + "日" + hour + ":" + mi
												+ "</font>，本次行程按照代驾营运计费规则收费。"));
						}
					}
					final String telPhone = phone;
					ivDriverPhoneBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// ACTION_CALL dials directly and needs the CALL_PHONE permission
							// granted at runtime.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
							startActivity(intent);
						}
					});
					// Accepting an order clears any pending call so the calling flow does not
					// restart.
					pendingOrder = null;
					pendingOrderInfo = null;
					callCarMode = 1;
					isCallingCar = false;
					driverRecords = new ArrayList<String>();
					isWaitingOrder = true;
					MqttService.enableRequest(null,"");
                    String reserveBoo = JSONAnalysis.getInstance().getJsonObjectData(result,"isyy");
                    if (reserveBoo != null && reserveBoo.equals("1")) {
                    } else { //实时单
                        // The accept sound plays only for a real-time order whose id differs from
                        // the last one handled, and only while both car layouts are hidden.
                        // Updating oe_id afterwards keeps repeated pushes for the same order
                        // silent.
                        if (isCheckOrderState && !id.equals(oe_id)) {
                            if (mOkCarLayout.getVisibility() == View.GONE && mQueryCarLayout.getVisibility() == View.GONE) {
								playPromptSound(com.branevan.carapp.R.raw.order_be_accept);
                            }
                        }
                    }
					oe_id = id;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
