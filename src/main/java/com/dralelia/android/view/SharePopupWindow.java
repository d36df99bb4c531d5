/*
 * Bottom share menu that sends a ShareInfo's title, description and URL to WeChat or QQ, or opens
 * a contact picker. The constructor inflates the menu, then creates the WeChat API handle and the
 * Tencent instance that the share methods need. Each click dismisses first, which brightens the
 * host window through the shared animator, then runs its share. QQ sharing requires the host
 * Activity to implement IIUListener; the contact result comes back to the host under
 * REQUEST_CONTACT.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.model.entity.ShareInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import net.sourceforge.simcpux.Util;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener{
	private IWXAPI api;
	/**
	 * Public and returned by getmTencent, so the host can reach the instance that started a QQ
	 * share.
	 */
	public Tencent mTencent;
	private ShareInfo shareInfo;
	/**
	 * Request code for the contact picker; the host matches it in its own result handling.
	 */
	public static final int REQUEST_CONTACT = 4095;
	/**
	 * Summary used by both QQ and WeChat when ShareInfo has no description.
	 */
	private String defaultDescription = "点击可查看当前行驶状态";
	/**
	 * Must be an Activity: it is cast for dimming, starting activities and running on the UI
	 * thread.
	 */
	private Context context;
	
	public SharePopupWindow(View contentView, int width, int height,
			boolean focusable,ShareInfo shareInfo,Context context) {
		super(contentView, width, height, focusable);
		this.shareInfo = shareInfo;
		this.context = context;
		initPopupWindow();
		initShareConfig();
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",MyApplication.getInstance());
	}
	
	
	/**
	 * Tags a WeChat request. "webpage" gives "webpage" followed by the current millisecond count;
	 * null gives the count alone.
	 */
	private String buildTransaction(final String type) {
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private void initPopupWindow(){
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
		setContentView(view);
		// Opaque white, unlike the photo popup's transparent background.
		this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.shareMenuAnim);
		ImageView iv_wechart = (ImageView) view.findViewById(R.id.iv_sharemenu_wechar);
		ImageView iv_qq = (ImageView) view.findViewById(R.id.iv_sharemenu_qq);
		ImageView iv_message = (ImageView) view.findViewById(R.id.iv_sharemenu_message);
		TextView tv_cancle = (TextView)view.findViewById(R.id.tv_sharemenu_cancle);

		iv_wechart.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		
		
		// When dismissed, isShowing is false, so the animator restores the window alpha.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				startshadowAnim();
			}
		});
		
	}
	
	private void startshadowAnim(){
		
		// Dims from 1.0 to 0.7 while showing; after dismissal, 1.7 - value brings alpha back from
		// 0.7 to 1.0.
		ValueAnimator va = ValueAnimator.ofFloat(1f,0.7f);
		va.setDuration(300);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation!=null) {
					Float value = (Float) animation.getAnimatedValue();
					if (isShowing()) {
						backgroundAlpha(value);
					}else {
						backgroundAlpha(1.7f-value);
					}
				}
			}
		});
		
		va.start();
	}
	/**
	 * Sets the alpha of the host Activity's window, not the popup's.
	 */
	public void backgroundAlpha(float bgAlpha)  
	{  
		Activity activity = (Activity) context;
	    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();  
	    lp.alpha = bgAlpha; //0.0-1.0  
	    activity.getWindow().setAttributes(lp);  
	}
	
	private void initShareConfig(){
		/**
		 * 微信配置
		 */
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * 分享到QQ
	 */
	private void shareToQQ() {
		// shareInfo must be non-null; its getters are called without a check.
		final Bundle params = new Bundle();
		params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE,
				com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE,
				shareInfo.getTitle()); // 标题
		params.putString(
				com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY,
				shareInfo.getDefaultDescription()==null? defaultDescription:shareInfo.getDefaultDescription()); // 摘要
		params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL,
				shareInfo.getUrl());
		params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, "http://203.0.113.10/app/Public/assets/img/favicon.png");
	    params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, "示例约车");
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// context is cast to IIUListener here, so a host that does not implement it throws
				// ClassCastException on the UI thread.
				mTencent.shareToQQ((Activity) context, params, ((IIUListener)context).getIUListenter());
			}
		});
	}
	
	/**
	 * 分享到微信好友
	 */
	private void shareToWechat(final String flag){
		//一 初始化一个WXWebpageObject对象
		WXWebpageObject  webpage=new WXWebpageObject();
		webpage.webpageUrl=shareInfo.getUrl();
		//二 用我们的对象去初始化一个WXMediaMessage对象,填写标题，发送内容
		WXMediaMessage msg=new WXMediaMessage(webpage);
		msg.title = shareInfo.getTitle();
		String description = shareInfo.getDefaultDescription() == null?defaultDescription : shareInfo.getDefaultDescription();
		msg.description = description;
		// The thumbnail is decoded from a drawable on every share and compressed to bytes below.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.taxi_car_normal);
		//其实是Bitmap压缩成byte[]数组
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		//三 构造一个Req
		SendMessageToWX.Req req=new SendMessageToWX.Req();
		// Each request gets a transaction tag built from the current time.
		req.transaction=buildTransaction("webpage");
		req.message=msg;
		req.scene=0; //0代表好友，1代表朋友圈
		
		//四 判断是否安装微信
		if(api.isWXAppInstalled()){
			//五 发送
			api.sendReq(req);
		}else{
			// Nothing is sent when WeChat is missing; only this toast appears.
			Toast.makeText(context, R.string.autosharetour_activity_check_wechat_install, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	public void closePopupWindow(){
		dismiss();
	}
	
	public ShareInfo getShareInfo() {
		return shareInfo;
	}
	
	public Tencent getmTencent() {
		return mTencent;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sharemenu_wechar:
			// Dismissing before sharing starts the brighten animation while the share screen
			// opens.
			dismiss();
			shareToWechat(null);
			break;
		case R.id.tv_sharemenu_cancle:
			dismiss();
			break;
		case R.id.iv_sharemenu_qq:
			dismiss();
			shareToQQ();
			break;
		case R.id.iv_sharemenu_message:  //sharemenu_sms
			dismiss();
			// Only opens the contacts list; any message is sent by the host after it receives
			// REQUEST_CONTACT.
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			((Activity) context).startActivityForResult(intent, REQUEST_CONTACT);
			break;
		default:
			break;
		}
	}

	/**
	 * Values are read when a share button is tapped, so a replacement takes effect on the next
	 * share.
	 */
	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public void showPopupWindow(int res) {
		View parent = LayoutInflater.from(context).inflate(res, null);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
		startshadowAnim();
	}
	
	/**
	 * Implemented by the host Activity to supply the IUiListener that receives QQ share callbacks.
	 */
	public interface IIUListener{
		public IUiListener getIUListenter();
	}
}
