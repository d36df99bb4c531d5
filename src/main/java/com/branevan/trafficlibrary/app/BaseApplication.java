package com.branevan.trafficlibrary.app;

import android.app.Application;

import com.branevan.trafficlibrary.di.component.AppComponent;
import com.branevan.trafficlibrary.di.component.DaggerAppComponent;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;

/**
 * Application base of the traffic library: holds the running instance and the app-wide Dagger
 * component that the ticket screens and presenters reach through the static getters.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static AppComponent appComponent;

    /** Price handed between screens through the application object. */
    public String price;
    private boolean locateRequested;

    public static BaseApplication getInstance() {
        return instance;
    }

    /** Built on first use, once the application exists (AppModule needs it). */
    public static synchronized AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(instance))
                    .httpModule(new HttpModule())
                    .build();
        }
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Asks for a fresh location fix on the next locating pass. */
    public void setLocateRequested(boolean locateRequested) {
        this.locateRequested = locateRequested;
    }
}
