/*
 * Binds the view fields of a query-order activity to views looked up by ID in a layout hierarchy,
 * and later clears them again. The constructor finds each view under a source view, checks it
 * against the field's declared type and assigns it into the activity. unbind reverses this by
 * nulling the same fields and dropping the reference to the activity. Binding must come first and
 * unbind may run only once, since a second call throws.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.widget.QueryOrderMaxHeightRecyclerView;

public class QueryOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private QueryOrderActivity target;

  /**
   * Convenience path for binding an activity against its own window.
   */
  @UiThread
  public QueryOrderActivity_ViewBinding(QueryOrderActivity target) {
    // Uses the window's decor view, the root of the whole window, as the search root so any view
    // in the activity's layout can be found. The layout must already be inflated into the window
    // when this runs, otherwise the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit source view, so the IDs only have to exist somewhere under that view
   * rather than in the whole window.
   */
  @UiThread
  public QueryOrderActivity_ViewBinding(QueryOrderActivity target, View source) {
    // Kept so unbind can later reach the same activity and clear exactly the fields assigned here.
    this.target = target;

    // ButterKnife's required lookup throws instead of returning null when the ID is missing under
    // source or the view is not of the given class, and the quoted field description goes into
    // that error message. The first failing lookup stops all later assignments, leaving the
    // remaining fields unset.
    target.mQueryOrderBackIv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderBackIv, "field 'mQueryOrderBackIv'", ImageView.class);
    target.mSeatInfoStartAreaTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoStartAreaTv, "field 'mSeatInfoStartAreaTv'", TextView.class);
    target.mSeatInfoEndAreaTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoEndAreaTv, "field 'mSeatInfoEndAreaTv'", TextView.class);
    target.mQueryOrderWaitTimeTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderWaitTimeTv, "field 'mQueryOrderWaitTimeTv'", TextView.class);
    target.mQueryOrderGoTimeTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderGoTimeTv, "field 'mQueryOrderGoTimeTv'", TextView.class);
    // The layout fields are typed as RelativeLayout, so the XML must declare exactly that
    // container, or a subclass of it, at each of these IDs.
    target.mQueryOrderDeBusLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderDeBusLayout, "field 'mQueryOrderDeBusLayout'", RelativeLayout.class);
    target.mQueryOrderAboardLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAboardLayout, "field 'mQueryOrderAboardLayout'", RelativeLayout.class);
    target.mQueryOrderPredictJourneyLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPredictJourneyLayout, "field 'mQueryOrderPredictJourneyLayout'", RelativeLayout.class);
    target.mQueryOrderRidingNoticeLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderRidingNoticeLayout, "field 'mQueryOrderRidingNoticeLayout'", RelativeLayout.class);
    target.mQueryOrderAboardContentTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAboardContentTv, "field 'mQueryOrderAboardContentTv'", TextView.class);
    target.mQueryOrderDeBusContentTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderDeBusContentTv, "field 'mQueryOrderDeBusContentTv'", TextView.class);
    target.mQueryOrderPassengerLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPassengerLayout, "field 'mQueryOrderPassengerLayout'", RelativeLayout.class);
    target.mQueryOrderContactsLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderContactsLayout, "field 'mQueryOrderContactsLayout'", RelativeLayout.class);
    target.mQueryOrderPriceTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPriceTv, "field 'mQueryOrderPriceTv'", TextView.class);
    // Bound as plain RecyclerView, so any RecyclerView subclass placed at this ID is accepted.
    target.mQueryOrderSeatListRecyclerView = Utils.findRequiredViewAsType(source, R.id.mQueryOrderSeatListRecyclerView, "field 'mQueryOrderSeatListRecyclerView'", RecyclerView.class);
    target.mQueryOrderPassengerRecyclerView = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPassengerRecyclerView, "field 'mQueryOrderPassengerRecyclerView'", RecyclerView.class);
    target.mQueryOrderContactNameLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderContactNameLayout, "field 'mQueryOrderContactNameLayout'", RelativeLayout.class);
    target.mQueryOrderContactPhoneLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderContactPhoneLayout, "field 'mQueryOrderContactPhoneLayout'", RelativeLayout.class);
    target.mQueryOrderContactNameTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderContactNameTv, "field 'mQueryOrderContactNameTv'", TextView.class);
    target.mQueryOrderContactPhoneTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderContactPhoneTv, "field 'mQueryOrderContactPhoneTv'", TextView.class);
    target.mQueryOrderTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderTotalMoneyTv, "field 'mQueryOrderTotalMoneyTv'", TextView.class);
    target.mQueryOrderPriceInfoTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPriceInfoTv, "field 'mQueryOrderPriceInfoTv'", TextView.class);
    target.mQueryOrderPayTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPayTv, "field 'mQueryOrderPayTv'", TextView.class);
    target.mQueryOrderAddPassengerLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAddPassengerLayout, "field 'mQueryOrderAddPassengerLayout'", RelativeLayout.class);
    target.mQueryOrderAddPassengerOkTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAddPassengerOkTv, "field 'mQueryOrderAddPassengerOkTv'", TextView.class);
    target.mQueryOrderAddPassengerCancelTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAddPassengerCancelTv, "field 'mQueryOrderAddPassengerCancelTv'", TextView.class);
    // This field needs the custom QueryOrderMaxHeightRecyclerView, so a plain RecyclerView at this
    // ID would fail the type check and abort binding.
    target.mQueryOrderPassengerListRecyclerView = Utils.findRequiredViewAsType(source, R.id.mQueryOrderPassengerListRecyclerView, "field 'mQueryOrderPassengerListRecyclerView'", QueryOrderMaxHeightRecyclerView.class);
    target.mQueryOrderAddPassengerShadowTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAddPassengerShadowTv, "field 'mQueryOrderAddPassengerShadowTv'", TextView.class);
    target.mQueryOrderAddPassengerTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderAddPassengerTv, "field 'mQueryOrderAddPassengerTv'", TextView.class);
    target.mQueryOrderRidingNoticesLayout = Utils.findRequiredViewAsType(source, R.id.mQueryOrderRidingNoticesLayout, "field 'mQueryOrderRidingNoticesLayout'", RelativeLayout.class);
    target.mQueryOrderRidingNoticeFootTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderRidingNoticeFootTv, "field 'mQueryOrderRidingNoticeFootTv'", TextView.class);
    target.mQueryOrderRidingNoticesTitleTv = Utils.findRequiredViewAsType(source, R.id.mQueryOrderRidingNoticesTitleTv, "field 'mQueryOrderRidingNoticesTitleTv'", TextView.class);
    target.mQueryOrderRidingNoticesRecyclerView = Utils.findRequiredViewAsType(source, R.id.mQueryOrderRidingNoticesRecyclerView, "field 'mQueryOrderRidingNoticesRecyclerView'", RecyclerView.class);
  }

  /**
   * CallSuper means any subclass that overrides unbind must still call this version, or the fields
   * below would never be cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the activity's views are nulled through
    // the local.
    QueryOrderActivity target = this.target;
    // A second unbind finds target already null and fails loudly rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as spent before any view field changes, so the state is already final when
    // the nulling starts.
    this.target = null;

    // Nulling the fields releases the activity's references to the views so they do not outlive
    // the layout. After this, any code in the activity that reads one of these fields gets null
    // and must not dereference it. Each field assigned in the constructor has a matching line
    // here, so a newly bound field needs one added too.
    target.mQueryOrderBackIv = null;
    target.mSeatInfoStartAreaTv = null;
    target.mSeatInfoEndAreaTv = null;
    target.mQueryOrderWaitTimeTv = null;
    target.mQueryOrderGoTimeTv = null;
    target.mQueryOrderDeBusLayout = null;
    target.mQueryOrderAboardLayout = null;
    target.mQueryOrderPredictJourneyLayout = null;
    target.mQueryOrderRidingNoticeLayout = null;
    target.mQueryOrderAboardContentTv = null;
    target.mQueryOrderDeBusContentTv = null;
    target.mQueryOrderPassengerLayout = null;
    target.mQueryOrderContactsLayout = null;
    target.mQueryOrderPriceTv = null;
    target.mQueryOrderSeatListRecyclerView = null;
    target.mQueryOrderPassengerRecyclerView = null;
    target.mQueryOrderContactNameLayout = null;
    target.mQueryOrderContactPhoneLayout = null;
    target.mQueryOrderContactNameTv = null;
    target.mQueryOrderContactPhoneTv = null;
    target.mQueryOrderTotalMoneyTv = null;
    target.mQueryOrderPriceInfoTv = null;
    target.mQueryOrderPayTv = null;
    target.mQueryOrderAddPassengerLayout = null;
    target.mQueryOrderAddPassengerOkTv = null;
    target.mQueryOrderAddPassengerCancelTv = null;
    target.mQueryOrderPassengerListRecyclerView = null;
    target.mQueryOrderAddPassengerShadowTv = null;
    target.mQueryOrderAddPassengerTv = null;
    target.mQueryOrderRidingNoticesLayout = null;
    target.mQueryOrderRidingNoticeFootTv = null;
    target.mQueryOrderRidingNoticesTitleTv = null;
    target.mQueryOrderRidingNoticesRecyclerView = null;
  }
}
