// Stand-in for the Baidu LBS Trace SDK's OnEntityListener: the callbacks through which
// LBSTraceClient answers an entity query (the entities' JSON, or why the query failed).
package com.baidu.trace;

public abstract class OnEntityListener {
    public abstract void onRequestFailedCallback(String message);

    public void onAddEntityCallback(String message) {
    }

    public void onQueryEntityListCallback(String message) {
    }
}
