/*
 * Builds the dependency graph for QueryOrderActivity. The builder collects a required AppModule
 * and an optional HttpModule. The constructor wires a provider chain that runs from the HTTP stack
 * up to a DataManger, and inject gives the activity a new QueryOrderPresenter. Providers wrapped
 * in DoubleCheck keep their first result, so this component creates the OkHttp client, Retrofit,
 * PassengerApi and DataManger at most once and shares them across later injections.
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
import com.branevan.trafficlibrary.presenter.QueryOrderPresenter;
import com.branevan.trafficlibrary.ui.activity.QueryOrderActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerQueryOrderComponent implements QueryOrderComponent {
  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PassengerApi> providePassengerApiProvider;

  private Provider<HttpHelperImpl> httpHelperImplProvider;

  /**
   * Cached manager provider that supplies every presenter this component builds.
   */
  private Provider<DataManger> provideManagerProvider;

  private DaggerQueryOrderComponent(AppModule appModuleParam, HttpModule httpModuleParam) {
    initialize(appModuleParam, httpModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order because each factory takes an already-set provider
   * field. Moving a line above the one that sets its input would pass null into that factory. The
   * two builders come first, then the client from its builder, Retrofit from both, and
   * PassengerApi from Retrofit.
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
    // This provider is not wrapped in DoubleCheck, so it caches nothing itself; caching happens on
    // the DataManger provider built from it.
    this.httpHelperImplProvider = HttpHelperImpl_Factory.create(providePassengerApiProvider);
    // The database and preference helpers get new factories here, while the HTTP helper comes
    // through the chain above.
    this.provideManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideManagerFactory.create(
                appModuleParam,
                DbHelperImpl_Factory.create(),
                httpHelperImplProvider,
                PreferenceHelperImpl_Factory.create()));
  }

  /**
   * Each call creates a new presenter, but both arguments come from the cached provider, so they
   * are the same DataManger object.
   */
  private QueryOrderPresenter getQueryOrderPresenter() {
    return new QueryOrderPresenter(provideManagerProvider.get(), provideManagerProvider.get());
  }

  private QueryOrderActivity injectQueryOrderActivity(QueryOrderActivity instance) {
    // The presenter reaches the activity's mPresenter member through the members injector
    // generated for BaseActivity.
    BaseActivity_MembersInjector.injectMPresenter(instance, getQueryOrderPresenter());
    return instance;
  }

  @Override
  public void inject(QueryOrderActivity activity) {
    injectQueryOrderActivity(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * Throws if appModule was never set; a missing httpModule is replaced with a
     * default-constructed one instead.
     */
    public QueryOrderComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerQueryOrderComponent(appModule, httpModule);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected here with a NullPointerException, so the failure does not wait until
      // build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
