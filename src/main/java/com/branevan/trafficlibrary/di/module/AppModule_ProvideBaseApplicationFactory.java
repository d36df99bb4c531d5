/*
 * Hands out the application instance held by an AppModule. Each get call asks the module again and
 * throws NullPointerException if the result is null. create builds the same factory as the
 * constructor, and the static proxy runs the same null check for callers that hold the module
 * directly.
 */
package com.branevan.trafficlibrary.di.module;

import com.branevan.trafficlibrary.app.BaseApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBaseApplicationFactory implements Factory<BaseApplication> {
  private final AppModule module;

  public AppModule_ProvideBaseApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BaseApplication get() {
    return Preconditions.checkNotNull(
        module.provideBaseApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBaseApplicationFactory create(AppModule module) {
    return new AppModule_ProvideBaseApplicationFactory(module);
  }

  /** Proxies {@link AppModule#provideBaseApplication()}. */
  public static BaseApplication proxyProvideBaseApplication(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBaseApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
