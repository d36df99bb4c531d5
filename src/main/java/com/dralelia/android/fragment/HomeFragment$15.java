/*
 * Click listener that shows a contact-choice dialog: the type, driverId and phone captured at
 * construction are read later by the dialog's three button listeners, which close it, call or open
 * chat. The dialog is shown first and its window is configured afterwards.
 */
package com.dralelia.android.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branevan.carapp.R;

class HomeFragment$15 implements View.OnClickListener {


    final HomeFragment homeFragment;
    final String type;
    final String driverId;
    final String phone;

    HomeFragment$15(HomeFragment homeFragment, String type, String driverId, String phone) {
        this.homeFragment = homeFragment;
        this.type = type;
        this.driverId = driverId;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(homeFragment.getActivity()).create();
        // show() comes first so AlertDialog installs its default content before setContentView
        // replaces it with the inflated layout; in the reverse order the custom view would be
        // overwritten.
        dialog.show();
        View view = LayoutInflater.from(homeFragment.getActivity()).inflate(R.layout.dlg_contact_type, null);
        View oneCall = view.findViewById(R.id.btn_one);
        View twoCall = view.findViewById(R.id.btn_two);
        view.findViewById(R.id.iv_close).setOnClickListener(new HomeFragment$15$1(this, dialog));
        oneCall.setOnClickListener(new HomeFragment$15$2(this, dialog));
        twoCall.setOnClickListener(new HomeFragment$15$3(this, dialog));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT stretches the dialog across the screen width while the height wraps the
        // inflated content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(view);
    }
}
