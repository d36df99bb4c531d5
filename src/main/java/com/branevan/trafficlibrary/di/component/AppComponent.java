/*
 * Declares the app-wide singleton graph built from AppModule and HttpModule, exposing
 * BaseApplication and the shared DataManger plus an injection entry point taking the application.
 */
package com.branevan.trafficlibrary.di.component;

import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;

import dagger.Component;

import javax.inject.Singleton;

// 全局
@Singleton
@Component(modules = {AppModule.class, HttpModule.class})
public interface AppComponent {

    BaseApplication getBaseApplication();

    DataManger getDataManager();

    void inject(BaseApplication application);

}
