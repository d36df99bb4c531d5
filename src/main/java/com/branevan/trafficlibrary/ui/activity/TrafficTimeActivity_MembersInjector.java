/*
 * Sets the presenter on a TrafficTimeActivity. Each injectMembers call takes a value from the
 * provider and hands the write to the base activity's injector.
 */
package com.branevan.trafficlibrary.ui.activity;

import com.branevan.trafficlibrary.base.activity.BaseActivity_MembersInjector;
import com.branevan.trafficlibrary.presenter.TrafficPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficTimeActivity_MembersInjector implements MembersInjector<TrafficTimeActivity> {
  private final Provider<TrafficPresenter> mPresenterProvider;

  public TrafficTimeActivity_MembersInjector(Provider<TrafficPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TrafficTimeActivity> create(
      Provider<TrafficPresenter> mPresenterProvider) {
    return new TrafficTimeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TrafficTimeActivity instance) {
    // Only the presenter is set here. get() runs on every call, so whether activities share one
    // presenter depends on the provider.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
