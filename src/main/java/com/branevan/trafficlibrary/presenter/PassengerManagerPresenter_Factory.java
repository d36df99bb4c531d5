/*
 * Factory that builds PassengerManagerPresenter from one DataManger provider, asking it once per
 * constructor argument. create wraps a provider in a new factory, while
 * newPassengerManagerPresenter calls the constructor directly with two managers supplied by the
 * caller.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.core.manager.DataManger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PassengerManagerPresenter_Factory implements Factory<PassengerManagerPresenter> {
    private final Provider<DataManger> dataMangerProvider;

    public PassengerManagerPresenter_Factory(Provider<DataManger> dataMangerProvider) {
        this.dataMangerProvider = dataMangerProvider;
    }

    @Override
    public PassengerManagerPresenter get() {
        // The first value goes to the base presenter; the second becomes the presenter's own data
        // manager.
        return new PassengerManagerPresenter(this.dataMangerProvider.get(), this.dataMangerProvider.get());
    }

    public static PassengerManagerPresenter_Factory create(Provider<DataManger> dataMangerProvider) {
        return new PassengerManagerPresenter_Factory(dataMangerProvider);
    }

    public static PassengerManagerPresenter newPassengerManagerPresenter(DataManger mDataManger, DataManger testDataManger) {
        return new PassengerManagerPresenter(mDataManger, testDataManger);
    }
}
