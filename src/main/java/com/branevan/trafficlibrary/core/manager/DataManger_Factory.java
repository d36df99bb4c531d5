/*
 * Supplies DataManger objects through Dagger's Factory interface from three stored providers. Each
 * get() call asks every provider for a helper and builds a new DataManger from them. The static
 * methods either wrap providers or take ready helper instances directly.
 */
package com.branevan.trafficlibrary.core.manager;

import com.branevan.trafficlibrary.core.db.DbHelper;
import com.branevan.trafficlibrary.core.http.manager.HttpHelper;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The providers are kept unchanged and are only read when get() runs, not when the factory is
 * built.
 */
public final class DataManger_Factory implements Factory<DataManger> {
  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<DbHelper> dbHelperProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public DataManger_Factory(
      Provider<HttpHelper> httpHelperProvider,
      Provider<DbHelper> dbHelperProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.httpHelperProvider = httpHelperProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public DataManger get() {
    // Providers are queried in constructor-argument order on every call, so each DataManger gets
    // whatever those providers return at that moment.
    return new DataManger(
        httpHelperProvider.get(), dbHelperProvider.get(), preferenceHelperProvider.get());
  }

  /**
   * Equivalent to calling the constructor; no caching or validation happens here.
   */
  public static DataManger_Factory create(
      Provider<HttpHelper> httpHelperProvider,
      Provider<DbHelper> dbHelperProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new DataManger_Factory(httpHelperProvider, dbHelperProvider, preferenceHelperProvider);
  }

  /** Proxies {@link DataManger#DataManger(HttpHelper, DbHelper, PreferenceHelper)}. */
  public static DataManger newDataManger(
      HttpHelper httpHelper, DbHelper dbHelper, PreferenceHelper preferenceHelper) {
    // Skips the providers entirely and builds from helper instances the caller already holds.
    return new DataManger(httpHelper, dbHelper, preferenceHelper);
  }
}
