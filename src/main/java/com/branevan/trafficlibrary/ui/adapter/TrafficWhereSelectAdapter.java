/*
 * Lists selectable options, each drawn with a checked or unchecked box beside its name.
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

public class TrafficWhereSelectAdapter extends BaseQuickAdapter<FlightInfoBean.ZwBean, BaseViewHolder> {


    public TrafficWhereSelectAdapter(int layoutResId, @Nullable List<FlightInfoBean.ZwBean> data) {
        super(layoutResId, data);
    }

    /**
     * An option is checked only when its own clickName, trimmed, equals its trimmed name, so "A "
     * matches " A". Callers must change clickName on the items and refresh to move the check. A
     * null clickName leaves the box unchecked, while a null name throws on trim once clickName is
     * set.
     */
    @Override
    protected void convert(BaseViewHolder helper, FlightInfoBean.ZwBean item) {
        if(item != null) {
            if(item.getClickName() != null && TextUtils.equals(item.getClickName().trim(), item.getName().trim())) {
                ((ImageView)helper.getView(R.id.mTrafficSelectWhereIv)).setImageResource(R.drawable.traffic_check_box_check);
            }else {
                ((ImageView)helper.getView(R.id.mTrafficSelectWhereIv)).setImageResource(R.drawable.traffic_check_box_un_check);
            }
            helper.setText(R.id.mTrafficSelectWhereTv, item.getName());
        }
    }
}
