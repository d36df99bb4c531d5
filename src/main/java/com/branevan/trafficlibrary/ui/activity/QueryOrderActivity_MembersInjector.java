/*
 * Gives QueryOrderActivity its presenter for Dagger member injection. Each injectMembers call
 * takes one QueryOrderPresenter from the stored Provider and passes it to
 * BaseActivity_MembersInjector.injectMPresenter, which is the same route used for the order list
 * activity.
 */
package com.branevan.trafficlibrary.ui.activity;

import com.branevan.trafficlibrary.base.activity.BaseActivity_MembersInjector;
import com.branevan.trafficlibrary.presenter.QueryOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QueryOrderActivity_MembersInjector implements MembersInjector<QueryOrderActivity> {
  private final Provider<QueryOrderPresenter> mPresenterProvider;

  public QueryOrderActivity_MembersInjector(Provider<QueryOrderPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<QueryOrderActivity> create(
      Provider<QueryOrderPresenter> mPresenterProvider) {
    return new QueryOrderActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(QueryOrderActivity instance) {
    // The provider is queried on every injection; it is not read when the injector is constructed.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
