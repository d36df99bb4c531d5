package com.branevan.trafficlibrary.base.view;

/**
 * Base view of the traffic screens: messages, the three page states and account/theme changes.
 */
public interface AbstractView {

    void useNightMode(boolean isNight);

    void showErrorView();

    void showLoadingView();

    void showNormalView();

    /**
     * Called when the user taps reload on the error view.
     */
    void showReLoadView();

    void showErrorMsg(String errorMsg);

    void showToastMsg(String msg);

    void showSnackBarMsg(String msg);

    void loginView();

    void loginOutView();

    void collectSuccessView();

    void cancelCollectSuccessView();
}
