/*
 * Factory for PassengerOrderListPresenter: get pulls two values from the same DataManger provider
 * for the two constructor arguments. The static create and newPassengerOrderListPresenter helpers
 * build a factory or a presenter directly.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.core.manager.DataManger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PassengerOrderListPresenter_Factory implements Factory<PassengerOrderListPresenter> {
    private final Provider<DataManger> dataMangerProvider;

    public PassengerOrderListPresenter_Factory(Provider<DataManger> dataMangerProvider) {
        this.dataMangerProvider = dataMangerProvider;
    }

    @Override
    public PassengerOrderListPresenter get() {
        return new PassengerOrderListPresenter(this.dataMangerProvider.get(), this.dataMangerProvider.get());
    }

    /**
     * Each call makes a new factory around the given provider; no instance is cached here.
     */
    public static PassengerOrderListPresenter_Factory create(Provider<DataManger> dataMangerProvider) {
        return new PassengerOrderListPresenter_Factory(dataMangerProvider);
    }

    public static PassengerOrderListPresenter newPassengerOrderListPresenter(DataManger mDataManger, DataManger testDataManger) {
        return new PassengerOrderListPresenter(mDataManger, testDataManger);
    }
}
