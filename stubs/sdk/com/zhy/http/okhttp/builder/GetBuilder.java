// Stand-in for okhttputils' GetBuilder (not served by any registry): a GET with the params in the
// query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder rb = new Request.Builder().url(urlBuilder.build()).tag(tag).get();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            rb.addHeader(e.getKey(), e.getValue());
        }
        return new RequestCall(rb.build(), id);
    }
}
