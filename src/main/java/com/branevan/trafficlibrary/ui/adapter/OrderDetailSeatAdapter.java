/*
 * Lists an order's seats. Each row shows the seat name and a price line built from a
 * string-resource prefix, the price and, for child seats, a child marker.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.OrderDetailBean;

import java.util.List;

public class OrderDetailSeatAdapter extends BaseQuickAdapter<OrderDetailBean.DataBean.SiteBean, BaseViewHolder> {
    public OrderDetailSeatAdapter(int layoutResId, @Nullable List<OrderDetailBean.DataBean.SiteBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderDetailBean.DataBean.SiteBean siteBean) {
        if (siteBean != null) {

            baseViewHolder.setText(R.id.mQueryOrderSeatNameTv, siteBean.getSeatname());

            // A price is shown only when price is non-null and ischild is non-empty. Otherwise the
            // text is set to empty, which also clears a reused row.
            if (siteBean.getPrice() != null && siteBean.getIschild() != null && !TextUtils.isEmpty(siteBean.getIschild())) {
                // For example, ischild "0" with price 30 gives the prefix, a space and 30. Any
                // other ischild, such as "1", gives the same text with the child marker added.
                if (TextUtils.equals(siteBean.getIschild(), "0")) {
                    baseViewHolder.setText(R.id.mQueryOrderSeatPriceTv, mContext.getString(R.string.pricePrefix_String) + " " + siteBean.getPrice());
                } else {
                    baseViewHolder.setText(R.id.mQueryOrderSeatPriceTv, mContext.getString(R.string.pricePrefix_String) + " " + siteBean.getPrice() + "(儿童)");
                }
            } else {
                baseViewHolder.setText(R.id.mQueryOrderSeatPriceTv, "");
            }

        }
    }
}
