package com.dralelia.android.fragment;

import android.view.View;

import com.dralelia.model.entity.FreeCarPassengerStateBean;

/**
 * Cancel button of the payment panel (status 3/3): opens FreeCancelOrderActivity for the bean's
 * order.
 */
class HomeFragment$69$1 implements View.OnClickListener {
    final HomeFragment$69 outer;
    final FreeCarPassengerStateBean bean;

    HomeFragment$69$1(HomeFragment$69 howe$69, FreeCarPassengerStateBean freeCarPassengerStateBean) {
        this.outer = howe$69;
        this.bean = freeCarPassengerStateBean;
    }

    @Override
    public void onClick(View v) {
        new CancelOrderClickListener(new FreeCarStateListener(outer.fragment), bean).onClick(v);
    }
}
