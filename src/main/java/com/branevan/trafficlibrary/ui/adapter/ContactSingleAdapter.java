/*
 * Lists contacts with the same name and ID card labels as the selectable contact list. It hides
 * the checkbox and shows a delete icon whose taps reach the adapter's child click listener.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.ContactListBean;

import java.util.List;

public class ContactSingleAdapter extends BaseQuickAdapter<ContactListBean.DataBean, BaseViewHolder> {


    public ContactSingleAdapter(int layoutResId, @Nullable List<ContactListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContactListBean.DataBean dataBean) {

        if (dataBean != null) {

            // A people_type of "0" shows the name. Anything else, including null, shows the child
            // name plus the child marker.
            if (TextUtils.equals(dataBean.getPeople_type(), "0")) {

                baseViewHolder.setText(R.id.mQueryOrderContactsNameTv, dataBean.getName());

            } else {

                baseViewHolder.setText(R.id.mQueryOrderContactsNameTv, dataBean.getChildname() + "(儿童)");

            }

            baseViewHolder.setText(R.id.mQueryOrderContactsCardIdTv, dataBean.getIdentity_card());

            ((CheckBox) baseViewHolder.getView(R.id.mQueryOrderContactsCheckBox)).setVisibility(View.GONE);

            ((ImageView) baseViewHolder.getView(R.id.mQueryOrderContactsDeleteIv)).setVisibility(View.VISIBLE);
            // Delete taps arrive through the item-child click callback carrying the id
            // mQueryOrderContactsDeleteIv, which lets the handler tell this icon apart from other
            // views.
            baseViewHolder.addOnClickListener(R.id.mQueryOrderContactsDeleteIv);

        }
    }


}
