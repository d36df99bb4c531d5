// Stand-in for TimePickerDialog's Type (jzxiang, not served by any registry): which wheels the
// dialog shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Day, hour and minute wheels. */
    DAY_HOUR_MIN
}
