/*
 * Builds a row of radio buttons, one per city service, with side margins computed to spread the
 * buttons across the screen width. The constructor loads a cached service list, or a single
 * placeholder entry, and calls initViews. initViews sizes the margins from the character count of
 * up to four service names and then adds one styled button per service. setCityServices only
 * replaces the list, so a caller rebuilds with removeAllViews and then initViews; removeAllViews
 * also raises the isFirstSetChecked flag, which callers read and clear through its accessors.
 */
package com.dralelia.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branevan.carapp.R;
import com.dralelia.control.util.DensityUtil;
import com.dralelia.control.util.SerializeUtils;
import com.dralelia.model.entity.CityService;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyRadioGroupe extends RadioGroup {
	private List<CityService> cityServices = new ArrayList<CityService>();
	private int mRbHeight, mHeight, mTotalGapWidth, mMarginRight, mMarginLeft;

	public int getmMarginLeft() {
		return mMarginLeft;
	}

	private int mRbWidth;
	private StateListDrawable drawableStates = new StateListDrawable();
	private int screenWidth;

	public MyRadioGroupe(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once at construction; every initViews call sizes margins from this value.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		List<CityService> readServiceListFromFile = (List<CityService>) SerializeUtils
				.readServiceListFromFile("cityservice");
		if (readServiceListFromFile != null) {
			cityServices.addAll(readServiceListFromFile);
		} else {
			cityServices.add(new CityService("1", "", ""));
		}

		initViews();

	}

	private boolean isFirstSetChecked = false;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@SuppressLint("NewApi")
	public void initViews() {
		// 前 4 项服务名称的总字数
		int number = 0;
		// Stops after four names or at the list's end, whichever comes first, so an empty list
		// gives 0.
		for (int i = 0; i < 4 && cityServices.size() != i; i++) {
			number += cityServices.get(i).getCarname().length();
		}
		// With one service a fixed dip2px(10) margin is used and the width formulas below are
		// skipped.
		if (cityServices.size() == 1) {
			mMarginLeft = mMarginRight = DensityUtil.dip2px(10);
		} else if (cityServices.size() < 4) {
			// Each button takes dip2px(16) per character plus dip2px(10) padding on both sides,
			// and what remains after dip2px(50) is split into two margins per button; for example,
			// two 2-character names give gap = screenWidth − dip2px(50) − 4·dip2px(16) −
			// 4·dip2px(10), and each margin is gap/4.
			mTotalGapWidth = screenWidth - DensityUtil.dip2px(50) - DensityUtil.dip2px(16)
					* number - DensityUtil.dip2px(10) * cityServices.size() * 2;
			mMarginRight = mTotalGapWidth / (cityServices.size() * 2);
			mMarginLeft = mMarginRight;
		} else {
			// With four or more, the first four names count at sp2px(15) per character and eight
			// paddings and margins are reserved, so the spacing is planned for four buttons even
			// when more are added.
			mTotalGapWidth = screenWidth - DensityUtil.dip2px(50) - DensityUtil.sp2px(15)
					* number - DensityUtil.dip2px(10) * 8;
			mMarginRight = mTotalGapWidth / 8;
			mMarginLeft = mMarginRight;
		}
		mHeight = mRbHeight = DensityUtil.dip2px(31);

		// Buttons are appended without removing existing ones, so a second call without
		// removeAllViews adds a second set.
		for (int i = 0; i < cityServices.size(); i++) {
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, mRbHeight);
			params.leftMargin = mMarginLeft;
			params.rightMargin = mMarginRight;

			RadioButton radioButton = new RadioButton(getContext());
			radioButton.setTextSize(16);
			radioButton.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
			radioButton.setText(cityServices.get(i).getCarname());
			radioButton.setTextColor(getResources().getColorStateList(
					R.drawable.selector_text_green));
			radioButton.setBackground(getContext().getResources().getDrawable(
					R.drawable.bg_top_menu_rb));
			radioButton.setGravity(Gravity.CENTER);
			// Ids are list positions 0 to n−1 and the tag holds the service, so a checked id maps
			// straight back to cityServices.
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setTag(cityServices.get(i));
			addView(radioButton, params);
		}
	}

	public boolean isFirstSetChecked() {
		return isFirstSetChecked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		isFirstSetChecked = true;
	}

	public void setCityServices(List<CityService> cityServices) {
		// Copies into the existing list; no button changes until the row is rebuilt.
		this.cityServices.clear();
		this.cityServices.addAll(cityServices);

	}

	public void setFirstSetChecked(boolean b) {
		isFirstSetChecked = b;

	}
}
