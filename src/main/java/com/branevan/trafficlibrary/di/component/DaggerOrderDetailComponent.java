/*
 * Builds the object graph for OrderDetailActivity. It uses the same HttpModule chain from OkHttp
 * and Retrofit to PassengerApi and HttpHelperImpl, then AppModule's DataManger. It injects a fresh
 * OrderDetailPresenter into the activity through BaseActivity_MembersInjector. The cached
 * providers belong to this component instance, so its client, Retrofit and DataManger are separate
 * objects from those of any other component built on its own, such as DaggerAppComponent.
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
import com.branevan.trafficlibrary.presenter.OrderDetailPresenter;
import com.branevan.trafficlibrary.ui.activity.OrderDetailActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerOrderDetailComponent implements OrderDetailComponent {
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PassengerApi> providePassengerApiProvider;

  private Provider<HttpHelperImpl> httpHelperImplProvider;

  private Provider<DataManger> provideManagerProvider;

  private DaggerOrderDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory keeps the provider references passed at creation. Moving a
   * line above the provider it reads would hand that factory a null field.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // No BaseApplication provider is set up here; AppModule serves only to build the DataManger.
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

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitFactory.create(
                builder.httpModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

    this.providePassengerApiProvider =
        DoubleCheck.provider(
            HttpModule_ProvidePassengerApiFactory.create(
                builder.httpModule, provideRetrofitProvider));

    this.httpHelperImplProvider = HttpHelperImpl_Factory.create(providePassengerApiProvider);

    // Cached with DoubleCheck, so every presenter this component creates shares one DataManger.
    this.provideManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideManagerFactory.create(
                builder.appModule,
                DbHelperImpl_Factory.create(),
                httpHelperImplProvider,
                PreferenceHelperImpl_Factory.create()));
  }

  @Override
  public void inject(OrderDetailActivity activity) {
    injectOrderDetailActivity(activity);
  }

  private OrderDetailActivity injectOrderDetailActivity(OrderDetailActivity instance) {
    // The presenter is stored through the base activity's injector, which fills the inherited
    // mPresenter member.
    BaseActivity_MembersInjector.injectMPresenter(instance, getOrderDetailPresenter());
    return instance;
  }

  private OrderDetailPresenter getOrderDetailPresenter() {
    // Both constructor arguments come from the cached provider, so they are the same DataManger
    // object.
    return new OrderDetailPresenter(provideManagerProvider.get(), provideManagerProvider.get());
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when appModule is missing. httpModule falls back to a new
     * default HttpModule.
     */
    public OrderDetailComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerOrderDetailComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional. A module passed here replaces the default that build() would create, and null is
     * rejected with NullPointerException.
     */
    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
