// Stand-in for okhttputils' RequestCall (not served by any registry): runs a built request on the
// shared OkHttp 3 client and hands the outcome to the Callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        if (callback != null) {
            utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request, id);
                }
            });
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(utils, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // A cancelled call, for example one stopped by OkHttpUtils.cancelTag, ends
                    // here and in deliverError without any callback, whereas okhttputils itself
                    // reports a cancelled call to onError and then onAfter.
                    if (c.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, c,
                                new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void deliverError(OkHttpUtils utils, final Callback<?> callback, final Call c, final Exception e) {
        if (callback == null || c.isCanceled()) {
            return;
        }
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
                callback.onAfter(id);
            }
        });
    }
}
