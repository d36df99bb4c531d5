/*
 * Renders each schedule entry as three texts: the pick-up time with a suffix, the departure time,
 * and the seat count with a seat unit. For a null item the reused row keeps its old texts.
 */
package com.branevan.trafficlibrary.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.FlightInfoBean;

import java.util.List;

public class FlightInfoItemAdapter extends BaseQuickAdapter<FlightInfoBean.DataBean,BaseViewHolder> {
    public FlightInfoItemAdapter(int layoutResId, @Nullable List<FlightInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlightInfoBean.DataBean item) {

        if(item != null){
            helper.setText(R.id.mTrafficTimeItemPickTv,item.getUp_time() + "开始接人");
            helper.setText(R.id.mTrafficTimeItemDepartTv,item.getGo_time());
            // For example, a seats value of 7 is shown as 7座.
            helper.setText(R.id.mTrafficTimeItemNumberTv,item.getSeats() + "座");
        }

    }
}
