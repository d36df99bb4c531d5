/*
 * Connects an OrderDetailActivity to the views of its inflated layout through Butter Knife's
 * Unbinder contract. A constructor looks up each view by id under a root view, casts it to the
 * field's declared type and stores it directly in the activity's fields. unbind later sets those
 * same fields back to null and detaches the binding. The binding must therefore be built after the
 * activity's content view exists. unbind may be called only once per binding, because the stored
 * target is its only state and the first call clears it.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevan.trafficlibrary.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, and unbind relies
     * on that null value to detect a second call.
     */
    private OrderDetailActivity target;

    /**
     * Binds against the window's decor view, so any id anywhere in the activity's window hierarchy
     * can be found. The window only holds the inflated layout once setContentView has run, so
     * calling this earlier makes the required lookups fail.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Use this form when the views live under some other root, since lookups search only source
     * and its descendants.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        // target is stored before the lookups, so a later unbind clears the same activity whose
        // fields are filled below.
        this.target = target;

        // Each findRequiredViewAsType throws an IllegalStateException if the id is absent under
        // source or the view found is not of the given class, and the quoted field description
        // goes into that message. The first failure aborts the constructor and leaves the fields
        // assigned before it still set.
        target.mQueryOrderBackIv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderBackIv, "field 'mQueryOrderBackIv'", ImageView.class);
        target.mNormalView = Utils.findRequiredViewAsType(source, R.id.mNormalView, "field 'mNormalView'", NestedScrollView.class);
        target.mSeatInfoStartAreaTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoStartAreaTv, "field 'mSeatInfoStartAreaTv'", TextView.class);
        target.mSeatInfoEndAreaTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoEndAreaTv, "field 'mSeatInfoEndAreaTv'", TextView.class);
        target.mQueryOrderWaitTimeTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderWaitTimeTv, "field 'mQueryOrderWaitTimeTv'", TextView.class);
        target.mQueryOrderGoTimeTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderGoTimeTv, "field 'mQueryOrderGoTimeTv'", TextView.class);
        target.mQueryOrderPredictJourneyLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPredictJourneyLayout, "field 'mQueryOrderPredictJourneyLayout'", RelativeLayout.class);
        target.mQueryOrderRidingNoticeLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderRidingNoticeLayout, "field 'mQueryOrderRidingNoticeLayout'", RelativeLayout.class);
        target.mQueryOrderAboardContentTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAboardContentTv, "field 'mQueryOrderAboardContentTv'", TextView.class);
        target.mQueryOrderDeBusContentTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderDeBusContentTv, "field 'mQueryOrderDeBusContentTv'", TextView.class);
        // The RecyclerViews are only located here; adapters and layout managers are not set up by
        // this binding.
        target.mQueryOrderPassengerRecyclerView = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPassengerRecyclerView, "field 'mQueryOrderPassengerRecyclerView'", RecyclerView.class);
        target.mQueryOrderContactNameTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderContactNameTv, "field 'mQueryOrderContactNameTv'", TextView.class);
        target.mQueryOrderContactPhoneTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderContactPhoneTv, "field 'mQueryOrderContactPhoneTv'", TextView.class);
        target.mQueryOrderNoTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderNoTv, "field 'mQueryOrderNoTv'", TextView.class);
        target.mQueryOrderSeatRecyclerView = Utils.findRequiredViewAsType(source, R.id.mQueryOrderSeatRecyclerView, "field 'mQueryOrderSeatRecyclerView'", RecyclerView.class);
        target.mQueryOrderPayTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPayTv, "field 'mQueryOrderPayTv'", TextView.class);
        target.mQueryOrderConnectionServiceLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderConnectionServiceLayout, "field 'mQueryOrderConnectionServiceLayout'", RelativeLayout.class);
        target.mQueryOrderReturnTicketLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderReturnTicketLayout, "field 'mQueryOrderReturnTicketLayout'", RelativeLayout.class);
        target.mQueryOrderTicketPriceTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderTicketPriceTv, "field 'mQueryOrderTicketPriceTv'", TextView.class);
        target.mQueryOrderReturnProgram = Utils.findRequiredViewAsType(source, R.id.mQueryOrderReturnProgram, "field 'mQueryOrderReturnProgram'", TextView.class);
        target.mQueryOrderChargePriceTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderChargePriceTv, "field 'mQueryOrderChargePriceTv'", TextView.class);
        target.mQueryOrderRuleTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderRuleTv, "field 'mQueryOrderRuleTv'", TextView.class);
        target.mQueryOrderSolidPriceTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderSolidPriceTv, "field 'mQueryOrderSolidPriceTv'", TextView.class);
        target.mQueryOrderVoucherPriceTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderVoucherPriceTv, "field 'mQueryOrderVoucherPriceTv'", TextView.class);
        target.mQueryOrderWaitPriceTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderWaitPriceTv, "field 'mQueryOrderWaitPriceTv'", TextView.class);
        target.mQueryOrderGoPriceTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderGoPriceTv, "field 'mQueryOrderGoPriceTv'", TextView.class);
        target.mQueryOrderVoucherPriceLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderVoucherPriceLayout, "field 'mQueryOrderVoucherPriceLayout'", LinearLayout.class);
        target.mQueryOrderWaitPriceLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderWaitPriceLayout, "field 'mQueryOrderWaitPriceLayout'", LinearLayout.class);
        target.mQueryOrderGoPriceLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderGoPriceLayout, "field 'mQueryOrderGoPriceLayout'", LinearLayout.class);
        target.mQueryOrderChargePriceLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderChargePriceLayout, "field 'mQueryOrderChargePriceLayout'", LinearLayout.class);
        target.mQueryOrderSolidPriceLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderSolidPriceLayout, "field 'mQueryOrderSolidPriceLayout'", LinearLayout.class);
        target.mQueryOrderPayLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPayLayout, "field 'mQueryOrderPayLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second call throws instead of doing nothing, because the first call already nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the binding's own reference to the activity means a binding object that is kept
        // around no longer holds the activity.
        this.target = null;

        // Nulling all 32 fields releases the activity's hold on its views. Code that touches them
        // after unbind then fails with a NullPointerException rather than quietly working on a
        // detached layout.
        target.mQueryOrderBackIv = null;
        target.mNormalView = null;
        target.mSeatInfoStartAreaTv = null;
        target.mSeatInfoEndAreaTv = null;
        target.mQueryOrderWaitTimeTv = null;
        target.mQueryOrderGoTimeTv = null;
        target.mQueryOrderPredictJourneyLayout = null;
        target.mQueryOrderRidingNoticeLayout = null;
        target.mQueryOrderAboardContentTv = null;
        target.mQueryOrderDeBusContentTv = null;
        target.mQueryOrderPassengerRecyclerView = null;
        target.mQueryOrderContactNameTv = null;
        target.mQueryOrderContactPhoneTv = null;
        target.mQueryOrderNoTv = null;
        target.mQueryOrderSeatRecyclerView = null;
        target.mQueryOrderPayTv = null;
        target.mQueryOrderConnectionServiceLayout = null;
        target.mQueryOrderReturnTicketLayout = null;
        target.mQueryOrderTicketPriceTv = null;
        target.mQueryOrderReturnProgram = null;
        target.mQueryOrderChargePriceTv = null;
        target.mQueryOrderRuleTv = null;
        target.mQueryOrderSolidPriceTv = null;
        target.mQueryOrderVoucherPriceTv = null;
        target.mQueryOrderWaitPriceTv = null;
        target.mQueryOrderGoPriceTv = null;
        target.mQueryOrderVoucherPriceLayout = null;
        target.mQueryOrderWaitPriceLayout = null;
        target.mQueryOrderGoPriceLayout = null;
        target.mQueryOrderChargePriceLayout = null;
        target.mQueryOrderSolidPriceLayout = null;
        target.mQueryOrderPayLayout = null;
    }
}
