/*
 * Handles the city picker's callbacks for HomeFragment: a locate request is answered one second
 * later with the fragment's tipAmount as the located city, and a pick stores the chosen name in
 * tipAmount, shows it in mLocationCityTv and passes the name and code to getLngAndLatByAmap.
 */
package com.dralelia.android.fragment;

import android.os.Handler;

import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

class HomeFragment$1 implements OnPickListener {

    final HomeFragment homeFragment;

    HomeFragment$1(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }


    @Override
    public void onLocate() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 132: located successfully
                CityPicker.from(homeFragment.getActivity())
                        .locateComplete(new LocatedCity(homeFragment.tipAmount, "", ""), 132);
            }
        }, 1000);

    }


    @Override
    public void onPick(int position, City data) {
        homeFragment.tipAmount = data.getName();
        homeFragment.mLocationCityTv.setText(data.getName());

        homeFragment.getLngAndLatByAmap(data.getName(), data.getCode());
    }

    /**
     * Cancelling leaves tipAmount and the label as they were.
     */
    @Override
    public void onCancel() {
    }
}
