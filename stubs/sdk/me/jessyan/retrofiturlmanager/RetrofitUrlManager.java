// Stand-in for JessYan's RetrofitUrlManager (not served by any registry): with(builder) adds an
// interceptor that sends requests to the global domain, when one has been set.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(processRequest(chain.request()));
            }
        });
    }

    public void setGlobalDomain(String url) {
        globalDomain = url == null ? null : HttpUrl.get(url);
    }

    /**
     * Only the scheme, host and port are swapped; the library also adds the global domain's path
     * and honours per-request domain names, which this ignores.
     */
    public Request processRequest(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder().scheme(domain.scheme()).host(domain.host())
                .port(domain.port()).build();
        return request.newBuilder().url(url).build();
    }
}
