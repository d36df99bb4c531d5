/*
 * Pairs the schedule list screen with its presenter: getFlightInfoListData asks for one day's
 * schedules, filtered by time bucket and boarding site.
 */
package com.branevan.trafficlibrary.contract;

import com.branevan.trafficlibrary.base.presenter.AbstractPresenter;
import com.branevan.trafficlibrary.base.view.AbstractView;
import com.branevan.trafficlibrary.core.bean.FlightInfoBean;

public interface TrafficContract {

    interface View extends AbstractView {
        void showFlightInfoListData(FlightInfoBean flightInfoBean);
    }

    interface Presenter extends AbstractPresenter<View> {
        /**
         * timeBucket and site carry the val values of FlightInfoBean's TdBean and ZwBean.
         */
        void getFlightInfoListData(int cId, String token, String dayTime, String timeBucket, String site);
    }
}
