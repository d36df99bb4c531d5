/*
 * Bare activity whose onCreate only inflates the activity_main_in layout.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.branevan.carapp.R;

public class MainAty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_in);
    }
}
