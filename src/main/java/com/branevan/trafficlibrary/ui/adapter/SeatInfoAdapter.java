/*
 * Paints a seat map. Driver entries get a fixed card color and show only the driver name.
 * Passenger entries show seat name and price on a card whose color follows the purchase status.
 * The convert callback picks the case, and PicketBuyEmpty does the shared passenger binding.
 */
package com.branevan.trafficlibrary.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.core.bean.SeatInfoBean;

import java.util.List;

public class SeatInfoAdapter extends BaseQuickAdapter<SeatInfoBean.DataBean, BaseViewHolder> {

    public SeatInfoAdapter(int layoutResId, @Nullable List<SeatInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * The driver and passenger branches each set the visibility of both the name/price views and
     * the driver view, because a recycled holder may still carry the other layout. An isd other
     * than 0 or 1, or a status outside 0 to 2, binds nothing and leaves the holder as it was.
     */
    @Override
    protected void convert(BaseViewHolder helper, SeatInfoBean.DataBean item) {

        if(item != null) {

            if(item.getIsd() == 1) { // 司机座位

                CardView mSeatInfoItemRoot = (CardView)helper.getView(R.id.mSeatInfoItemRoot);
                mSeatInfoItemRoot.setCardBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.seat_info_address_time_text_color));

                helper.getView(R.id.mSeatInfoItemNameTv).setVisibility(View.GONE);
                helper.getView(R.id.mSeatInfoItemPriceTv).setVisibility(View.GONE);

                helper.getView(R.id.mSeatInfoItemDriverNameTv).setVisibility(View.VISIBLE);
                helper.setText(R.id.mSeatInfoItemDriverNameTv, item.getSeatname());

            }else if(item.getIsd() == 0) { // 乘客座位

                if(item.getStatus() == 0) { // 未购买可选
                    PicketBuyEmpty(helper, item, R.color.seat_info_enable_select_color);
                }else if(item.getStatus() == 1) { // 已购买
                    PicketBuyEmpty(helper, item, R.color.seat_info_buy_color);
                }else if(item.getStatus() == 2) { // 未购买不可选
                    PicketBuyEmpty(helper, item, R.color.seat_info_un_enable_select_color);
                }
            }
        }
    }

    /**
     * Shows the name and price views, hides the driver label and sets the card to colorId. The
     * price reads 价格：<price>元, so a price of 35 shows 价格：35元. Colors are looked up through the
     * application's Resources.
     */
    private void PicketBuyEmpty(BaseViewHolder holder, SeatInfoBean.DataBean item, int colorId) {
        holder.getView(R.id.mSeatInfoItemNameTv).setVisibility(View.VISIBLE);
        holder.getView(R.id.mSeatInfoItemPriceTv).setVisibility(View.VISIBLE);

        ((TextView)holder.getView(R.id.mSeatInfoItemNameTv)).setText(item.getSeatname());
        ((TextView)holder.getView(R.id.mSeatInfoItemPriceTv)).setText("价格：" + item.getPrice() + "元");

        holder.getView(R.id.mSeatInfoItemDriverNameTv).setVisibility(View.GONE);
        CardView mSeatInfoItemRoot = (CardView)holder.getView(R.id.mSeatInfoItemRoot);
        mSeatInfoItemRoot.setCardBackgroundColor(BaseApplication.getInstance().getResources().getColor(colorId));
    }
}
