/*
 * Builds the dependency graph for SeatInfoActivity. A builder needs an AppModule and defaults the
 * HttpModule, and the constructor links providers from the OkHttp and Retrofit builders through
 * PassengerApi to a DataManger. Each inject call creates a new SeatInfoPresenter. Because the
 * DoubleCheck-wrapped providers store their first value, the network objects and the manager are
 * created once per component and shared by every later injection.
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
import com.branevan.trafficlibrary.presenter.SeatInfoPresenter;
import com.branevan.trafficlibrary.ui.activity.SeatInfoActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerSeatInfoComponent implements SeatInfoComponent {
  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PassengerApi> providePassengerApiProvider;

  private Provider<HttpHelperImpl> httpHelperImplProvider;

  /**
   * Cached provider whose single DataManger is passed to each SeatInfoPresenter.
   */
  private Provider<DataManger> provideManagerProvider;

  private DaggerSeatInfoComponent(AppModule appModuleParam, HttpModule httpModuleParam) {
    initialize(appModuleParam, httpModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives a provider field that must already be set, so the assignment order
   * matters: builders first, then the client, Retrofit, and the API. Reordering would hand a null
   * provider to a factory.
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
    // No DoubleCheck here, so this provider does not cache its HttpHelperImpl; only the DataManger
    // that wraps it is cached.
    this.httpHelperImplProvider = HttpHelperImpl_Factory.create(providePassengerApiProvider);
    // The manager combines new database and preference helper factories with the HTTP helper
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
   * A new presenter is made per call, and both arguments are the same cached DataManger instance.
   */
  private SeatInfoPresenter getSeatInfoPresenter() {
    return new SeatInfoPresenter(provideManagerProvider.get(), provideManagerProvider.get());
  }

  private SeatInfoActivity injectSeatInfoActivity(SeatInfoActivity instance) {
    // Stores the presenter in the activity's mPresenter member through the generated BaseActivity
    // injector.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSeatInfoPresenter());
    return instance;
  }

  @Override
  public void inject(SeatInfoActivity activity) {
    injectSeatInfoActivity(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * appModule is mandatory and triggers an exception when absent; httpModule falls back to a new
     * default instance.
     */
    public SeatInfoComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerSeatInfoComponent(appModule, httpModule);
    }

    public Builder appModule(AppModule appModule) {
      // A null argument fails right away with a NullPointerException.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
