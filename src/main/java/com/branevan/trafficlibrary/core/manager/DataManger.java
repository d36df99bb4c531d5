/*
 * Gives the rest of the library one object for network requests, local history storage and stored
 * settings: it implements all three helper interfaces and hands each call, with its arguments
 * unchanged and in the same order, to the matching injected helper, returning that helper's result
 * as is. Besides the three helper references it keeps no state, and it adds no caching, threading
 * or error handling. Network methods return the HTTP helper's RxJava Observable, while database
 * and preference methods return their values directly. No call order is needed beyond
 * construction.
 */
package com.branevan.trafficlibrary.core.manager;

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
import com.branevan.trafficlibrary.core.dao.HistoryBean;
import com.branevan.trafficlibrary.core.db.DbHelper;
import com.branevan.trafficlibrary.core.http.manager.HttpHelper;
import com.branevan.trafficlibrary.core.prefs.PreferenceHelper;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * Because it implements HttpHelper, DbHelper and PreferenceHelper, one DataManger can be passed
 * wherever any of those interfaces is expected.
 */
public class DataManger implements HttpHelper, PreferenceHelper, DbHelper {
    /**
     * These three references are set only in the constructor and are not reassigned anywhere in
     * this class; every method below reads exactly one of them.
     */
    private HttpHelper mHttpHelper;
    private DbHelper mDbHelper;
    private PreferenceHelper mPreferenceHelper;

    /**
     * The helpers come from the injection graph and are not checked for null here. A null helper
     * would only show up as a NullPointerException when one of its forwarded methods is first
     * called.
     */
    @Inject
    public DataManger(HttpHelper httpHelper, DbHelper dbHelper, PreferenceHelper preferenceHelper) {
        this.mHttpHelper = httpHelper;
        this.mDbHelper = dbHelper;
        this.mPreferenceHelper = preferenceHelper;
    }


    /**
     * All twenty String arguments are forwarded positionally. Because they share one type,
     * swapping two of them still compiles, so keep this order in step with HttpHelper.receiptData.
     */
    @Override
    public Observable<ReceiptBean> receiptData(String insuranceCompanySource, String cashierNo, String ticketNo, String contactorName, String contactorPhone, String buyerName, String buyerPhone, String buyerLinkPhone, String buyerIdNoType, String buyerIdNumber, String buyerProvinceCode, String buyerCityCode, String buyerAddress, String buyerAmount, String isNeedInvoice, String invoicePrice, String invoiceRemark, String flyInformations, String passengerInformations, String remarks) {
        return mHttpHelper.receiptData(insuranceCompanySource, cashierNo, ticketNo, contactorName, contactorPhone, buyerName, buyerPhone, buyerLinkPhone, buyerIdNoType, buyerIdNumber, buyerProvinceCode, buyerCityCode, buyerAddress, buyerAmount, isNeedInvoice, invoicePrice, invoiceRemark, flyInformations, passengerInformations, remarks);
    }

    /**
     * The list comes straight from the database helper, so whether it can be empty depends on that
     * helper.
     */
    @Override
    public List<HistoryBean> queryHistoryData() {
        return mDbHelper.queryHistoryData();
    }

    /**
     * Returns whatever list the database helper produces for the insert, which is not necessarily
     * just the inserted bean.
     */
    @Override
    public List<HistoryBean> insertHistoryData(HistoryBean historyBean) {
        return mDbHelper.insertHistoryData(historyBean);
    }

    /**
     * Like the neighbouring order and seat queries, this passes the source and cashier identifiers
     * first and the ticket or class arguments after them.
     */
    @Override
    public Observable<RidingNoticeBean> ridingNoticeListData(String insuranceCompanySource, String cashierNo, String ticketNo) {
        return mHttpHelper.ridingNoticeListData(insuranceCompanySource, cashierNo, ticketNo);
    }

    @Override
    public Observable<CheckSeatInfoBean> checkSeatData(String insuranceCompanySource, String cashierNo, String classCode, String seatClass) {
        return mHttpHelper.checkSeatData(insuranceCompanySource, cashierNo, classCode, seatClass);
    }

    @Override
    public Observable<OrderDetailBean> orderDetailData(String insuranceCompanySource, String cashierNo, String ticketNo) {
        return mHttpHelper.orderDetailData(insuranceCompanySource, cashierNo, ticketNo);
    }

    @Override
    public Observable<TransportOrderListBean> transportOrderListData(String insuranceCompanySource, String cashierNo, String ticketNo) {
        return mHttpHelper.transportOrderListData(insuranceCompanySource, cashierNo, ticketNo);
    }

    /**
     * The login setters only forward to preferences; how and where the values are persisted is
     * decided by the preference helper.
     */
    @Override
    public void setLoginAccount(String account) {
        mPreferenceHelper.setLoginAccount(account);
    }

    @Override
    public void setLoginPassWord(String passWord) {
        mPreferenceHelper.setLoginPassWord(passWord);
    }

    @Override
    public void setLoginStatus(boolean status) {
        mPreferenceHelper.setLoginStatus(status);
    }

    @Override
    public void setCurrentTab(int page) {
        mPreferenceHelper.setCurrentTab(page);
    }

    /**
     * Both key and value are forwarded; how the key is used is left to the preference
     * implementation.
     */
    @Override
    public void setCookies(String key, String value) {
        mPreferenceHelper.setCookies(key, value);
    }


    /**
     * The third argument is named ticketInfo here but is still passed positionally in third place.
     */
    @Override
    public Observable<SeatInfoBean> getSeatInfoListData(String insuranceCompanySource, String cashierNo, String ticketInfo) {
        return mHttpHelper.getSeatInfoListData(insuranceCompanySource, cashierNo, ticketInfo);
    }

    @Override
    public String getLoginAccount() {
        return mPreferenceHelper.getLoginAccount();
    }

    @Override
    public String getLoginPassWord() {
        return mPreferenceHelper.getLoginPassWord();
    }

    @Override
    public boolean getLoginStatus() {
        return mPreferenceHelper.getLoginStatus();
    }

    @Override
    public int getCurrentTab() {
        return mPreferenceHelper.getCurrentTab();
    }

    @Override
    public String getCookies() {
        return mPreferenceHelper.getCookies();
    }

    /**
     * The project page is stored separately from the current tab, so setting one does not change
     * the other.
     */
    public void setProjectCurrentPage(int page) {
        mPreferenceHelper.setProjectCurrentPage(page);
    }

    public int getProjectCurrentPage() {
        return mPreferenceHelper.getProjectCurrentPage();
    }

    @Override
    public Observable<PayBean> payListData(String insuranceCompanySource, String cashierNo, String ticketNo, String paySource) {
        return mHttpHelper.payListData(insuranceCompanySource, cashierNo, ticketNo, paySource);
    }

    /**
     * page is the only int argument and comes first, ahead of the shared source and cashier
     * identifiers.
     */
    @Override
    public Observable<FlightInfoBean> getFlightInfoListData(int page, String insuranceCompanySource, String cashierNo, String ticketNo, String flightNo) {
        return mHttpHelper.getFlightInfoListData(page, insuranceCompanySource,cashierNo,ticketNo,flightNo);

    }

    @Override
    public Observable<ContactListBean> getContactListData(String insuranceCompanySource, String cashierNo) {
        return mHttpHelper.getContactListData(insuranceCompanySource,cashierNo);

    }

    /**
     * Passenger fields are passed on unvalidated, in the order ID number, ID type, name, gender,
     * flight number.
     */
    @Override
    public Observable<AddPassengerBean> addPassenger(String insuranceCompanySource, String cashierNo, String iD_Card_No, String iD_Type, String name, String gender, String flyNo) {
        return mHttpHelper.addPassenger(insuranceCompanySource,cashierNo,iD_Card_No,iD_Type,name,gender,flyNo);


    }

    @Override
    public Observable<PassengerDeleteBean> deletePassengerData(String insuranceCompanySource, String cashierNo, String ticketNo) {
        return mHttpHelper.deletePassengerData(insuranceCompanySource,cashierNo,ticketNo);

    }

    /**
     * The display and caching toggles below read and write booleans through the preference helper
     * only.
     */
    @Override
    public boolean getNightMode() {
        return mPreferenceHelper.getNightMode();
    }

    @Override
    public void setNightMode(boolean value) {
        mPreferenceHelper.setNightMode(value);
    }

    @Override
    public boolean getNoImageMode() {
        return mPreferenceHelper.getNoImageMode();
    }

    @Override
    public void setNoImageMode(boolean value) {
        mPreferenceHelper.setNoImageMode(value);
    }

    @Override
    public boolean getAutoCacheStatus() {
        return mPreferenceHelper.getAutoCacheStatus();
    }

    @Override
    public void setAutoCacheStatus(boolean value) {
        mPreferenceHelper.setAutoCacheStatus(value);
    }

    /**
     * Clearing goes through the database helper, so later queryHistoryData results reflect
     * whatever that helper removed.
     */
    @Override
    public void deleteAllHistoryData() {
        mDbHelper.deleteAllHistoryData();
    }
}
