/*
 * Produces the PassengerApi implementation by fetching a Retrofit from its provider and having
 * HttpModule create the interface from it. A null result raises NullPointerException. No instance
 * is kept here, so each get asks Retrofit to create the interface again.
 */
package com.branevan.trafficlibrary.di.module;

import com.branevan.trafficlibrary.core.http.api.PassengerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvidePassengerApiFactory implements Factory<PassengerApi> {
  private final HttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvidePassengerApiFactory(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PassengerApi get() {
    // The Retrofit instance decides the base URL, client and converters every API call will use.
    return Preconditions.checkNotNull(
        module.providePassengerApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpModule_ProvidePassengerApiFactory create(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvidePassengerApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link HttpModule#providePassengerApi(Retrofit)}. */
  public static PassengerApi proxyProvidePassengerApi(HttpModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePassengerApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
