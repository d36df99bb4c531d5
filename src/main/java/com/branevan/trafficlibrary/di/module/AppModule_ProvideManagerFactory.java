/*
 * Builds a DataManger from one implementation each, taken from the database, HTTP and preference
 * providers, and handed to AppModule.provideManager. That method constructs a new manager on every
 * call. Nothing is cached here, so each get yields a fresh manager unless a scoping wrapper sits
 * around this factory. A null result raises NullPointerException.
 */
package com.branevan.trafficlibrary.di.module;

import com.branevan.trafficlibrary.core.db.DbHelperImpl;
import com.branevan.trafficlibrary.core.http.manager.HttpHelperImpl;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideManagerFactory implements Factory<DataManger> {
  private final AppModule module;

  /**
   * The three providers are kept as given and queried only inside get, so building the factory
   * resolves nothing.
   */
  private final Provider<DbHelperImpl> dbHelperProvider;

  private final Provider<HttpHelperImpl> httpHelperProvider;

  private final Provider<PreferenceHelperImpl> preferenceHelperProvider;

  public AppModule_ProvideManagerFactory(
      AppModule module,
      Provider<DbHelperImpl> dbHelperProvider,
      Provider<HttpHelperImpl> httpHelperProvider,
      Provider<PreferenceHelperImpl> preferenceHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
    this.httpHelperProvider = httpHelperProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public DataManger get() {
    // Java evaluates arguments left to right, so the database implementation is obtained first,
    // then HTTP, then preferences. An exception from an earlier provider means the later ones are
    // never asked.
    return Preconditions.checkNotNull(
        module.provideManager(
            dbHelperProvider.get(), httpHelperProvider.get(), preferenceHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideManagerFactory create(
      AppModule module,
      Provider<DbHelperImpl> dbHelperProvider,
      Provider<HttpHelperImpl> httpHelperProvider,
      Provider<PreferenceHelperImpl> preferenceHelperProvider) {
    return new AppModule_ProvideManagerFactory(
        module, dbHelperProvider, httpHelperProvider, preferenceHelperProvider);
  }

  /**
   * Proxies {@link AppModule#provideManager(DbHelperImpl, HttpHelperImpl, PreferenceHelperImpl)}.
   */
  public static DataManger proxyProvideManager(
      AppModule instance,
      DbHelperImpl dbHelper,
      HttpHelperImpl httpHelper,
      PreferenceHelperImpl preferenceHelper) {
    return Preconditions.checkNotNull(
        instance.provideManager(dbHelper, httpHelper, preferenceHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
