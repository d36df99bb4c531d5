/*
 * Dagger members injector for BaseRootActivity. It holds a Provider for the presenter type and, on
 * injectMembers, takes a presenter from it and passes it to
 * BaseActivity_MembersInjector.injectMPresenter. That call stores it in the mPresenter field, and
 * the static create method builds an injector from a provider.
 */
package com.branevan.trafficlibrary.base.activity;

import com.branevan.trafficlibrary.base.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseRootActivity_MembersInjector<T extends BasePresenter> implements MembersInjector<BaseRootActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseRootActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BasePresenter> MembersInjector<BaseRootActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseRootActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseRootActivity<T> instance) {
    // Provider.get runs once per injection. Whether it returns a new or a shared presenter depends
    // on how the provider's binding is scoped.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
