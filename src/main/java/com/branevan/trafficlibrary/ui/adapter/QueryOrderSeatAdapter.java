/*
 * Binds each riding-price entry to a seat row, showing its seat name and a yen price, with a child
 * marker when the fare is not an adult one, and hides rows that have no seat name.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.TransportPriceBean;
import com.branevan.trafficlibrary.utils.CommonUtils;

import java.util.List;

public class QueryOrderSeatAdapter extends BaseQuickAdapter<TransportPriceBean.RidingBean, BaseViewHolder> {

    public QueryOrderSeatAdapter(int layoutResId, @Nullable List<TransportPriceBean.RidingBean> data) {
        super(layoutResId, data);
    }

    /**
     * Holders are recycled, so each branch sets the row layout's visibility explicitly; a null
     * item or a null or empty seat name collapses the row to GONE.
     */
    @Override
    protected void convert(BaseViewHolder helper, TransportPriceBean.RidingBean item) {
        if(item != null) {
            helper.setText(R.id.mQueryOrderSeatNameTv, item.getSeatname());
            if(item.getSeatname() != null && !TextUtils.isEmpty(item.getSeatname())) {
                if(item.getIschild() == 0) { // 成人
                    // The price string is parsed as a double, so a null or non-numeric price
                    // throws here; any ischild value other than 0 gets the child suffix.
                    helper.setText(R.id.mQueryOrderSeatPriceTv, "¥ " + CommonUtils.formatDouble(Double.parseDouble(item.getPrice())));
                } else { // 儿童
                    helper.setText(R.id.mQueryOrderSeatPriceTv, "¥ " + CommonUtils.formatDouble(Double.parseDouble(item.getPrice())) + " (儿童) ");
                }
                helper.getView(R.id.mSeatItemLayout).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.mSeatItemLayout).setVisibility(View.GONE);
            }
        }else {
            helper.getView(R.id.mSeatItemLayout).setVisibility(View.GONE);
        }
    }
}
