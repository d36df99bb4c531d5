/*
 * Second contact option: dismisses the dialog and opens ChatActivity, passing the captured phone
 * as the "phone" extra.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dralelia.android.activity.ChatActivity;

class HomeFragment$15$3 implements View.OnClickListener {

    final HomeFragment$15 this$1;
    final AlertDialog val$dialog;

    HomeFragment$15$3(HomeFragment$15 homeFragment$15, AlertDialog alertDialog) {
        this.this$1 = homeFragment$15;

        this.val$dialog = alertDialog;
    }


    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        Intent intent = new Intent(this.this$1.homeFragment.getActivity(), ChatActivity.class);
        intent.putExtra("phone", this.this$1.phone);
        // With FLAG_ACTIVITY_NEW_TASK the chat may start in its own task rather than on top of the
        // current one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.this$1.homeFragment.startActivity(intent);
    }
}
