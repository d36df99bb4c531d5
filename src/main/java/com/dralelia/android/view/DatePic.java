/*
 * Shows a three-wheel dialog for picking a day offset, hour and minute, and passes the raw wheel
 * indexes to a listener on OK. The constructor builds the day wheel and shows the dialog at once.
 * setDateTime then fills the shared label arrays from a timestamp and resets the hour and minute
 * wheels. Turning the day wheel calls toDay to swap label arrays and ranges; on day 1 the hour
 * wheel also moves the minute floor. nDate and nTime hold the first offered hour and the current
 * minute those ranges start from.
 */
package com.dralelia.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.branevan.carapp.R;

import java.util.Calendar;

public class DatePic extends AlertDialog implements NumberPicker.OnValueChangeListener {
	private NumberPicker mNumber, mHour, mMinute;
	private Button okBtn, noBtn;
	/**
	 * Index 0 makes toDay disable the hour and minute wheels.
	 */
	private String[] day = { "现在", "今天", "明天", "后天" };
	private String[] hours = new String[24], minuts = new String[60],
			hoursNow = new String[24], minutsNow = new String[60], def24 = new String[24],
			def60 = new String[60];
	private int nTime, nDate;

	private OnOkListener mListener;
	private View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_ok:
				// Values are wheel indexes, not labels, so the listener maps them back with the
				// same arrays; it must be set before OK is tapped.
				mListener.doOk(DatePic.this, mNumber.getValue(), mHour.getValue(),
						mMinute.getValue());
				break;
			case R.id.dialog_no:
				dismiss();
				break;
			}
		}
	};

	public DatePic(Context context) {
		super(context);
		View v = LayoutInflater.from(context).inflate(R.layout.date_pic, null);

		mNumber = (NumberPicker) v.findViewById(R.id.np_day);
		mHour = (NumberPicker) v.findViewById(R.id.np_hours);
		mMinute = (NumberPicker) v.findViewById(R.id.np_minut);
		okBtn = (Button) v.findViewById(R.id.dialog_ok);
		noBtn = (Button) v.findViewById(R.id.dialog_no);

		okBtn.setOnClickListener(btnClick);
		noBtn.setOnClickListener(btnClick);

		mNumber.setDisplayedValues(day);
		mNumber.setMinValue(0);
		mNumber.setMaxValue(day.length - 1);

		// Keeps each wheel's first child, the text field in the stock layout, from taking focus,
		// so values cannot be typed.
		mNumber.getChildAt(0).setFocusable(false);
		mHour.getChildAt(0).setFocusable(false);
		mMinute.getChildAt(0).setFocusable(false);

		mNumber.setOnValueChangedListener(this);
		mHour.setOnValueChangedListener(this);
		mMinute.setOnValueChangedListener(this);

		setCanceledOnTouchOutside(false);
		// The content view is set after show() so it replaces the layout AlertDialog installs when
		// first shown.
		show();
		getWindow().setContentView(v);
	}

	private void toDay(int day) {
		// Day 0 collapses both wheels to a single "--" row.
		if (day == 0) {
			mHour.setDisplayedValues(def24);
			mMinute.setDisplayedValues(def60);
			mHour.setMinValue(0);
			mMinute.setMinValue(0);
			mHour.setMaxValue(0);
			mMinute.setMaxValue(0);
		} else {
			if (day == 1 && nDate > hours.length - 1) {
				// No hour is left today, so move to tomorrow.
				day = 2;
				mNumber.setValue(day);
			}
			mHour.setDisplayedValues(day == 1 ? hoursNow : hours);
			mMinute.setDisplayedValues(day == 1 ? minutsNow : minuts);

			// The day-1 minute floor applies to the first offered hour.
			mHour.setMinValue(day == 1 ? nDate : 0);
			mMinute.setMinValue(day == 1 ? nTime : 0);
			// In this branch the maximum is the last index of the 24 or 60 labels, whatever day is
			// shown.
			mHour.setMaxValue(hoursNow.length - 1);
			mMinute.setMaxValue(minutsNow.length - 1);

			mHour.setValue(day == 1 ? nDate : 0);
			mMinute.setValue(day == 1 ? nTime : 0);
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		switch (picker.getId()) {
		case R.id.np_day:
			Log.e("事件", "oldVal=" + oldVal + " newVal=" + newVal);
			toDay(newVal);
			break;
		case R.id.np_hours:
			Log.e("时事件", "oldVal=" + oldVal + " newVal=" + newVal);
			// Only on day 1 does the hour pick move the minute floor: back at hour nDate the
			// minutes start at nTime, while any other hour allows all 60.
			if (mNumber.getValue() == 1) {
				mMinute.setDisplayedValues(newVal == nDate ? minutsNow : minuts);
				mMinute.setMinValue(newVal == nDate ? nTime : 0);
			}
			break;
		case R.id.np_minut:
			Log.e("分事件", "oldVal=" + oldVal + " newVal=" + newVal);
			break;
		}
	}

	public void setDateTime(long now) {
		// 获取指定时间的时分
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);

		int hours1 = c.get(Calendar.HOUR_OF_DAY);
		int minuts1 = c.get(Calendar.MINUTE);

		// For example, 14:05 gives nDate 15 and nTime 5; hoursNow then starts at "15 时" and
		// minutsNow at "05 分", each step counting up by one.
		nDate = hours1 + 1;
		nTime = minuts1;

		// Hour labels are zero-padded to two digits; def24 and def60 hold the placeholder rows
		// used for day 0.
		for (int i = 0; i < hours.length; i++) {
			hours[i] = (i < 10 ? "0" : "") + i + " 时";
			hoursNow[i] = (++hours1 < 10 ? "0" + hours1 : hours1) + " 时";
			def24[i] = "--";
		}

		for (int i = 0; i < minuts.length; i++) {
			minuts[i] = (i < 10 ? "0" : "") + i + " 分";
			minutsNow[i] = (minuts1 < 10 ? "0" : "") + minuts1++ + " 分";
			def60[i] = "--";
		}

		// Resets the hour and minute wheels to the day-0 state.
		toDay(0);

	}

	public void setOnOkListener(OnOkListener l) {
		mListener = l;
	}

	public interface OnOkListener {
		/**
		 * day is 0 to 3 in the order of the day labels.
		 */
		void doOk(AlertDialog dialog, int day, int hour, int minute);
	}

}
