/*
 * Base RxJava Flowable subscriber that reports any error to the bound view as a text message and,
 * when requested, also shows its error layout; subclasses override onNext to handle items.
 */
package com.branevan.trafficlibrary.widget;

import android.text.TextUtils;

import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.http.exception.ServerException;

import io.reactivex.subscribers.ResourceSubscriber;

import retrofit2.HttpException;

/**
 * 公共消息管理
 */
public abstract  class BaseSubscriber<T> extends ResourceSubscriber<T> {


    private AbstractView mView;

    private String mErrorMsg;

    private boolean mShowError;

    public BaseSubscriber(AbstractView view) {
        this.mView = view;
    }

    public BaseSubscriber(AbstractView view, String errorMsg) {
        this.mView = view;
        this.mErrorMsg = errorMsg;
    }

    public BaseSubscriber(AbstractView view, boolean showError) {
        this.mView = view;
        this.mShowError = showError;
    }

    public BaseSubscriber(AbstractView view, String errorMsg, boolean showError) {
        this.mView = view;
        this.mErrorMsg = errorMsg;
        this.mShowError = showError;
    }

    @Override
    public void onError(Throwable t) {
        // A non-empty custom message takes priority over the exception type, so an HttpException
        // with errorMsg "load failed" shows "load failed"; otherwise the message is chosen by
        // type: HTTP error, server error, or unknown.
        if (mErrorMsg != null && !TextUtils.isEmpty(mErrorMsg)) {
            mView.showErrorMsg(mErrorMsg);
        } else if (t instanceof HttpException) {
            mView.showErrorMsg("Http异常");
        } else if (t instanceof ServerException) {
            mView.showErrorMsg("服务器异常");

        } else {
            mView.showErrorMsg("未知异常");
        }


        // The error view is shown after the message, and only when showError was passed as true.
        if (mShowError) {
            mView.showErrorView();
        }

    }

    @Override
    public void onComplete() {
        // stub
    }

    @Override
    public void onNext(T t) {
        // stub
    }
}
