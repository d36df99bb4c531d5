/*
 * Binds subscription orders to rows, showing the start and end address, the booked time and the
 * passenger count as a label.
 */
package com.dralelia.android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.carapp.R;
import com.dralelia.model.entity.SubscribeOrderBean;

import java.util.List;

public class SubscribeOrderInfoAdapter extends BaseQuickAdapter<SubscribeOrderBean.DataBean,BaseViewHolder> {
    public SubscribeOrderInfoAdapter(int layoutResId, @Nullable List<SubscribeOrderBean.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SubscribeOrderBean.DataBean item) {
       // A null item skips binding, so the row keeps whatever its views showed before.
       if (item!=null){
           helper.setText(R.id.mStartAddressTv,item.getStart_addr());
           helper.setText(R.id.mEndAddressTv,item.getEnd_addr());
           helper.setText(R.id.mTimeTv,item.getYytime());
           // A number of 3 gives the label 拼3人.
           helper.setText(R.id.mPersonTv,"拼"+item.getNumber()+"人");
       }
    }
}
