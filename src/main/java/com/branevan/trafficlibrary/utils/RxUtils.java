package com.branevan.trafficlibrary.utils;

import com.branevan.trafficlibrary.core.http.exception.ServerException;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers shared by the presenters' requests.
 */
public class RxUtils {

    private RxUtils() {
    }

    /**
     * Runs the request on the io scheduler and hands its result to the main thread.
     */
    public static <T> ObservableTransformer<T, T> observableTransition() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes each reply on (the screens read its ret themselves); a reply that could not be read
     * as JSON becomes a ServerException, network and HTTP errors stay as they are.
     */
    public static <T> ObservableTransformer<T, T> handleResult() {
        return upstream -> upstream.onErrorResumeNext((Throwable t) -> Observable.error(
                t instanceof JsonParseException ? new ServerException("服务器返回数据异常", t) : t));
    }
}
