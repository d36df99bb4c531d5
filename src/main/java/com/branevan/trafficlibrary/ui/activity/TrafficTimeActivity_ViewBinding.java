/*
 * Binds the views of the traffic-time screen into fields of a TrafficTimeActivity. The constructor
 * looks up twenty-two views by id and casts each one to its field's type. unbind sets all of them
 * to null and drops the activity. The activity can use these fields between construction and
 * unbind; after that they are null.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.branevan.trafficlibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TrafficTimeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, which uses null to mark the
   * binding as cleared.
   */
  private TrafficTimeActivity target;

  @UiThread
  public TrafficTimeActivity_ViewBinding(TrafficTimeActivity target) {
    // Searches the window's decor view, so setContentView must already have run. Any view missing
    // from the layout makes the lookup throw instead of leaving a field null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficTimeActivity_ViewBinding(TrafficTimeActivity target, View source) {
    this.target = target;

    // Each lookup is required. If the id is absent or the view has another class, an exception
    // names the field using the quoted text, which serves only as that message.
    target.mTrafficRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.mTrafficRecyclerViewLayout, "field 'mTrafficRecyclerViewLayout'", SmartRefreshLayout.class);
    // This field is bound to the id mNormalView, not an id matching its own name, so the layout
    // must provide mNormalView as a RecyclerView.
    target.mTrafficRecyclerView = Utils.findRequiredViewAsType(source, R.id.mNormalView, "field 'mTrafficRecyclerView'", RecyclerView.class);
    target.mTimeSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.mTimeSelectRecyclerView, "field 'mTimeSelectRecyclerView'", RecyclerView.class);
    target.mWhereSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.mWhereSelectRecyclerView, "field 'mWhereSelectRecyclerView'", RecyclerView.class);
    // The loading indicator must be a SpinKitView, or a subclass of it, in the layout for the cast
    // to succeed.
    target.mTrafficLoadView = Utils.findRequiredViewAsType(source, R.id.mTrafficLoadView, "field 'mTrafficLoadView'", SpinKitView.class);
    target.mTrafficStartAreaTv = Utils.findRequiredViewAsType(source, R.id.mTrafficStartAreaTv, "field 'mTrafficStartAreaTv'", TextView.class);
    target.mTrafficEndAreaTv = Utils.findRequiredViewAsType(source, R.id.mTrafficEndAreaTv, "field 'mTrafficEndAreaTv'", TextView.class);
    target.mTitleTrafficStartAreaTv = Utils.findRequiredViewAsType(source, R.id.mTitleTrafficStartAreaTv, "field 'mTitleTrafficStartAreaTv'", TextView.class);
    target.mTitleTrafficEndAreaTv = Utils.findRequiredViewAsType(source, R.id.mTitleTrafficEndAreaTv, "field 'mTitleTrafficEndAreaTv'", TextView.class);
    target.mTrafficWhereSelectTv = Utils.findRequiredViewAsType(source, R.id.mTrafficWhereSelectTv, "field 'mTrafficWhereSelectTv'", TextView.class);
    target.mTrafficTimeSelectTv = Utils.findRequiredViewAsType(source, R.id.mTrafficTimeSelectTv, "field 'mTrafficTimeSelectTv'", TextView.class);
    target.mTrafficWhereSelectIv = Utils.findRequiredViewAsType(source, R.id.mTrafficWhereSelectIv, "field 'mTrafficWhereSelectIv'", ImageView.class);
    target.mTrafficTimeSelectIv = Utils.findRequiredViewAsType(source, R.id.mTrafficTimeSelectIv, "field 'mTrafficTimeSelectIv'", ImageView.class);
    target.mTrafficDistanceTv = Utils.findRequiredViewAsType(source, R.id.mTrafficDistanceTv, "field 'mTrafficDistanceTv'", TextView.class);
    target.mTrafficTimeTv = Utils.findRequiredViewAsType(source, R.id.mTrafficTimeTv, "field 'mTrafficTimeTv'", TextView.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.mBackIv, "field 'mBackIv'", ImageView.class);
    // The previous and next controls are bound as RelativeLayout containers, and the two selector
    // panels below them as LinearLayouts.
    target.mTrafficPrevLayout = Utils.findRequiredViewAsType(source, R.id.mTrafficPrevLayout, "field 'mTrafficPrevLayout'", RelativeLayout.class);
    target.mTrafficNextLayout = Utils.findRequiredViewAsType(source, R.id.mTrafficNextLayout, "field 'mTrafficNextLayout'", RelativeLayout.class);
    target.mTimeSelectLayout = Utils.findRequiredViewAsType(source, R.id.mTimeSelectLayout, "field 'mTimeSelectLayout'", LinearLayout.class);
    target.mWhereSelectLayout = Utils.findRequiredViewAsType(source, R.id.mWhereSelectLayout, "field 'mWhereSelectLayout'", LinearLayout.class);
    target.mTrafficPhoneSubscribeTicketTv = Utils.findRequiredViewAsType(source, R.id.mTrafficPhoneSubscribeTicketTv, "field 'mTrafficPhoneSubscribeTicketTv'", TextView.class);
    target.mTrafficActivityInfoTv = Utils.findRequiredViewAsType(source, R.id.mTrafficActivityInfoTv, "field 'mTrafficActivityInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficTimeActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the binding no longer holds the activity even if the
    // binding object is kept.
    this.target = null;

    // Every field assigned in the constructor is reset here. A field added to one list has to be
    // added to the other, or it keeps its view after unbind.
    target.mTrafficRecyclerViewLayout = null;
    target.mTrafficRecyclerView = null;
    target.mTimeSelectRecyclerView = null;
    target.mWhereSelectRecyclerView = null;
    target.mTrafficLoadView = null;
    target.mTrafficStartAreaTv = null;
    target.mTrafficEndAreaTv = null;
    target.mTitleTrafficStartAreaTv = null;
    target.mTitleTrafficEndAreaTv = null;
    target.mTrafficWhereSelectTv = null;
    target.mTrafficTimeSelectTv = null;
    target.mTrafficWhereSelectIv = null;
    target.mTrafficTimeSelectIv = null;
    target.mTrafficDistanceTv = null;
    target.mTrafficTimeTv = null;
    target.mBackIv = null;
    target.mTrafficPrevLayout = null;
    target.mTrafficNextLayout = null;
    target.mTimeSelectLayout = null;
    target.mWhereSelectLayout = null;
    target.mTrafficPhoneSubscribeTicketTv = null;
    target.mTrafficActivityInfoTv = null;
  }
}
