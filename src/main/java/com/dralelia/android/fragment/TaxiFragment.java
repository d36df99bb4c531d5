/*
 * Binds the shared start-location and destination controls, plus the common-address view, to the
 * home fragment, passing 1, 1 to both address lookups. It uses the same layout as
 * SpecialTaxiFragment and differs only in those arguments and in keeping no city name.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.branevan.carapp.R;

public class TaxiFragment extends TopMenuBaseFragment {
	private View ibPlusCommonAddr;

	@Override
	public View initView(View mainView) {
		ibPlusCommonAddr = mainView.findViewById(R.id.ib_common_address);
		current_location_viewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeFragment.getSearchStartAddressActivity(1, 1);
			}
		});
		destinationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				homeFragment.getDestinationAddressActivity(1, 1);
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

	@Override
	public int setContentId() {
		return R.layout.new_taxi_fragment_layout;
	}

}
