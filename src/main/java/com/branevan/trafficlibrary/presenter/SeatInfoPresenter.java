/*
 * Loads seat information for a departure and checks a seat, sending each result to the seat-info
 * view. Both requests go through the data manager, the two RxUtils transformers and a BaseObserver
 * subclass, and are registered through addRxBindingSubscribe. On success the bean is forwarded to
 * the view; on failure the base handling runs, then the error view is shown.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.base.presenter.BasePresenter;
import com.branevan.trafficlibrary.contract.SeatInfoContract;
import com.branevan.trafficlibrary.core.bean.CheckSeatInfoBean;
import com.branevan.trafficlibrary.core.bean.SeatInfoBean;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.utils.RxUtils;
import com.branevan.trafficlibrary.widget.BaseObserver;

import javax.inject.Inject;

public class SeatInfoPresenter extends BasePresenter<SeatInfoContract.View> implements SeatInfoContract.Presenter {
    /**
     * Source for both requests, taken from the constructor's second argument.
     */
    private DataManger mDataManager;

    @Inject
    public SeatInfoPresenter(DataManger manger, DataManger dataManger) {
        super(manger);
        mDataManager = dataManger;
    }

    @Override
    public void getSeatInfoListData(String token, String depatData, String flightId) {
        // depatData and flightId are forwarded as given; no date format is checked here.
        addRxBindingSubscribe(mDataManager.getSeatInfoListData(token, depatData, flightId)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<SeatInfoBean>(true, "班次信息获取失败", mView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(SeatInfoBean seatInfoBean) {
                        mView.showSeatInfoListData(seatInfoBean);
                    }
                }));
    }

    @Override
    public void getCheckSeatData(String token, String depatData, String flightId, String payBtn) {
        // payBtn is forwarded unchanged with the other strings, and the result arrives as a
        // CheckSeatInfoBean in showCheckSeatData.
        addRxBindingSubscribe(mDataManager.checkSeatData(token, depatData, flightId, payBtn)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CheckSeatInfoBean>(true, "", mView) {
                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first, then the view's error state.
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(CheckSeatInfoBean checkSeatInfoBean) {
                        mView.showCheckSeatData(checkSeatInfoBean);
                    }
                }));
    }
}
