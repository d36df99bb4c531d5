/*
 * Supplies PassengerOrderListActivity with its presenter. The component chains HttpModule
 * providers from OkHttpClient.Builder and Retrofit.Builder to OkHttpClient, Retrofit and
 * PassengerApi. It wraps that API in HttpHelperImpl and hands the result to AppModule to form a
 * DataManger. inject() must be called on an activity to fill its presenter through
 * BaseActivity_MembersInjector. Cached objects are scoped to this component instance and are not
 * shared with other components built separately.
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
import com.branevan.trafficlibrary.presenter.PassengerOrderListPresenter;
import com.branevan.trafficlibrary.ui.activity.PassengerOrderListActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerPassengerOrderListComponent implements PassengerOrderListComponent {
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PassengerApi> providePassengerApiProvider;

  private Provider<HttpHelperImpl> httpHelperImplProvider;

  private Provider<DataManger> provideManagerProvider;

  private DaggerPassengerOrderListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be created after every provider they take as an argument, since each factory
   * stores the references it receives. Reordering could capture a null field.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitBuilderFactory.create(builder.httpModule));

    this.provideOkHttpClientBuilderProvider =
        DoubleCheck.provider(
            HttpModule_ProvideOkHttpClientBuilderFactory.create(builder.httpModule));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            HttpModule_ProvideOkHttpClientFactory.create(
                builder.httpModule, provideOkHttpClientBuilderProvider));

    // Retrofit is built from the cached Retrofit.Builder and the cached client assigned just
    // above, so both must exist first.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitFactory.create(
                builder.httpModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

    this.providePassengerApiProvider =
        DoubleCheck.provider(
            HttpModule_ProvidePassengerApiFactory.create(
                builder.httpModule, provideRetrofitProvider));

    // Unscoped here; the cached DataManger provider that uses it is where the single instance is
    // kept.
    this.httpHelperImplProvider = HttpHelperImpl_Factory.create(providePassengerApiProvider);

    // DoubleCheck gives this component exactly one DataManger, however many presenters it builds.
    this.provideManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideManagerFactory.create(
                builder.appModule,
                DbHelperImpl_Factory.create(),
                httpHelperImplProvider,
                PreferenceHelperImpl_Factory.create()));
  }

  @Override
  public void inject(PassengerOrderListActivity activity) {
    injectPassengerOrderListActivity(activity);
  }

  private PassengerOrderListActivity injectPassengerOrderListActivity(PassengerOrderListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getPassengerOrderListPresenter());
    return instance;
  }

  private PassengerOrderListPresenter getPassengerOrderListPresenter() {
    // Two get() calls on the memoized provider return the same DataManger, so both parameters
    // receive one object.
    return new PassengerOrderListPresenter(provideManagerProvider.get(), provideManagerProvider.get());
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * Fails with IllegalStateException if appModule was never provided. A missing httpModule is
     * filled with a new default HttpModule.
     */
    public PassengerOrderListComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerPassengerOrderListComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Overrides the default HttpModule. Passing null throws NullPointerException instead of
     * leaving the default in place.
     */
    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
