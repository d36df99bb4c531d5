/*
 * Fetches one order's details through the data manager and sends either the result or an error
 * state to the order-detail view. The request runs as an Rx chain whose observer is handed to
 * addRxBindingSubscribe from the base presenter.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.base.presenter.BasePresenter;
import com.branevan.trafficlibrary.contract.OrderDetailContract;
import com.branevan.trafficlibrary.core.bean.OrderDetailBean;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.utils.RxUtils;
import com.branevan.trafficlibrary.widget.BaseObserver;

import javax.inject.Inject;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {
    /**
     * Source of the order-detail request. It is set from the constructor's second argument,
     * separate from the one given to the base class.
     */
    private DataManger mDataManager;

    @Inject
    public OrderDetailPresenter(DataManger manger, DataManger dataManger) {
        super(manger);
        mDataManager = dataManger;
    }

    @Override
    public void getOrderDetailData(String orderID, String token, String amount) {
        // subscribeWith returns the observer itself, so the running subscription is what gets
        // registered with the base presenter.
        addRxBindingSubscribe(mDataManager.orderDetailData(orderID, token, amount)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<OrderDetailBean>(true, "删除联系人失败", mView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        mView.showOrderDetailData(orderDetailBean);
                    }
                }));
    }
}
