/*
 * Routes taps on the start-location, destination and common-address controls to the home fragment
 * once the base class has bound its views, passing 2, 2 to both address lookups. It also keeps a
 * city name that other code sets and reads; nothing in this class uses it itself.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.branevan.carapp.R;

public class SpecialTaxiFragment extends TopMenuBaseFragment {
	private LinearLayout ibPlusCommonAddr;
	private String cityName;

	/**
	 * 获取城市
	 * 
	 * @return cityName 城市名称
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public View initView(View mainView) {
		// ib_common_address is looked up here, not in the base class, so the layout from
		// setContentId must contain it or the setOnClickListener call below fails.
		ibPlusCommonAddr = (LinearLayout) mainView.findViewById(R.id.ib_common_address);
		current_location_viewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeFragment.getSearchStartAddressActivity(2, 2);
			}
		});
		destinationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				homeFragment.getDestinationAddressActivity(2, 2);
			}
		});
		ibPlusCommonAddr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeFragment.addCommonAddr();
			}
		});
		return mainView;
	}

	/**
	 * 设置城市
	 * 
	 * @param cityName
	 *            城市名称
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public int setContentId() {
		return R.layout.new_taxi_fragment_layout;
	}

}
