// Stand-in for the Baidu LBS Trace SDK's LBSTraceClient (remote tracking service; not served by
// any registry): accepts the app's calls. There is no trace service here, so an entity query is
// answered through the listener's onRequestFailedCallback.
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {
    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void queryEntityList(long serviceId, String entityNames, String columnKey, int activeTime,
            int returnType, int pageSize, int pageIndex, OnEntityListener listener) {
        if (listener != null) {
            listener.onRequestFailedCallback("trace service not available");
        }
    }
}
