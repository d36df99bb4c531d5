/*
 * Builds QueryOrderPresenter instances for Dagger from one DataManger provider. get calls the
 * provider once per constructor argument. The static helpers offer a factory, or a presenter built
 * without the injection graph.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.core.manager.DataManger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QueryOrderPresenter_Factory implements Factory<QueryOrderPresenter> {
    private final Provider<DataManger> dataMangerProvider;

    public QueryOrderPresenter_Factory(Provider<DataManger> dataMangerProvider) {
        this.dataMangerProvider = dataMangerProvider;
    }

    @Override
    public QueryOrderPresenter get() {
        // Argument order matters: the first value reaches the base presenter and the second the
        // presenter's own field.
        return new QueryOrderPresenter(this.dataMangerProvider.get(), this.dataMangerProvider.get());
    }

    public static QueryOrderPresenter_Factory create(Provider<DataManger> dataMangerProvider) {
        return new QueryOrderPresenter_Factory(dataMangerProvider);
    }

    public static QueryOrderPresenter newQueryOrderPresenter(DataManger mDataManger, DataManger testDataManger) {
        return new QueryOrderPresenter(mDataManger, testDataManger);
    }
}
