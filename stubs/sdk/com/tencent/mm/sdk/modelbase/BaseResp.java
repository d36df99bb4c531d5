// Stand-in for the old WeChat Open SDK's BaseResp (com.tencent.mm.sdk; not served by any
// registry). WeChat is never installed here, so no response is ever made or delivered.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
