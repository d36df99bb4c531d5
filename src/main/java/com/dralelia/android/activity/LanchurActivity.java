/*
 * Splash screen that holds the user until the privacy terms are accepted, location permission is
 * granted and GPS is on. It then shows a launch image configured in the "launch_page" preferences
 * for a configured time before opening MainActivity. initView shows the privacy overlay until
 * "privacy_agree" is stored; initData and onResume both check permissions and then call
 * openGPSSEtting, which either shows the in-layout GPS dialog or sets up the image and schedules
 * the jump on mHandler. The code passed to openGPSSEtting decides when consent is checked: 2 (back
 * from GPS settings) and 3 (permission path) check it when the delayed jump fires, while 1 (just
 * agreed) checks it before posting. Because mHandler is cleared before each post and in onDestroy,
 * repeated calls leave at most one pending jump.
 */
package com.dralelia.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.asyn.ContactService;
import com.dralelia.android.fragment.MainActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 欢迎界面
 */
public class LanchurActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 延迟时间
     */
    private int SPLASH_DISPLAY_LENGHT = 1000;
    private RelativeLayout mDialogLayout;
    private TextView mMessageTv;
    private TextView mOkTextView;
    private TextView mCancelTextView;
    /**
     * Request code for the GPS settings screen; onActivityResult matches it to recheck GPS with
     * code 2.
     */
    private int GPS_REQUEST_CODE = 1;
    private RelativeLayout mPrivacyDialogLayout;
    private TextView mPrivacyInfoAgreeTv;
    private TextView mPrivacyInfoNoAgreeTv;
    private TextView mPrivacyInfoTv;
    private TextView mPrivacyInfoTv1;
    /**
     * Created with the activity on the main thread, so posted jumps run there; every
     * openGPSSEtting call and onDestroy share it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Keeps the dialog from the latest onResume so that a new resume does not stack a second copy
     * while one is still showing.
     */
    private SweetAlertDialog mPermissionDialog;

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks stops a scheduled jump to MainActivity from firing after the
        // splash is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.iv_launch_img:
                Object tagObj = v.getTag();
                // The tag carries the launch link URL set in openGPSSEtting; a null or empty tag
                // makes a click on the image do nothing.
                String tag = tagObj == null ? null : tagObj.toString();
                if (tag != null && !tag.equals("")) {
                    Intent intent = new Intent(LanchurActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", tag);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected boolean shouldInitialize() {
        // When SKIP_LOGIN is already true and MyApplication.activityStack holds at least one
        // entry, the splash finishes and returns false; otherwise the flag is set and true is
        // returned. With no application instance the flag is left alone and initialization goes
        // on.
        if (MyApplication.getInstance() != null) {
            if (MyApplication.SKIP_LOGIN) {
                if (MyApplication.activityStack.size() >= 1) {
                    finish();
                    return false;
                }
            }
            MyApplication.SKIP_LOGIN = true;
        }
        return true;
    }

    @Override
    protected void initVariables() {
        useStatusBar = false;
    }

    @Override
    protected void initData() {
        getPermission();
    }

    @Override
    protected void initListener() {
        mPrivacyInfoTv.setOnClickListener(this);
        mPrivacyInfoAgreeTv.setOnClickListener(this);
        mPrivacyInfoNoAgreeTv.setOnClickListener(this);
        mPrivacyInfoTv1.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mOkTextView = findViewById(R.id.mOkTextView);
        mCancelTextView = findViewById(R.id.mCancelTextView);
        mDialogLayout = findViewById(R.id.mDialogLayout);
        mMessageTv = findViewById(com.jaeger.library.R.id.message);
        mPrivacyInfoTv = findViewById(R.id.mPrivacyInfoTv);
        mPrivacyInfoTv1 = findViewById(R.id.mPrivacyInfoTv1);
        mPrivacyInfoAgreeTv = findViewById(R.id.mPrivacyInfoAgreeTv);
        mPrivacyInfoNoAgreeTv = findViewById(R.id.mPrivacyInfoNoAgreeTv);
        mPrivacyDialogLayout = findViewById(R.id.mPrivacyDialogLayout);
        // The overlay state is read from the same "user_id" preference that the agree button
        // writes, so a user who agreed earlier never sees it again.
        mPrivacyDialogLayout.setVisibility(isPrivacyAgreed() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lanchur;
    }

    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with only network location enabled still
        // counts as off.
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    protected boolean isPrivacyAgreed() {
        return getSharedPreferences("user_id", 0).getBoolean("privacy_agree", false);
    }

    private void getPermission() {
        // With GPS off the permission request is skipped and openGPSSEtting(3) only shows the GPS
        // dialog, leaving the permission check to onResume.
        if (!checkGpsIsOpen()) {
            openGPSSEtting(3);
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        // Only coarse location is requested here, while onResume requires both coarse and fine, so
        // its dialog can still appear after this grant.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
            if (granted) {
                openGPSSEtting(3);
            } else {
                // On denial this dialog either opens this app's system settings page, in a new
                // task kept out of history and recents, or finishes the splash on cancel.
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
                dialog.setTitleText("定位权限");
                dialog.setContentText("为了正常使用顺途约车，请开启获取定位权限，否则无法为您提供服务，请到设置中心-> 安全权限->获取定位");
                dialog.setConfirmText("确定");
                dialog.setCancelText("取消");
                dialog.setConfirmClickListener(dialog1 -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                });
                dialog.setCancelClickListener(dialog12 -> {
                    finish();
                    dialog.dismissWithAnimation();
                });
                dialog.show();
            }
        });
    }

    private void openGPSSEtting(int code) {
        // While GPS is off, the in-layout dialog is shown and the method returns without
        // scheduling anything. Its OK button opens location settings for a result with
        // GPS_REQUEST_CODE, and cancel only shows a toast, so the dialog stays up.
        if (!checkGpsIsOpen()) {
            if (mDialogLayout != null) {
                mDialogLayout.setVisibility(View.VISIBLE);
            }
            // If any dialog view is missing, the layout may still be visible but gets no text or
            // button handlers.
            if (mMessageTv == null || mOkTextView == null || mCancelTextView == null)
                return;
            mMessageTv.setText("为了正常使用顺途约车，请开启GPS服务");
            mOkTextView.setOnClickListener(v -> {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                if (mDialogLayout != null) {
                    mDialogLayout.setVisibility(View.GONE);
                }
            });
            mCancelTextView.setOnClickListener(v -> {
                ToastUtils.showShort("请开启GPS服务");
            });
            return;
        }
        if (mDialogLayout != null) {
            mDialogLayout.setVisibility(View.GONE);
        }
        final ImageView iv_img = (ImageView) findViewById(R.id.iv_launch_img);
        // Launch-page settings are stored as strings, under keys read exactly as written,
        // including "diaplay".
        SharedPreferences sp = getSharedPreferences("launch_page", Context.MODE_PRIVATE);
        //从SharedPreferences中取出之前存的启动页配置
        String display = sp.getString("diaplay", null);
        String time = sp.getString("time", null);
        String pic = sp.getString("imgurl", null);

        String url = sp.getString("httpurl", null);
        ContactService cs = new ContactService();
        // The image is replaced, stretched to fill the parent and center-cropped only when a URL
        // is stored and getImageURLFile returns a bitmap; otherwise the layout's own image stays.
        if (pic != null) {
            Bitmap tBitmap = cs.getImageURLFile(pic);
            if (tBitmap != null) {
                iv_img.setImageBitmap(tBitmap);
                iv_img.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        if (time != null) {
            // time is in seconds: a stored "3" gives a 3000 ms delay, and with no value the field
            // keeps its 1000 ms default or a value set by an earlier call.
            SPLASH_DISPLAY_LENGHT = Integer.parseInt(time) * 1000;
        }
        // A missing setting or "y" shows the image; any other value hides it, though the jump is
        // still scheduled.
        if (display == null || display.equals("y")) {
            iv_img.setVisibility(View.VISIBLE);
        } else {
            iv_img.setVisibility(View.GONE);
        }
        if (url == null) {
            iv_img.setTag(null);
        } else {
            iv_img.setTag(url);
        }
        // Clearing first means repeated calls from onResume, getPermission and onActivityResult
        // leave a single pending jump.
        mHandler.removeCallbacksAndMessages(null);
        // For codes 2 and 3, consent is checked only when the delay ends, so without consent by
        // then no navigation happens and the splash waits; agreeing later goes through code 1.
        if (code == 2 || code == 3) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPrivacyAgreed()) {
                        Intent intent = new Intent(LanchurActivity.this, MainActivity.class);
                        intent.putExtra("floatTag", true);
                        intent.putExtra("isUpdate", false);
                        startActivity(intent);
                        exitToHome();
                    }
                }
            }, SPLASH_DISPLAY_LENGHT);
        } else {
            if (!isPrivacyAgreed()) { //用户隐私数据处理
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(LanchurActivity.this, MainActivity.class);
                    intent.putExtra("floatTag", true);
                    intent.putExtra("isUpdate", false);
                    startActivity(intent);
                    exitToHome();
                }
            }, SPLASH_DISPLAY_LENGHT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the GPS settings screen rechecks GPS, whatever resultCode comes back.
        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSEtting(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RxPermissions rxPermissions = new RxPermissions(this);
        //检测定位权限
        if (!rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                || !rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Skips building a new dialog while the previous one is still on screen.
            if (mPermissionDialog != null && mPermissionDialog.isShowing())
                return;
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            mPermissionDialog = dialog;
            dialog.setTitleText("定位权限");
            dialog.setContentText("为了正常使用顺途约车，请开启获取定位权限，否则无法为您提供服务，请到设置中心-> 安全权限->获取定位");
            dialog.setConfirmText("确定");
            dialog.setCancelText("取消");
            dialog.setConfirmClickListener(dialog1 -> {
                // On confirm both permissions are requested; denial sends the user to this app's
                // settings page, and the next onResume repeats the check.
                rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                    if (granted) {
                        dialog.dismiss();
                        openGPSSEtting(3);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            });
            dialog.setCancelClickListener(dialog12 -> {
                finish();
            });
            if (!dialog.isShowing())
                dialog.show();
        } else {
            // With permissions granted, every resume reaches openGPSSEtting(3), which either shows
            // the GPS dialog or clears and restarts the splash delay.
            openGPSSEtting(3);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mPrivacyInfoNoAgreeTv:
                // Declining the privacy terms ends the whole process, not just this activity.
                System.exit(0);
                break;
            case R.id.mPrivacyInfoAgreeTv:
                // apply updates the in-memory preference at once, so the isPrivacyAgreed check in
                // openGPSSEtting(1) already sees the consent.
                getSharedPreferences("user_id", 0).edit().putBoolean("privacy_agree", true).apply();
                if (mPrivacyDialogLayout != null) {
                    mPrivacyDialogLayout.setVisibility(View.GONE);
                }
                openGPSSEtting(1);
                break;
            case R.id.mPrivacyInfoTv1:
            case R.id.mPrivacyInfoTv:
                // Both privacy text views open the same terms page in WebActivity, tagged with
                // privacy_type "1".
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("webUrl", "https://service.example/xxxs/about/xfzc_static/law/xieyi.html");
                intent.putExtra("privacy_type", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
