package com.dralelia.android.activity;

import android.widget.CompoundButton;

import com.branevan.carapp.R;
import com.dralelia.model.entity.CarPoolCircuit;

/**
 * "Charter the car" ticked: all 4 seats are booked and priced (with the line's discount);
 * unticked, back to 1 seat. The seat buttons leave the price alone while chartered.
 */
public class CharteredBusCheckListener implements CompoundButton.OnCheckedChangeListener {

    static final int CAR_SEATS = 4;

    private final IntervalCarPoolActivity activity;

    public CharteredBusCheckListener(IntervalCarPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int seats = isChecked ? CAR_SEATS : 1;
        activity.personNumberText.setText(seats + activity.getString(R.string.interval_person_unit));
        CarPoolCircuit circuit = activity.circuit;
        if (circuit == null || circuit.getPrice() == null) {
            return;
        }
        try {
            double price = Double.parseDouble(circuit.getPrice());
            // rounded to one decimal as the form's own price display
            float total = Math.round(price * seats * circuit.getDiscount() * 10) / 10.0f;
            activity.priceText.setText(total + activity.getString(R.string.interval_yuan_unit));
        } catch (NumberFormatException e) {
            activity.priceText.setText("");
        }
    }
}
