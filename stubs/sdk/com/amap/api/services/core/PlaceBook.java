// Stand-in helper for the AMap SDK stand-ins (not an SDK class): the small table of places that the
// search and location stand-ins answer from, read from -Damap.places=FILE, else
// stubs/amap/places.txt under the working directory, else the class path resource amap/places.txt.
// Lines: name, address, lat, lng, province, city, citycode, adcode, district, type (tab separated).
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceBook {

    public static final class Place {
        public final String id, name, address, province, city, cityCode, adCode, district, type;
        public final double lat, lng;

        Place(String id, String[] f) {
            this.id = id;
            name = f[0];
            address = f[1];
            lat = Double.parseDouble(f[2].trim());
            lng = Double.parseDouble(f[3].trim());
            province = f[4];
            city = f[5];
            cityCode = f[6];
            adCode = f[7];
            district = f[8];
            type = f[9];
        }

        /** Province, city, district and street address, as AMap formats them. */
        public String formatAddress() {
            String head = province.equals(city) ? city : province + city;
            return head + district + address;
        }

        /** True if the city filter (name, city code or adcode; empty = any) names this place's city. */
        public boolean inCity(String filter) {
            if (filter == null || filter.trim().length() == 0) {
                return true;
            }
            String c = filter.trim();
            return city.startsWith(c) || c.startsWith(city) || c.equals(cityCode)
                    || c.equals(adCode) || c.equals(adCode.substring(0, 4) + "00")
                    || c.equals(district);
        }

        public double distanceTo(double lat2, double lng2) {
            return distance(lat, lng, lat2, lng2);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
            item.setAdCode(adCode);
            item.setAdName(district);
            item.setCityName(city);
            item.setCityCode(cityCode);
            item.setProvinceName(province);
            item.setTypeDes(type);
            return item;
        }
    }

    private static List<Place> places;

    private PlaceBook() {
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** The place nearest to the point, or null if there are none. */
    public static Place nearest(double lat, double lng) {
        List<Place> list = byDistance(all(), lat, lng);
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<Place> byDistance(List<Place> in, final double lat, final double lng) {
        List<Place> out = new ArrayList<Place>(in);
        Collections.sort(out, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return out;
    }

    /** True if the text holds any of the '|'-separated terms (no terms = true). */
    public static boolean matchesAny(String terms, String... texts) {
        if (terms == null || terms.trim().length() == 0) {
            return true;
        }
        for (String term : terms.split("[|,]")) {
            term = term.trim();
            if (term.length() == 0) {
                continue;
            }
            for (String text : texts) {
                if (text != null && text.contains(term)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the answer on the main thread, as the SDK delivers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static List<Place> load() {
        List<Place> out = new ArrayList<Place>();
        InputStream in = null;
        try {
            String prop = System.getProperty("amap.places");
            File file = prop != null ? new File(prop) : new File("stubs/amap/places.txt");
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else {
                in = PlaceBook.class.getClassLoader().getResourceAsStream("amap/places.txt");
            }
            if (in == null) {
                return out;
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f.length >= 10) {
                    out.add(new Place("P" + (out.size() + 1), f));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return out;
    }
}
