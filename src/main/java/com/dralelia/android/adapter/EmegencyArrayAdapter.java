/*
 * Lists emergency contact names with an optional radio button on each row. Rows reuse convertView
 * and are inflated from the resource given to the constructor. The row at position 4 hides its
 * bottom divider. setmContactCheckAttached switches radio visibility for every row, but visible
 * rows change only after the next bind, so the caller must refresh the list.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branevan.carapp.R;
import com.dralelia.model.entity.EmergencyContact;

import java.util.List;

public class EmegencyArrayAdapter extends ArrayAdapter<EmergencyContact> {

    private List<EmergencyContact> objects;
    private ListView listView;
    /**
     * Read once at construction from the "autoshare" preferences key "pre", defaulting to 0.
     */
    private int precheckIndex;
    private int mResource;
    private SharedPreferences sp;

    public EmegencyArrayAdapter(Context context, List<EmergencyContact> objects, int resource, ListView listView) {
        super(context, resource, objects);
        mResource = resource;
        this.objects = objects;
        this.listView = listView;
        sp = context.getSharedPreferences("autoshare", Context.MODE_PRIVATE);
        precheckIndex = sp.getInt("pre", 0);
    }

    @Override
    public @NonNull
    View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            // Inflates against the parent without attaching, so the row's layout params come from
            // the ListView.
            v = li.inflate(mResource, parent, false);
        } else {
            v = convertView;
        }

        TextView textView = (TextView) v.findViewById(R.id.tv_emergency_name);
        textView.setText(objects.get(position).getName());


        View lineView = (View) v.findViewById(R.id.view_bottmo_line);
        RadioButton checkbox = (RadioButton) v.findViewById(R.id.cb_check_contact);
        // Only the fifth row hides its divider. The else branch is needed so a recycled view that
        // last showed row 4 gets its line back.
        if (position == 4)
            lineView.setVisibility(View.GONE);
        else
            lineView.setVisibility(View.VISIBLE);

        // Both branches set the radio button's visibility because rows are recycled.
        if (mContactCheckAttached) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        return v;
    }

    private boolean mContactCheckAttached;

    /**
     * Only stores the flag and does not call notifyDataSetChanged.
     */
    public void setmContactCheckAttached(boolean isAttached) {
        mContactCheckAttached = isAttached;

    }
}
