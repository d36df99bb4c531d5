/*
 * Fetches flight information for a transport type, route and departure time and passes it to the
 * traffic view, or shows the error view when the request fails. The request goes through the data
 * manager, the two RxUtils transformers and a BaseObserver subclass registered with
 * addRxBindingSubscribe.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.base.presenter.BasePresenter;
import com.branevan.trafficlibrary.contract.TrafficContract;
import com.branevan.trafficlibrary.core.bean.FlightInfoBean;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.utils.RxUtils;
import com.branevan.trafficlibrary.widget.BaseObserver;

import javax.inject.Inject;

public class TrafficPresenter extends BasePresenter<TrafficContract.View> implements TrafficContract.Presenter {
    /**
     * Taken from the constructor's second argument; the first goes to the base presenter.
     */
    private DataManger mDataManager;

    @Inject
    public TrafficPresenter(DataManger manger, DataManger dataManger) {
        super(manger);
        mDataManager = dataManger;
    }

    @Override
    public void getFlightInfoListData(int mTransportType, String departCity, String destCity, String departDatetime, String token) {
        // mTransportType is an int passed straight through, and no range check happens here.
        addRxBindingSubscribe(mDataManager.getFlightInfoListData(mTransportType, departCity, destCity, departDatetime, token)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<FlightInfoBean>(true, "班次信息获取失败", mView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(FlightInfoBean flightInfoBean) {
                        mView.showFlightInfoListData(flightInfoBean);
                    }
                }));
    }
}
