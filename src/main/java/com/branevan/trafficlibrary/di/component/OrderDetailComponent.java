/*
 * Declares a singleton-scoped Dagger component, assembled from AppModule and HttpModule, that
 * injects the dependencies of OrderDetailActivity.
 */
package com.branevan.trafficlibrary.di.component;

import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.ui.activity.OrderDetailActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class, HttpModule.class })
public interface OrderDetailComponent {
    void inject(OrderDetailActivity activity);
}
