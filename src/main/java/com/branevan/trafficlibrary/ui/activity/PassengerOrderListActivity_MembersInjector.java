/*
 * Supplies PassengerOrderListActivity with its presenter for Dagger member injection. create wraps
 * a presenter Provider; each injectMembers call takes one presenter from it and passes it, with
 * the activity, to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.branevan.trafficlibrary.ui.activity;

import com.branevan.trafficlibrary.base.activity.BaseActivity_MembersInjector;
import com.branevan.trafficlibrary.presenter.PassengerOrderListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassengerOrderListActivity_MembersInjector
    implements MembersInjector<PassengerOrderListActivity> {
  private final Provider<PassengerOrderListPresenter> mPresenterProvider;

  public PassengerOrderListActivity_MembersInjector(
      Provider<PassengerOrderListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PassengerOrderListActivity> create(
      Provider<PassengerOrderListPresenter> mPresenterProvider) {
    return new PassengerOrderListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PassengerOrderListActivity instance) {
    // get is called once per injection, so whether activities share a presenter depends on the
    // provider's scope.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
