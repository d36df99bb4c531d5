/*
 * Declares a singleton-scoped Dagger component, built from AppModule and HttpModule, whose inject
 * method fills PassengerOrderListActivity's dependencies.
 */
package com.branevan.trafficlibrary.di.component;

import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.ui.activity.PassengerOrderListActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class, HttpModule.class })
public interface PassengerOrderListComponent {
    void inject(PassengerOrderListActivity activity);
}
