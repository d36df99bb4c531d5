package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.model.LatLng;
import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.model.map.RoutePlanCallBack;
import com.dralelia.control.util.DensityUtil;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFragment extends HomePageFragment implements RoutePlanCallBack{
	/**
	 * These five layouts are static, so every instance of the class shares them and the last one
	 * assigned wins.
	 */
	private static RelativeLayout dd_bt_rl, dd_tz_rl, mNewCarBg, wait_bt_rl,
			wait_sj_xx_rl;
	private ImageButton ivTrafficStatus;
	private ImageView location_iv;
	private ImageView ivPhonecallTaxi;
	private ImageView img_one_key_safe;
	private RelativeLayout mQuickCarLayout;
	private LinearLayout mBroacastLayout, hj_qb_rl, hj_zhongdian_rl;
	private RelativeLayout mHeadTopAlphaLayout, z_qidian_rl, z_dibu_rl,
			ygjg_ll;
	private ImageView homeBackLayout,homeBackLayout_;
	private FrameLayout flTopContent;
	RelativeLayout mQueryCarLayout;
	TextView mFreeCarTimeTv, mFreeCarNumberTv;
	RelativeLayout mOkCarLayout, mSendInfoDriverLayout, mDriverPayLayout;
	private int mCheckId;
	private LinearLayout mBottomDialogLayout;

	/**
	 * Returns the home page from an order stage to its idle state, hiding the order layouts,
	 * restoring the header and map, and reloading car info.
	 */
	private void goBackContinue() {
		resetEndAddress();
		showNumInfo();
		clickLocationBtn();
		mOkCarLayout.setVisibility(View.GONE);
		mSendInfoDriverLayout.setVisibility(View.GONE);
		mDriverPayLayout.setVisibility(View.GONE);
		mQueryCarLayout.setVisibility(View.GONE);
		flTopContent.setVisibility(View.VISIBLE);
		// The bottom dialog is shown only when mCheckId is 9 and hidden for every other value.
		if (mCheckId==9) {
			mBottomDialogLayout.setVisibility(View.VISIBLE);
		}else {
			mBottomDialogLayout.setVisibility(View.GONE);
		}
		ivTrafficStatus.setVisibility(View.VISIBLE);
		mFreeCarTimeTv.setText("预约时间");
		mFreeCarNumberTv.setText("乘车人数");
		mSendInfoDriverLayout.setVisibility(View.GONE);
		refreshMapState();
		titleLayout.setVisibility(View.VISIBLE);
		mHeadTopAlphaLayout.setVisibility(View.VISIBLE);
		homeBackLayout.setVisibility(View.VISIBLE);
		homeBackLayout_.setVisibility(View.VISIBLE);
		mBroacastLayout.setVisibility(View.VISIBLE);
		mNewHomeNavBg.setVisibility(View.VISIBLE);
		// Restores the 44dp header below z_biaoti_blank; goneBeforeOrder collapses the same view
		// to height 0 under the same rule, so the two must stay in step.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44.0F));
		relParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
		viewHomeHeadTo.setLayoutParams(relParams);
		ivPhonecallTaxi.setVisibility(View.VISIBLE);
		img_one_key_safe.setVisibility(View.VISIBLE);

		int what = mCheckId;
		
		location_iv.setVisibility(View.VISIBLE);
		// ivPhonecallTaxi was made visible above, so this depends only on mCheckId being 0 and
		// keyQuickCar being non-empty; INVISIBLE keeps the layout's space where GONE would not.
		if (mCheckId==0&&ivPhonecallTaxi.getVisibility()==View.VISIBLE) {
			if (!TextUtils.isEmpty(MyApplication.keyQuickCar)) {
				mQuickCarLayout.setVisibility(View.VISIBLE);				
			}else {
				mQuickCarLayout.setVisibility(View.GONE);								
			}
		}else {
			mQuickCarLayout.setVisibility(View.INVISIBLE);			
		}
		refreshInfo();
		for (TopMenuBaseFragment item : topMenuFragments)
			item.restTvDestination();

		for (TopMenuBaseFragment item : topMenuFragments)
			item.restTvDestination();
		location_iv.setVisibility(View.VISIBLE);
		ivTrafficStatus.setTranslationY(0);
		centerLocationLayout.setVisibility(View.VISIBLE);
		resumeSearch();
		hj_zhongdian_rl.setVisibility(View.GONE);
		hjHujiaoRl.setVisibility(View.GONE);
		rlCallSpecialCar.setVisibility(View.GONE);
		rlCallDesignatedDriver.setVisibility(View.GONE);
		rlTipSpellProspect.setVisibility(View.GONE);

		setSubmitButtonVisible(false);
		// Idle page state is 1; goneBeforeOrder reports 0.
		onPageStateChanged(1);
		showConfirmOrderView(false, false);
		hj_qb_rl.setVisibility(View.GONE);

		// 恢复三大拼客的状态
		resetRadioGroup(rgTipOptionLay, tvTipBtn,
				getStringById(R.string.text_home_tip));
		resetRadioGroup(rgCarPoolLay, tvCarPoolBtn,
				getStringById(R.string.text_home_car_pool));
		resetSubscribeView(tvCarSubscribe, tvCarNote);

		// 当前位置有数据则中心点显示当前位置【高德地图】
		if (MyApplication.getInstance().currLat != 0
				&& MyApplication.getInstance().currLon != 0) {
			moveCameraTo(new LatLng(MyApplication.getInstance().currLat,
					MyApplication.getInstance().currLon));
		}
		refreshMapState();
		// Car info is requested last, after the map state has been refreshed.
		getCarInfo(0);
	}

	/**
	 * Hides the home-page controls and pauses search while an order is pending; infoStr is the
	 * order JSON read for "isyy".
	 */
	private void goneBeforeOrder(String infoStr) {
		titleLayout.setVisibility(View.GONE);
		mHeadTopAlphaLayout.setVisibility(View.GONE);
		homeBackLayout.setVisibility(View.GONE);
		homeBackLayout_.setVisibility(View.GONE);
		mBroacastLayout.setVisibility(View.GONE);
		mNewHomeNavBg.setVisibility(View.GONE);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		relParams.addRule(RelativeLayout.BELOW, R.id.z_biaoti_blank);
		viewHomeHeadTo.setLayoutParams(relParams);
		z_qidian_rl.setVisibility(View.GONE);
		z_dibu_rl.setVisibility(View.GONE);
		location_iv.setVisibility(View.GONE);
		hj_zhongdian_rl.setVisibility(View.GONE);
		rlCallSpecialCar.setVisibility(View.GONE);
		rlCallDesignatedDriver.setVisibility(View.GONE);

		setSubmitButtonVisible(false);
		onPageStateChanged(0);
		showConfirmOrderView(false, false);
		hj_qb_rl.setVisibility(View.GONE);
		ygjg_ll.setVisibility(View.GONE);
		hjHujiaoRl.setVisibility(View.GONE);
		rlCallDesignatedDriver.setVisibility(View.GONE);
		rlTipSpellProspect.setVisibility(View.GONE);
		hj_zhongdian_rl.setVisibility(View.GONE);
		dd_bt_rl.setVisibility(View.GONE);
		dd_tz_rl.setVisibility(View.GONE);
		mNewCarBg.setVisibility(View.GONE);
		hj_qb_rl.setVisibility(View.GONE);
		centerLocationLayout.setVisibility(View.GONE);
		pauseSearch();
		wait_bt_rl.setVisibility(View.VISIBLE);
		String isY = JSONAnalysis.getInstance().getJsonObjectData(infoStr, "isyy");
		// Any other "isyy" value leaves the appointment button's visibility unchanged.
		if(isY == null || isY.equals("") || isY.equals("1") || isY.equals("0")){
			llWaitCompleteAppointmentBtn.setVisibility(View.GONE);
		}
        // The driver info panel appears only when neither the confirm nor the query layout is
        // showing; otherwise the guide overlays and quick-car entry are hidden.
        if (!(mOkCarLayout.getVisibility() == View.VISIBLE || mQueryCarLayout.getVisibility() == View.VISIBLE)){
        	wait_sj_xx_rl.setVisibility(View.VISIBLE);
    		mNewHomeNavBg.setVisibility(View.GONE);
		}else {
			wait_sj_xx_rl.setVisibility(View.GONE);
			mQuickCarLayout.setVisibility(View.GONE);
			flayoutFreeCarBroacastGuide.setVisibility(View.GONE);
			flayoutBroacastGuide.setVisibility(View.GONE);
			flayoutTrafficCarBroacastGuide.setVisibility(View.GONE);
			flayoutSpecialPoolCarBroacastGuide.setVisibility(View.GONE);
		}
		refreshMapState();

	}

}
