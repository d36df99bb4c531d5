// Stand-in for the Baidu LBS Trace SDK's LBSTraceClient (remote tracking service; not served by
// any registry). The drivers whose apps report their points to the tracking service are played
// here by the backend stand-in, which keeps each car's point: queryEntityList asks it for the named
// entities (GET /stub/cars on the app's server host) and answers onQueryEntityListCallback, on the
// main thread, with each one's latest point turned from GCJ-02 into BD-09, the time it was first
// seen there and the heading and speed from the entity's point before. Only when the backend
// can't be asked does it answer onRequestFailedCallback.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LBSTraceClient {
    private static final String DRIVERS = "https://ride-service.example/stub/cars?licences=";
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LBSTraceClient");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Each entity's latest point: lat, lng (GCJ-02), time first seen there (ms), direction, speed. */
    private final Map<String, double[]> tracks = new HashMap<String, double[]>();

    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void queryEntityList(long serviceId, final String entityNames, String columnKey, int activeTime,
            int returnType, final int pageSize, final int pageIndex, final OnEntityListener listener) {
        EXECUTOR.execute(() -> {
            String answer;
            boolean ok = false;
            try {
                answer = answer(ask(entityNames), Math.max(pageIndex, 1), pageSize);
                ok = true;
            } catch (Exception e) {
                answer = "tracking service not reached: " + e;
            }
            final String message = answer;
            final boolean done = ok;
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                if (done) {
                    listener.onQueryEntityListCallback(message);
                } else {
                    listener.onRequestFailedCallback(message);
                }
            });
        });
    }

    /** The backend's {cars: [{licence, lat, lon}]} for the comma-separated plates. */
    private static JSONArray ask(String names) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(DRIVERS + URLEncoder.encode(names, "UTF-8")).openConnection();
        try {
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return new JSONObject(out.toString("UTF-8")).getJSONArray("cars");
        } finally {
            c.disconnect();
        }
    }

    private synchronized String answer(JSONArray cars, int pageIndex, int pageSize) throws Exception {
        JSONArray entities = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = (pageIndex - 1) * pageSize; i < cars.length() && entities.length() < pageSize; i++) {
            JSONObject car = cars.getJSONObject(i);
            double lat = car.getDouble("lat"), lng = car.getDouble("lon");
            double[] t = tracks.get(car.getString("licence"));
            if (t == null || t[0] != lat || t[1] != lng) {
                double direction = 0, speed = 0;
                if (t != null) {
                    double dy = lat - t[0], dx = (lng - t[1]) * Math.cos(Math.toRadians(t[0]));
                    direction = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
                    speed = now > t[2] ? Math.hypot(dx, dy) * 111195 / ((now - t[2]) / 1000.0) * 3.6 : 0;
                }
                t = new double[]{lat, lng, now, direction, speed};
                tracks.put(car.getString("licence"), t);
            }
            double[] bd = gcjToBd(lat, lng);
            entities.put(new JSONObject().put("entity_name", car.getString("licence"))
                    .put("realtime_point", new JSONObject().put("location", new JSONArray().put(bd[1]).put(bd[0]))
                            .put("loc_time", (long) (t[2] / 1000)).put("direction", (int) t[3]).put("speed", t[4])));
        }
        return new JSONObject().put("status", 0).put("size", entities.length()).put("entities", entities).toString();
    }

    /** GCJ-02 to BD-09: the point that BD-09 to GCJ-02 takes to lat, lng, found by fixed-point steps. */
    static double[] gcjToBd(double lat, double lng) {
        double bdLat = lat, bdLng = lng;
        for (int i = 0; i < 10; i++) {
            double x = bdLng - 0.0065, y = bdLat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
            bdLat += lat - z * Math.sin(theta);
            bdLng += lng - z * Math.cos(theta);
        }
        return new double[]{bdLat, bdLng};
    }
}
