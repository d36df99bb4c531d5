/*
 * Shows a dialog-style list of car types read from a JSON string passed in the launching intent,
 * marks one row as chosen and returns the tapped type to the caller. onCreate sets up an untitled
 * window and calls initView. initView reads the intent extras, builds CarType rows from the JSON
 * "price" array and binds them to CarTypeAdapter. Tapping a row moves the chosen flag to that row,
 * adds distance and time taken from the same JSON, sets result code 39220 and finishes. The close
 * icon finishes without setting a result.
 */
package com.dralelia.android.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.branevan.carapp.R;
import com.dralelia.android.adapter.CarTypeAdapter;
import com.dralelia.model.entity.CarType;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseCarActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{


	private ListView listView;
	private ArrayList<CarType> list;
	private CarTypeAdapter adapter;
	private ImageView iv_close;
	/**
	 * Raw JSON from the intent; kept in a field so onItemClick can read "distanceNum" and "time"
	 * from it again.
	 */
	private String specialTypeInfo = null;

	/**
	 * Type chosen earlier by the caller, matched by name to preselect a row; when it is null, the
	 * first row is preselected.
	 */
	private CarType carTypeC;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_car);

		initView();

	}

	private void initView()
	{

		specialTypeInfo = getIntent().getStringExtra(SPECIAL_TYPE_INFO);


		Serializable spTypeChecked = (Serializable) getIntent().getSerializableExtra(SPECIAL_TYPE_CHECKED);

		this.carTypeC = spTypeChecked == null ? null : (CarType) spTypeChecked;


		// Without the JSON there is nothing to list, so the activity is closed.
		if (specialTypeInfo == null)
		{
			finish();
		}

		String[] temp = JSONAnalysis.getInstance().getJsonArrData(specialTypeInfo, "price");
		list = new ArrayList<CarType>();

		// Records whether any row got chosen. When a previous choice's name matches no row, the
		// block below selects row 0, so a non-empty list always has a chosen row.
		boolean isCheck = false;

		for (int i = 0; i < temp.length; i++)
		{
			boolean isChecked;
			String cartype = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "cartype");
			String name = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "name");
			String start_price = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "start_price");
			String tmoney = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "tmoney");
			String nmoney = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "nmoney");
			String money = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "money");
			String number = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "number");
			String notice = JSONAnalysis.getInstance().getJsonObjectData(temp[i], "notice");

			// Example: if the earlier choice is named "A", every row named "A" is chosen. With no
			// earlier choice, only index 0 is chosen.
			if (carTypeC != null)
				isChecked = carTypeC.getName().equals(name);
			else
				isChecked = i == 0;

			if (isChecked)
				isCheck = true;

			CarType carType = new CarType(cartype, name, start_price, tmoney,nmoney, money, isChecked, number, notice);

			list.add(carType);
		}

		if (!isCheck && list != null && list.size() > 0)
		{
			list.get(0).setChoose(true);
		}

		listView = (ListView) findViewById(R.id.listView);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		adapter = new CarTypeAdapter(this, list);
		iv_close.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter shows the list in order, so the position indexes it directly.
		CarType model = list.get(position);

		// Identity comparison clears every other row, leaving only the tapped row chosen before
		// the list redraws.
		for (CarType carType : list)
		{
			carType.setChoose(carType == model);
		}
		adapter.notifyDataSetChanged();


		Intent intent = new Intent();
		intent.putExtra("car_type", model);

		if (specialTypeInfo != null)
		{
			String distanceNum = JSONAnalysis.getInstance().getJsonObjectData(specialTypeInfo, "distanceNum");
			String time = JSONAnalysis.getInstance().getJsonObjectData(specialTypeInfo, "time");

			// The cast to int truncates and the integer division drops more digits. Example:
			// "12345" gives 12345/100 = 123, then 123/10.0 = 12.3.
			float distanceNum2 = (float) ((int) Double.parseDouble(distanceNum) / 100 / 10.0);
			// Integer division. Example: "185" gives 3.
			long time2 = Long.parseLong(time) / 60;

			intent.putExtra("distanceNum", distanceNum2);
			intent.putExtra("time", time2);
		}

		// The caller must check for this result code to read the "car_type", "distanceNum" and
		// "time" extras.
		setResult(39220, intent);
		finish();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.iv_close:
				finish();
				break;
		}
	}

	/**
	 * Intent extra keys that a caller uses to pass the price JSON and the previously chosen
	 * CarType.
	 */
	public static final String SPECIAL_TYPE_INFO = "spTypeInfo";
	public static final String SPECIAL_TYPE_CHECKED = "spTypeChecked";
}
