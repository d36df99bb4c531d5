// Stand-in for okhttputils' StringCallback (not served by any registry): hands the body as a
// String. Callers override either onError(Call, Exception, int) / onResponse(String, int) or the
// older onError(com.squareup.okhttp.Request, Exception) / onResponse(String); the first pair
// forwards to the second by default.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        com.squareup.okhttp.Request old = null;
        if (call != null) {
            old = new com.squareup.okhttp.Request.Builder().url(call.request().url().toString())
                    .tag(call.request().tag()).build();
        }
        onError(old, e);
    }

    @Override
    public void onResponse(String response, int id) {
        onResponse(response);
    }

    public void onError(com.squareup.okhttp.Request request, Exception e) {
    }

    public void onResponse(String response) {
    }
}
