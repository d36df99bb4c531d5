/*
 * Builds a three-wheel picker in code and fills it from an asynchronous map-service district
 * search for the whole country, three levels deep. When the search answers, provinces are stored
 * and the wheels cascade: fillCities sets the city wheel and calls fillDistricts, which reads the
 * province wheel's current value. A wheel change refills every wheel below it. The confirm button
 * reads the displayed names at the current positions. initWheelViewPopupWindow must run before the
 * popup is shown, because it creates the pickers that every other step uses.
 */
package com.dralelia.android.customControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.dralelia.android.fragment.MyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with three wheels: province, city, district, filled from the map service's
 * district tree. "确定" hands {province, city, district} to the context's
 * MyCallBack.CallBackParameters(String[]).
 */
public class CityBottomPopWindow extends PopupWindow implements DistrictSearch.OnDistrictSearchListener {

    /**
     * Builds the views, runs the search, and receives the result in confirm when it implements
     * MyCallBack.
     */
    private final Context context;
    private NumberPicker provincePicker, cityPicker, districtPicker;
    /**
     * Province items from the last search; city and district lists are not stored but read from
     * their sub-district children each time.
     */
    private List<DistrictItem> provinces = new ArrayList<DistrictItem>();
    /**
     * Names to preselect, read only when the search answers; null leaves the first entry of each
     * wheel selected.
     */
    private String[] wanted;

    public CityBottomPopWindow(Context context) {
        super(context);
        this.context = context;
    }

    /** Builds the wheels and loads the areas; selected = {province, city, district} to preselect, or null. */
    public void initWheelViewPopupWindow(String[] selected) {
        wanted = selected;
        // Screen density converts the dp paddings in button into pixels.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", d);
        TextView ok = button("确定", d);
        View space = new View(context);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes the free width, pushing cancel to the left edge
        // and ok to the right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = picker(wheels);
        cityPicker = picker(wheels);
        districtPicker = picker(wheels);
        root.addView(wheels);

        // No names are passed, so the city and district wheels both go back to their first entry.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                fillCities(newVal, null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                // fillDistricts finds the cities through the province wheel's current value.
                fillDistricts(newVal, null);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Until the search answers in onDistrictSearched, each wheel shows one blank entry; a
        // sub-district depth of 3 asks for province, city and district below the country.
        DistrictSearch search = new DistrictSearch(context);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywordsLevel(DistrictSearchQuery.KEYWORDS_COUNTRY);
        query.setSubDistrict(3);
        search.setQuery(query);
        search.setOnDistrictSearchListener(this);
        search.searchDistrictAsyn();
    }

    public void popupDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult result) {
        // A fresh list replaces the old one, so a second answer does not add the provinces twice.
        provinces = new ArrayList<DistrictItem>();
        if (result != null && result.getDistrict() != null) {
            for (DistrictItem item : result.getDistrict()) {
                // the country answers with its provinces below it
                if (DistrictSearchQuery.KEYWORDS_COUNTRY.equals(item.getLevel())) {
                    provinces.addAll(item.getSubDistrict());
                } else {
                    provinces.add(item);
                }
            }
        }
        String p = wanted != null && wanted.length > 0 ? wanted[0] : null;
        // find returns -1 for a null or unknown name, and max turns that into the first province;
        // e.g. an unknown wanted[0] gives index 0.
        int index = Math.max(0, find(provinces, p));
        setValues(provincePicker, names(provinces), index);
        // A shorter preselection leaves the lower names null, e.g. {province, city} selects the
        // first district of that city.
        fillCities(index, wanted != null && wanted.length > 1 ? wanted[1] : null,
                wanted != null && wanted.length > 2 ? wanted[2] : null);
    }

    private void fillCities(int provinceIndex, String city, String district) {
        // subOf gives an empty list for an out-of-range index, so with no provinces the city wheel
        // shows one blank entry.
        List<DistrictItem> cities = subOf(provinces, provinceIndex);
        int index = Math.max(0, find(cities, city));
        setValues(cityPicker, names(cities), index);
        fillDistricts(index, district);
    }

    private void fillDistricts(int cityIndex, String district) {
        // The province comes from the wheel, not a parameter, so the province wheel must be set
        // before this runs, as onDistrictSearched and fillCities do.
        List<DistrictItem> districts = subOf(subOf(provinces, provincePicker.getValue()), cityIndex);
        setValues(districtPicker, names(districts), Math.max(0, find(districts, district)));
    }

    private void confirm() {
        String[] p = provincePicker.getDisplayedValues();
        String[] c = cityPicker.getDisplayedValues();
        String[] d = districtPicker.getDisplayedValues();
        // setValues turns an empty list into one blank entry, so a blank first province means no
        // data arrived; the popup then closes with no callback.
        if (p == null || p[0].length() == 0) {
            popupDismiss();
            return;
        }
        String province = p[provincePicker.getValue()];
        String city = c == null ? "" : c[cityPicker.getValue()];
        String district = d == null ? "" : d[districtPicker.getValue()];
        // Only a context implementing MyCallBack receives the names; otherwise confirm just closes
        // the popup.
        if (context instanceof MyCallBack) {
            ((MyCallBack) context).CallBackParameters(new String[]{province, city, district});
        }
        popupDismiss();
    }

    private static List<DistrictItem> subOf(List<DistrictItem> items, int index) {
        // Returning an empty list for a bad index or missing children spares every caller a null
        // check.
        if (items == null || index < 0 || index >= items.size() || items.get(index).getSubDistrict() == null) {
            return new ArrayList<DistrictItem>();
        }
        return items.get(index).getSubDistrict();
    }

    /**
     * Exact, case-sensitive match on the name; the first match wins, and -1 means null or not
     * found.
     */
    private static int find(List<DistrictItem> items, String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static String[] names(List<DistrictItem> items) {
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = items.get(i).getName();
        }
        return out;
    }

    private static void setValues(NumberPicker picker, String[] values, int selected) {
        // the displayed values must never be shorter than maxValue + 1
        picker.setDisplayedValues(null);
        // setMaxValue rejects a value below 0, so an empty list gets one blank entry to keep the
        // maximum at 0.
        if (values.length == 0) {
            values = new String[]{""};
        }
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The index is clamped to the last entry, e.g. 5 with three values selects 2.
        picker.setValue(Math.min(selected, values.length - 1));
    }

    private NumberPicker picker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the soft keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the first and last entries instead of wrapping around.
        picker.setWrapSelectorWheel(false);
        setValues(picker, new String[0], 0);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView button(String text, float d) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        // 12dp vertical and 24dp horizontal padding; at density 2 that is 24 and 48 pixels.
        int pad = (int) (12 * d);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        return tv;
    }
}
