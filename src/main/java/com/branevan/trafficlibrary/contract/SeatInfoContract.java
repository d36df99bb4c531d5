/*
 * Pairs the seat screen with its presenter: getSeatInfoListData loads the seats of one schedule
 * and getCheckSeatData checks the chosen seats; a 201 reply lists those already taken.
 */
package com.branevan.trafficlibrary.contract;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;
import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.bean.CheckSeatInfoBean;
import com.branevan.trafficlibrary.core.bean.SeatInfoBean;

public interface SeatInfoContract {

    interface View extends AbstractView {
        void showSeatInfoListData(SeatInfoBean seatInfoBean);

        void showCheckSeatData(CheckSeatInfoBean checkSeatInfoBean);
    }

    interface Presenter extends AbstractPresenter<View> {
        void getSeatInfoListData(String scheduleId, String userId, String token);

        /**
         * Argument order differs from getSeatInfoListData: account first, then the schedule.
         */
        void getCheckSeatData(String userId, String token, String schedulingId, String siteInfo);
    }
}
