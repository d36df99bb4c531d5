/*
 * Declares the same network operations as PassengerApi, minus its method annotations, each
 * returning an Observable of the response bean. HttpHelperImpl implements it by forwarding every
 * call to PassengerApi with the arguments in the same order, so parameter order here must stay
 * aligned with PassengerApi.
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

import io.reactivex.Observable;

import retrofit2.http.Field;

/**
 * Implemented by HttpHelperImpl, where each returned Observable comes straight from PassengerApi
 * with no scheduler, retry or error mapping added.
 */
public interface HttpHelper {
    Observable<ContactListBean> getContactListData(String p_id,
                                                   String token);

    /**
     * c_id is an int here and is always sent, whereas ridingNoticeListData takes c_id as a String
     * that Retrofit leaves out of the body when null.
     */
    Observable<FlightInfoBean> getFlightInfoListData(int c_id,
                                                     String token,
                                                     String daytime,
                                                     String time_bucket,
                                                     String site
    );

    Observable<SeatInfoBean> getSeatInfoListData(
            String id,
            String p_id,
            String token
    );

    Observable<CheckSeatInfoBean> checkSeatData(
            @Field("p_id") String p_id,
            @Field("token") String token,
            @Field("scheduling_id") String scheduling_id,
            @Field("siteinfo") String siteinfo
    );

    /**
     * Twenty String parameters matched only by position: a reordered argument still compiles but
     * is posted under another field's name, so callers and HttpHelperImpl must keep this exact
     * order.
     */
    Observable<ReceiptBean> receiptData(@Field("p_id") String p_id,
                                        @Field("token") String token,
                                        @Field("siteinfo") String siteinfo,
                                        @Field("scheduling_id") String scheduling_id,
                                        @Field("contact_id") String contact_id,
                                        @Field("riding") String riding,
                                        @Field("circuit_id") String circuit_id,
                                        @Field("start_addr") String start_addr,
                                        @Field("end_addr") String end_addr,
                                        @Field("saymore") String saymore,
                                        @Field("fPLat") String fPLat,
                                        @Field("fPLon") String fPLon,
                                        @Field("ePLat") String ePLat,
                                        @Field("ePLon") String ePLon,
                                        @Field("number") String number,
                                        @Field("cityid") String cityid,
                                        @Field("tip") String tip,
                                        @Field("o_type") String o_type,
                                        @Field("type") String type,
                                        @Field("others") String others);

    Observable<RidingNoticeBean> ridingNoticeListData(@Field("p_id") String p_id,
                                                      @Field("token") String token,
                                                      @Field("c_id") String c_id);

    Observable<TransportOrderListBean> transportOrderListData(
            @Field("p_id") String p_id,
            @Field("token") String token,
            @Field("status") String status
    );

    Observable<OrderDetailBean> orderDetailData(@Field("p_id") String p_id,
                                                @Field("token") String token,
                                                @Field("orid") String orid);

    /**
     * Posts under Sectionpa/index rather than the Sectionpa_v_1 prefix that most other calls use.
     */
    Observable<PayBean> payListData(@Field("p_id") String p_id,
                                    @Field("token") String token,
                                    @Field("id") String id,
                                    @Field("typenum") String typenum);

    /**
     * Unlike the other calls, p_id comes last here, matching the PassengerApi.addPassenger order
     * that HttpHelperImpl forwards to.
     */
    Observable<AddPassengerBean> addPassenger(
            String name,
            String token,
            String people_type,
            String identity_card,
            String phone,
            String childname,
            String p_id);

    Observable<PassengerDeleteBean> deletePassengerData(
            @Field("p_id") String p_id,
            @Field("token") String token,
            @Field("id") String id
    );
}
