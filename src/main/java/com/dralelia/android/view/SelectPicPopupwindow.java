/*
 * Bottom popup that offers to take a photo or pick one from the gallery; each choice starts an
 * activity for result on the host, which must be an Activity. The constructor inflates and wires
 * the popup's own layout. showPopupWindow shows it at the bottom, and both showing and dismissing
 * run one animator that dims or restores the host window. After either launch, background
 * processes may be killed when free memory is low.
 */
package com.dralelia.android.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.branevan.carapp.R;
import com.dralelia.control.util.DensityUtil;

import java.io.File;
import java.util.List;

public class SelectPicPopupwindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Cast to Activity for window dimming and for starting activities.
	 */
	private final Context context;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * Set just after the camera intent is launched; setPhotoPath lets the host restore it.
	 */
	private String photoPath;
	private RelativeLayout rl;

	public SelectPicPopupwindow(View contentView, int width, int height, boolean bool, Context context) {
		super(contentView, width, height, bool);
		this.context = context;
		initPopupWindow();
	}

	/**
	 * Reads free memory once. Below 350 MB it walks the running processes, and a null list skips
	 * the walk. Each package of every process ranked below visible is passed to
	 * killBackgroundProcesses.
	 */
	private void clearMemory() {
		long memory = getAvailMemory(context);
		
		Log.d("TAG", "-----------before memory info : " + memory);
		if (memory < 350) {// 如果当前手机可用内存小于350M，则杀掉后台进程，尽量保证程序运行时候不会内存不足
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> procList = am.getRunningAppProcesses();
			if (procList != null) {
				for (int i = 0; i < procList.size(); i++) {
					RunningAppProcessInfo tempInfo = procList.get(i);
					Log.d("TAG", "process name : " + tempInfo.processName);
					Log.d("TAG", "importance : " + tempInfo.importance);
					if (tempInfo.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {// 一般数值大于RunningAppProcessInfo.IMPORTANCE_VISIBLE的进程都是可以杀掉的进程，数值小于这个值的进程杀掉会影响交互
						String[] pkgNameList = tempInfo.pkgList;
						for (int j = 0; j < pkgNameList.length; j++) {
							String pkgName = pkgNameList[j];
							Log.d("TAG", "It will be killed, package name : " + pkgName);
							am.killBackgroundProcesses(pkgName);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取可用内存大小，单位M
	 */
	private long getAvailMemory(Context context) {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前可用内存
		Log.d("TAG", "可用内存---->>>" + mi.availMem / (1024 * 1024));
		// Bytes to whole megabytes by integer division: 500,000,000 bytes gives 476.
		return mi.availMem / (1024 * 1024);
	}

	@SuppressWarnings("deprecation")
	private void initPopupWindow() {
		// The contentView passed to the constructor is replaced by this layout at setContentView
		// below.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_select_pic_popup_window, null);
		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		rl = (RelativeLayout) view.findViewById(R.id.rl);
		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		// Any touch on the background area dismisses the popup; returning false lets the event
		// continue.
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		setContentView(view);
		view.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.shareMenuAnim);
		// When dismissed, isShowing is already false, so the animator brightens the window instead
		// of dimming it.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				startshadowAnim();
			}
		});
	}

	private void startshadowAnim() {
		// One 1.0 to 0.7 animator serves both directions. While showing, alpha follows the value
		// down to 0.7. After dismissal it uses 1.7 - value, rising from 0.7 to 1.0; a value of 0.8
		// gives 0.9.
		ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.7f);
		va.setDuration(300);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation != null) {
					Float value = (Float) animation.getAnimatedValue();
					if (isShowing()) {
						backgroundAlpha(value);
					} else {
						backgroundAlpha(1.7f - value);
					}
				}
			}
		});
		va.start();
	}

	/**
	 * Changes the alpha of the host Activity's window, not the popup's.
	 */
	public void backgroundAlpha(float bgAlpha) {
		Activity activity = (Activity) context;
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		window.setAttributes(lp);
	}

	public String getPhotoPath() {
		return photoPath;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		switch (v.getId()) {
		case R.id.btn_take_photo:// 拍照
			try {
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// File name is current millis + ".png". photoPath is set once the camera has
				// started, so the caller can read it with getPhotoPath when result 200 arrives.
				File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "ExampleCarPhotos");
				// Creates the photo folder on first use.
				if (!path.exists()) {
					path.mkdirs();
				}
				File file = new File(path, System.currentTimeMillis() + ".png");
				Uri uri = Uri.fromFile(file);// 指定个存储路径，这样就可以保存原图了
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				((Activity) context).startActivityForResult(intent, 200);
				photoPath = file.getPath();
				clearMemory();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_pick_photo:// 从相册中选择
			// Request code 100 for a gallery pick, against 200 for the camera, lets the host tell
			// the two results apart.
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			((Activity) context).startActivityForResult(intent, 100);
			clearMemory();
			break;
		default:
			break;
		}
		// Every click, cancel and unknown ids included, ends by dismissing.
		dismiss();
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void showPopupWindow(int res) {
		View parent = LayoutInflater.from(context).inflate(res, null);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// Starts right after showing, while isShowing is true, so the window dims.
		startshadowAnim();
	}
}
