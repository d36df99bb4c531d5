/*
 * Produces the OkHttpClient by fetching a builder from its provider and letting
 * HttpModule.provideOkHttpClient configure and build it. A null result raises
 * NullPointerException. Nothing is cached here, so repeated calls build again.
 */
package com.branevan.trafficlibrary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideOkHttpClientFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is mutated by the module, so any other holder of the same builder instance sees
    // the timeout and cookie settings.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpModule_ProvideOkHttpClientFactory create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideOkHttpClientFactory(module, builderProvider);
  }

  /** Proxies {@link HttpModule#provideOkHttpClient(OkHttpClient.Builder)}. */
  public static OkHttpClient proxyProvideOkHttpClient(
      HttpModule instance, OkHttpClient.Builder builder) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
