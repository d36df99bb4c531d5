/*
 * Shows the trip-safety menu screen. initView sets the header title and wires two rows to open
 * AutoShareTourActivity and EmergencyHelpActivity, and the back area closes the screen; the other
 * lifecycle hooks are left empty.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branevan.carapp.R;

public class SafeDriveActivity extends BaseActivity {
    @Override
    protected void onViewClicked2(View view) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.name_headerview)).setText("行程安全");
        findViewById(R.id.rl_safe_drive_auto_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row starts its target with a plain intent carrying no extras, so the target
                // screens receive no data from here.
                Intent intent = new Intent(SafeDriveActivity.this, AutoShareTourActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_safe_drive_emergency_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SafeDriveActivity.this, EmergencyHelpActivity.class);
                startActivity(intent);
            }
        });
        // The back row only finishes this activity and sets no result for the caller.
        findViewById(R.id.mBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_drive;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initListener() {

    }
}
