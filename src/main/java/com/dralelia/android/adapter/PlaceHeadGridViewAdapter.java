/*
 * Binds each of the user's lines into two text views through FreeCarAdapter's helpers, which add
 * those views when the layout lacks them.
 */
package com.dralelia.android.adapter;

import com.branevan.carapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralelia.model.entity.CircuitsBean;

import java.util.List;

/**
 * The user's lines above the area list: "start — end" and the price.
 */
public class PlaceHeadGridViewAdapter extends BaseQuickAdapter<CircuitsBean.CircuitBean, BaseViewHolder> {

    public PlaceHeadGridViewAdapter(int layoutResId, List<CircuitsBean.CircuitBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircuitsBean.CircuitBean item) {
        FreeCarAdapter.textView(helper.itemView, R.id.uih_text1)
                .setText(FreeCarAdapter.nz(item.getStart_addr()) + " — " + FreeCarAdapter.nz(item.getEnd_addr()));
        String price = item.getPrice();
        // A null or empty price leaves the line blank; "25" shows as "25元".
        FreeCarAdapter.textView(helper.itemView, R.id.uih_text2)
                .setText(price == null || price.length() == 0 ? "" : price + "元");
    }
}
