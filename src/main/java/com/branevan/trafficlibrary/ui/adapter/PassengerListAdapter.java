/*
 * Shows the chosen passengers, each as a name and an ID card number. Each row has a delete icon
 * whose taps go to the adapter's item-child click listener.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.ContactListBean;

import java.util.List;

/**
 * description:乘车人数据适配器
 **/
public class PassengerListAdapter extends BaseQuickAdapter<ContactListBean.DataBean, BaseViewHolder> {

    public PassengerListAdapter(int layoutResId, @Nullable List<ContactListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, ContactListBean.DataBean dataBean) {
        if (dataBean != null) {

            // A people_type of "0" gives the plain name. Any other value, or null, gives the child
            // name with the child marker.
            if (TextUtils.equals(dataBean.getPeople_type(), "0")) {
                baseViewHolder.setText(R.id.mQueryOrderPassengerItemName, dataBean.getName());
            } else {
                baseViewHolder.setText(R.id.mQueryOrderPassengerItemName, dataBean.getChildname() + "(儿童)");
            }

            baseViewHolder.setText(R.id.mQueryOrderPassengerItemCardId, dataBean.getIdentity_card());

            // No position is stored here. The handler gets the row position from the child click
            // callback.
            baseViewHolder.addOnClickListener(R.id.mQueryOrderPassengerItemDeleteIv);
        }
    }
}
