/*
 * Looks up the views the carpooling detail screen needs under a root view and stores them in the
 * activity's fields. It also wires four clickable views (call-car button, add row, cut row, search
 * button) to the activity's single onViewClicked method through debouncing listeners. The
 * one-argument constructor uses the window's decor view as the root, and the two-argument
 * constructor does the actual lookup. unbind() nulls every bound field and detaches the four
 * listeners; it may run only once, and a second call throws IllegalStateException.
 */
package com.dralelia.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevan.carapp.R;
import com.dralelia.android.customControls.RoundedImageView;

public class CarpoolingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private CarpoolingDetailActivity target;

  /**
   * The four views given click listeners are kept here only so unbind can remove those listeners
   * later.
   */
  private View btnCallCarView;
  private View rlAddView;
  private View rlCutView;
  private View btnSertchView;

  @UiThread
  public CarpoolingDetailActivity_ViewBinding(CarpoolingDetailActivity target) {
    // Searching from the decor view reaches every view in the activity window, so the layout must
    // already be set on the activity before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolingDetailActivity_ViewBinding(final CarpoolingDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class; the quoted text
    // names the field in the exception raised when the id is missing or the view has another type.
    target.mTextView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'mTextView8'", TextView.class);
    target.mTvCallCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_call_car_price, "field 'mTvCallCarPrice'", TextView.class);
    target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
    target.mTvCarpoolPriceDiscountPrompt = Utils.findRequiredViewAsType(source, R.id.tv_carpool_price_discount_prompt, "field 'mTvCarpoolPriceDiscountPrompt'", TextView.class);
    View view;
    // For clickable views, finding and casting are split so the same View reference can be kept in
    // btnCallCarView and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_call_car, "field 'mBtnCallCar' and method 'onViewClicked'");
    target.mBtnCallCar = Utils.castView(view, R.id.btn_call_car, "field 'mBtnCallCar'", Button.class);
    btnCallCarView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call the same onViewClicked, which must tell them apart by the
        // id of v.
        target.onViewClicked(v);
      }
    });
    target.mIvCarBack = Utils.findRequiredViewAsType(source, R.id.iv_car_back, "field 'mIvCarBack'", ImageView.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'mImageView1'", ImageView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView2'", ImageView.class);
    target.mTvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'mTvSelf'", EditText.class);
    // Only this text is bound here; the click listener goes on the surrounding rl_add layout, so
    // the whole row is the tap target.
    target.mIbCallCarAdd = Utils.findRequiredViewAsType(source, R.id.ib_call_car_add, "field 'mIbCallCarAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClicked'");
    target.mRlAdd = Utils.castView(view, R.id.rl_add, "field 'mRlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'mImageView6'", ImageView.class);
    target.mTextView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTextView4'", TextView.class);
    // Same pattern as the add row: the text is plain, and clicks are taken by the rl_cut
    // container.
    target.mIbCallCarCut = Utils.findRequiredViewAsType(source, R.id.ib_call_car_cut, "field 'mIbCallCarCut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cut, "field 'mRlCut' and method 'onViewClicked'");
    target.mRlCut = Utils.castView(view, R.id.rl_cut, "field 'mRlCut'", RelativeLayout.class);
    rlCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPassengernum = Utils.findRequiredViewAsType(source, R.id.tv_passengernum, "field 'mTvPassengernum'", TextView.class);
    target.mTvPeo = Utils.findRequiredViewAsType(source, R.id.tv_peo, "field 'mTvPeo'", TextView.class);
    // Bound as a CheckBox, so the layout view with this id must be a CheckBox or the cast fails
    // here.
    target.mIbSeletor = Utils.findRequiredViewAsType(source, R.id.ib_seletor, "field 'mIbSeletor'", CheckBox.class);
    target.mImageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'mImageView7'", ImageView.class);
    target.mImageView10 = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'mImageView10'", ImageView.class);
    target.mEtDriverNumber = Utils.findRequiredViewAsType(source, R.id.et_driver_number, "field 'mEtDriverNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sertch, "field 'mBtnSertch' and method 'onViewClicked'");
    target.mBtnSertch = Utils.castView(view, R.id.btn_sertch, "field 'mBtnSertch'", Button.class);
    btnSertchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImgDriver = Utils.findRequiredViewAsType(source, R.id.img_driver, "field 'mImgDriver'", RoundedImageView.class);
    target.mDriverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'mDriverName'", TextView.class);
    target.mDriverNunber = Utils.findRequiredViewAsType(source, R.id.driver_nunber, "field 'mDriverNunber'", TextView.class);
    target.mDriverLicense = Utils.findRequiredViewAsType(source, R.id.driver_license, "field 'mDriverLicense'", TextView.class);
    target.mIsDriverNumber = Utils.findRequiredViewAsType(source, R.id.is_driver_number, "field 'mIsDriverNumber'", LinearLayout.class);
    target.mImageView8 = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'mImageView8'", ImageView.class);
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
    target.mLyDriverInfo = Utils.findRequiredViewAsType(source, R.id.ly_driver_info, "field 'mLyDriverInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolingDetailActivity target = this.target;
    // Guard for repeated unbinding: after the first call target is null, so any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are touched, so the guard above holds from
    // this point on.
    this.target = null;

    // Dropping the view references means activity code that reads these fields after unbind gets
    // null rather than a stale view.
    target.mTextView8 = null;
    target.mTvCallCarPrice = null;
    target.mLlPrice = null;
    target.mTvCarpoolPriceDiscountPrompt = null;
    target.mBtnCallCar = null;
    target.mIvCarBack = null;
    target.mTvStart = null;
    target.mImageView1 = null;
    target.mTvEnd = null;
    target.mImageView2 = null;
    target.mTvSelf = null;
    target.mIbCallCarAdd = null;
    target.mRlAdd = null;
    target.mImageView6 = null;
    target.mTextView4 = null;
    target.mIbCallCarCut = null;
    target.mRlCut = null;
    target.mTvPassengernum = null;
    target.mTvPeo = null;
    target.mIbSeletor = null;
    target.mImageView7 = null;
    target.mImageView10 = null;
    target.mEtDriverNumber = null;
    target.mBtnSertch = null;
    target.mImgDriver = null;
    target.mDriverName = null;
    target.mDriverNunber = null;
    target.mDriverLicense = null;
    target.mIsDriverNumber = null;
    target.mImageView8 = null;
    target.mEtNote = null;
    target.mLyDriverInfo = null;

    // Each anonymous listener captures target, so clearing the listeners stops the views from
    // keeping the activity reachable.
    btnCallCarView.setOnClickListener(null);
    btnCallCarView = null;
    rlAddView.setOnClickListener(null);
    rlAddView = null;
    rlCutView.setOnClickListener(null);
    rlCutView = null;
    btnSertchView.setOnClickListener(null);
    btnSertchView = null;
  }
}
