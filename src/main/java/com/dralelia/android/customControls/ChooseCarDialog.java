package com.dralelia.android.customControls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.branevan.carapp.R;
import com.dralelia.android.adapter.CarTypeAdapter;
import com.dralelia.model.entity.CarType;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.util.ArrayList;

/**
 * Dialog form of ChooseCarActivity: lists the car types of an estimate (its "price" array) and
 * hands the tapped one, with the trip distance in km and time in minutes, to ChooseCarData.
 */
public class ChooseCarDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface ChooseCarData {
        void chooseCarInfo(CarType type, float distanceKm, long minutes);
    }

    private final ArrayList<CarType> list = new ArrayList<CarType>();
    private CarTypeAdapter adapter;
    private String estimated;
    private ChooseCarData callback;

    public ChooseCarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param estimated the estimate JSON ("price" array, "distanceNum" in metres, "time" in seconds)
     * @param chosen    the type chosen before (matched by name), or null for the first one
     */
    public void initView(String estimated, CarType chosen, ChooseCarData callback, Activity activity) {
        this.estimated = estimated;
        this.callback = callback;
        if (estimated == null || (activity != null && activity.isFinishing())) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_car);

        JSONAnalysis json = JSONAnalysis.getInstance();
        String[] items = json.getJsonArrData(estimated, "price");
        list.clear();
        boolean anyChecked = false;
        for (int i = 0; items != null && i < items.length; i++) {
            String name = json.getJsonObjectData(items[i], "name");
            boolean checked = chosen != null ? chosen.getName() != null && chosen.getName().equals(name) : i == 0;
            anyChecked |= checked;
            list.add(new CarType(json.getJsonObjectData(items[i], "cartype"), name,
                    json.getJsonObjectData(items[i], "start_price"), json.getJsonObjectData(items[i], "tmoney"),
                    json.getJsonObjectData(items[i], "nmoney"), json.getJsonObjectData(items[i], "money"),
                    checked, json.getJsonObjectData(items[i], "number"), json.getJsonObjectData(items[i], "notice")));
        }
        if (!anyChecked && !list.isEmpty()) {
            list.get(0).setChoose(true);
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        adapter = new CarTypeAdapter(getContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarType model = list.get(position);
        for (CarType carType : list) {
            carType.setChoose(carType == model);
        }
        adapter.notifyDataSetChanged();
        float distance = 0;
        long minutes = 0;
        try {
            // metres to km with one truncated decimal, seconds to whole minutes (as ChooseCarActivity)
            distance = (float) ((int) Double.parseDouble(JSONAnalysis.getInstance().getJsonObjectData(estimated, "distanceNum")) / 100 / 10.0);
            minutes = Long.parseLong(JSONAnalysis.getInstance().getJsonObjectData(estimated, "time")) / 60;
        } catch (Exception e) {
            // no distance/time in the estimate: report 0
        }
        if (callback != null) {
            callback.chooseCarInfo(model, distance, minutes);
        }
        dismiss();
    }
}
