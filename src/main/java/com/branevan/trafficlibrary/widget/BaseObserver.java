/*
 * Base RxJava observer that screens share for error handling: subclasses supply onNext, completion
 * is ignored, and an error can switch the bound view to its error layout.
 */
package com.branevan.trafficlibrary.widget;

import com.branevan.trafficlibrary.base.view.AbstractView;

import io.reactivex.observers.ResourceObserver;

/**
 * 公用错误处理类
 */

public abstract class BaseObserver<T> extends ResourceObserver<T> {
    private AbstractView mView;

    /**
     * Defaults to false, so only the constructors that take showError can turn on the error view.
     */
    private boolean mShowError;

    private String errorMsg;

    public BaseObserver(AbstractView iView) {
        this.mView = iView;
    }

    public BaseObserver(String errorMsg, AbstractView iView) {
        this.errorMsg = errorMsg;
        this.mView = iView;
    }

    public BaseObserver(boolean showError, AbstractView iView) {
        this.mShowError = showError;
        this.mView = iView;
    }

    public BaseObserver(boolean showError, String errorMsg, AbstractView iView) {
        this.mShowError = showError;
        this.errorMsg = errorMsg;
        this.mView = iView;
    }

    @Override
    public void onComplete() {
        // Stub
    }

    @Override
    public void onError(Throwable e) {
        // A null view means there is nothing to update, so the error is dropped.
        if (mView == null) {
            return;
        }
        if (mShowError) {
            mView.showErrorView();
        }

    }
}
