// Stand-in for the iFlytek MSC speech SDK's SpeechUtility (native + cloud speech; not served by
// any registry): createUtility accepts the app's set-up and does nothing more.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
