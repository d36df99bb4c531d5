/*
 * Toggles the any-time option: each click flips anyTimeChecked and sets the icon's tag and
 * drawable to match, with true showing the unselected image and tag "unselect", and false the
 * selected ones.
 */
package com.dralelia.android.fragment;

import android.view.View;

import com.branevan.carapp.R;

class HomeFragment$26$1 implements View.OnClickListener {

    final HomeFragment$26 this$1;

    HomeFragment$26$1(HomeFragment$26 homeFragment$26) {
        this.this$1 = homeFragment$26;
    }

    @Override
    public void onClick(View v) {
        this.this$1.this$0.anyTimeChecked = !this.this$1.this$0.anyTimeChecked;
        if (this.this$1.this$0.anyTimeChecked) {
            this.this$1.this$0.mFreeCarAnyTimeIv.setTag("unselect");

            this.this$1.this$0.mFreeCarAnyTimeIv.setImageResource(R.drawable.free_car_un_select);

        } else {
            this.this$1.this$0.mFreeCarAnyTimeIv.setTag("select");
            this.this$1.this$0.mFreeCarAnyTimeIv.setImageResource(R.drawable.free_car_select);
        }

    }
}
