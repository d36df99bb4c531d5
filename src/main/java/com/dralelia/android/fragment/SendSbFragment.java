/*
 * Uses the same taxi layout as PickSbUpFragment but wires the inherited start and destination text
 * fields, passing 12 and 101 to homeFragment's search screens. The plus button adds a common
 * address.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.branevan.carapp.R;

public class SendSbFragment extends TopMenuBaseFragment {

    private ImageButton ibPlusCommonAddr;

    @Override
    public int setContentId() {
        return R.layout.fragment_taxi;
    }

    @Override
    public View initView(View view) {
        // The plus button is found in the passed view; the two address fields come from
        // TopMenuBaseFragment.
        ibPlusCommonAddr = (ImageButton) view.findViewById(R.id.ib_common_address);

        tvStartAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment.getSearchStartAddressActivity(12,101);
            }
        });
        tvDestinationAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment.getDestinationAddressActivity(12,101);
            }
        });

        ibPlusCommonAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment.addCommonAddr();
            }
        });

        return view;
    }


}
