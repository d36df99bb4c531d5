/*
 * Wires the dependencies for PassengerManagerActivity. HttpModule providers build OkHttpClient,
 * then Retrofit, then PassengerApi; HttpHelperImpl wraps that API, and AppModule combines it with
 * database and preference helpers into a DataManger. inject() then places a new
 * PassengerManagerPresenter into the activity's presenter member. All cached providers live in
 * this component instance, so building a second component yields a second client, Retrofit and
 * DataManger rather than reusing these.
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
import com.branevan.trafficlibrary.presenter.PassengerManagerPresenter;
import com.branevan.trafficlibrary.ui.activity.PassengerManagerActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerPassengerManagerComponent implements PassengerManagerComponent {
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PassengerApi> providePassengerApiProvider;

  private Provider<HttpHelperImpl> httpHelperImplProvider;

  private Provider<DataManger> provideManagerProvider;

  private DaggerPassengerManagerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order, because factories capture the provider fields given
   * to them. A field that is still unassigned at that point would be captured as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitBuilderFactory.create(builder.httpModule));

    // The client builder and the client are both cached, so the client is built once from a single
    // builder object.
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

    // No DoubleCheck here. Caching happens one level up, in the DataManger provider, which is the
    // only reader of this field.
    this.httpHelperImplProvider = HttpHelperImpl_Factory.create(providePassengerApiProvider);

    // All presenters from this component see one memoized DataManger.
    this.provideManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideManagerFactory.create(
                builder.appModule,
                DbHelperImpl_Factory.create(),
                httpHelperImplProvider,
                PreferenceHelperImpl_Factory.create()));
  }

  @Override
  public void inject(PassengerManagerActivity activity) {
    injectPassengerManagerActivity(activity);
  }

  private PassengerManagerActivity injectPassengerManagerActivity(PassengerManagerActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getPassengerManagerPresenter());
    return instance;
  }

  private PassengerManagerPresenter getPassengerManagerPresenter() {
    // Both arguments are read from the memoized provider, so they point to one DataManger.
    return new PassengerManagerPresenter(provideManagerProvider.get(), provideManagerProvider.get());
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * appModule must have been set, or build throws IllegalStateException. httpModule is optional
     * and defaults to a new HttpModule.
     */
    public PassengerManagerComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerPassengerManagerComponent(this);
    }

    /**
     * A null argument throws NullPointerException immediately rather than failing later in build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
