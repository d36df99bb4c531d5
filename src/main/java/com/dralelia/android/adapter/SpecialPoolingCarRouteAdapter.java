/*
 * Binds intercity carpool orders to list rows: departure time, a fixed model label, a status label
 * with its color, and the start and end addresses. BaseQuickAdapter supplies the row layout and
 * calls convert once for each bound row, reusing views, so convert sets every field a row shows on
 * each call.
 */
package com.dralelia.android.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.carapp.R;
import com.dralelia.model.entity.SpecialPoolingCarBean;

import java.util.List;

/**
 * 拼车路线
 */
public class SpecialPoolingCarRouteAdapter extends BaseQuickAdapter<SpecialPoolingCarBean.DataBean,BaseViewHolder> {

    /**
     * The layout passed in must contain tv_time, tv_models, tv_payStatus, tv_startPlace and
     * tv_endPlace, since convert looks up each of them.
     */
    public SpecialPoolingCarRouteAdapter(int layoutResId, @Nullable List<SpecialPoolingCarBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialPoolingCarBean.DataBean item) {
        helper.setText(R.id.tv_time,item.getGo_time());
        TextView tvTime=helper.getView(R.id.tv_time);
        // The time color is set to black on every bind, so it never depends on what a reused row
        // held before.
        tvTime.setTextColor(Color.parseColor("#000000"));
        // Every row shows the same model label, whatever the item.
        helper.setText(R.id.tv_models,"城际拼车");
        // getStatus() must not be null, since equals is called on it. Statuses 2, 3 and 5 show red
        // text and 6 shows grey. Any other status clears the pay-status text, so a reused row
        // does not keep what it last showed.
        if (item.getStatus().equals("2")){
            helper.setText(R.id.tv_payStatus,"新增");
            TextView tvPayStatus=helper.getView(R.id.tv_payStatus);
            tvPayStatus.setTextColor(Color.parseColor("#ED1C24"));
        }else if (item.getStatus().equals("3")){
            helper.setText(R.id.tv_payStatus,"已接单");
            TextView tvPayStatus=helper.getView(R.id.tv_payStatus);
            tvPayStatus.setTextColor(Color.parseColor("#ED1C24"));
        }else if (item.getStatus().equals("5")){
            helper.setText(R.id.tv_payStatus,"未支付");
            TextView tvPayStatus=helper.getView(R.id.tv_payStatus);
            tvPayStatus.setTextColor(Color.parseColor("#ED1C24"));
        }else if (item.getStatus().equals("6")){
            helper.setText(R.id.tv_payStatus,"已完成");
            TextView tvPayStatus=helper.getView(R.id.tv_payStatus);
            tvPayStatus.setTextColor(Color.parseColor("#D8D8D8"));
        }else {
            helper.setText(R.id.tv_payStatus,"");
        }
        helper.setText(R.id.tv_startPlace,item.getStart_address());
        helper.setText(R.id.tv_endPlace,item.getEnd_address());
    }
}
