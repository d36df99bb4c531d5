// Stand-in for zxinglibrary's CaptureActivity (yuzhiqiang1993, not served by any registry). The
// real screen scans a QR code with the camera; this stand-in has no camera and scans nothing.
// It finishes at once: with RESULT_CANCELED, or, when started with the text extra
// EXTRA_STAND_IN_CONTENT ("standInCodedContent", for runs and tests), with RESULT_OK and that
// text as the scan result in "codedContent".
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** Extra with the text to hand back as if it had been scanned. */
    public static final String EXTRA_STAND_IN_CONTENT = "standInCodedContent";
    /** Result extra holding the scanned text. */
    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(EXTRA_STAND_IN_CONTENT);
        if (content != null) {
            Intent data = new Intent();
            data.putExtra(CODED_CONTENT, content);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
