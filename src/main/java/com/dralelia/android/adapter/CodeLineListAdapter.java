/*
 * Binds each CodeLineListBean.DataBean to the caller's row layout, showing its start and end
 * addresses. BaseQuickAdapter handles inflation and holders and calls convert once per item, so
 * the layout must contain tv_startPlace and tv_endPlace.
 */
package com.dralelia.android.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.carapp.R;
import com.dralelia.model.entity.CodeLineListBean;

import java.util.List;

public class CodeLineListAdapter extends BaseQuickAdapter<CodeLineListBean.DataBean,BaseViewHolder> {

    public CodeLineListAdapter(int layout, @Nullable List<CodeLineListBean.DataBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CodeLineListBean.DataBean item) {
        ((TextView)helper.getView(R.id.tv_startPlace)).setText(item.getStart_addr());
        ((TextView)helper.getView(R.id.tv_endPlace)).setText(item.getEnd_addr());
    }
}
