/*
 * Collects free-text feedback and posts it with the user's id, token, location and device details.
 * A text watcher updates a remaining-characters counter against a budget of 200. The submit button
 * runs submitFeedBack, which rejects blank input, shows a progress dialog, and sends the form
 * through httpPostRepeatedly. A server ret of 200 clears the input, and the server's msg is shown
 * in a toast either way.
 */
package com.dralelia.android.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	private EditText etFeedBackMsg;
	private TextView tvRightBottomHint;
	
	@Override
	protected void onViewClicked2(View view) {
	}
	
	@Override
	protected void initWithoutLayout(Bundle savedInstanceState) {
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		//设置输入框文字监听
		etFeedBackMsg.addTextChangedListener(this);
	}

	@Override
	protected void initView() {
		View backLayout = findViewById(R.id.mBackLayout);
		TextView titleTv = (TextView) findViewById(R.id.name_headerview);
		etFeedBackMsg = (EditText) findViewById(R.id.et_feed_back_msg);
		tvRightBottomHint = (TextView) findViewById(R.id.tv_right_bottom_hint);
		Button btnSubmit = (Button) findViewById(R.id.btn_feed_back_submit);
		
		titleTv.setText("意见反馈");
		
		//设置监听器
		backLayout.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feed_back;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.mBackLayout:
			finishCurrentActivity();
			break;
		case R.id.btn_feed_back_submit:
			submitFeedBack();
			break;
		}
	}

	/**
	 * 提交反馈内容
	 */
	private void submitFeedBack() {
		// The text is trimmed, so input made only of spaces counts as empty and is never sent.
		String feedBackMsg = etFeedBackMsg.getText()==null ? null : etFeedBackMsg.getText().toString().trim();
		if(feedBackMsg==null || feedBackMsg.equals("")){
			ToastUtils.showShort("请输入反馈内容");
			return;
		}
		
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("p_id", getLoginUserId());
		// The token goes through the same CAVPHandler encryptionAlgorithm as the other screens.
		params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
		params.put("content", feedBackMsg);
		// Latitude comes first, so currLat 30.5 and currLon 114.3 give "30.5,114.3".
		String lonlat = MyApplication.getInstance().currLat+","+MyApplication.getInstance().currLon;
		params.put("lon_lat", lonlat);
		String mType = Utils.getMobileType()+"";//手机类型
		params.put("mtype", mType);
		String versionName = getAppVersionName(getActivityContext());
		params.put("version", versionName);
		// The value is "Android" followed by three spaces and the system version.
		String msystem = "Android   "+Utils.getSystemVersion();
		params.put("msystem", msystem);
		
    	String url = "https://api.example/xxxs/index.php/Sectionpa_v_1//common/feedback";
    	httpPostRepeatedly(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The dialog is dismissed on failure too, so it never stays over the screen.
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissProgressDialog();

				try {
					JSONObject jsonObject = new JSONObject(t);
					int ret = jsonObject.optInt("ret");
					String msg = jsonObject.optString("msg");
					if(ret==200){
						// Only a 200 clears the box, so a rejected submission keeps the text for
						// another try.
						etFeedBackMsg.setText("");
					}
					ToastUtils.showShort(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("反馈提交失败，请重试");
				}
			}
		});
	}
	
	/**
	 * 获取应用版本名称
	 * @param ctx
	 * @return
	 */
	private static String getAppVersionName(Context ctx) {
	    // Returns an empty string when the package lookup throws or the version name is null or
	    // empty.
	    String versionName = "";
	    try {
	        // ---get the package info---
	        PackageManager pm = ctx.getPackageManager();
	        PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
	        versionName = pi.versionName;
	        int versioncode = pi.versionCode;
	        if (versionName == null || versionName.length() <= 0) {
	            return "";
	        }
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s==null || s.equals("")){
			tvRightBottomHint.setText("还可以输入200字");
		}else{
			// For example, 35 characters typed leave 165; past 200 characters the number shown
			// goes negative.
			int restLetter = 200-s.length();
			tvRightBottomHint.setText("还可以输入"+restLetter+"字");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
