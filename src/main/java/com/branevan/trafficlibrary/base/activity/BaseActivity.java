/*
 * Adds an injected presenter and an RxJava disposable container on top of AbstractSimpleActivity,
 * and supplies default AbstractView callbacks. The presenter is attached only after the parent
 * onCreate has run every setup hook. On destroy it is detached, both presenter references are
 * cleared, and the CompositeDisposable is cleared and disposed. Message callbacks go through
 * CommonUtils, and useNightMode switches the night mode and recreates the screen.
 */
package com.branevan.trafficlibrary.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;
import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.utils.CommonUtils;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public abstract class BaseActivity<T extends AbstractPresenter> extends AbstractSimpleActivity implements AbstractView {

   /**
    * Created only after super.onCreate returns, so it is null inside all the init hooks.
    */
   public CompositeDisposable mCompositeDisposable;

   @Inject
   protected T mPresenter;

   // The same presenter, under the name some screens use; set together with mPresenter.
   protected T presenter;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      // The init hooks run inside this call, before attachView, so the presenter has no view while
      // they execute. If nothing was injected, the attach is skipped.
      super.onCreate(savedInstanceState);
      if (mPresenter != null) {
         mPresenter.attachView(this);
      }
      mCompositeDisposable = new CompositeDisposable();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (mPresenter != null) {
         mPresenter.detachView();
         mPresenter = null;
         presenter = null;
      }
      // Once disposed, the container disposes anything added to it later instead of tracking it.
      if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
         mCompositeDisposable.clear();
         mCompositeDisposable.dispose();
      }
   }

   /**
    * These empty defaults let subclasses override only the callbacks they need.
    */
   @Override
   public void loginView() {
   }

   @Override
   public void loginOutView() {//注销  退出登录的监听
   }

   @Override
   public void collectSuccessView() {
   }

   @Override
   public void cancelCollectSuccessView() {
   }

   /**
    * setDefaultNightMode applies process-wide. recreate rebuilds this activity so it picks up the
    * new mode at once.
    */
   @Override
   public void useNightMode(boolean isNight) {
      if (isNight) {
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
      } else {
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      }
      recreate();
   }

   @Override
   public void showErrorMsg(String errorMsg) {
      CommonUtils.showMessage(this, errorMsg);
   }

   @Override
   public void showToastMsg(String msg) {
      CommonUtils.showMessage(this, msg);
   }

   @Override
   public void showSnackBarMsg(String msg) {
      CommonUtils.showSnackMessage(this, msg);
   }
}
