/*
 * Shows a single-wheel route chooser dialog over JSON route data and reports the chosen route to a
 * listener. dataSmartyMenuOpen parses the JSON, fills the wheel, seeds a fresh RouteDataBean and
 * shows the dialog. Each wheel change then rewrites that bean through setNPickerOne, which reads
 * the JSON kept in the wheel's tag. The OK button hands the bean, or null if the wheel never
 * moved, plus the address type to OnOkListener, so setOnOkListener must be called before OK is
 * tapped. Mode 0 lists start addresses and blanks the route details; mode 1 lists end addresses
 * for one fixed start and copies id, price and discount.
 */
package com.dralelia.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.branevan.carapp.R;
import com.dralelia.model.entity.RouteDataBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSmartyMenuSingle extends AlertDialog implements
		NumberPicker.OnValueChangeListener {
	private View v;
	private NumberPicker nPickerOne;
	private Button okBtn, noBtn;
	private RouteDataBean routeBean;
	
	private OnOkListener mListener;
	/**
	 * Reset on each open and set by any wheel change, so an untouched dialog reports no route even
	 * though one was seeded.
	 */
	private boolean isChangedData = false;// 数据判断，如果为假，回调传 null
	private int addrType;// 切换地址类型：0 自由,1独立
	private String addrStart;// 独立类型起始地址
	private View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// OK does not dismiss the dialog; the listener receives it and decides.
			case R.id.dialog_ok:
				mListener.doOk(DataSmartyMenuSingle.this, isChangedData ? routeBean
						: null, addrType);
				break;
			case R.id.dialog_no:
				dismiss();
				break;
			}
		}
	};

	public DataSmartyMenuSingle(Context context) {
		super(context);
		v = LayoutInflater.from(context).inflate(R.layout.data_smarty_menu_single,
				null);
		nPickerOne = (NumberPicker) v.findViewById(R.id.npicker_one);
		okBtn = (Button) v.findViewById(R.id.dialog_ok);
		noBtn = (Button) v.findViewById(R.id.dialog_no);

		okBtn.setOnClickListener(btnClick);// 确定
		noBtn.setOnClickListener(btnClick);// 取消

		// Keeps the wheel's first child (the text field in the stock layout) from taking focus, so
		// values are scrolled rather than typed.
		nPickerOne.getChildAt(0).setFocusable(false);
		nPickerOne.setOnValueChangedListener(this);

		setCanceledOnTouchOutside(false);
	}

	private void setNPickerOne(NumberPicker picker, @SuppressWarnings("unused") int oldVal,
			int newVal) {
		try {
			String tag = (String) picker.getTag();
			// The chosen label itself becomes the start address, and the route fields go back to
			// the same blanks dataSmartyMenuOpen seeds: id -1, no price or end, discount 1.
			if (addrType == 0) {// 自由模式
				String addr = picker.getDisplayedValues()[newVal];
				routeBean.setStartAddr(addr);
				routeBean.setId(-1);
				routeBean.setPrice(null);
				routeBean.setEndAddr(null);
				routeBean.setDiscount(1);
			} else {// 独立模式
				// The array stored in the tag is parsed again on every change; newVal indexes it
				// directly because the labels were built in the same order.
				JSONArray jsonArray = new JSONArray(tag);
				JSONObject jo = jsonArray.getJSONObject(newVal);
				if (addrStart != null)
					routeBean.setStartAddr(addrStart);

				routeBean.setId(jo.getInt("id"));
				routeBean.setPrice(jo.getString("price"));
				routeBean.setEndAddr(jo.getString("end_addr"));
				routeBean.setDiscount(jo.getDouble("discount"));
			}
		} catch (JSONException e) {
			// A missing field stops the updates part way, so setters already run keep their new
			// values.
			e.printStackTrace();
		}
	}

	private void setNPickerTwo(NumberPicker picker, @SuppressWarnings("unused") int oldVal,
			int newVal) {
		String tag = (String) picker.getTag();
		try {
			JSONArray jsonArray = new JSONArray(tag);
			JSONObject jo = jsonArray.getJSONObject(newVal);
			int id = jo.getInt("id");
			String price = jo.getString("price");
			String endAddr = jo.getString("end_addr");
			double discount = jo.getDouble("discount");

			routeBean.setEndAddr(endAddr);
			routeBean.setId(id);
			routeBean.setPrice(price);
			routeBean.setDiscount(discount);
		} catch (JSONException e) {
		}
	}

	/**
	 * 数据录入
	 * 
	 * @param mapStr
	 *            json 数据
	 * @param defStartAddr
	 *            默认起点
	 * @param defCount
	 *            默认终点
	 * @param addrType
	 *            地址类型：0 自由,1独立
	 */
	public void dataSmartyMenuOpen(String mapStr, String defStartAddr,
			String defCount, int addrType) {
		if (v == null)
			return;

		isChangedData = false;

		this.addrType = addrType;
		addrStart = defStartAddr;
		// A new bean per open, so a bean handed to an earlier OK callback is not changed by later
		// scrolling.
		routeBean = new RouteDataBean();
		try {
			JSONObject jo = new JSONObject(mapStr);
			if (addrType == 0) {// 自由模式
				// The object's keys become the labels in iterator order; index marks where
				// defStartAddr sits and stays 0 when it is null or absent.
				Iterator<String> allKey = jo.keys();
				List<String> strs = new ArrayList<String>();

				int i = 0, index = 0;
				while (allKey.hasNext()) {
					String item = allKey.next();
					strs.add(item);

					if (defStartAddr != null && defStartAddr.equals(item))
						index = i;

					i++;
				}

				// An empty object returns before show(), so nothing appears.
				if (strs.size() <= 0)
					return;

				String[] defValue = strs.toArray(new String[] {});

				// Clearing the old labels first keeps them from being used with the new range.
				nPickerOne.setDisplayedValues(null);
				nPickerOne.setMinValue(0);
				nPickerOne.setMaxValue(defValue.length - 1);
				nPickerOne.setDisplayedValues(defValue);
				nPickerOne.setValue(index);
				nPickerOne.setTag(mapStr);

				// The bean starts from the first key, whichever row was preselected, until the
				// wheel moves.
				routeBean.setStartAddr(defValue[0]);
				routeBean.setId(-1);
				routeBean.setPrice(null);
				routeBean.setEndAddr(null);
				routeBean.setDiscount(1);
			} else {// 独立模式(终点选择指定值)
				// mapStr must map defStartAddr to an array of routes with id, price, end_addr and
				// discount; a missing key or field throws, the catch below swallows it and the
				// dialog stays hidden.
				JSONArray jsonArray = jo.getJSONArray(defStartAddr);
				String[] defValue = new String[jsonArray.length()];

				int id = 0, index = 0;
				String price = null;
				double discount = 1;// 折扣
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject js = jsonArray.getJSONObject(j);
					// Row 0 supplies defaults and a row whose end_addr equals defCount overrides
					// them, the last match winning; for example, end addresses [A, B, B] with
					// defCount B select index 2.
					if (j == 0) {
						id = js.getInt("id");
						price = js.getString("price");
						discount = js.getDouble("discount");
						index = 0;
					}
					if (defCount != null) {
						if (js.getString("end_addr").equals(defCount)) {
							id = js.getInt("id");
							price = js.getString("price");
							discount = js.getDouble("discount");
							index = j;
						}
					}
					defValue[j] = js.getString("end_addr");
				}
				// An empty array gives a max of -1, which NumberPicker rejects with an exception,
				// so again nothing is shown.
				nPickerOne.setDisplayedValues(null);
				nPickerOne.setMinValue(0);
				nPickerOne.setMaxValue(defValue.length - 1);
				nPickerOne.setDisplayedValues(defValue);
				nPickerOne.setValue(index);
				// Only the array is kept, so setNPickerOne can index it by wheel value.
				nPickerOne.setTag(jsonArray.toString());

				routeBean.setStartAddr(defStartAddr);
				routeBean.setEndAddr(defValue[index]);
				routeBean.setId(id);
				routeBean.setPrice(price);
				routeBean.setDiscount(discount);
			}

			// The content view is set after show() so it replaces the layout AlertDialog installs
			// when first shown.
			show();
			getWindow().setContentView(v);
		} catch (Exception e) {
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Only this one wheel is handled, and the flag is set before the bean is rewritten.
		switch (picker.getId()) {
		case R.id.npicker_one:
			isChangedData = true;
			setNPickerOne(picker, oldVal, newVal);
			break;
		}
	}

	public void setOnOkListener(OnOkListener l) {
		mListener = l;
	}

	public interface OnOkListener {
		/**
		 * routeData is null when the wheel was never moved after opening.
		 */
		void doOk(AlertDialog dialog, RouteDataBean routeData, int addrType);
	}

}
