/*
 * Confirm button of the free-car time picker: copies the header text without its 出发 suffix into
 * mFreeCarTimeTv, has the picker report its selection, then calls showFreeCarNumber while the
 * count label still reads 乘车人数, otherwise freeCarBudget, and closes the picker.
 */
package com.dralelia.android.fragment;

import android.view.View;

class HomeFragment$26$4 implements View.OnClickListener {

    final HomeFragment$26 this$1;

    HomeFragment$26$4(HomeFragment$26 homeFragment$26) {
        this.this$1 = homeFragment$26;
    }

    @Override
    public void onClick(View v) {
        this.this$1.this$0.mFreeCarTimeTv.setText(this.this$1.this$0.mHeadFinishTv.getText().toString().replace("出发", ""));

        this.this$1.this$0.pvCustomOptions.returnData();

        if (this.this$1.this$0.mFreeCarNumberTv.getText().toString().equals("乘车人数")) {
            this.this$1.this$0.showFreeCarNumber();
        } else {
            this.this$1.this$0.freeCarBudget();
        }
        this.this$1.this$0.pvCustomOptions.dismiss();


    }
}
