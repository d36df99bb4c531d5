/*
 * Pairs a view and presenter used while placing an order: the presenter loads a route's riding
 * notice and the user's saved riders, deletes a rider, places the order and asks for payment data.
 * Each request comes back through its own show method on the view.
 */
package com.branevan.trafficlibrary.contract;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;
import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.bean.ContactListBean;
import com.branevan.trafficlibrary.core.bean.PassengerDeleteBean;
import com.branevan.trafficlibrary.core.bean.PayBean;
import com.branevan.trafficlibrary.core.bean.ReceiptBean;
import com.branevan.trafficlibrary.core.bean.RidingNoticeBean;

public interface QueryOrderContract {

    interface View extends AbstractView {
        void showRidingNoticeListData(RidingNoticeBean ridingNoticeBean);

        void showReceiptData(ReceiptBean receiptBean);

        void showDeletePassengerData(PassengerDeleteBean passengerDeleteBean);

        void showContactListData(ContactListBean contactListBean);

        void showPayData(PayBean payBean);
    }

    /**
     * Every method takes userId and token as its first two arguments, the account the request is
     * made for.
     */
    interface Presenter extends AbstractPresenter<View> {
        void getRidingNoticeListData(String userId, String token, String cId);

        /**
         * Places the order; the twenty values go by position to the order fields (see PassengerApi).
         */
        void getReceiptData(String userId, String token, String siteInfo, String schedulingId,
                            String contactId, String riding, String circuitId, String startAddr,
                            String endAddr, String sayMore, String fPLat, String fPLon,
                            String ePLat, String ePLon, String number, String cityId,
                            String tip, String oType, String type, String others);

        void getDeletePassengerData(String userId, String token, String id);

        /**
         * Needs only the account, since the reply is the signed-in user's saved riders; the view
         * receives them in showContactListData.
         */
        void getContactListData(String userId, String token);

        /**
         * Same signature as in PassengerOrderListContract, with the reply going to showPayData.
         */
        void getPayData(String userId, String token, String orderId, String typeNum);
    }
}
