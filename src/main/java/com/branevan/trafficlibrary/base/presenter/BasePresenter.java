/*
 * Holds one view reference and a CompositeDisposable that is made on first use. Subclasses hand
 * each running request to addRxBindingSubscribe, and detachView drops the view and disposes
 * everything collected.
 */
package com.branevan.trafficlibrary.base.presenter;

import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.manager.DataManger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the running requests; detaching the view disposes the requests, so
 * no result reaches a destroyed screen.
 */
public class BasePresenter<T extends AbstractView> implements AbstractPresenter<T> {

    protected T mView;
    protected final DataManger mDataManger;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(DataManger dataManger) {
        this.mDataManger = dataManger;
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        if (compositeDisposable != null) {
            // clear() disposes the held requests but leaves the container open, so a presenter
            // attached again later can still add new ones; dispose() would make it reject them.
            compositeDisposable.clear();
        }
    }

    protected void addRxBindingSubscribe(Disposable disposable) {
        // Made on first add, so a presenter that never subscribes allocates nothing; that is why
        // detachView checks for null.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }
}
