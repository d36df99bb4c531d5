/*
 * Connects the passenger manager screen's views to fields of PassengerManagerActivity and releases
 * them again. Either constructor looks up fifteen views by id in a source view and casts each to
 * its field type. Utils.findRequiredViewAsType fails with an exception if an id is absent from the
 * layout or the view has another type, so layout and field types must stay in step. unbind nulls
 * every bound field and may run only once per binding.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevan.trafficlibrary.R;

/**
 * One instance serves one activity; the target reference it keeps is what unbind clears.
 */
public class PassengerManagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as used up.
   */
  private PassengerManagerActivity target;

  @UiThread
  public PassengerManagerActivity_ViewBinding(PassengerManagerActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerManagerActivity_ViewBinding(PassengerManagerActivity target, View source) {
    // Stored before the lookups so unbind can later reach the same activity.
    this.target = target;

    // Each lookup passes a field description that appears in the exception message when the view
    // is missing or has the wrong class.
    target.mPassengerMangerRadioGroup = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerRadioGroup, "field 'mPassengerMangerRadioGroup'", RadioGroup.class);
    target.mPassengerMangerAdultRadioButton = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerAdultRadioButton, "field 'mPassengerMangerAdultRadioButton'", RadioButton.class);
    target.mPassengerMangerChildrenRadioButton = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerChildrenRadioButton, "field 'mPassengerMangerChildrenRadioButton'", RadioButton.class);
    target.mPassengerMangerDeleteTv = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerDeleteTv, "field 'mPassengerMangerDeleteTv'", TextView.class);
    target.mPassengerMangerOkTv = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerOkTv, "field 'mPassengerMangerOkTv'", TextView.class);
    target.mPassengerMangerNameEt = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerNameEt, "field 'mPassengerMangerNameEt'", EditText.class);
    target.mPassengerMangerNumberEt = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerNumberEt, "field 'mPassengerMangerNumberEt'", EditText.class);
    target.mPassengerMangerParentNameLayout = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerParentNameLayout, "field 'mPassengerMangerParentNameLayout'", LinearLayout.class);
    target.mPassengerMangerPhoneEt = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerPhoneEt, "field 'mPassengerMangerPhoneEt'", EditText.class);
    target.mPassengerMangerParentNameEt = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerParentNameEt, "field 'mPassengerMangerParentNameEt'", EditText.class);
    target.mPassengerMangerPhoneTv = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerPhoneTv, "field 'mPassengerMangerPhoneTv'", TextView.class);
    target.mPassengerMangerTypeTagTv = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerTypeTagTv, "field 'mPassengerMangerTypeTagTv'", TextView.class);
    target.mPassengerMangerNumberTv = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerNumberTv, "field 'mPassengerMangerNumberTv'", TextView.class);
    target.mPassengerMangerTitleTv = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerTitleTv, "field 'mPassengerMangerTitleTv'", TextView.class);
    target.mPassengerMangerBackIv = Utils.findRequiredViewAsType(source, R.id.mPassengerMangerBackIv, "field 'mPassengerMangerBackIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerManagerActivity target = this.target;
    // A second unbind call fails here rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding drops its activity reference even
    // though the activity keeps being used below.
    this.target = null;

    // Nulling the fields lets the views be collected with the activity; any code touching these
    // fields after unbind will hit null.
    target.mPassengerMangerRadioGroup = null;
    target.mPassengerMangerAdultRadioButton = null;
    target.mPassengerMangerChildrenRadioButton = null;
    target.mPassengerMangerDeleteTv = null;
    target.mPassengerMangerOkTv = null;
    target.mPassengerMangerNameEt = null;
    target.mPassengerMangerNumberEt = null;
    target.mPassengerMangerParentNameLayout = null;
    target.mPassengerMangerPhoneEt = null;
    target.mPassengerMangerParentNameEt = null;
    target.mPassengerMangerPhoneTv = null;
    target.mPassengerMangerTypeTagTv = null;
    target.mPassengerMangerNumberTv = null;
    target.mPassengerMangerTitleTv = null;
    target.mPassengerMangerBackIv = null;
  }
}
