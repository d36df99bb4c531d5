// Stand-in for CityPicker (zaaach, not served by any registry): a plain dialog listing the
// located city and the hot cities the app gives (there is no built-in national city list).
// Tapping a city dismisses the dialog and calls onPick; cancelling calls onCancel. While no city
// is located the first row reads "locating", onLocate is called, and locateComplete (on any
// CityPicker.from the same activity) fills the row in.
package com.zaaach.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CityPicker {

    /** The locate state the app passes when locating succeeded. */
    private static final int LOCATE_SUCCESS = 132;

    private static final Map<Activity, CityPicker> SHOWING = new WeakHashMap<>();

    private final Activity activity;
    private boolean enableAnimation;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;

    private Dialog dialog;
    private ArrayAdapter<String> rows;
    private boolean locating;

    private CityPicker(Activity activity) {
        this.activity = activity;
    }

    public static CityPicker from(Activity activity) {
        return new CityPicker(activity);
    }

    /**
     * The flag is stored but never read, so this dialog always opens without the enter and exit
     * animation that the library's CityPicker applies when it is turned on.
     */
    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        this.hotCities = cities == null ? new ArrayList<HotCity>() : cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        CityPicker old = SHOWING.get(activity);
        if (old != null && old.dialog != null && old.dialog.isShowing()) {
            old.dialog.dismiss();
        }
        SHOWING.put(activity, this);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.END);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        root.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(activity);
        rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(rows);
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
                if (onPickListener != null) {
                    onPickListener.onCancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        refreshRows();
        dialog.show();
        if (locatedCity == null) {
            requestLocate();
        }
    }

    /** Reports the result of a locate request to the picker showing on this activity. */
    public void locateComplete(LocatedCity city, int state) {
        CityPicker showing = SHOWING.get(activity);
        if (showing == null || showing.dialog == null || !showing.dialog.isShowing()) {
            return;
        }
        showing.locating = false;
        showing.locatedCity = state == LOCATE_SUCCESS ? city : null;
        showing.refreshRows();
    }

    private void requestLocate() {
        locating = true;
        refreshRows();
        if (onPickListener != null) {
            onPickListener.onLocate();
        }
    }

    private void refreshRows() {
        rows.clear();
        String located;
        if (locatedCity != null && locatedCity.getName() != null) {
            located = "定位城市：" + locatedCity.getName();
        } else {
            located = locating ? "正在定位..." : "定位失败，点击重试";
        }
        rows.add(located);
        for (HotCity city : hotCities) {
            rows.add(city.getName());
        }
        rows.notifyDataSetChanged();
    }

    private void pick(int position) {
        City city;
        if (position == 0) {
            if (locatedCity == null) {
                if (!locating) {
                    requestLocate();
                }
                return;
            }
            city = locatedCity;
        } else {
            city = hotCities.get(position - 1);
        }
        dialog.dismiss();
        finish();
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }

    private void finish() {
        if (SHOWING.get(activity) == this) {
            SHOWING.remove(activity);
        }
    }
}
