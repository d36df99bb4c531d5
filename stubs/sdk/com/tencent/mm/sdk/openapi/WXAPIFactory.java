// Stand-in for the old WeChat Open SDK's WXAPIFactory (com.tencent.mm.sdk; not served by any
// registry). There is no WeChat app here: the IWXAPI it makes reports WeChat as not installed,
// registers nothing, sends no request (sendReq is false) and has no response to hand back, so a
// WeChat payment or share never succeeds. With -Dstub.wechat.installed=true it reports WeChat as
// installed, so the app asks its server for a prepay order, but still pays nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    private static class NotInstalledApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return Boolean.getBoolean("stub.wechat.installed");
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
