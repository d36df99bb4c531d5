/*
 * Produces the PreferenceHelper binding by taking a PreferenceHelperImpl from its provider and
 * returning it through AppModule.providePreferenceHelper. A null result raises
 * NullPointerException with the message shown. The factory holds no instance of its own, so each
 * get reaches the provider again.
 */
package com.branevan.trafficlibrary.di.module;

import com.branevan.trafficlibrary.core.prefs.PreferenceHelper;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePreferenceHelperFactory implements Factory<PreferenceHelper> {
  private final AppModule module;

  private final Provider<PreferenceHelperImpl> preferenceHelperImplProvider;

  public AppModule_ProvidePreferenceHelperFactory(
      AppModule module, Provider<PreferenceHelperImpl> preferenceHelperImplProvider) {
    this.module = module;
    this.preferenceHelperImplProvider = preferenceHelperImplProvider;
  }

  @Override
  public PreferenceHelper get() {
    // The provider is consulted on every call, so whether callers share one helper is decided by
    // that provider, not here.
    return Preconditions.checkNotNull(
        module.providePreferenceHelper(preferenceHelperImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePreferenceHelperFactory create(
      AppModule module, Provider<PreferenceHelperImpl> preferenceHelperImplProvider) {
    return new AppModule_ProvidePreferenceHelperFactory(module, preferenceHelperImplProvider);
  }

  /** Proxies {@link AppModule#providePreferenceHelper(PreferenceHelperImpl)}. */
  public static PreferenceHelper proxyProvidePreferenceHelper(
      AppModule instance, PreferenceHelperImpl preferenceHelper) {
    // Skips the provider: the supplied implementation is returned unchanged once it is confirmed
    // non-null.
    return Preconditions.checkNotNull(
        instance.providePreferenceHelper(preferenceHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
