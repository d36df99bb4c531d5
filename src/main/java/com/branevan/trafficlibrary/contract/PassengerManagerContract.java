/*
 * Pairs the rider management screen with its presenter: addPassengerData saves a rider and
 * getDeletePassengerData removes one by id, each reply returning through its matching show method.
 */
package com.branevan.trafficlibrary.contract;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;
import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.bean.AddPassengerBean;
import com.branevan.trafficlibrary.core.bean.PassengerDeleteBean;

public interface PassengerManagerContract {

    interface View extends AbstractView {
        void showAddPassengerData(AddPassengerBean addPassengerBean);

        void showDeletePassengerData(PassengerDeleteBean passengerDeleteBean);
    }

    interface Presenter extends AbstractPresenter<View> {
        /**
         * For a child rider, childName holds the child and name the guardian, matching people_type
         * in ContactListBean.DataBean.
         */
        void addPassengerData(String name, String token, String peopleType, String identityCard,
                              String phone, String childName, String userId);

        void getDeletePassengerData(String userId, String token, String id);
    }
}
