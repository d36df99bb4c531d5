/*
 * Builds each order row from one item. It fills fixed texts for car type, order id, status, route,
 * amount and seat, plus optional schedule times. It adds a driver block when driver data exists
 * and action buttons chosen by status. Taps on the driver phone, cancel and pay views go to the
 * adapter's item-child click listener. Every bind sets the visibility of the driver block and of
 * the function area, because rows are reused.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.core.bean.TransportOrderListBean;

import java.util.List;

/**
 * description:乘车订单列表适配器
 **/
public class PassengerOrderListAdapter extends BaseQuickAdapter<TransportOrderListBean.DataBean, BaseViewHolder> {

    public PassengerOrderListAdapter(int layoutResId, @Nullable List<TransportOrderListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TransportOrderListBean.DataBean dataBean) {
        if (dataBean != null) {

            baseViewHolder.setText(R.id.mOrderListItemTypeCarTv, dataBean.getCartype()); //车型
            // The order number is the string-resource prefix followed directly by the id. No
            // separator is added here.
            baseViewHolder.setText(R.id.mOrderListItemOrderNoTv, mContext.getString(R.string.mOrderNoString) + dataBean.getId()); //订单号
            baseViewHolder.setText(R.id.mOrderListItemStatusTv, dataBean.getStatusmess()); //订单状态
            baseViewHolder.setText(R.id.mOrderListItemStartAreaTv, dataBean.getStart_addr()); //起始地
            baseViewHolder.setText(R.id.mOrderListItemEndAreaTv, dataBean.getEnd_addr()); //目的地
            // The amount is followed by a yuan unit, so 12.5 shows as 12.5元.
            baseViewHolder.setText(R.id.mOrderListItemPriceTv, dataBean.getAmount() + "元"); //订单金额

            // Without scheduling info, both time labels are set to empty so a reused row does not
            // show another order's times.
            if (dataBean.getScheduling_mess() != null) {
                baseViewHolder.setText(R.id.mOrderListItemUpTimeTv, mContext.getString(R.string.waitTimeString) + dataBean.getScheduling_mess().getUp_time()); //等待时间
                baseViewHolder.setText(R.id.mOrderListItemGoTimeTv, mContext.getString(R.string.goTImeString) + dataBean.getScheduling_mess().getGo_time()); //出发时间
            } else {
                baseViewHolder.setText(R.id.mOrderListItemUpTimeTv, "");
                baseViewHolder.setText(R.id.mOrderListItemGoTimeTv, "");
            }
            // The driver block needs a non-empty driverinfos list, and only its first entry is
            // shown. The text is the prefix, then the name, a dash and the licence: name X with
            // licence Y gives the prefix then X-Y.
            if (dataBean.getDriverinfos() != null && !dataBean.getDriverinfos().isEmpty()) {
                baseViewHolder.getView(R.id.mOrderListItemDriverInfoLayout).setVisibility(View.VISIBLE);//司机信息
                baseViewHolder.addOnClickListener(R.id.mOrderListItemDriverPhoneTv);//电话
                ((TextView) baseViewHolder.getView(R.id.mOrderListItemDriverTv)).setText(mContext.getString(R.string.driverInfoString) + dataBean.getDriverinfos().get(0).getName() + "-" + dataBean.getDriverinfos().get(0).getLicence());//车牌号

                // A null or blank message leaves this text view untouched, since the text is
                // replaced only when it has content after trimming.
                if (dataBean.getMessage() != null && !TextUtils.isEmpty(dataBean.getMessage().trim())) {
                    ((TextView) baseViewHolder.getView(R.id.mOrderListItemDriverInfoTv)).setText(dataBean.getMessage());
                }

            } else {
                baseViewHolder.getView(R.id.mOrderListItemDriverInfoLayout).setVisibility(View.GONE);
            }
            baseViewHolder.setText(R.id.mOrderListItemSeatTv, "座        位：" + dataBean.getSite()); //座位
            // Status "3" shows both cancel and pay and registers both for clicks.
            if (TextUtils.equals(dataBean.getStatus(), "3")) {
                //待支付
                baseViewHolder.getView(R.id.mOrderListItemCancelOrderTv).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.mOrderListItemCancelGoPayTv).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.mOrderListItemFunctionLayout).setVisibility(View.VISIBLE);
                //取消订单
                baseViewHolder.addOnClickListener(R.id.mOrderListItemCancelOrderTv);
                //去支付
                baseViewHolder.addOnClickListener(R.id.mOrderListItemCancelGoPayTv);
            } else if (TextUtils.equals(dataBean.getStatus(), "4")) {
                // For status "4", p_status decides. Any value other than "1" shows cancel only and
                // hides pay, because a reused row may still show it. A value of "1" hides the
                // whole function area.
                if (!dataBean.getP_status().equals("1")) {
                    baseViewHolder.getView(R.id.mOrderListItemCancelOrderTv).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.mOrderListItemFunctionLayout).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.mOrderListItemCancelGoPayTv).setVisibility(View.GONE);
                    //取消订单
                    baseViewHolder.addOnClickListener(R.id.mOrderListItemCancelOrderTv);
                } else {
                    baseViewHolder.getView(R.id.mOrderListItemFunctionLayout).setVisibility(View.GONE);
                }
            } else {
                // Any other status ("6", "-1", ...) hides the whole function area, so no button
                // is offered.
                baseViewHolder.getView(R.id.mOrderListItemFunctionLayout).setVisibility(View.GONE);
            }
        }
    }
}
