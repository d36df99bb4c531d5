/*
 * Produces the Retrofit instance by fetching a builder and an OkHttpClient from their providers
 * and passing both to HttpModule.provideRetrofit. That method adds the base URL, adapters and
 * converters before building. A null result raises NullPointerException, and no instance is cached
 * here.
 */
package com.branevan.trafficlibrary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public HttpModule_ProvideRetrofitFactory(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The builder is resolved before the client, following argument order. Any failure while
    // building the client stops the Retrofit from being built.
    return Preconditions.checkNotNull(
        module.provideRetrofit(builderProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpModule_ProvideRetrofitFactory create(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new HttpModule_ProvideRetrofitFactory(module, builderProvider, clientProvider);
  }

  /** Proxies {@link HttpModule#provideRetrofit(Retrofit.Builder, OkHttpClient)}. */
  public static Retrofit proxyProvideRetrofit(
      HttpModule instance, Retrofit.Builder builder, OkHttpClient client) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(builder, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
