/*
 * Wires the application's core services for dependency injection. The application instance given
 * at construction is handed out as is. The database, HTTP and preference interfaces are each bound
 * to their concrete implementation. One DataManger is built from those three implementations.
 */
package com.branevan.trafficlibrary.di.module;

import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.core.db.DbHelper;
import com.branevan.trafficlibrary.core.db.DbHelperImpl;
import com.branevan.trafficlibrary.core.http.manager.HttpHelper;
import com.branevan.trafficlibrary.core.http.manager.HttpHelperImpl;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelper;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelperImpl;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    /**
     * Set only by the constructor and returned unchecked by provideBaseApplication. A null here
     * surfaces only when a factory checks the provided value.
     */
    private BaseApplication mApplication;

    public AppModule(BaseApplication application) {
        this.mApplication = application;
    }

    @Provides
    @Singleton
    BaseApplication provideBaseApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    DbHelper provideDbHelper(DbHelperImpl dbHelper) {
        return dbHelper;
    }

    @Provides
    @Singleton
    HttpHelper provideHttpHelper(HttpHelperImpl httpHelper) {
        return httpHelper;
    }

    @Provides
    @Singleton
    DataManger provideManager(DbHelperImpl dbHelper, HttpHelperImpl httpHelper, PreferenceHelperImpl preferenceHelper) {
        return new DataManger(httpHelper, dbHelper, preferenceHelper);
    }

    @Provides
    @Singleton
    PreferenceHelper providePreferenceHelper(PreferenceHelperImpl preferenceHelper) {
        return preferenceHelper;
    }
}
