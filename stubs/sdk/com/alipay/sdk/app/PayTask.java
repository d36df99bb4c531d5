// Stand-in for the Alipay SDK's PayTask (payment service; there is no Alipay app or cashier here):
// pay() never pays; it answers as a cashier the user left, resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Returns the result string of an unpaid, cancelled payment; the order stays unpaid. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={Alipay is not available on this device};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
