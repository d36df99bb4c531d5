/*
 * Supplies the seat screen's presenter through Dagger: create wraps a provider, and injectMembers
 * asks it for a presenter and stores it on the activity through the base activity's injector.
 */
package com.branevan.trafficlibrary.ui.activity;

import com.branevan.trafficlibrary.base.activity.BaseActivity_MembersInjector;
import com.branevan.trafficlibrary.presenter.SeatInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeatInfoActivity_MembersInjector implements MembersInjector<SeatInfoActivity> {
  private final Provider<SeatInfoPresenter> mPresenterProvider;

  public SeatInfoActivity_MembersInjector(Provider<SeatInfoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SeatInfoActivity> create(
      Provider<SeatInfoPresenter> mPresenterProvider) {
    return new SeatInfoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SeatInfoActivity instance) {
    // Each injection calls the provider's get() again.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
