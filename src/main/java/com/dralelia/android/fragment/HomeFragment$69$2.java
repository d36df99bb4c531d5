package com.dralelia.android.fragment;

import android.view.View;

import com.dralelia.model.entity.FreeCarPassengerStateBean;

/**
 * Cancel button of the riding panel (status 4, p_status 0): opens FreeCancelOrderActivity for the
 * bean's order.
 */
class HomeFragment$69$2 implements View.OnClickListener {
    final HomeFragment$69 outer;
    final FreeCarPassengerStateBean bean;

    HomeFragment$69$2(HomeFragment$69 howe$69, FreeCarPassengerStateBean freeCarPassengerStateBean) {
        this.outer = howe$69;
        this.bean = freeCarPassengerStateBean;
    }

    @Override
    public void onClick(View v) {
        new CancelOrderIdClickListener(new FreeCarStateListener(outer.fragment), bean).onClick(v);
    }
}
