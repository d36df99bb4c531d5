/*
 * Dagger-style factory for SeatInfoPresenter. get fills both constructor arguments from one
 * DataManger provider, while create and newSeatInfoPresenter build a factory or a presenter
 * directly.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.core.manager.DataManger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeatInfoPresenter_Factory implements Factory<SeatInfoPresenter> {
    private final Provider<DataManger> dataMangerProvider;

    public SeatInfoPresenter_Factory(Provider<DataManger> dataMangerProvider) {
        this.dataMangerProvider = dataMangerProvider;
    }

    @Override
    public SeatInfoPresenter get() {
        // There is one provider call per argument, so whether the two are the same object depends
        // on the provider's scoping.
        return new SeatInfoPresenter(this.dataMangerProvider.get(), this.dataMangerProvider.get());
    }

    public static SeatInfoPresenter_Factory create(Provider<DataManger> dataMangerProvider) {
        return new SeatInfoPresenter_Factory(dataMangerProvider);
    }

    public static SeatInfoPresenter newSeatInfoPresenter(DataManger mDataManger, DataManger testDataManger) {
        return new SeatInfoPresenter(mDataManger, testDataManger);
    }
}
