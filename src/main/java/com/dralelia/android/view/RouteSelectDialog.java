/*
 * Parses the route JSON that setData receives and fills one list of choices: for which 0, the
 * object's keys, and otherwise the distinct end_addr values under the key start. It then builds a
 * single-choice ListView as its content, checks the current value and shows the dialog. A tap
 * dismisses the dialog and passes the same which and the tapped value to the CallBack.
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
 * Picks one end of a carpool line from a route list ("data": line start → array of entries with
 * end_addr): which 0 lists the line starts, which 1 the ends of the line starting at start.
 * The current choice is checked. Shows itself once there is something to pick.
 */
public class RouteSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface CallBack {
        void onRouteSelected(int which, String value);
    }

    private final List<String> values = new ArrayList<String>();
    private int which;
    private CallBack callBack;

    public RouteSelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each call rebuilds values and the list view from scratch. When nothing can be picked (null
     * or empty data, bad JSON, a null start for which 1, or a start with no entries), it returns
     * before show().
     */
    public void setData(String data, String start, String end, int which) {
        this.which = which;
        values.clear();
        if (data != null && data.length() > 0) {
            try {
                JSONObject object = new JSONObject(data);
                if (which == 0) {
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        values.add(keys.next());
                    }
                } else if (start != null) {
                    JSONArray array = object.optJSONArray(start);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject route = array.optJSONObject(i);
                        // An entry without end_addr yields "" from optString. contains() skips
                        // ends already listed, so two entries with the same end show as one row.
                        if (route != null && !values.contains(route.optString("end_addr"))) {
                            values.add(route.optString("end_addr"));
                        }
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, before anything is added, so
                // values stays empty and the early return below applies.
                e.printStackTrace();
            }
        }
        if (values.isEmpty()) {
            return;
        }
        ListView listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, values));
        // The current choice is compared against start for which 0 and against end otherwise. A
        // value not in the list gives -1, and no row is checked.
        int current = values.indexOf(which == 0 ? start : end);
        if (current >= 0) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
        show();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes before the callback runs. The which reported is the one stored by the
        // last setData.
        dismiss();
        if (callBack != null) {
            callBack.onRouteSelected(which, values.get(position));
        }
    }
}
