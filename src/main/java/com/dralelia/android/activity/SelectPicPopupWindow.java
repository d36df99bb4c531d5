/*
 * Shows a three-button sheet to pick a gallery image, take a photo, or cancel. Both picture
 * requests are started through RegistNameActivity.instance, so their results (request code 100 for
 * gallery, 200 for camera) go to that activity, not here. A camera shot is written to a time-named
 * .png under external storage, and its path is kept in the static photoPath. After any button, or
 * any touch that reaches onTouchEvent, the sheet finishes.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.branevan.carapp.R;
import com.dralelia.control.download.Global;

import java.io.File;
import java.util.List;

/**
 * 选择图片的pop
 */

public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    /**
     * Set just before the camera is launched. It is static so the path can still be read after
     * this activity has finished, and it stays empty until the first photo.
     */
    public static String photoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_popup_window);
        btn_take_photo = (Button) this.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) this.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(this);
        // 从相册选择按钮
        btn_pick_photo.setOnClickListener(this);
        // 拍照按钮
        btn_take_photo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Acts only when getAvailMemory reports under 350 MB free. It then asks the system to kill
     * background processes for every package in each running process whose importance value is
     * above 200; higher values mean lower priority.
     */
    private void clearMemory() {
        long availMemory = getAvailMemory(this);
        if (availMemory < 350) {
            // 先获取activitymanager
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (int i = 0; i < runningAppProcesses.size(); i++) {
                    // 获取runningappprocessinfo
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i);
                    if (runningAppProcessInfo.importance > 200) {
                        String[] pkgList = runningAppProcessInfo.pkgList;
                        for (int j = 0; j < pkgList.length; j++) {
                            activityManager.killBackgroundProcesses(pkgList[j]);
                        }
                    }
                }
            }
        }
    }

    // 获取内存大小
    private long getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // The value is returned in whole megabytes, e.g. 734003200 available bytes / 1048576 =
        // 700.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // 当前系统的可用内存
        return memoryInfo.availMem / (1024 * 1024);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                } else {

                }
                mIntent.setAction(Intent.ACTION_PICK);
                mIntent.setType("image/*");
                RegistNameActivity.instance.startActivityForResult(mIntent, 100);

                clearMemory();
                break;
            case R.id.btn_take_photo:
                try {
                    mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    File mFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), Global.photographDir);
                    if (!mFile.exists()) {
                        mFile.mkdirs();
                    }
                    // A current-time name gives each shot its own file in the directory.
                    mFile = new File(mFile, System.currentTimeMillis() + ".png");
                    photoPath = mFile.getPath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getString(R.string.file_provider), mFile));
                    } else {
                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                    }
                    RegistNameActivity.instance.startActivityForResult(mIntent, 200);
                    clearMemory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Runs after every button, cancel included, and also after a caught camera exception, so
        // the sheet closes after one choice.
        finish();
    }
}
