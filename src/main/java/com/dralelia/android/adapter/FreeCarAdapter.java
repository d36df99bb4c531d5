/*
 * Binds each driver into three text lines. The static helpers textView, join and nz are also used
 * by FreeCarRouteAdapter and PlaceHeadGridViewAdapter.
 */
package com.dralelia.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralelia.model.entity.FreeCarDriverListBean;

import java.util.List;

/**
 * Drivers found for a free-car (ride-share) search: driver and car, the driver's route and
 * departure, free seats and how well the route matches.
 */
public class FreeCarAdapter extends BaseQuickAdapter<FreeCarDriverListBean.DataBean, BaseViewHolder> {

    public FreeCarAdapter(int layoutResId, List<FreeCarDriverListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeCarDriverListBean.DataBean item) {
        // Empty parts are dropped; name "A", car "B" and a null licence give "A  B".
        textView(helper.itemView, R.id.uih_text1).setText(join(item.getName(), item.getCarName(), item.getLicence()));
        textView(helper.itemView, R.id.uih_text2).setText(join(item.getOrigin_time(),
                nz(item.getOrigin_address()) + " → " + nz(item.getBourn_address()), null));
        // The free seats and the matching degree are concatenated as they come.
        textView(helper.itemView, R.id.uih_text3).setText("余座 " + nz(item.getResidue_seat())
                + "    顺路 " + item.getMatching_degree() + "%");
    }

    /** The item's TextView with this id; added to the item's root when its layout has none. */
    static TextView textView(View itemView, int id) {
        TextView tv = (TextView) itemView.findViewById(id);
        // If the layout has no view with this id and the root is a ViewGroup, a padded TextView
        // with the id is created and appended, so later binds find it. A root that is not a
        // ViewGroup gives null.
        if (tv == null && itemView instanceof ViewGroup) {
            tv = new TextView(itemView.getContext());
            tv.setId(id);
            // The base unit is 4dp, giving 12dp horizontal and 4dp vertical padding.
            int pad = (int) (4 * itemView.getResources().getDisplayMetrics().density);
            tv.setPadding(pad * 3, pad, pad * 3, pad);
            ((ViewGroup) itemView).addView(tv);
        }
        return tv;
    }

    static String join(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{a, b, c}) {
            // Null and empty parts are skipped, and two spaces separate the kept ones.
            if (s != null && s.length() > 0) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
