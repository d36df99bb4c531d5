/*
 * Lists selectable time options, each drawn with a selected or unselected icon beside its name.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.FlightInfoBean;

import java.util.List;

public class TrafficTimeSelectAdapter extends BaseQuickAdapter<FlightInfoBean.TdBean, BaseViewHolder> {

    public TrafficTimeSelectAdapter(int layoutResId, @Nullable List<FlightInfoBean.TdBean> data) {
        super(layoutResId, data);
    }

    /**
     * Selection is stored on each item. The icon is the selected one only when clickName, trimmed,
     * equals the trimmed name, so "A " matches " A". A null clickName means unselected, while a
     * null name throws on trim once clickName is set.
     */
    @Override
    protected void convert(BaseViewHolder helper, FlightInfoBean.TdBean item) {
        if(item != null) {
            if(item.getClickName() != null && TextUtils.equals(item.getClickName().trim(), item.getName().trim())) {
                ((ImageView)helper.getView(R.id.mTrafficSelectTimeIv)).setImageResource(R.drawable.time_select);
            }else {
                ((ImageView)helper.getView(R.id.mTrafficSelectTimeIv)).setImageResource(R.drawable.time_un_select);
            }
            helper.setText(R.id.mTrafficSelectTimeTv, item.getName());
        }
    }
}
