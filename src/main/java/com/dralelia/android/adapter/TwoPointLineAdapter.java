/*
 * Feeds a ListView one row per TwoPointLineBean, showing its start and end address. getView uses
 * the view-holder pattern: a new row has its two TextViews looked up once and stored as the row's
 * tag, and a recycled row reads them back, so each bind only changes the texts.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.entity.TwoPointLineBean;

import java.util.List;

public class TwoPointLineAdapter extends BaseAdapter {

		Context context;
		List<TwoPointLineBean> data;
		LayoutInflater inflater;

		public TwoPointLineAdapter(Context context, List<TwoPointLineBean> data) {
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
			// Returns the position as an Integer, not the bean.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_two_point_line, null);
				holder.startAddressView = (TextView) convertView.findViewById(R.id.tv_two_point_line);
				holder.endAddressView = (TextView) convertView.findViewById(R.id.tv_two_point_line_end);
				convertView.setTag(holder);
			} else {
				// A recycled row must carry the ViewHolder tag set above, or the cast fails.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.startAddressView.setText(data.get(pos).start_addres);
			holder.endAddressView.setText(data.get(pos).end_addres);
			return convertView;
		}

		public class ViewHolder {
			TextView startAddressView;
			TextView endAddressView;
		}
}
