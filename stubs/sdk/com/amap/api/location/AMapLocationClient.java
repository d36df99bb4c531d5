// Stand-in for the AMap location SDK's AMapLocationClient (a location device): startLocation() reports,
// on the main thread, the fix set by -Damap.location=lat,lng or else by the first line of
// stubs/amap/location.txt under the working directory, with the address of the nearest known place
// (PlaceBook); repeated every interval unless the option asks for one fix. No setting: error code 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceBook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static AMapLocation lastKnown;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation fix = fix();
            if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                synchronized (AMapLocationClient.class) {
                    lastKnown = fix;
                }
            }
            for (AMapLocationListener l : new ArrayList<AMapLocationListener>(listeners)) {
                l.onLocationChanged(fix);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is ignored in this stub, unlike the AMap client, which needs it to reach the
     * device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /** The last good fix of any client in this process, or null before the first. */
    public AMapLocation getLastKnownLocation() {
        synchronized (AMapLocationClient.class) {
            return lastKnown;
        }
    }

    private AMapLocation fix() {
        AMapLocation loc = new AMapLocation("lbs");
        double[] point = setting();
        if (point == null) {
            loc.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            loc.setErrorInfo("no fix: set -Damap.location=lat,lng or stubs/amap/location.txt");
            return loc;
        }
        loc.setLatitude(point[0]);
        loc.setLongitude(point[1]);
        loc.setAccuracy(30f);
        loc.setTime(System.currentTimeMillis());
        PlaceBook.Place p = PlaceBook.nearest(point[0], point[1]);
        if (p != null && option.isNeedAddress()) {
            loc.setProvince(p.province);
            loc.setCity(p.city);
            loc.setCityCode(p.cityCode);
            loc.setDistrict(p.district);
            loc.setAdCode(p.adCode);
            loc.setAddress(p.formatAddress());
            loc.setPoiName(p.name);
        }
        return loc;
    }

    /** lat,lng from the system property or the first line of the file, or null. */
    private static double[] setting() {
        String text = System.getProperty("amap.location");
        if (text == null) {
            File f = new File("stubs/amap/location.txt");
            if (f.isFile()) {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
                    try {
                        text = r.readLine();
                    } finally {
                        r.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("\\s*,\\s*");
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }
}
