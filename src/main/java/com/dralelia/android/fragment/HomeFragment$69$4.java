package com.dralelia.android.fragment;

import android.view.View;

import com.dralelia.model.entity.FreeCarPassengerStateBean;

/**
 * Boarding button of the riding panel: posts setPassengerCar, and PassengerStateCallback switches
 * to the ok-car panel.
 */
class HomeFragment$69$4 implements View.OnClickListener {
    final HomeFragment$69 outer;
    final FreeCarPassengerStateBean bean;

    HomeFragment$69$4(HomeFragment$69 howe$69, FreeCarPassengerStateBean freeCarPassengerStateBean) {
        this.outer = howe$69;
        this.bean = freeCarPassengerStateBean;
    }

    @Override
    public void onClick(View v) {
        new PassengerCarClickListener(new FreeCarStateListener(outer.fragment), bean).onClick(v);
    }
}
