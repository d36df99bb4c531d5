/*
 * A Dagger Factory for HttpHelperImpl: each get() pulls a PassengerApi from the provider and
 * constructs a new instance, so nothing is cached here and repeated get() calls return distinct
 * objects.
 */
package com.branevan.trafficlibrary.core.http.manager;

import com.branevan.trafficlibrary.core.http.api.PassengerApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpHelperImpl_Factory implements Factory<HttpHelperImpl> {
  private final Provider<PassengerApi> mApiProvider;

  public HttpHelperImpl_Factory(Provider<PassengerApi> mApiProvider) {
    this.mApiProvider = mApiProvider;
  }

  @Override
  public HttpHelperImpl get() {
    return new HttpHelperImpl(mApiProvider.get());
  }

  public static HttpHelperImpl_Factory create(Provider<PassengerApi> mApiProvider) {
    return new HttpHelperImpl_Factory(mApiProvider);
  }

  /** Proxies {@link HttpHelperImpl#HttpHelperImpl(PassengerApi)}. */
  public static HttpHelperImpl newHttpHelperImpl(PassengerApi api) {
    return new HttpHelperImpl(api);
  }
}
