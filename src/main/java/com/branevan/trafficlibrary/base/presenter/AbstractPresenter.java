package com.branevan.trafficlibrary.base.presenter;

import com.branevan.trafficlibrary.base.view.AbstractView;

/**
 * Base presenter: the activity attaches itself on create and detaches on destroy.
 */
public interface AbstractPresenter<T extends AbstractView> {

    void attachView(T view);

    void detachView();
}
