/*
 * Binds each trip into a fixed layout. Each field takes the first non-empty of two possible
 * fields, and the status text also sets the status colour.
 */
package com.dralelia.android.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralelia.model.entity.TripFreeCarBean;

import java.util.List;

/**
 * Free-car (ride-share) trip records: time, type, status text and the route.
 */
public class FreeCarRouteAdapter extends BaseQuickAdapter<TripFreeCarBean.DataBean, BaseViewHolder> {

    public FreeCarRouteAdapter(int layoutResId, List<TripFreeCarBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TripFreeCarBean.DataBean item) {
        // yytime is shown when present, otherwise time.
        helper.setText(R.id.tv_time, TextUtils.isEmpty(item.getYytime()) ? item.getTime() : item.getYytime());
        // An empty type shows the default "顺风车".
        helper.setText(R.id.tv_models, TextUtils.isEmpty(item.getType()) ? "顺风车" : item.getType());
        String status = FreeCarAdapter.nz(item.getStatus());
        helper.setText(R.id.tv_payStatus, status);
        TextView statusView = helper.getView(R.id.tv_payStatus);
        // "已完成" and "取消" are shown in grey; any other status, empty included, in red.
        boolean closed = status.equals("已完成") || status.equals("取消");
        statusView.setTextColor(Color.parseColor(closed ? "#D8D8D8" : "#ED1C24"));
        // start_addr is preferred, with start_address as the fallback; the end uses the same rule.
        String start = TextUtils.isEmpty(item.getStart_addr()) ? item.getStart_address() : item.getStart_addr();
        String end = TextUtils.isEmpty(item.getEnd_addr()) ? item.getEnd_address() : item.getEnd_addr();
        helper.setText(R.id.tv_startPlace, start);
        helper.setText(R.id.tv_endPlace, end);
    }
}
