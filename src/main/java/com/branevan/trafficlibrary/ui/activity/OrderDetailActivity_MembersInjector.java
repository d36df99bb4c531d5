/*
 * Fills the presenter of an OrderDetailActivity for Dagger. create stores a provider of
 * OrderDetailPresenter, and each injectMembers call takes one presenter from it and passes it,
 * with the activity, to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.branevan.trafficlibrary.ui.activity;

import com.branevan.trafficlibrary.base.activity.BaseActivity_MembersInjector;
import com.branevan.trafficlibrary.presenter.OrderDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailActivity_MembersInjector implements MembersInjector<OrderDetailActivity> {
  private final Provider<OrderDetailPresenter> mPresenterProvider;

  public OrderDetailActivity_MembersInjector(Provider<OrderDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OrderDetailActivity> create(
      Provider<OrderDetailPresenter> mPresenterProvider) {
    return new OrderDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OrderDetailActivity instance) {
    // The provider is asked on every call, so injecting the same activity twice may give it a
    // different presenter, depending on how the provider is scoped.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
