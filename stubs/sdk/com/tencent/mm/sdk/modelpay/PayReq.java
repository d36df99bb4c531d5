// Stand-in for the old WeChat Open SDK's PayReq (com.tencent.mm.sdk; not served by any registry):
// the WeChat Pay request. The IWXAPI stand-in never sends it (WeChat is not installed here).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
