// Stand-in for TimePickerDialog's wheel text adapter (jzxiang, not served by any registry): the
// item texts a WheelView shows.
package com.jzxiang.pickerview.adapters;

public abstract class AbstractWheelTextAdapter {

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
