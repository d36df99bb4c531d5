/*
 * Serves the query-order screen with five requests: riding notice, receipt, passenger deletion,
 * contact list and payment data. Each method hands its arguments to the matching data-manager call
 * and passes the stream through RxUtils.observableTransition and RxUtils.handleResult. It then
 * subscribes an observer that forwards the bean to a view method on success, or runs the base
 * handling and then shows the error view on failure. Every observer is registered with the base
 * presenter through addRxBindingSubscribe. The methods share no state beyond the data manager and
 * the view.
 */
package com.branevan.trafficlibrary.presenter;

import com.branevan.trafficlibrary.base.presenter.BasePresenter;
import com.branevan.trafficlibrary.contract.QueryOrderContract;
import com.branevan.trafficlibrary.core.bean.ContactListBean;
import com.branevan.trafficlibrary.core.bean.PassengerDeleteBean;
import com.branevan.trafficlibrary.core.bean.PayBean;
import com.branevan.trafficlibrary.core.bean.ReceiptBean;
import com.branevan.trafficlibrary.core.bean.RidingNoticeBean;
import com.branevan.trafficlibrary.core.manager.DataManger;
import com.branevan.trafficlibrary.utils.RxUtils;
import com.branevan.trafficlibrary.widget.BaseObserver;

import javax.inject.Inject;

public class QueryOrderPresenter extends BasePresenter<QueryOrderContract.View> implements QueryOrderContract.Presenter {
    /**
     * Handles all five requests. It comes from the constructor's second argument, while the first
     * goes to the base class.
     */
    private DataManger mDataManager;

    @Inject
    public QueryOrderPresenter(DataManger manger, DataManger dataManger) {
        super(manger);
        mDataManager = dataManger;
    }

    @Override
    public void getRidingNoticeListData(String token, String amount, String isSubscribe) {
        // The three strings go to the data manager as given; isSubscribe is not parsed or checked
        // here.
        addRxBindingSubscribe(mDataManager.ridingNoticeListData(token, amount, isSubscribe)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<RidingNoticeBean>(true, "获取乘车须知失败", mView) {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base observer's handling happens before
                        // the view switches to its error state.
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(RidingNoticeBean ridingNoticeBean) {
                        mView.showRidingNoticeListData(ridingNoticeBean);
                    }
                }));
    }

    @Override
    public void getReceiptData(String token, String orderID, String headRise, String userBank,
                               String userBankNo, String userAddress, String userPhone,
                               String invoiceSend, String emailAddress, String receiver,
                               String receiverPhone, String receiverAddress, String remark,
                               String contractNo, String province, String city,
                               String sign, String postcode, String buildRise,
                               String buildAddress) {
        // The twenty form fields are forwarded in declaration order and the data-manager call
        // takes them by position. Because every field is a String, a swapped pair still compiles,
        // so adding or reordering a field means changing both signatures together.
        addRxBindingSubscribe(mDataManager.receiptData(token, orderID, headRise, userBank, userBankNo, userAddress,
                userPhone, invoiceSend, emailAddress, receiver, receiverPhone, receiverAddress, remark,
                contractNo, province, city, sign, postcode, buildRise, buildAddress)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ReceiptBean>(true, "发单失败", mView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }

                    // On success the receipt bean goes straight to the view; no field of it is
                    // read or checked here.
                    @Override
                    public void onNext(ReceiptBean receiptBean) {
                        mView.showReceiptData(receiptBean);
                    }
                }));
    }

    /**
     * Same delete request as the passenger-manager presenter, but results go to this screen's
     * view.
     */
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

    /**
     * page is forwarded as a string without checks. Paging is up to the data manager, and the view
     * gets each ContactListBean as it arrives.
     */
    @Override
    public void getContactListData(String token, String page) {
        addRxBindingSubscribe(mDataManager.getContactListData(token, page)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ContactListBean>(true, "", mView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }

                    @Override
                    public void onNext(ContactListBean contactListBean) {
                        mView.showContactListData(contactListBean);
                    }
                }));
    }

    /**
     * Fetches payment data for an order. The amount and model strings are forwarded untouched, and
     * the resulting bean goes to showPayData.
     */
    @Override
    public void getPayData(String token, String orderID, String amount, String model) {
        addRxBindingSubscribe(mDataManager.payListData(token, orderID, amount, model)
                .compose(RxUtils.observableTransition())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PayBean>(true, "", mView) {
                    @Override
                    public void onError(Throwable e) {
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
