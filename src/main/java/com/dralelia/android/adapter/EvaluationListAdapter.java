/*
 * Binds EvaluationListBean tags to a layout containing mTitleTv and shows each name. A set flag
 * gives white text on evaluation_select; otherwise the text uses evaluation_text_color on
 * evalution_normal. Both branches set colour and background, so a recycled row never keeps the
 * other look. Colours come from the BaseApplication instance's resources.
 */
package com.dralelia.android.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.carapp.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.dralelia.model.entity.EvaluationListBean;

import java.util.List;

public class EvaluationListAdapter extends BaseQuickAdapter<EvaluationListBean,BaseViewHolder> {

    public EvaluationListAdapter(int layout, @Nullable List<EvaluationListBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EvaluationListBean item) {
        // A null item is skipped, leaving whatever a recycled holder last showed.
        if(item != null){
            ((TextView)helper.getView(R.id.mTitleTv)).setText(item.getName());
            if (item.isFlag()){
                ((TextView)helper.getView(R.id.mTitleTv)).setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                ((TextView)helper.getView(R.id.mTitleTv)).setBackgroundResource(R.drawable.evaluation_select);
            }else {
                ((TextView)helper.getView(R.id.mTitleTv)).setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.evaluation_text_color));
                ((TextView)helper.getView(R.id.mTitleTv)).setBackgroundResource(R.drawable.evalution_normal);
            }
        }

    }
}
