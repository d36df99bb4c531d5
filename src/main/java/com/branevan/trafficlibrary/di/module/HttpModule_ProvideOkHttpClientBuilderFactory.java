/*
 * Supplies a new, unconfigured OkHttpClient.Builder from HttpModule on each get call and throws
 * NullPointerException if the module returns null. create matches the constructor, and the static
 * proxy calls the module directly with the same null check.
 */
package com.branevan.trafficlibrary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideOkHttpClientBuilderFactory
    implements Factory<OkHttpClient.Builder> {
  private final HttpModule module;

  public HttpModule_ProvideOkHttpClientBuilderFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClientBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpModule_ProvideOkHttpClientBuilderFactory create(HttpModule module) {
    return new HttpModule_ProvideOkHttpClientBuilderFactory(module);
  }

  /** Proxies {@link HttpModule#provideOkHttpClientBuilder()}. */
  public static OkHttpClient.Builder proxyProvideOkHttpClientBuilder(HttpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClientBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
