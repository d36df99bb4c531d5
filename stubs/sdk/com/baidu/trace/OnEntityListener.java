// Stand-in for the Baidu LBS Trace SDK's OnEntityListener (entity query callbacks; no trace
// service answers here, so none is called).
package com.baidu.trace;

public abstract class OnEntityListener {
    public abstract void onRequestFailedCallback(String message);

    public void onAddEntityCallback(String message) {
    }

    public void onQueryEntityListCallback(String message) {
    }
}
