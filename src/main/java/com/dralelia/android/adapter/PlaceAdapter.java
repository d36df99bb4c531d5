package com.dralelia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.entity.GroupMemberBean;

import java.util.List;

/**
 * Area names sorted by their sort letters; the first row of each letter shows the letter above
 * the name. getPositionForSection finds where a SideBar letter starts.
 */
public class PlaceAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final List<GroupMemberBean> list;

    public PlaceAdapter(Context context, List<GroupMemberBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.uih_item_place, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.uih_place_letter);
        TextView name = (TextView) convertView.findViewById(R.id.uih_place_name);
        GroupMemberBean bean = list.get(position);
        int section = getSectionForPosition(position);
        if (getPositionForSection(section) == position) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(bean.getSortLetters() == null ? "" : bean.getSortLetters().toUpperCase());
        } else {
            letter.setVisibility(View.GONE);
        }
        name.setText(bean.getName());
        return convertView;
    }

    /** Char code of the row's first sort letter, upper-cased (-1 when it has none). */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return letters == null || letters.length() == 0 ? -1 : Character.toUpperCase(letters.charAt(0));
    }

    /** First row whose sort letter is section (a char code), -1 when none. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
