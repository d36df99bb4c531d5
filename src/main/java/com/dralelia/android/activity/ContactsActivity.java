/*
 * Shows the contact page: a title, a version label built from the installed package's version
 * name, and a phone entry that dials a fixed number. Tapping the phone entry asks for CALL_PHONE
 * through RxPermissions. If the user grants it, the call starts directly. If not, a dialog offers
 * to open this app's system settings page.
 */
package com.dralelia.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class ContactsActivity extends BaseActivity{
	private View id_headerback;
	private TextView title_tv;
	private TextView tvVersionNumber;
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
		id_headerback.setOnClickListener(noDoubleClickListener);
	}

	@Override
	protected void initView() {
		id_headerback=findViewById(R.id.mBackLayout);
		title_tv=(TextView)findViewById(R.id.name_headerview);
		title_tv.setText(getString(R.string.text_contacts_title));
		tvVersionNumber = (TextView)findViewById(R.id.tv_version_number);
	    // The label text is followed by the version name; when the lookup fails the name is empty
	    // and only the label shows.
	    tvVersionNumber.setText(getString(R.string.tv_version_number) + getAppVersionName(this.getActivityContext()));
		TextView phone_to = findViewById(R.id.tv_phone_to);
		phone_to.setOnClickListener(noDoubleClickListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contacts;
	}

	@Override
	protected void onViewClicked2(View view) {
	  	 switch (view.getId()) {
		case R.id.mBackLayout:
			finishCurrentActivity();
			break;
		 case  R.id.tv_phone_to:
		 	 // The permission request is asynchronous; call runs once the user has answered, or at
		 	 // once if the permission is already held.
		 	 new RxPermissions(this)
					 .request(Manifest.permission.CALL_PHONE)
					 .subscribe(new Action1<Boolean>() {
						 @Override public void call(Boolean granted) {
							 if (granted) {
								 // The CALL action places the call without the dialer's
								 // confirmation step, which is why the permission is required
								 // first.
								 Intent phone_intent = new Intent("android.intent.action.CALL");

								 phone_intent.setData(Uri.parse("tel:"+getString(R.string.ningxia_96166)));
								 startActivity(phone_intent);
							 } else { // 显示 对话框，提醒用户
								 AlertDialog.Builder builder = new AlertDialog.Builder(ContactsActivity.this);
								 builder.setTitle("权限申请");
								 builder.setMessage("拨打电话需要获取拨打电话权限，否则无法使用该功能，请到设置中心-> 安全权限->拨打电话");
								 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									 @Override
									 public void onClick(DialogInterface dialog, int which) {

										 // Opens this app's details page in system settings so the
										 // user can grant the permission by hand. NO_HISTORY and
										 // EXCLUDE_FROM_RECENTS keep that page out of the back
										 // stack and the recents list.
										 Intent intent = new Intent();
										 intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										 intent.addCategory(Intent.CATEGORY_DEFAULT);
										 intent.setData(Uri.parse("package:" + ContactsActivity.this.getPackageName()));
										 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										 intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										 intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										 startActivity(intent);
									 }
								 });
								 builder.setNegativeButton("取消", null);
								 builder.show();
							 }
						 }
					 });

		 	break;
		default:
			break;
		}
	}

	/**
	 * 获取当前应用程序的版本名
	 */
	private static String getAppVersionName(Context context) {
		// Returns "" when the package lookup throws or the version name is null or empty.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			int versioncode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}
}
