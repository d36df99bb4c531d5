/*
 * Connects SeatInfoActivity's ten annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity's window, the other any given root
 * view; unbind then nulls every field and drops the activity.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevan.trafficlibrary.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SeatInfoActivity_ViewBinding implements Unbinder {
  private SeatInfoActivity target;

  @UiThread
  public SeatInfoActivity_ViewBinding(SeatInfoActivity target) {
    // Searching from the decor view covers the whole window, so all ten ids must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatInfoActivity_ViewBinding(SeatInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.mSeatInfoStartAreaTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoStartAreaTv, "field 'mSeatInfoStartAreaTv'", TextView.class);
    target.mSeatInfoEndAreaTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoEndAreaTv, "field 'mSeatInfoEndAreaTv'", TextView.class);
    target.mSeatInfoTimeTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoTimeTv, "field 'mSeatInfoTimeTv'", TextView.class);
    // The LinearLayout with id mNormalView fills the field mSeatInfoLayout, which later holds the
    // seat rows.
    target.mSeatInfoLayout = Utils.findRequiredViewAsType(source, R.id.mNormalView, "field 'mSeatInfoLayout'", LinearLayout.class);
    target.mSeatInfoBackIv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoBackIv, "field 'mSeatInfoBackIv'", ImageView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.mPhoneTv, "field 'mPhoneTv'", TextView.class);
    target.mTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.mTotalMoneyTv, "field 'mTotalMoneyTv'", TextView.class);
    target.mSeatInfoNextTv = Utils.findRequiredViewAsType(source, R.id.mSeatInfoNextTv, "field 'mSeatInfoNextTv'", TextView.class);
    target.mWaitChildTv = Utils.findRequiredViewAsType(source, R.id.mWaitChildTv, "field 'mWaitChildTv'", TextView.class);
    target.mSeatInfoSelectLayout = Utils.findRequiredViewAsType(source, R.id.mSeatInfoSelectLayout, "field 'mSeatInfoSelectLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeatInfoStartAreaTv = null;
    target.mSeatInfoEndAreaTv = null;
    target.mSeatInfoTimeTv = null;
    target.mSeatInfoLayout = null;
    target.mSeatInfoBackIv = null;
    target.mPhoneTv = null;
    target.mTotalMoneyTv = null;
    target.mSeatInfoNextTv = null;
    target.mWaitChildTv = null;
    target.mSeatInfoSelectLayout = null;
  }
}
