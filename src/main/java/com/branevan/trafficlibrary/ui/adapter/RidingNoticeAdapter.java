/*
 * Shows each notice string as the content text of one list row.
 */
package com.branevan.trafficlibrary.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;

import java.util.List;

public class RidingNoticeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RidingNoticeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * A null entry skips binding, so the recycled row keeps whatever text it last held.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(item != null) {
            helper.setText(R.id.mQueryOrderRidingNoticeItemContentTv, item);
        }
    }
}
