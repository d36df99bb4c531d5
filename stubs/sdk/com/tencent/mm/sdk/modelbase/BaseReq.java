// Stand-in for the old WeChat Open SDK's BaseReq (com.tencent.mm.sdk; not served by any registry):
// base of the requests given to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
