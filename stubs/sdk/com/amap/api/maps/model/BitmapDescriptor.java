// Stand-in for the AMap map SDK's BitmapDescriptor: a marker or texture image (a bitmap, a resource
// or an asset, decoded when first drawn).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;
    private final String asset;

    BitmapDescriptor(Bitmap bitmap, int resId, String asset) {
        this.bitmap = bitmap;
        this.resId = resId;
        this.asset = asset;
    }

    /** The image, decoded from its resource or asset on first use; null if it has none. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && context != null) {
            try {
                if (resId != 0) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                } else if (asset != null) {
                    InputStream in = context.getAssets().open(asset);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                // a missing image draws as a default marker
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
