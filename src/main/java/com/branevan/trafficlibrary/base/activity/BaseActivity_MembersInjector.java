/*
 * Fills a BaseActivity's presenter fields from a Provider. injectMembers asks the provider for one
 * presenter and passes it to the static injectMPresenter, which writes that same object into both
 * mPresenter and presenter.
 */
package com.branevan.trafficlibrary.base.activity;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<T extends AbstractPresenter> implements MembersInjector<BaseActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends AbstractPresenter> MembersInjector<BaseActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    // get() is called once per injection, so both fields get the same object; whether two
    // injections share one depends on the provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends AbstractPresenter> void injectMPresenter(BaseActivity<T> instance, T mPresenter) {
    instance.mPresenter = mPresenter;
    // Some screens read the presenter under the name presenter.
    instance.presenter = mPresenter;
  }
}
