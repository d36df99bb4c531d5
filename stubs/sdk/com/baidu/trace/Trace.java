// Stand-in for the Baidu LBS Trace SDK's Trace (remote tracking service; not served by any
// registry): the app only makes and keeps one; nothing more is done with it.
package com.baidu.trace;

import android.content.Context;

public class Trace {
    public Trace(Context context, long serviceId, String entityName, int traceType) {
    }
}
