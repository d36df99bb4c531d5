/*
 * Hands BaseActivity's fixed set-up and click hooks on to the abstract step methods a subclass
 * implements. The Bundle given to onPreInit is kept in savedState and later passed to
 * restoreArguments and initData(Bundle), so those two see null until onPreInit has run. The
 * listener stage runs three steps in a fixed order. The small protected helpers at the end map the
 * step code's own names onto BaseActivity's findViewById, httpPost, showProgressDialog and finish.
 */
package com.dralelia.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Base of the screens written against step hooks (IntervalCarPoolActivity): BaseActivity's set-up
 * steps run restoreArguments, initData(Bundle), initViews, bindListeners, registerLineReceiver and
 * loadInitialData, and clicks given to viewClickListener go to handleViewClick.
 */
public abstract class BaseTemplateActivity extends BaseActivity {

    /**
     * Set only in onPreInit; both hooks that take a Bundle read it from here.
     */
    private Bundle savedState;

    /**
     * Hand this to a view's setOnClickListener so that its click reaches handleViewClick, the same
     * place onViewClicked2 sends clicks.
     */
    protected final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleViewClick(v);
        }
    };

    protected abstract void restoreArguments(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void bindListeners();

    protected abstract void registerLineReceiver();

    protected abstract void loadInitialData();

    protected abstract void handleViewClick(View v);

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected void initVariables() {
        restoreArguments(savedState);
    }

    @Override
    protected void initData() {
        initData(savedState);
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initListener() {
        bindListeners();
        // The receiver is registered and the first data loaded only after bindListeners, and only
        // after initViews has already run, so the views and their listeners exist when loading
        // starts.
        registerLineReceiver();
        loadInitialData();
    }

    @Override
    protected void onViewClicked2(View view) {
        handleViewClick(view);
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected Context getContext() {
        return this;
    }

    protected void sendRequest(String url, AjaxParams params, AjaxCallBack callBack) {
        httpPost(url, params, callBack);
    }

    protected void showLoading() {
        showProgressDialog();
    }

    protected void goBack() {
        finish();
    }
}
