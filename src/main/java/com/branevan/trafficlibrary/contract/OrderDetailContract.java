/*
 * Pairs the order detail screen with its presenter: the presenter loads one order by user id,
 * token and order id, and the reply goes to showOrderDetailData.
 */
package com.branevan.trafficlibrary.contract;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;
import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.bean.OrderDetailBean;

public interface OrderDetailContract {

    interface View extends AbstractView {
        void showOrderDetailData(OrderDetailBean orderDetailBean);
    }

    interface Presenter extends AbstractPresenter<View> {
        void getOrderDetailData(String userId, String token, String orderId);
    }
}
