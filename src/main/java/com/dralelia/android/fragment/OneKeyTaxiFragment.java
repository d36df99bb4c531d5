/*
 * Fragment with no layout or state, created through a static factory.
 */
package com.dralelia.android.fragment;

import androidx.fragment.app.Fragment;

public class OneKeyTaxiFragment extends Fragment {

    public static OneKeyTaxiFragment getInstance() {
        return new OneKeyTaxiFragment();
    }
}
