// Stand-in for Android-PickerView's CustomListener (not served by any registry): receives the
// app's custom picker layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
