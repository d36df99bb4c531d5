// Stand-in for the Baidu LBS Trace SDK's LocationMode (not served by any registry).
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
