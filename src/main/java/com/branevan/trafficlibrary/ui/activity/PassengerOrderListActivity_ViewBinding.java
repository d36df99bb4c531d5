/*
 * Connects the order list screen's eight views to fields of PassengerOrderListActivity and
 * releases them. Views are looked up in the decor view or a given source view. Each required
 * lookup fails with an exception if its id is missing or the view has another type. unbind nulls
 * every bound field and may be called only once.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevan.trafficlibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PassengerOrderListActivity_ViewBinding implements Unbinder {
  private PassengerOrderListActivity target;

  @UiThread
  public PassengerOrderListActivity_ViewBinding(PassengerOrderListActivity target) {
    // The decor view works as the search root only after the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerOrderListActivity_ViewBinding(PassengerOrderListActivity target, View source) {
    this.target = target;

    target.mPassengerOrderListBackIv = Utils.findRequiredViewAsType(source, R.id.mPassengerOrderListBackIv, "field 'mPassengerOrderListBackIv'", ImageView.class);
    // The layout id mNormalView is bound to the refresh layout field, so that id must belong to a
    // SmartRefreshLayout.
    target.mOrderListRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.mNormalView, "field 'mOrderListRecyclerViewLayout'", SmartRefreshLayout.class);
    target.mOrderListEmptyTv = Utils.findRequiredViewAsType(source, R.id.mOrderListEmptyTv, "field 'mOrderListEmptyTv'", TextView.class);
    target.mOrderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.mOrderListRecyclerView, "field 'mOrderListRecyclerView'", RecyclerView.class);
    target.mWaitPayTv = Utils.findRequiredViewAsType(source, R.id.mWaitPayTv, "field 'mWaitPayTv'", TextView.class);
    target.mPayTv = Utils.findRequiredViewAsType(source, R.id.mPayTv, "field 'mPayTv'", TextView.class);
    target.mFinishTv = Utils.findRequiredViewAsType(source, R.id.mFinishTv, "field 'mFinishTv'", TextView.class);
    target.mReturnTicketTv = Utils.findRequiredViewAsType(source, R.id.mReturnTicketTv, "field 'mReturnTicketTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerOrderListActivity target = this.target;
    // A second unbind call throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so listeners that still run and use them
    // would fail.
    target.mPassengerOrderListBackIv = null;
    target.mOrderListRecyclerViewLayout = null;
    target.mOrderListEmptyTv = null;
    target.mOrderListRecyclerView = null;
    target.mWaitPayTv = null;
    target.mPayTv = null;
    target.mFinishTv = null;
    target.mReturnTicketTv = null;
  }
}
