/*
 * Produces the HttpHelper binding by taking an HttpHelperImpl from its provider and routing it
 * through AppModule.provideHttpHelper, which returns it as the interface type. A null result
 * raises NullPointerException. No instance is stored here, so repeated get calls reach the
 * provider each time.
 */
package com.branevan.trafficlibrary.di.module;

import com.branevan.trafficlibrary.core.http.manager.HttpHelper;
import com.branevan.trafficlibrary.core.http.manager.HttpHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideHttpHelperFactory implements Factory<HttpHelper> {
  private final AppModule module;

  private final Provider<HttpHelperImpl> httpHelperImplProvider;

  public AppModule_ProvideHttpHelperFactory(
      AppModule module, Provider<HttpHelperImpl> httpHelperImplProvider) {
    this.module = module;
    this.httpHelperImplProvider = httpHelperImplProvider;
  }

  @Override
  public HttpHelper get() {
    // The provider is queried only here, never at construction, so building the factory does no
    // work.
    return Preconditions.checkNotNull(
        module.provideHttpHelper(httpHelperImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideHttpHelperFactory create(
      AppModule module, Provider<HttpHelperImpl> httpHelperImplProvider) {
    return new AppModule_ProvideHttpHelperFactory(module, httpHelperImplProvider);
  }

  /** Proxies {@link AppModule#provideHttpHelper(HttpHelperImpl)}. */
  public static HttpHelper proxyProvideHttpHelper(AppModule instance, HttpHelperImpl httpHelper) {
    // Bypasses the provider: the caller passes an HttpHelperImpl and gets the same object back
    // once it is confirmed non-null.
    return Preconditions.checkNotNull(
        instance.provideHttpHelper(httpHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
