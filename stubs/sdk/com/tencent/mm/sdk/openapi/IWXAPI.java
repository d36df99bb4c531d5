// Stand-in for the old WeChat Open SDK's IWXAPI (com.tencent.mm.sdk; not served by any registry).
// See WXAPIFactory: WeChat is reported as not installed and nothing is ever sent or paid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
