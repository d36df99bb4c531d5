// Stand-in for the AMap map SDK's CameraUpdate: a change of the camera, applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Step {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }
}
