/*
 * Builds the HTTP stack behind PassengerApi. An OkHttpClient.Builder is configured into a client,
 * that client is combined with a Retrofit.Builder into Retrofit, and Retrofit implements the API
 * interface. Every binding is singleton-scoped, so callers share one client and cookie store.
 */
package com.branevan.trafficlibrary.di.module;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.core.http.api.PassengerApi;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class HttpModule {

    /**
     * Attaches the fixed base URL, an RxJava 2 call adapter so API methods can return RxJava
     * types, and Gson for JSON bodies. The trailing slash lets relative endpoint paths resolve
     * beneath the base.
     */
    private Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        // Retrofit请求
        return builder
                .client(client)
                .baseUrl("https://passenger.example/xxxs/index.php/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    PassengerApi providePassengerApi(Retrofit retrofit) {
        return retrofit.create(PassengerApi.class);
    }

    @Provides
    @Singleton
    OkHttpClient.Builder provideOkHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        // Mutates the shared builder: 20-second connect, write and read timeouts and retry on
        // connection failure. It also adds a cookie jar persisted to shared preferences via
        // BaseApplication.getInstance, which must already be set when the client is first
        // requested.
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L,TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        //cookies 持久化
        builder.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApplication.getInstance())));
        // RetrofitUrlManager wraps the builder before building so the request host can be changed
        // at runtime.
        return RetrofitUrlManager.getInstance().with(builder).build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client);
    }

    @Provides
    @Singleton
    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }
}
