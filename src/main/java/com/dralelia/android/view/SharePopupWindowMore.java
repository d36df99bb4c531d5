/*
 * Shows a bottom-anchored share menu that sends the content of a ShareBean to WeChat chat, WeChat
 * Moments, QQ, QZone or SMS, or shows a face-to-face QR code. The constructor inflates the layout,
 * routes all seven buttons to onClick, and creates the WeChat and Tencent API handles. onClick
 * then dispatches to shareToWechat, shareToQQ, shareToQZone or a contact picker, and each of these
 * reads the shared shareInfo field. Showing and dismissing both run startshadowAnim, which fades
 * the host window's alpha. The context must be an Activity, because it is cast to one for the
 * window, activity results and the QQ calls.
 */
package com.dralelia.android.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.model.entity.ShareBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import net.sourceforge.simcpux.Util;

public class SharePopupWindowMore extends PopupWindow implements View.OnClickListener {
	private Context context;
	private IWXAPI api;
	/**
	 * Request code for the contact picker launched from the SMS button; the host activity receives
	 * the pick result in onActivityResult under this code.
	 */
	public static final int REQUEST_CONTACT = 0x00000fff;

	private String defaultDescription = "点击可查看当前行驶状态";
	private RelativeLayout rlShareQrCode;
	private ImageView ivShareQrPic;
	private LinearLayout llShareBtn;

	public SharePopupWindowMore(View contentView, int width, int height,
			boolean focusable, ShareBean shareBean, Context activity) {
		// The contentView given here is replaced by the layout that initPopupWindow inflates and
		// sets.
		super(contentView, width, height, focusable);
		this.shareInfo = shareBean;
		this.context = activity;
		initPopupWindow();
		initShareConfig();
		mTencent = Tencent.createInstance("QQ_APP_ID",
				MyApplication.getInstance());
	}

	private ShareBean shareInfo;
	public Tencent mTencent;

	/**
	 * Builds a unique WeChat transaction id from the current millisecond count, e.g. "webpage"
	 * plus 12345 gives "webpage12345"; a null type gives the bare number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void initPopupWindow() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_share_more, null);
		setContentView(rootView);
		// On older platform versions PopupWindow only closes on outside touches when a background
		// drawable is set, so this pairs with setOutsideTouchable.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.shareMenuAnim);
		ImageView ivShareMenuWechar = (ImageView) rootView
				.findViewById(R.id.iv_sharemenu_wechar);
		ImageView ivShareMenuQQ = (ImageView) rootView
				.findViewById(R.id.iv_sharemenu_qq);
		ImageView tvShareMenuMessage = (ImageView) rootView
				.findViewById(R.id.iv_sharemenu_message);
		ImageView tvShareMenuWecahtFriend = (ImageView) rootView
				.findViewById(R.id.iv_sharemenu_wechat_friend);
		ImageView tvShareMenuQQZone = (ImageView) rootView
				.findViewById(R.id.iv_sharemenu_qq_zone);
		ImageView ivShareMenuFacetoFace = (ImageView) rootView
				.findViewById(R.id.iv_sharemenu_face_to_face);
		TextView tvShareMenuCancle = (TextView) rootView
				.findViewById(R.id.tv_sharemenu_cancle);
		rlShareQrCode = (RelativeLayout) rootView
				.findViewById(R.id.ll_share_qr_code);
		llShareBtn = (LinearLayout) rootView
				.findViewById(R.id.ll_share_btn);
		ivShareQrPic = (ImageView) rootView.findViewById(R.id.iv_share_qr_code);

		ivShareMenuWechar.setOnClickListener(this);
		tvShareMenuMessage.setOnClickListener(this);
		ivShareMenuQQ.setOnClickListener(this);
		tvShareMenuWecahtFriend.setOnClickListener(this);
		tvShareMenuQQZone.setOnClickListener(this);
		ivShareMenuFacetoFace.setOnClickListener(this);
		tvShareMenuCancle.setOnClickListener(this);
		// isShowing() is already false when this runs, so the shared animation restores the window
		// brightness instead of dimming it.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				startshadowAnim();
			}
		});
	}

	private void initShareConfig() {
		api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
	}

	private void shareToQZone() {
		Bundle bundle = new Bundle();
		bundle.putString("req_type", String.valueOf(1));
		bundle.putString("title", shareInfo.getTitle());
		bundle.putString("summary", shareInfo.getText());
		bundle.putString("targetUrl", shareInfo.getUrl());
		ArrayList<String> imageUrl = new ArrayList<String>();
		imageUrl.add(shareInfo.getImage());
		bundle.putStringArrayList("imageUrl", imageUrl);
		// No IUiListener is passed, so the result of the QZone share is not reported back here.
		mTencent.shareToQzone((Activity) context, bundle, null);
	}

	private void startshadowAnim() {
		// One animator serves both directions, running for 300 ms from 1.0 to 0.7.
		ValueAnimator valueAnim = ValueAnimator.ofFloat(1.0f, 0.7f);
		valueAnim.setDuration(300);
		valueAnim
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						if (animation != null) {

							Float value = (Float) animation.getAnimatedValue();
							// While showing, alpha follows the value and dims to 0.7. After
							// dismissal, 1.7 minus the value mirrors it back up: 1.0 gives 0.7,
							// 0.85 gives 0.85, and 0.7 gives 1.0.
							if (isShowing()) {
								backgroundAlpha(value);
							} else {
								backgroundAlpha(1.7f - value);
							}
						}
					}
				});
		valueAnim.start();
	}

	public void backgroundAlpha(float value) {
		// Dims the whole activity window behind the popup by changing the window's alpha
		// attribute.
		Window mWindow = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.alpha = value;
		mWindow.setAttributes(lp);
	}

	public void closePopupWindow() {
		this.dismiss();
	}

	public ShareBean getShareInfo() {
		return shareInfo;
	}

	public Tencent getmTencent() {
		return mTencent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Scene 0 is a WeChat chat and scene 1 is Moments, following the SendMessageToWX.Req scene
		// constants.
		case R.id.iv_sharemenu_wechar:// 微信
			dismiss();
			shareToWechat(0);
			break;
		case R.id.iv_sharemenu_message:// 短信
			dismiss();
			// Opens the system contact picker; the chosen contact comes back to the host activity
			// with REQUEST_CONTACT.
			Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			((Activity) context).startActivityForResult(i, REQUEST_CONTACT);
			break;
		case R.id.iv_sharemenu_qq:// QQ
			dismiss();
			shareToQQ();
			break;
		case R.id.iv_sharemenu_wechat_friend:// 朋友圈
			// Moments and QZone send their share before dismissing, while chat, SMS and QQ dismiss
			// first.
			shareToWechat(1);
			dismiss();
			break;
		case R.id.iv_sharemenu_qq_zone:// QQ空间
			shareToQZone();
			dismiss();
			break;
		case R.id.iv_sharemenu_face_to_face: // 面对面分享
			// Swaps the button row for the QR panel without closing the popup, then loads the QR
			// image from the bean's URL with Glide.
			rlShareQrCode.setVisibility(View.VISIBLE);
			llShareBtn.setVisibility(View.INVISIBLE);
			Glide.with(context).load(shareInfo.getFaceShareQRURLString())
					.into(ivShareQrPic);
			break;
		case R.id.tv_sharemenu_cancle: // 取消分享
			// Cancel first steps back from the QR panel to the buttons; only a second press, or a
			// press with no QR panel shown, closes the popup.
			if (rlShareQrCode.getVisibility() == View.VISIBLE) {
				rlShareQrCode.setVisibility(View.GONE);
				llShareBtn.setVisibility(View.VISIBLE);
				break; 
			}else{
				dismiss();
				break;
			}
		default:
			break;
		}
	}

	public void setShareInfo(ShareBean shareInfo) {
		this.shareInfo = shareInfo;
	}

	/**
	 * Posts the QQ call onto the UI thread, so this method can also be called from other threads;
	 * the bundle is final so the Runnable can capture it.
	 */
	public void shareToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareInfo.getTitle());
		params.putString("summary", shareInfo.getText());
		params.putString("targetUrl", shareInfo.getUrl());
		params.putString("imageUrl", shareInfo.getImage());
		params.putString("appName", "爱的出行");
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mTencent.shareToQQ((Activity) context, params, null);
			}
		});

	}

	public void shareToWechat(final int flag) {
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareInfo.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareInfo.getTitle();
		msg.description = shareInfo.getText();
		// The thumbnail is always the launcher icon resource, not the bean's image URL.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				cn.pedant.SweetAlert.R.drawable.ic_launcher);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = flag;
		// If WeChat is missing, only a toast is shown and the request is not sent.
		if (api.isWXAppInstalled()) {
			api.sendReq(req);
		} else {
			Toast.makeText(context,
					R.string.autosharetour_activity_check_wechat_install,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The given layout id is inflated only to serve as the anchor; the popup sits at the bottom
	 * with no offset, and the animation dims the window because isShowing() is now true.
	 */
	public void showPopupWindow(int id) {
		View anchor = LayoutInflater.from(context).inflate(id, null);
		this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		startshadowAnim();
	}

	public interface IIUListener {
		public IUiListener getIUListenter();
	}

}
