/*
 * Declares the app's contact, flight, seat, order, payment and passenger HTTP calls as a Retrofit
 * service interface. Each method is a form-encoded POST to a path relative to the Retrofit base
 * URL. Each parameter becomes a form field under its @Field name, and the response body is
 * converted into the named bean and delivered through an RxJava Observable. Most calls carry p_id
 * and token, while getFlightInfoListData sends c_id as an int alongside token. Retrofit builds the
 * implementation, and HttpHelperImpl forwards every call to it.
 */
package com.branevan.trafficlibrary.core.http.api;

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
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Returning Observable requires the Retrofit instance to have an RxJava 2 call adapter registered,
 * and with that adapter nothing is sent until the Observable is subscribed, so each subscription
 * issues its own POST. A null String argument makes Retrofit leave that field out of the body
 * entirely rather than send an empty value, while the int c_id of getFlightInfoListData is always
 * sent. Arguments are matched only by position, so in receiptData, with twenty String parameters,
 * swapping two compiles silently and posts the values under the wrong field names.
 */
public interface PassengerApi {
    /**
     * 获取联系人列表
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/user/contactList")
    Observable<ContactListBean> getContactListData(@Field("p_id") String p_id,
                                                   @Field("token") String token);

    /**
     * 预约订单-查询航班信息
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/order/schedulingInfo")
    Observable<FlightInfoBean> getFlightInfoListData(@Field("c_id") int c_id,
                                                     @Field("token") String token,
                                                     @Field("daytime") String daytime,
                                                     @Field("time_bucket") String time_bucket,
                                                     @Field("site") String site
    );

    /**
     * 预约订单-选择座位
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/order/seatInfo")
    Observable<SeatInfoBean> getSeatInfoListData(
            @Field("id") String id,
            @Field("p_id") String p_id,
            @Field("token") String token
    );

    /**
     * 预约订单-查询座位
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/order/checkseat")
    Observable<CheckSeatInfoBean> checkSeatData(
            @Field("p_id") String p_id,
            @Field("token") String token,
            @Field("scheduling_id") String scheduling_id,
            @Field("siteinfo") String siteinfo
    );

    /**
     * 预约订单-下单
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/order/transportPassengerpush")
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

    /**
     * 预约订单-获取乘机须知
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/order/transportNotice")
    Observable<RidingNoticeBean> ridingNoticeListData(@Field("p_id") String p_id,
                                                      @Field("token") String token,
                                                      @Field("c_id") String c_id);

    /**
     * 预约车辆-获取乘客接机订单列表
     */
    @FormUrlEncoded
    @POST("sectionpa_v_1/order/transportOrderlist")
    Observable<TransportOrderListBean> transportOrderListData(
            @Field("p_id") String p_id,
            @Field("token") String token,
            @Field("status") String status
    );

    /**
     * 预约车辆-乘客接机订单详情
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/order/orderDetail")
    Observable<OrderDetailBean> orderDetailData(@Field("p_id") String p_id,
                                                @Field("token") String token,
                                                @Field("orid") String orid);

    /**
     * 订单-接机付款
     */
    @FormUrlEncoded
    @POST("Sectionpa/index/triplistsMsg")
    Observable<PayBean> payListData(@Field("p_id") String p_id,
                                    @Field("token") String token,
                                    @Field("id") String id,
                                    @Field("typenum") String typenum);

    /**
     * 乘机人 添加联系人
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/user/transportPassenger")
    Observable<AddPassengerBean> addPassenger(
            @Field("name") String name,
            @Field("token") String token,
            @Field("people_type") String people_type,
            @Field("identity_card") String identity_card,
            @Field("phone") String phone,
            @Field("childname") String childname,
            @Field("p_id") String p_id
    );

    /**
     * 乘机人 删除联系人
     */
    @FormUrlEncoded
    @POST("Sectionpa_v_1/user/transportPassengerdelete")
    Observable<PassengerDeleteBean> deletePassengerData(
            @Field("p_id") String p_id,
            @Field("token") String token,
            @Field("id") String id
    );
}
