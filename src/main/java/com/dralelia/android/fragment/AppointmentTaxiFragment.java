/*
 * Screen for booking a taxi in advance: initView attaches click listeners to the views returned by
 * setContentId's layout. It also uses the current-location and destination views and homeFragment,
 * which it inherits from TopMenuBaseFragment. Each tap is forwarded to homeFragment: the location
 * and destination entries pass (2, 2) to its address-search screens, and the common-address button
 * calls addCommonAddr. cityName is only stored and returned, with nothing in this class reading
 * it.
 */
package com.dralelia.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.branevan.carapp.R;

/**
 * 预约叫车
 */
public class AppointmentTaxiFragment extends TopMenuBaseFragment {
    private String cityName;
    private LinearLayout ibPlusCommonAddr;

    public String getCityName() {
        return cityName;
    }

    @Override
    public View initView(View contentView) {
        // The id is cast to LinearLayout, so the layout must declare ib_common_address as a
        // LinearLayout, or the cast throws ClassCastException.
        ibPlusCommonAddr = (LinearLayout) contentView.findViewById(R.id.ib_common_address);//我的常用地址

        /**当前位置或者地图定位位置入口*/
        current_location_viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入到搜索出发地址界面
                homeFragment.getSearchStartAddressActivity(2, 2);
            }
        });
        //目的地
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment.getDestinationAddressActivity(2, 2);
            }
        });

        //常用地址添加按钮
        ibPlusCommonAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加常用地址
                homeFragment.addCommonAddr();
            }
        });


        return contentView;

    }

    @Override
    public int setContentId() {
        return R.layout.new_taxi_fragment_layout;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
