// Stand-in for the afinal library's FinalBitmap (not served by any registry): shows an image from
// a URL or file path in an ImageView, loaded with Glide.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FinalBitmap {

    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(ImageView imageView, String uri) {
        if (imageView == null || uri == null || uri.length() == 0) {
            return;
        }
        Glide.with(imageView).load(uri).into(imageView);
    }
}
