/*
 * Loads a page of transport orders and requests payment data, sending each result or an error
 * state to the order-list view. The observers' messages come from string resources, read through
 * the BaseApplication singleton at the moment each request is built. Both methods therefore depend
 * on getInstance returning a usable application object when they run. Each subscription is handed
 * to addRxBindingSubscribe from the base presenter.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.base.presenter.BasePresenter;
import com.branevan.trafficlibrary.contract.PassengerOrderListContract;
import com.branevan.trafficlibrary.core.bean.PayBean;
import com.branevan.trafficlibrary.core.bean.TransportOrderListBean;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.utils.RxUtils;
import com.branevan.trafficlibrary.widget.BaseObserver;

import javax.inject.Inject;

public class PassengerOrderListPresenter extends BasePresenter<PassengerOrderListContract.View> implements PassengerOrderListContract.Presenter {
    /**
     * Set from the constructor's second argument; both requests go through it.
     */
    private DataManger mDataManager;

    @Inject
    public PassengerOrderListPresenter(DataManger manger, DataManger dataManger) {
        super(manger);
        mDataManager = dataManger;
    }

    @Override
    public void getOrderList(String token, String orderState, String pageIndex) {
        // pageIndex and orderState are passed on as untouched strings, leaving paging and
        // filtering to the data manager.
        addRxBindingSubscribe(mDataManager.transportOrderListData(token, orderState, pageIndex)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<TransportOrderListBean>(true, BaseApplication.getInstance().getString(R.string.noOrderInfoString), mView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(TransportOrderListBean transportOrderListBean) {
                        mView.showOrderList(transportOrderListBean);
                    }
                }));
    }

    @Override
    public void getPayData(String token, String orderID, String amount, String model) {
        addRxBindingSubscribe(mDataManager.payListData(token, orderID, amount, model)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PayBean>(true, BaseApplication.getInstance().getString(R.string.getPayInfoFailString), mView) {
                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the view shows its
                        // error state. Under the Rx contract, onNext is not called after onError
                        // for this request.
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(PayBean payBean) {
                        mView.showPayData(payBean);
                    }
                }));
    }
}
