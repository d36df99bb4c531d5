/*
 * Base activity for the address search screens. In onCreate it sets up preferences, a progress
 * dialog, an HTTP request manager and the status bar, and only then lets the subclass build its
 * view through initView2. It holds the home, work and common addresses, each with a "lat_lon"
 * coordinate string. The address-fetch callback fills these from a server reply and mirrors them
 * into the "getuserInfoAddr" preferences. openAddrEditor reads the same fields to either hand all
 * addresses back to the caller or open CommonAddressActivity to fill in the missing one.
 */
package com.dralelia.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.HisRecordBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseSearchAddActivity extends FragmentActivity {
	/**
	 * ADDR_HOME_RESULT is the result code openAddrEditor passes to setResult when it returns
	 * addresses to the calling screen.
	 */
	public final static int ADDR_HOME_REQUST = 0xAA;
	public final static int ADDR_HOME_RESULT = 0xAB;
	/**
	 * These type values pick a branch in openAddrEditor and travel as the "addrType" extra; any
	 * other value makes openAddrEditor return without doing anything.
	 */
	public final static int ADDR_HOME_TYPE = 1;
	public final static int ADDR_WORK_TYPE = 2;
	public final static int ADDR_COMMON_ADDR = 3;

	protected MyProgressDialog progressDialog;
	protected RequestManager requestManager;
	protected SharedPreferences preferences;

	protected String homeAddr;
	protected String workAddr;
	protected String commonAddr;

	/**
	 * Each coordinate is built as lat + "_" + lon, e.g. "30.5_114.3"; a null part is concatenated
	 * as the text "null".
	 */
	protected String coordinateHome;
	protected String coordinateWork;
	protected String coordinateCommon;

	protected LinearLayout contentLayout;
	protected LinearLayout homeLayout;
	protected LinearLayout workLayout;
	protected LinearLayout commonLayout;

	/**
	 * requestCodeAddr is the request code used when openAddrEditor launches CommonAddressActivity
	 * for result.
	 */
	protected final int requestCodeAddr = 150;
	protected final int requestCodeEdit = 155;
	protected String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this runs before
		// initView2.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		// initInstant runs before initView2 so subclass view setup can already use preferences,
		// progressDialog and requestManager.
		initInstant();
		initView2();
		super.onCreate(savedInstanceState);
	}

	private void initInstant() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		progressDialog = new MyProgressDialog(this, getString(R.string.please_later_on));
		requestManager = new FinalHttpRequestManager(this);
		changeStatusBar();
	}

	protected abstract void initView2();

	protected void changeStatusBar() {
		// Only on API 21 and up: drops the translucent bars, lays content out under the status
		// bar, asks for light-status-bar icons and paints the bar transparent; older versions keep
		// the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(Activity activity, boolean on) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		// Sets the translucent-status bit with OR when on and clears it with AND-NOT when off;
		// setAttributes is what applies the changed flags to the window.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}

	protected void showProgress() {
		// progressDialog is created in initInstant, so it is null only if this is called before
		// onCreate has run.
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 获取用户收藏地址
	 */
	private void requestAddr() {
		// Returns silently when offline or when no user id is stored; no progress dialog has been
		// shown yet, so there is nothing to dismiss.
		if (!NetWorkDealWith.getInstance(this).isNetWork()) {
			return;
		}

		String userID = getSharedPreferences("user_id", MODE_PRIVATE).getString("uid", null);
		if (userID == null || userID.equals("")) {
			return;
		}

		String token = getToken();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("p_id", userID);
		// The token is sent only when it is non-empty, and it goes through CAVPHandler's
		// encryption first.
		if (token != null && !token.equals(""))
			ajaxParams.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));

		String URL = "https://api.example/xxxs/index.php/Sectionpa_v_1/user/getUserInfo";

		// The dialog is shown before posting, and both the failure and success paths of
		// ajaxCallBackAddr dismiss it.
		showProgress();
		postRequest(URL, ajaxParams, ajaxCallBackAddr);
	}

	/**
	 * 获取收藏地址返回结果处理类
	 */
	private AjaxCallBack<String> ajaxCallBackAddr = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissProgress();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			dismissProgress();
			String strMsg = t;
			// Status 200 stores the addresses and 204 shows the server's error text; any other
			// status is ignored after the dialog closes.
			int statusRet = JSONAnalysis.getInstance().getStatusRet(strMsg);
			if (statusRet == 200) {
				String strData = JSONAnalysis.getInstance().getJsonObjectData(strMsg, "data");
				String strHomeAddr = JSONAnalysis.getInstance().getJsonObjectData(strData, "home_addr");
				String strWorkAddr = JSONAnalysis.getInstance().getJsonObjectData(strData, "com_addr");
				String strCommonAddr = JSONAnalysis.getInstance().getJsonObjectData(strData, "common_addr");
				String strCoordinateHomeLat = JSONAnalysis.getInstance().getJsonObjectData(strData, "home_lat");
				String strCoordinateHomeLon = JSONAnalysis.getInstance().getJsonObjectData(strData, "home_lon");
				String strCoordinateWorkLat = JSONAnalysis.getInstance().getJsonObjectData(strData, "com_lat");
				String strCoordinateWorkLon = JSONAnalysis.getInstance().getJsonObjectData(strData, "com_lon");
				String strCoordinateCommonLat = JSONAnalysis.getInstance().getJsonObjectData(strData, "common_lat");
				String strCoordinateCommonLon = JSONAnalysis.getInstance().getJsonObjectData(strData, "common_lon");

				SharedPreferences.Editor hisEditor = getSharedPreferences("getuserInfoAddr", MODE_PRIVATE).edit();

				// Each address has three cases: a real value is stored in the field and in prefs;
				// the literal text "null" clears the field and stores null, but coordinates are
				// still saved; an empty or missing value leaves the field and prefs unchanged.
				if (strHomeAddr != null && !strHomeAddr.equals("") && !strHomeAddr.equals("null")) {
					homeAddr = strHomeAddr;
					coordinateHome = strCoordinateHomeLat + "_" + strCoordinateHomeLon;
					hisEditor.putString("homeAddr", strHomeAddr);
					hisEditor.putString("coordinateHome", strCoordinateHomeLat + "_" + strCoordinateHomeLon);

				} else if (strHomeAddr != null && strHomeAddr.equals("null")) {
					homeAddr = null;
					coordinateHome = strCoordinateHomeLat + "_" + strCoordinateHomeLon;
					hisEditor.putString("homeAddr", null);
					hisEditor.putString("coordinateHome", strCoordinateHomeLat + "_" + strCoordinateHomeLon);
				}

				if (strWorkAddr != null && !strWorkAddr.equals("") && !strWorkAddr.equals("null")) {
					workAddr = strWorkAddr;
					coordinateWork = strCoordinateWorkLat + "_" + strCoordinateWorkLon;
					hisEditor.putString("workAddr", strWorkAddr);
					hisEditor.putString("coordinateWork", strCoordinateWorkLat + "_" + strCoordinateWorkLon);

				} else {
					ToastUtils.showShort("您还没有填写公司地址");
					if (strWorkAddr != null && strWorkAddr.equals("null")) {
						workAddr = null;
						coordinateWork = strCoordinateWorkLat + "_" + strCoordinateWorkLon;
						hisEditor.putString("workAddr", null);
						hisEditor.putString("coordinateWork", strCoordinateWorkLat + "_" + strCoordinateWorkLon);
					}
				}

				if (strCommonAddr != null && !strCommonAddr.equals("") && !strCommonAddr.equals("null")) {
					commonAddr = strCommonAddr;
					coordinateCommon = strCoordinateCommonLat + "_" + strCoordinateCommonLon;
					hisEditor.putString("commonAddr", strCommonAddr);
					// The key "coordinateComm" matches the extra name openAddrEditor uses for the
					// common coordinate.
					hisEditor.putString("coordinateComm", strCoordinateCommonLat + "_" + strCoordinateCommonLon);

				} else if (strCommonAddr != null && strCommonAddr.equals("null")) {
					commonAddr = null;
					coordinateCommon = strCoordinateCommonLat + "_" + strCoordinateCommonLon;
					hisEditor.putString("commonAddr", null);
					hisEditor.putString("coordinateComm", strCoordinateCommonLat + "_" + strCoordinateCommonLon);
				}
				// commit writes the preferences synchronously before the callback returns.
				hisEditor.commit();

			} else if (statusRet == 204) {
				String strError = JSONAnalysis.getInstance().getError(strMsg);
				showToast(strError);
			}
		}
	};

	@SuppressLint("InflateParams")
	protected void openAddrEditor(int addrType, boolean isEndAddr) {
		Intent intent;
		String userId = getUserId_2();
		if (userId != null && !userId.equals("")) {
			int lastType;
			switch (addrType) {
			case ADDR_HOME_TYPE:
				lastType = ADDR_HOME_TYPE;
				// An address counts as set only if both the address and its coordinate are
				// non-null, non-empty and neither "_" nor "null". For example, homeAddr "X" with
				// coordinateHome "_" goes to CommonAddressActivity with Type "1".
				if (homeAddr != null && !TextUtils.isEmpty(homeAddr) && !TextUtils.equals("_", homeAddr) && !TextUtils.equals("null", homeAddr) && coordinateHome != null && !TextUtils.isEmpty(coordinateHome) && !TextUtils.equals("_", coordinateHome) && !TextUtils.equals("null", coordinateHome)) {
					// This bare Intent only carries the result data back to the caller.
					intent = new Intent();
				} else {
					intent = new Intent(getActivity(), CommonAddressActivity.class);
					intent.putExtra("Type", "1");
					intent.putExtra("City", cityName);
					intent.putExtra("addrType", lastType);
					startActivityForResult(intent, requestCodeAddr);
					return;
				}
				break;
			case ADDR_WORK_TYPE:
				lastType = ADDR_WORK_TYPE;
				if (workAddr != null && !TextUtils.isEmpty(workAddr) && !TextUtils.equals("_", workAddr) && !TextUtils.equals("null", workAddr) && coordinateWork != null && !TextUtils.isEmpty(coordinateWork) && !TextUtils.equals("_", coordinateWork) && !TextUtils.equals("null", coordinateWork)) {
					intent = new Intent();

				} else {
					intent = new Intent(getActivity(), CommonAddressActivity.class);
					intent.putExtra("Type", "2");
					intent.putExtra("City", cityName);
					intent.putExtra("addrType", lastType);
					startActivityForResult(intent, requestCodeAddr);
					return;
				}
				break;
			case ADDR_COMMON_ADDR:
				lastType = ADDR_COMMON_ADDR;
				if (commonAddr != null && !TextUtils.isEmpty(commonAddr) && !TextUtils.equals("_", commonAddr) && !TextUtils.equals("null", commonAddr) && coordinateCommon != null && !TextUtils.isEmpty(coordinateCommon) && !TextUtils.equals("_", coordinateCommon) && !TextUtils.equals("null", coordinateCommon)) {
					intent = new Intent();

				} else {
					intent = new Intent(getActivity(), CommonAddressActivity.class);
					intent.putExtra("Type", "3");
					intent.putExtra("City", cityName);
					intent.putExtra("addrType", lastType);
					startActivityForResult(intent, requestCodeAddr);
					return;
				}
				break;
			default:
				return;
			}
			// All three addresses and coordinates are returned, not only the chosen one. addrType
			// and isEndAddr tell the caller which slot was picked and whether it is the end point.
			intent.putExtra("tvHomeAddr", homeAddr);
			intent.putExtra("tvWorkAddr", workAddr);
			intent.putExtra("tvCommonAddr", commonAddr);

			intent.putExtra("coordinateHome", coordinateHome);
			intent.putExtra("coordinateWork", coordinateWork);
			intent.putExtra("coordinateComm", coordinateCommon);
			intent.putExtra("isEndAddr", isEndAddr);
			intent.putExtra("addrType", lastType);
			setResult(ADDR_HOME_RESULT, intent);
			// setResult comes before finishing so the result reaches the calling activity.
			MyApplication.getInstance().finishActivity(getActivity());

		} else {
			// Without a stored user id, the login screen opens and this activity stays open.
			Intent intent1 = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent1);
		}
	}

	protected void showToast(String msg) {
		CustomToast.showToast(this, msg, 1);
	}

	protected Activity getActivity() {
		return BaseSearchAddActivity.this;
	}

	protected String getUserId_2() {
		String userId = getSharedPreferences("user_id", MODE_PRIVATE).getString("uid", null);
		return userId;
	}

	protected String getToken() {
		String token = getSharedPreferences("user_id", MODE_PRIVATE).getString("token", null);
		return token;
	}

	/**
	 * Delegates to the FinalHttpRequestManager built in initInstant, so it can only be used after
	 * onCreate.
	 */
	protected void postRequest(final String url, final AjaxParams ajaxParams, final AjaxCallBack ajaxCallBack) {
		requestManager.finalHttpPost(url, ajaxParams, ajaxCallBack);
	}

	/**
	 * Returns every stored HisRecordBean row from FinalDb, highest id first.
	 */
	protected List<HisRecordBean> findHisRecords() {
		FinalDb db = FinalDb.create(this);
		List<HisRecordBean> list = db.findAll(HisRecordBean.class, "id desc");
		return list;
	}
}
