/*
 * Builds the dependency graph for TrafficTimeActivity. The builder supplies an AppModule and
 * optionally an HttpModule, and initialize chains providers from the OkHttp and Retrofit builders
 * through PassengerApi to a DataManger. inject sets a new TrafficPresenter on the activity.
 * DoubleCheck-wrapped providers keep their first instance, so the client, Retrofit, API and
 * manager are shared across every injection made by one component.
 */
package com.branevan.trafficlibrary.di.component;

import com.branevan.trafficlibrary.base.activity.BaseActivity_MembersInjector;
import com.branevan.trafficlibrary.core.db.DbHelperImpl_Factory;
import com.branevan.trafficlibrary.core.http.api.PassengerApi;
import com.branevan.trafficlibrary.core.http.manager.HttpHelperImpl;
import com.branevan.trafficlibrary.core.http.manager.HttpHelperImpl_Factory;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelperImpl_Factory;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.AppModule_ProvideManagerFactory;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideOkHttpClientBuilderFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideOkHttpClientFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvidePassengerApiFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideRetrofitBuilderFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideRetrofitFactory;
import com.branevan.trafficlibrary.presenter.TrafficPresenter;
import com.branevan.trafficlibrary.ui.activity.TrafficTimeActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerTrafficComponent implements TrafficComponent {
  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PassengerApi> providePassengerApiProvider;

  private Provider<HttpHelperImpl> httpHelperImplProvider;

  /**
   * Cached provider whose one DataManger goes to every TrafficPresenter built here.
   */
  private Provider<DataManger> provideManagerProvider;

  private DaggerTrafficComponent(AppModule appModuleParam, HttpModule httpModuleParam) {
    initialize(appModuleParam, httpModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependencies, because each factory captures a provider field that
   * must already be set. A dependent created before its input would receive null.
   */
  private void initialize(final AppModule appModuleParam, final HttpModule httpModuleParam) {
    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(HttpModule_ProvideRetrofitBuilderFactory.create(httpModuleParam));
    this.provideOkHttpClientBuilderProvider =
        DoubleCheck.provider(HttpModule_ProvideOkHttpClientBuilderFactory.create(httpModuleParam));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            HttpModule_ProvideOkHttpClientFactory.create(
                httpModuleParam, provideOkHttpClientBuilderProvider));
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitFactory.create(
                httpModuleParam, provideRetrofitBuilderProvider, provideOkHttpClientProvider));
    this.providePassengerApiProvider =
        DoubleCheck.provider(
            HttpModule_ProvidePassengerApiFactory.create(
                httpModuleParam, provideRetrofitProvider));
    // This provider is left unwrapped, so it returns uncached HttpHelperImpl objects; the manager
    // built from it is the cached value.
    this.httpHelperImplProvider = HttpHelperImpl_Factory.create(providePassengerApiProvider);
    // New database and preference helper factories are combined here with the HTTP helper
    // provider.
    this.provideManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideManagerFactory.create(
                appModuleParam,
                DbHelperImpl_Factory.create(),
                httpHelperImplProvider,
                PreferenceHelperImpl_Factory.create()));
  }

  /**
   * Builds a new presenter per call, passing the same cached DataManger for both parameters.
   */
  private TrafficPresenter getTrafficPresenter() {
    return new TrafficPresenter(provideManagerProvider.get(), provideManagerProvider.get());
  }

  private TrafficTimeActivity injectTrafficTimeActivity(TrafficTimeActivity instance) {
    // Sets the activity's mPresenter member through the injector generated for BaseActivity.
    BaseActivity_MembersInjector.injectMPresenter(instance, getTrafficPresenter());
    return instance;
  }

  @Override
  public void inject(TrafficTimeActivity activity) {
    injectTrafficTimeActivity(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * Throws when appModule is missing; a missing httpModule is filled with a default-constructed
     * one.
     */
    public TrafficComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerTrafficComponent(appModule, httpModule);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected right away with a NullPointerException instead of at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
