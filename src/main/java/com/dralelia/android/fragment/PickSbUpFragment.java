/*
 * Shows the taxi layout and forwards every tap to the inherited homeFragment: the start and
 * destination layouts open its search screens with arguments 11 and 100, and the plus button adds
 * a common address.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.branevan.carapp.R;

public class PickSbUpFragment extends TopMenuBaseFragment {
    private ImageButton ibPlusCommonAddr;

    @Override
    public int setContentId() {
        return R.layout.fragment_taxi;
    }

    @Override
    public View initView(View view) {
        // Only the plus button is looked up in the passed view; the two layouts used below are
        // inherited fields.
        ibPlusCommonAddr = (ImageButton) view.findViewById(R.id.ib_common_address);
        current_location_viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment.getSearchStartAddressActivity(11,100);
            }
        });
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment.getDestinationAddressActivity(11,100);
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
