// Stand-in for CityPicker's OnPickListener (zaaach, not served by any registry). onCancel has an
// empty default because one of the app's listeners does not implement it.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onLocate();

    default void onCancel() {
    }
}
