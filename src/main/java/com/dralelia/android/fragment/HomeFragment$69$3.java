package com.dralelia.android.fragment;

import android.view.View;

import com.dralelia.model.entity.FreeCarPassengerStateBean;

/**
 * Payment-panel cancel button as rebound by the riding branch: opens FreeCancelOrderActivity for
 * the bean's order.
 */
class HomeFragment$69$3 implements View.OnClickListener {
    final HomeFragment$69 outer;
    final FreeCarPassengerStateBean bean;

    HomeFragment$69$3(HomeFragment$69 howe$69, FreeCarPassengerStateBean freeCarPassengerStateBean) {
        this.outer = howe$69;
        this.bean = freeCarPassengerStateBean;
    }

    @Override
    public void onClick(View v) {
        new CancelOrderStringIdClickListener(new FreeCarStateListener(outer.fragment), bean).onClick(v);
    }
}
