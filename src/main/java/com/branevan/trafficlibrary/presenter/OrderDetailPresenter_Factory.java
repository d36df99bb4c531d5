/*
 * Dagger-style factory that builds OrderDetailPresenter from a single DataManger provider. get
 * asks the provider twice, once for each constructor argument. The static helpers build a factory
 * or a presenter without going through a provider.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.core.manager.DataManger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailPresenter_Factory implements Factory<OrderDetailPresenter> {
    private final Provider<DataManger> dataMangerProvider;

    public OrderDetailPresenter_Factory(Provider<DataManger> dataMangerProvider) {
        this.dataMangerProvider = dataMangerProvider;
    }

    @Override
    public OrderDetailPresenter get() {
        // These are two separate get calls, so whether both arguments are the same instance
        // depends on how the provider is scoped.
        return new OrderDetailPresenter(this.dataMangerProvider.get(), this.dataMangerProvider.get());
    }

    public static OrderDetailPresenter_Factory create(Provider<DataManger> dataMangerProvider) {
        return new OrderDetailPresenter_Factory(dataMangerProvider);
    }

    public static OrderDetailPresenter newOrderDetailPresenter(DataManger mDataManger, DataManger testDataManger) {
        return new OrderDetailPresenter(mDataManger, testDataManger);
    }
}
