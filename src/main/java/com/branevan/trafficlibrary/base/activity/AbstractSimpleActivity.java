/*
 * Fixes the start-up order for every screen. onCreate sets the layout from getLayoutId, binds
 * views with ButterKnife, registers the activity with ActivityCollect and tints the status bar. It
 * then calls the subclass hooks initParams, initView, initData2 and initStateViews, attaches a
 * swipe-to-close gesture, creates an RxPermissions helper and finally calls initListener.
 * onDestroy undoes the registration and the view binding. getToken and getUserId_2 read login
 * values from a private preference file named by Constant.UID.
 */
package com.branevan.trafficlibrary.base.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.app.Constant;
import com.branevan.trafficlibrary.component.ActivityCollect;
import com.jaeger.library.StatusBarUtil;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.tbruyelle.rxpermissions.RxPermissions;

public abstract class AbstractSimpleActivity extends AppCompatActivity {

   /**
    * Set in onCreate, then released and nulled in onDestroy.
    */
   private Unbinder unbinder;

   /**
    * Points at this same instance, and is only set once onCreate runs.
    */
   public AbstractSimpleActivity mActivity;
   /**
    * It is created after initStateViews and initSlide. It is therefore still null inside
    * initParams, initView, initData2 and initStateViews, and only initListener and later code can
    * use it.
    */
   public RxPermissions mRxPermissions;

   /**
    * Returns null when no "token" entry has been stored.
    */
   protected String getToken() {
      SharedPreferences sp_ = getSharedPreferences(Constant.UID, Context.MODE_PRIVATE);
      //token
      String token = sp_.getString("token", null);
      return token;
   }

   protected abstract int getLayoutId();

   protected abstract void initParams();

   protected abstract void initView();

   /**
    * Returns null when no "uid" entry has been stored.
    */
   protected String getUserId_2() {
      SharedPreferences sp_ = getSharedPreferences(Constant.UID, Context.MODE_PRIVATE);
      //uid
      String uid = sp_.getString("uid", null);
      return uid;
   }

   protected abstract void initListener();

   protected abstract void initData2();

   protected abstract void initStateViews();

   /**
    * edge(true) limits the drag to the screen's edge region. The distance and velocity thresholds
    * decide how far or how fast a drag must go before the activity closes.
    */
   private void initSlide() {
      SlidrConfig config = new SlidrConfig.Builder()
            .sensitivity(1f)
            .scrimColor(0)
            .scrimStartAlpha(0.8f)
            .scrimEndAlpha(0f)
            .velocityThreshold(2400)
            .distanceThreshold(0.25f)
            .edge(true)
            .edgeSize(0.5f) // The % of the screen that counts as the edge
            .build();
      Slidr.attach(this, config);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be inflated before ButterKnife.bind, because binding looks the views up in
      // it. Swapping the order would leave the bound fields null.
      setContentView(getLayoutId());
      unbinder = ButterKnife.bind(this);
      mActivity = this;
      ActivityCollect.getActivityCollectInstance().addActivity(this);
      //状态栏颜色
      StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorPrimaryDark));
      initParams();
      initView();
      initData2();
      initStateViews();
      initSlide();
      mRxPermissions = new RxPermissions(this);
      initListener();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      //Activity 移除
      ActivityCollect.getActivityCollectInstance().removeActivity(this);
      // Unbinder.EMPTY marks a class with no bindings, so unbind is skipped for it. Nulling the
      // field keeps a second onDestroy pass from unbinding twice.
      if (unbinder != null && unbinder != Unbinder.EMPTY) {
         unbinder.unbind();
         unbinder = null;
      }
   }
}
