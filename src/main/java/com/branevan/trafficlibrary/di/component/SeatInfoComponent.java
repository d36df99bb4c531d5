/*
 * Declares the singleton-scoped component, from AppModule and HttpModule, that
 * DaggerSeatInfoComponent implements to inject SeatInfoActivity.
 */
package com.branevan.trafficlibrary.di.component;

import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.ui.activity.SeatInfoActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class, HttpModule.class })
public interface SeatInfoComponent {
    void inject(SeatInfoActivity activity);
}
