/*
 * Feeds an ExpandableListView from a list of cities, each carrying its mDestinationRegionBeanList.
 * Rows use the platform's simple layouts and show only the name field. Ids are plain positions,
 * and hasStableIds reports false.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dralelia.model.entity.DestinationCityBean;
import com.dralelia.model.entity.DestinationRegionBean;

import java.util.List;

/**
 * Destination cities (groups) and their regions (children).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<DestinationCityBean> cities;

    public ExpandableListAdapter(Context context, List<DestinationCityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups. The child methods need a non-null region list in each
        // city.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cities.get(groupPosition).mDestinationRegionBeanList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cities.get(groupPosition).mDestinationRegionBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within their group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows reuse the platform's expandable item layout and its text1 view.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(cities.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The region is looked up by both positions on every bind.
        DestinationRegionBean region = cities.get(groupPosition).mDestinationRegionBeanList.get(childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(region.name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every region is selectable, so child clicks reach the list's listener.
        return true;
    }
}
