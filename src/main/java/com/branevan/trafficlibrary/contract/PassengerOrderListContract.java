/*
 * Pairs the order list screen with its presenter: getOrderList fetches the user's orders for one
 * status, and getPayData asks for payment data of one order; the replies go to showOrderList and
 * showPayData.
 */
package com.branevan.trafficlibrary.contract;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;
import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.bean.PayBean;
import com.branevan.trafficlibrary.core.bean.TransportOrderListBean;

public interface PassengerOrderListContract {

    interface View extends AbstractView {
        void showOrderList(TransportOrderListBean transportOrderListBean);

        void showPayData(PayBean payBean);
    }

    interface Presenter extends AbstractPresenter<View> {
        void getOrderList(String userId, String token, String status);

        void getPayData(String userId, String token, String orderId, String typeNum);
    }
}
