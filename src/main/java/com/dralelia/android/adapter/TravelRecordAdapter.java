/*
 * Feeds a ListView one row per string in the list, though the strings are never shown; tapping a
 * row's layout opens EvaluationActivity from the stored context.
 */
package com.dralelia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.branevan.carapp.R;
import com.dralelia.android.activity.EvaluationActivity;

import java.util.List;

public class TravelRecordAdapter extends BaseAdapter {

		Context context;
		List<String> data;
		LayoutInflater inflater;

		private LinearLayout travel_record_ll;

		public TravelRecordAdapter(Context context, List<String> data) {
			this.context = context;
			this.data = data;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself as an Integer, not the list's string.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating with a null parent leaves the root's layout params unapplied, which
				// the InflateParams suppression above silences.
				convertView = inflater.inflate(R.layout.travel_record_item, null);
				travel_record_ll = (LinearLayout) convertView.findViewById(R.id.travel_record_ll);
			}

			// A new listener is set on every bind, replacing the one the view held.
			travel_record_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, EvaluationActivity.class);
					context.startActivity(intent);
				}
			});

			return convertView;
		}
	
}
