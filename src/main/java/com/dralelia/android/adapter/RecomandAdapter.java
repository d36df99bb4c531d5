/*
 * Keeps its own list of suggestions, changed only through setBeans, and shows each with an icon
 * chosen from bean.icon plus its title and name.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.entity.PositionBean;

import java.util.ArrayList;

/**
 * Address suggestions: a place's title and address, with an icon for where it came from
 * (PositionBean.icon: 0 map search, 1 search history, 2 the user's saved addresses).
 */
public class RecomandAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter: setBeans copies the caller's items in with addAll and keeps no
     * reference to the caller's list.
     */
    private final ArrayList<PositionBean> beans = new ArrayList<PositionBean>();

    public RecomandAdapter(Context context) {
        this.context = context;
    }

    /** superposition: add to the rows shown instead of replacing them. */
    public void setBeans(ArrayList<PositionBean> newBeans, boolean superposition) {
        // In replace mode the list is cleared first, so a null newBeans then empties it.
        if (!superposition) {
            beans.clear();
        }
        if (newBeans != null) {
            beans.addAll(newBeans);
        }
        // Every call redraws, even when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.uih_item_recommend, parent, false);
        }
        PositionBean bean = beans.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.uih_recommend_icon);
        // Any value other than 1 or 2, including 0, gets the location icon.
        switch (bean.icon) {
            case 1:
                icon.setImageResource(android.R.drawable.ic_menu_recent_history);
                break;
            case 2:
                icon.setImageResource(android.R.drawable.btn_star_big_on);
                break;
            default:
                icon.setImageResource(android.R.drawable.ic_menu_mylocation);
                break;
        }
        ((TextView) convertView.findViewById(R.id.uih_recommend_title)).setText(bean.title);
        ((TextView) convertView.findViewById(R.id.uih_recommend_address)).setText(bean.name);
        return convertView;
    }
}
