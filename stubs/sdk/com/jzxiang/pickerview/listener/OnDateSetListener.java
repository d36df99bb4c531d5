// Stand-in for TimePickerDialog's OnDateSetListener (jzxiang, not served by any registry).
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
