/*
 * Connects a TbsActivity to four views of its layout. The constructor looks each one up by id and
 * stores it in the activity's field. unbind later sets those fields to null and forgets the
 * activity.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevan.trafficlibrary.R;
import com.tencent.smtt.sdk.WebView;

public class TbsActivity_ViewBinding implements Unbinder {
  private TbsActivity target;

  @UiThread
  public TbsActivity_ViewBinding(TbsActivity target) {
    // With no source view given, the lookups search the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TbsActivity_ViewBinding(TbsActivity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.mBackIv, "field 'mBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.mTbsWebView = Utils.findRequiredViewAsType(source, R.id.mTbsWebView, "field 'mTbsWebView'", WebView.class);
    target.mHeadProgressBar = Utils.findRequiredViewAsType(source, R.id.mHeadProgressBar, "field 'mHeadProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TbsActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTitleTv = null;
    target.mTbsWebView = null;
    target.mHeadProgressBar = null;
  }
}
