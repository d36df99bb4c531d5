package com.dralelia.android.activity;

import com.branevan.carapp.R;
import com.dralelia.android.view.AddressDialog;
import com.dralelia.model.entity.CarPoolCircuit;

import org.json.JSONObject;

/**
 * A line picked from the full line list: it becomes the selected circuit, its ends fill the line
 * boxes and its price for the seats booked the price box.
 */
public class AddressDialogCallBack implements AddressDialog.CallBack {

    private final IntervalCarPoolActivity activity;

    public AddressDialogCallBack(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLineSelected(String start, String end, JSONObject route) {
        CarPoolCircuit circuit = new CarPoolCircuit();
        circuit.setId(route.optInt("id"));
        circuit.setPrice(route.optString("price"));
        circuit.setDiscount(route.optDouble("discount", 1));
        circuit.setStart(start);
        circuit.setEnd(end);
        activity.circuit = circuit;
        activity.lineStartText.setText(start);
        activity.lineEndText.setText(end);
        int number = Integer.parseInt(activity.personNumberText.getText().toString()
                .replaceAll(activity.getString(R.string.interval_person_unit), "").trim());
        activity.priceText.setText(String.valueOf(Double.parseDouble(circuit.getPrice()) * number) + activity.getString(R.string.interval_yuan_unit));
    }
}
