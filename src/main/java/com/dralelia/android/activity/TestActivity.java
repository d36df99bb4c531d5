/*
 * Shows the dlg_contact_type layout in a bare activity with no listeners, data or other behavior.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.branevan.carapp.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_contact_type);
    }
}
