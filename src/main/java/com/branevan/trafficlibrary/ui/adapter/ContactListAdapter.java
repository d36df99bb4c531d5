/*
 * Shows each contact as a row with a name, an ID card number and a checkbox. The checkbox is
 * ticked for the contact whose name equals the item's click name. Taps on the edit icon are
 * reported as child clicks.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.ContactListBean;

import java.util.List;

public class ContactListAdapter extends BaseQuickAdapter<ContactListBean.DataBean, BaseViewHolder> {
    public ContactListAdapter(int layoutResId, @Nullable List<ContactListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContactListBean.DataBean dataBean) {

        if (dataBean != null) {

            // A people_type of "0" shows the plain name. Any other value, null included, shows the
            // child name followed by the child marker.
            if (TextUtils.equals(dataBean.getPeople_type(), "0")) {

                baseViewHolder.setText(R.id.mQueryOrderContactsNameTv, dataBean.getName());

            } else {

                baseViewHolder.setText(R.id.mQueryOrderContactsNameTv, dataBean.getChildname() + "(儿童)");

            }

            baseViewHolder.setText(R.id.mQueryOrderContactsCardIdTv, dataBean.getIdentity_card());

            // The match compares the click name with getName, even on child rows whose label shows
            // the child name. The unchecked branch is needed because rows are reused and would
            // otherwise keep an old tick.
            if (dataBean.getClickName() != null && TextUtils.equals(dataBean.getClickName(), dataBean.getName())) {
                ((CheckBox) baseViewHolder.getView(R.id.mQueryOrderContactsCheckBox)).setChecked(true);
            } else {
                ((CheckBox) baseViewHolder.getView(R.id.mQueryOrderContactsCheckBox)).setChecked(false);
            }

            baseViewHolder.addOnClickListener(R.id.mQueryOrderContactsEditIv);

        }
    }
}
