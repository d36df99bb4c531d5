// Stand-in for the AMap search SDK's Inputtips (a remote service): suggestions for typed text, taken
// from the stand-in's table of places (PlaceBook) whose names or addresses hold the text, places in
// the given city first, at most 10, through the listener on the main thread.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    /** Success code of the listener; the app (written against the old requestInputtips API) takes 0. */
    private static final int SUCCESS = 0;
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private InputtipsListener listener;
    private InputtipsQuery query;

    /**
     * The context is ignored in this stub, unlike the real AMap SDK, which needs it for its
     * network requests.
     */
    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        InputtipsQuery q = new InputtipsQuery(keyword, city);
        tips(q);
        this.query = q;
        requestInputtipsAsyn();
    }

    /**
     * Here the whole lookup runs on the calling thread before this returns, and only the callback
     * is deferred through PlaceBook.post; the real AMap SDK runs the request on a background
     * thread.
     */
    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        List<Tip> found = null;
        int code = SUCCESS;
        try {
            found = tips(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final List<Tip> r = found;
        final int c = code;
        PlaceBook.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGetInputtips(r, c);
                }
            }
        });
    }

    private static List<Tip> tips(InputtipsQuery q) throws AMapException {
        if (q == null || q.getKeyword() == null || q.getKeyword().trim().length() == 0) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        String key = q.getKeyword().trim();
        List<PlaceBook.Place> local = new ArrayList<PlaceBook.Place>();
        List<PlaceBook.Place> other = new ArrayList<PlaceBook.Place>();
        for (PlaceBook.Place p : PlaceBook.all()) {
            if (p.name.contains(key) || p.address.contains(key)) {
                if (p.inCity(q.getCity())) {
                    local.add(p);
                } else if (!q.getCityLimit()) {
                    other.add(p);
                }
            }
        }
        local.addAll(other);
        List<Tip> out = new ArrayList<Tip>();
        for (PlaceBook.Place p : local) {
            if (out.size() == MAX_TIPS) {
                break;
            }
            String head = p.province.equals(p.city) ? p.city : p.province + p.city;
            out.add(new Tip(p.id, p.name, head + p.district, p.adCode, p.address, p.type,
                    new LatLonPoint(p.lat, p.lng)));
        }
        return out;
    }
}
