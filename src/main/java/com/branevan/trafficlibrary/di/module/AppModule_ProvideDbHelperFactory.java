/*
 * Produces the DbHelper binding by pulling a DbHelperImpl from its provider and passing it through
 * AppModule.provideDbHelper, which returns it unchanged. A null result raises NullPointerException
 * with the message shown. The factory keeps no instance itself, so reuse across calls depends on
 * the provider it is given.
 */
package com.branevan.trafficlibrary.di.module;

import com.branevan.trafficlibrary.core.db.DbHelper;
import com.branevan.trafficlibrary.core.db.DbHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDbHelperFactory implements Factory<DbHelper> {
  private final AppModule module;

  private final Provider<DbHelperImpl> dbHelperImplProvider;

  public AppModule_ProvideDbHelperFactory(
      AppModule module, Provider<DbHelperImpl> dbHelperImplProvider) {
    this.module = module;
    this.dbHelperImplProvider = dbHelperImplProvider;
  }

  @Override
  public DbHelper get() {
    // The implementation is fetched from the provider on every call, before the module method sees
    // it.
    return Preconditions.checkNotNull(
        module.provideDbHelper(dbHelperImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideDbHelperFactory create(
      AppModule module, Provider<DbHelperImpl> dbHelperImplProvider) {
    return new AppModule_ProvideDbHelperFactory(module, dbHelperImplProvider);
  }

  /** Proxies {@link AppModule#provideDbHelper(DbHelperImpl)}. */
  public static DbHelper proxyProvideDbHelper(AppModule instance, DbHelperImpl dbHelper) {
    return Preconditions.checkNotNull(
        instance.provideDbHelper(dbHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
