/*
 * Lists AdviceBean addresses, one text row each, and on tap hands the tapped bean to the hosting
 * activity's NeiRong method. The item's neixing code picks the target: "60" goes to
 * CommonAddressActivity, "40" to SearchEndActivity and "50" to SearchStartActivity. Any other code
 * does nothing. The adapter's context is cast straight to that activity, so it must be created
 * with the matching one.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.CommonAddressActivity;
import com.dralelia.android.activity.SearchEndActivity;
import com.dralelia.android.activity.SearchStartActivity;
import com.dralelia.model.entity.AdviceBean;

import java.util.List;

/**
 * 意见建议Adapter
 */
public class AdviceAdapter extends BaseAdapter {
    Context context;
    List<AdviceBean> adviceList;
    LayoutInflater inflater;

    public AdviceAdapter(Context context, List<AdviceBean> data) {
        super();
        this.context = context;
        this.adviceList = data;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return adviceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean; callers needing the data must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up views only for a new row; recycled rows reuse the holder stored in
        // the view's tag.
        if (convertView == null) {
            //获得ViewHolder对象
            viewHolder=new ViewHolder();
            convertView = inflater.inflate(R.layout.jianyi_item, null);
            viewHolder.addressLayout = (LinearLayout) convertView.findViewById(R.id.dz_ll);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.dz_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // 数据为textview设置文字
        viewHolder.addressText.setText(adviceList.get(position).getAddress());
        // A fresh listener is set on every bind, so a recycled row's click always refers to the
        // position it now shows.
        viewHolder.addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                neixing = adviceList.get(position).getNeixing();
                AdviceBean addressBean = adviceList.get(position);
                if (neixing.equals("60")) {
                    // 跳转到Activity上并传值到编辑常用地址页面
                    ((CommonAddressActivity) context).NeiRong(addressBean);
                }else if (neixing.equals("40")) {
                    ((SearchEndActivity) context).NeiRong(addressBean);
                }else if (neixing.equals("50")) {
                    ((SearchStartActivity) context).NeiRong(addressBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the code of the most recently clicked item; it is read only inside the click handler.
     */
    private String neixing;

    public class ViewHolder{
        TextView addressText;// 地址TextView
        LinearLayout addressLayout;// 地址布局
    }
}
