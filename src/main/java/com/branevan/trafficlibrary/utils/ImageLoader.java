/*
 * Loads a remote image into an ImageView through Glide, unless the app-wide no-image setting read
 * from the data manager is on, in which case the view is left as it is.
 */
package com.branevan.trafficlibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branevan.trafficlibrary.app.BaseApplication;

public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url) {
        boolean isImgMode = BaseApplication.getAppComponent().getDataManager()
                .getNoImageMode();
        if (!isImgMode) {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        }
    }
}
