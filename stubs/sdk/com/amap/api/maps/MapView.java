// Stand-in for the AMap map SDK's MapView (the real one renders with native GL code): a plain view
// that shows and keeps the state of its AMap (see MapSurface).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends MapSurface {

    public MapView(Context context) {
        super(context, null, 0);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
