/*
 * Adds and deletes passengers through the data manager and reports each outcome to the
 * passenger-manager view. Both methods follow the same shape: call the data manager, pass the
 * stream through the two RxUtils transformers, then subscribe an observer. That observer's onNext
 * forwards the bean, and its onError runs the base handling before showing the error view. Each
 * observer is registered with the base presenter through addRxBindingSubscribe.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.base.presenter.BasePresenter;
import com.branevan.trafficlibrary.contract.PassengerManagerContract;
import com.branevan.trafficlibrary.core.bean.AddPassengerBean;
import com.branevan.trafficlibrary.core.bean.PassengerDeleteBean;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.utils.RxUtils;
import com.branevan.trafficlibrary.widget.BaseObserver;

import javax.inject.Inject;

public class PassengerManagerPresenter extends BasePresenter<PassengerManagerContract.View> implements PassengerManagerContract.Presenter {
    /**
     * Data manager used for both requests. It is the constructor's second argument, not the one
     * passed to the base class.
     */
    private DataManger mDataManager;

    @Inject
    public PassengerManagerPresenter(DataManger manger, DataManger dataManger) {
        super(manger);
        mDataManager = dataManger;
    }

    @Override
    public void addPassengerData(String token, String orderID, String chineseName, String englishName, String certificateType, String certificateNumber, String phoneNumber) {
        // All seven form fields are passed through unchanged and in the same order. No value is
        // checked here, so empty or null fields reach the data manager as given.
        addRxBindingSubscribe(mDataManager.addPassenger(token, orderID, chineseName, englishName, certificateType, certificateNumber, phoneNumber)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<AddPassengerBean>(true, "添加乘车人失败", mView) {
                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the view switches to its error state.
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(AddPassengerBean addPassengerBean) {
                        mView.showAddPassengerData(addPassengerBean);
                    }
                }));
    }

    @Override
    public void getDeletePassengerData(String token, String id, String linkManID) {
        addRxBindingSubscribe(mDataManager.deletePassengerData(token, id, linkManID)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PassengerDeleteBean>(true, "删除联系人失败", mView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(PassengerDeleteBean passengerDeleteBean) {
                        mView.showDeletePassengerData(passengerDeleteBean);
                    }
                }));
    }
}
