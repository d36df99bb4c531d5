// Stand-in for Android-SpinKit's SpinKitView (ybq, not served by any registry): a plain
// indeterminate ProgressBar (the library's animation styles are not reproduced).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
