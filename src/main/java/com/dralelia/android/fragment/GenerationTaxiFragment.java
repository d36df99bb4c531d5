/*
 * Fragment built on TopMenuBaseFragment that inflates fragment_taxi and connects three taps to
 * homeFragment: picking the start address, picking the destination and adding a common address.
 * tvStartAddress, tvDestinationAddress and homeFragment are inherited and must be non-null by the
 * time initView runs.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.branevan.carapp.R;

public class GenerationTaxiFragment extends TopMenuBaseFragment {

    private ImageButton ibPlusCommonAddr;

    @Override
    public int setContentId() {
        return R.layout.fragment_taxi;
    }

    @Override
    public View initView(View view) {
        ibPlusCommonAddr = (ImageButton) view.findViewById(R.id.ib_common_address);
        tvStartAddress.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Both address pickers are called with the same pair of arguments, 7 and 7.
                homeFragment.getSearchStartAddressActivity(7, 7);
            }
        });

        tvDestinationAddress.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                homeFragment.getDestinationAddressActivity(7, 7);
            }
        });

        ibPlusCommonAddr.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                homeFragment.addCommonAddr();
            }
        });
        return view;
    }

}
