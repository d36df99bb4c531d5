/*
 * Finish button of the departure picker: copies the finish label into mFreeCarTimeTv, then calls
 * showFreeCarNumber while the count label still shows its placeholder text, otherwise
 * freeCarBudget, and closes the picker.
 */
package com.dralelia.android.fragment;

import android.view.View;

class HomeFragment$19$2 implements View.OnClickListener {

    final HomeFragment$19 this$1;

    HomeFragment$19$2(HomeFragment$19 homeFragment$19) {
        this.this$1 = homeFragment$19;
    }

    @Override
    public void onClick(View v) {
        this.this$1.homeFragment.mFreeCarTimeTv.setText(this.this$1.homeFragment.mFreeOutFinishTv.getText().toString());

        if (this.this$1.homeFragment.mFreeCarNumberTv.getText().toString().equals("???????????")) {
            this.this$1.homeFragment.showFreeCarNumber();
        } else {
            this.this$1.homeFragment.freeCarBudget();
        }
        this.this$1.homeFragment.pvTimeOptions.dismiss();

    }
}
