// Stand-in for okhttputils' OkHttpRequestBuilder (not served by any registry): the url, tag,
// headers, params and id shared by the GET and POST-form builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    protected int id;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** A null value is sent as an empty string. */
    public T addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return self();
    }

    public abstract RequestCall build();
}
