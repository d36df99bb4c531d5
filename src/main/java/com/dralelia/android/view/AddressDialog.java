/*
 * Parses a JSON object that maps each line start to an array of route objects into two parallel
 * lists, one entry per route. It labels each entry as start plus end_addr and shows the labels in
 * a ListView inside a dialog with no title bar. A tap dismisses the dialog and passes the start,
 * end address and route at that row's position to the callback. Set the callback before the user
 * can tap, or the selection is dropped.
 */
package com.dralelia.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists every carpool line of a route list ("data": line start → array of {id, price, discount,
 * end_addr, ...}) as "start — end" and hands the tapped one to the callback. Shows itself once
 * data with at least one line is set.
 */
public class AddressDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface CallBack {
        /** @param route the line's JSON entry (id, price, discount, end_addr, ...) */
        void onLineSelected(String start, String end, JSONObject route);
    }

    /**
     * starts, routes and the adapter labels are appended together, so index i means the same line
     * in all three; onItemClick depends on this.
     */
    private final List<String> starts = new ArrayList<String>();
    private final List<JSONObject> routes = new ArrayList<JSONObject>();
    private CallBack callBack;

    public AddressDialog(Context context) {
        super(context);
        // A window feature must be requested before any content view is set, which setData does
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setData(String data) {
        // Clearing first makes each call replace the previous lines rather than add to them.
        starts.clear();
        routes.clear();
        List<String> labels = new ArrayList<String>();
        if (data != null && data.length() > 0) {
            try {
                JSONObject object = new JSONObject(data);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray array = object.optJSONArray(key);
                    // A key whose value is not an array gives null and contributes no rows;
                    // non-object entries are skipped below, so the lists stay aligned with the
                    // labels.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject route = array.optJSONObject(i);
                        if (route == null) {
                            continue;
                        }
                        starts.add(key);
                        routes.add(route);
                        labels.add(key + " — " + route.optString("end_addr"));
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, and then nothing has been added,
                // so labels stay empty.
                e.printStackTrace();
            }
        }
        // With no usable line the dialog is not shown and keeps any earlier content view.
        if (labels.isEmpty()) {
            return;
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        show();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed even when no callback is set.
        dismiss();
        if (callBack != null) {
            JSONObject route = routes.get(position);
            callBack.onLineSelected(starts.get(position), route.optString("end_addr"), route);
        }
    }
}
