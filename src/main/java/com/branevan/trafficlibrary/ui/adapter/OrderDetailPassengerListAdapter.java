/*
 * Shows the passengers of an order as read-only rows. Each row has a name, marked as a child
 * unless people_type is "0", and an ID card number. The delete icon is hidden and has no click
 * handler.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.OrderDetailBean;

import java.util.List;

public class OrderDetailPassengerListAdapter extends BaseQuickAdapter<OrderDetailBean.DataBean.RidinginfoBean, BaseViewHolder> {

    public OrderDetailPassengerListAdapter(int layoutResId, @Nullable List<OrderDetailBean.DataBean.RidinginfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, OrderDetailBean.DataBean.RidinginfoBean dataBean) {
        if (dataBean != null) {

            if (TextUtils.equals(dataBean.getPeople_type(), "0")) {
                baseViewHolder.setText(R.id.mQueryOrderPassengerItemName, dataBean.getName());
            } else {
                baseViewHolder.setText(R.id.mQueryOrderPassengerItemName, dataBean.getChildname() + "(儿童)");
            }

            baseViewHolder.setText(R.id.mQueryOrderPassengerItemCardId, dataBean.getIdentity_card());

            // The row ids match those PassengerListAdapter uses, where this icon stays visible and
            // clickable. Hiding it on every bind keeps the order details free of a delete action.
            baseViewHolder.getView(R.id.mQueryOrderPassengerItemDeleteIv).setVisibility(View.GONE);
        }
    }
}
