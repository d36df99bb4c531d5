package com.dralelia.android.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralelia.model.entity.TripRecordBean;

import java.util.List;

/**
 * Trip records: time, order type, status text and the route. Records with a recorded boarding
 * voice note mark it on the type; tapping the type is the item child click that plays it.
 */
public class RouteAdapter extends BaseQuickAdapter<TripRecordBean.DataBean, BaseViewHolder> {

    public RouteAdapter(int layoutResId, List<TripRecordBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TripRecordBean.DataBean item) {
        helper.setText(R.id.tv_time, TextUtils.isEmpty(item.getYytime()) ? item.getTime() : item.getYytime());
        boolean voice = !TextUtils.isEmpty(item.getVoiceaddr());
        helper.setText(R.id.tv_models, FreeCarAdapter.nz(item.getType()) + (voice ? " (语音)" : ""));
        if (voice) {
            helper.addOnClickListener(R.id.tv_models);
        }
        String status = FreeCarAdapter.nz(item.getStatus());
        helper.setText(R.id.tv_payStatus, status);
        TextView statusView = helper.getView(R.id.tv_payStatus);
        // finished and cancelled orders in grey, open ones in red
        boolean closed = status.equals("已完成") || status.equals("取消");
        statusView.setTextColor(Color.parseColor(closed ? "#D8D8D8" : "#ED1C24"));
        helper.setText(R.id.tv_startPlace, item.getStart_addr());
        helper.setText(R.id.tv_endPlace, item.getEnd_addr());
    }
}
