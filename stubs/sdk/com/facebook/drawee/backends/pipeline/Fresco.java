// Stand-in for Fresco's Fresco entry point (an image pipeline with native code): the app only
// initialises it, so initialize accepts the call and remembers it was made.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    private static volatile boolean initialized;

    private Fresco() {
    }

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
