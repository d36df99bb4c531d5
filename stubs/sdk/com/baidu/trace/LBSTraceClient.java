// Stand-in for the Baidu LBS Trace SDK's LBSTraceClient (remote tracking service; not served by
// any registry): accepts the app's set-up and does nothing more.
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {
    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
