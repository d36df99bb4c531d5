/*
 * Implements AppComponent by wiring a chain of providers once, at construction. HttpModule builds
 * the OkHttp client and Retrofit, Retrofit yields PassengerApi, and PassengerApi feeds
 * HttpHelperImpl. AppModule then combines that helper with the database and preference helpers
 * into a DataManger. Callers go through Builder, which requires an AppModule and supplies a
 * default HttpModule. Provider fields are assigned only in initialize, and the getters just read
 * from them.
 */
package com.branevan.trafficlibrary.di.component;

import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.core.db.DbHelperImpl_Factory;
import com.branevan.trafficlibrary.core.http.api.PassengerApi;
import com.branevan.trafficlibrary.core.http.manager.HttpHelperImpl;
import com.branevan.trafficlibrary.core.http.manager.HttpHelperImpl_Factory;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelperImpl_Factory;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.AppModule_ProvideBaseApplicationFactory;
import com.branevan.trafficlibrary.di.module.AppModule_ProvideManagerFactory;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideOkHttpClientBuilderFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideOkHttpClientFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvidePassengerApiFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideRetrofitBuilderFactory;
import com.branevan.trafficlibrary.di.module.HttpModule_ProvideRetrofitFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<BaseApplication> provideBaseApplicationProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PassengerApi> providePassengerApiProvider;

  private Provider<HttpHelperImpl> httpHelperImplProvider;

  private Provider<DataManger> provideManagerProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Steps run in dependency order. Each factory keeps the provider fields handed to it at
   * creation, so a provider must be assigned before any later step reads it, or the factory would
   * hold null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck memoizes: the first get() runs the module factory, and every later get() on this
    // component returns that same object.
    this.provideBaseApplicationProvider =
        DoubleCheck.provider(
            AppModule_ProvideBaseApplicationFactory.create(builder.appModule));

    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitBuilderFactory.create(builder.httpModule));

    this.provideOkHttpClientBuilderProvider =
        DoubleCheck.provider(
            HttpModule_ProvideOkHttpClientBuilderFactory.create(builder.httpModule));

    // The client comes from the cached OkHttpClient.Builder. Retrofit below joins the cached
    // Retrofit.Builder with this client.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            HttpModule_ProvideOkHttpClientFactory.create(
                builder.httpModule, provideOkHttpClientBuilderProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitFactory.create(
                builder.httpModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

    this.providePassengerApiProvider =
        DoubleCheck.provider(
            HttpModule_ProvidePassengerApiFactory.create(
                builder.httpModule, provideRetrofitProvider));

    // This provider has no DoubleCheck, so it caches nothing itself. It is read only through the
    // cached DataManger provider below.
    this.httpHelperImplProvider = HttpHelperImpl_Factory.create(providePassengerApiProvider);

    // The DbHelperImpl and PreferenceHelperImpl factories take no inputs from this graph.
    this.provideManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideManagerFactory.create(
                builder.appModule,
                DbHelperImpl_Factory.create(),
                httpHelperImplProvider,
                PreferenceHelperImpl_Factory.create()));
  }

  @Override
  public BaseApplication getBaseApplication() {
    return provideBaseApplicationProvider.get();
  }

  @Override
  public DataManger getDataManager() {
    // Repeated calls return the same DataManger for the life of this component instance.
    return provideManagerProvider.get();
  }

  @Override
  public void inject(BaseApplication application) {}

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * Throws IllegalStateException if appModule was never set. A missing httpModule is replaced by
     * a new default HttpModule.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException on null, so passing null cannot leave appModule
      // silently unset.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
