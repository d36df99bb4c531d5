/*
 * Implements HttpHelper by handing each call unchanged to a PassengerApi received through
 * constructor injection and returning the Retrofit-built Observable as it is. No threading,
 * caching, retry or error handling is added here, so subscribers choose their schedulers and
 * handle failures themselves.
 */
package com.branevan.trafficlibrary.core.http.manager;

import com.branevan.trafficlibrary.core.bean.AddPassengerBean;
import com.branevan.trafficlibrary.core.bean.CheckSeatInfoBean;
import com.branevan.trafficlibrary.core.bean.ContactListBean;
import com.branevan.trafficlibrary.core.bean.FlightInfoBean;
import com.branevan.trafficlibrary.core.bean.OrderDetailBean;
import com.branevan.trafficlibrary.core.bean.PassengerDeleteBean;
import com.branevan.trafficlibrary.core.bean.PayBean;
import com.branevan.trafficlibrary.core.bean.ReceiptBean;
import com.branevan.trafficlibrary.core.bean.RidingNoticeBean;
import com.branevan.trafficlibrary.core.bean.SeatInfoBean;
import com.branevan.trafficlibrary.core.bean.TransportOrderListBean;
import com.branevan.trafficlibrary.core.http.api.PassengerApi;

import io.reactivex.Observable;

import javax.inject.Inject;

public class HttpHelperImpl implements HttpHelper {
    /**
     * Set once in the constructor and used by every method; a null api fails only at the first
     * call, with NullPointerException.
     */
    private PassengerApi mApi;

    @Inject
    public HttpHelperImpl(PassengerApi api) {
        this.mApi = api;
    }

    @Override
    public Observable<ContactListBean> getContactListData(String p_id, String token) {
        // Like every method here, calling this only builds the request; with Retrofit's RxJava
        // adapter the POST is sent on subscription.
        return mApi.getContactListData(p_id, token);
    }

    @Override
    public Observable<FlightInfoBean> getFlightInfoListData(int c_id, String token, String daytime, String time_bucket, String site) {
        // c_id stays an int all the way to the request, so it is always present in the form body.
        return mApi.getFlightInfoListData(c_id, token, daytime, time_bucket, site);
    }

    @Override
    public Observable<SeatInfoBean> getSeatInfoListData(String id, String p_id, String token) {
        return mApi.getSeatInfoListData(id, p_id, token);
    }

    @Override
    public Observable<CheckSeatInfoBean> checkSeatData(String p_id, String token, String scheduling_id, String siteinfo) {
        return mApi.checkSeatData(p_id, token, scheduling_id, siteinfo);
    }

    @Override
    public Observable<ReceiptBean> receiptData(String p_id, String token, String siteinfo, String scheduling_id, String contact_id, String riding, String circuit_id, String start_addr, String end_addr, String saymore, String fPLat, String fPLon, String ePLat, String ePLon, String number, String cityid, String tip, String o_type, String type, String others) {
        // Arguments are forwarded in declaration order; because PassengerApi.receiptData lists
        // them identically, each value reaches its matching form field, and reordering on either
        // side would mislabel fields without any error.
        return mApi.receiptData(p_id, token, siteinfo, scheduling_id, contact_id, riding, circuit_id, start_addr, end_addr, saymore, fPLat, fPLon, ePLat, ePLon, number, cityid, tip, o_type, type, others);
    }

    @Override
    public Observable<RidingNoticeBean> ridingNoticeListData(String p_id, String token, String c_id) {
        return mApi.ridingNoticeListData(p_id, token, c_id);
    }

    @Override
    public Observable<TransportOrderListBean> transportOrderListData(String p_id, String token, String status) {
        return mApi.transportOrderListData(p_id, token, status);
    }

    @Override
    public Observable<OrderDetailBean> orderDetailData(String p_id, String token, String orid) {
        return mApi.orderDetailData(p_id, token, orid);
    }

    @Override
    public Observable<PayBean> payListData(String p_id, String token, String id, String typenum) {
        return mApi.payListData(p_id, token, id, typenum);
    }

    @Override
    public Observable<AddPassengerBean> addPassenger(String name, String token, String people_type, String identity_card, String phone, String childname, String p_id) {
        // p_id is last in both signatures, so the positional forward lines up.
        return mApi.addPassenger(name, token, people_type, identity_card, phone, childname, p_id);
    }

    @Override
    public Observable<PassengerDeleteBean> deletePassengerData(String p_id, String token, String id) {
        return mApi.deletePassengerData(p_id, token, id);
    }

}
