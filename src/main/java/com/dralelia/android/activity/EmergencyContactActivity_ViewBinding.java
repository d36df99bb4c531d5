/*
 * Fills two fields of EmergencyContactActivity, the contact list and a layout row, by looking up
 * their ids in a source view. By default that view is the window's decor view. unbind clears both
 * fields and may run only once per binding.
 */
package com.dralelia.android.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevan.carapp.R;

public class EmergencyContactActivity_ViewBinding implements Unbinder {
  private EmergencyContactActivity target;

  @UiThread
  public EmergencyContactActivity_ViewBinding(EmergencyContactActivity target) {
    // The decor view is used as the source, so the activity's content must already be set or the
    // required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmergencyContactActivity_ViewBinding(EmergencyContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.lvEmergencyContact = Utils.findRequiredViewAsType(source, R.id.lv_emergency_contact, "field 'lvEmergencyContact'", ListView.class);
    target.rlUserInforCoupon = Utils.findRequiredViewAsType(source, R.id.rl_user_infor_coupon, "field 'rlUserInforCoupon'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactActivity target = this.target;
    // A second unbind finds the target already null and throws, so a double unbind does not pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEmergencyContact = null;
    target.rlUserInforCoupon = null;
  }
}
