/*
 * Builds TrafficPresenter instances for Dagger: create wraps a DataManger provider, and each get()
 * asks that provider for both constructor arguments and then builds the presenter through
 * newTrafficPresenter.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.core.manager.DataManger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrafficPresenter_Factory implements Factory<TrafficPresenter> {
  private final Provider<DataManger> mDataMangerProvider;

  public TrafficPresenter_Factory(Provider<DataManger> mDataMangerProvider) {
    this.mDataMangerProvider = mDataMangerProvider;
  }

  @Override
  public TrafficPresenter get() {
    // The provider is asked twice, once per constructor argument, so whether both arguments are
    // the same object depends on how that provider is scoped.
    return newTrafficPresenter(mDataMangerProvider.get(), mDataMangerProvider.get());
  }

  public static TrafficPresenter_Factory create(Provider<DataManger> mDataMangerProvider) {
    return new TrafficPresenter_Factory(mDataMangerProvider);
  }

  public static TrafficPresenter newTrafficPresenter(DataManger setView, DataManger setModel) {
    return new TrafficPresenter(setView, setModel);
  }
}
