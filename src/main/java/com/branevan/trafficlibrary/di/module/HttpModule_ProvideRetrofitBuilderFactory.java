/*
 * Supplies a fresh, empty Retrofit.Builder from HttpModule on each get call, rejecting a null
 * result with NullPointerException. create mirrors the constructor, and the static proxy applies
 * the same check for direct module callers.
 */
package com.branevan.trafficlibrary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitBuilderFactory
    implements Factory<Retrofit.Builder> {
  private final HttpModule module;

  public HttpModule_ProvideRetrofitBuilderFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpModule_ProvideRetrofitBuilderFactory create(HttpModule module) {
    return new HttpModule_ProvideRetrofitBuilderFactory(module);
  }

  /** Proxies {@link HttpModule#provideRetrofitBuilder()}. */
  public static Retrofit.Builder proxyProvideRetrofitBuilder(HttpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRetrofitBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
