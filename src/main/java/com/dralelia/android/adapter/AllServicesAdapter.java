/*
 * Shows city services as a grid of icon-and-title tiles. setServicesList stores the CityService
 * data, and it or initList turns that data into ServiceItem tiles. While doing so they may set
 * HomePageFragment.OutSideQuickString and post sticky EventBus events, then redraw. getView shows
 * a bundled drawable when a tile has no picture path, otherwise a remote thumbnail loaded through
 * FinalBitmap, and plays a staggered slide-in animation.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.fragment.HomePageFragment;
import com.dralelia.model.entity.CityService;
import com.dralelia.model.entity.RefreshSubscribeNumBean;
import com.dralelia.model.entity.ServiceItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.greenrobot.eventbus.EventBus;

public class AllServicesAdapter extends BaseAdapter {

    /**
     * Tiles actually displayed, rebuilt from serviceList.
     */
    private List<ServiceItem> lists;
    private LayoutInflater inflater;
    /**
     * Source data kept across clearAll, so initList can rebuild the tiles.
     */
    private List<CityService> serviceList;

    private Context context;

    private FinalBitmap mFinalBitmap;

    private  GridView gv;

    public AllServicesAdapter(Context context, List<ServiceItem> list,GridView gv) {
        lists = new ArrayList<ServiceItem>();
        serviceList = new ArrayList<CityService>();
        this.context = context;
        this.gv = gv;
        this.inflater = LayoutInflater.from(context);
        mFinalBitmap = FinalBitmap.create(context);
    }

    /**
     * Empties only the tiles; serviceList stays, so initList can restore them.
     */
    public void clearAll()
    {
        this.lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * Items are not exposed through getItem or getItemId; callers work with positions.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_service, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView
                    .findViewById(R.id.ib_service_icon);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tv_service_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty picture path means the tile uses its bundled resource id instead of a remote
        // image.
        if (lists.get(position).getPicUrl().equals("")) {
            viewHolder.icon.setImageDrawable(context.getResources()
                    .getDrawable(lists.get(position).getResId()));
        } else {

            // The service's relative picture path is appended to a thumbnail script URL.
            mFinalBitmap.display(
                    viewHolder.icon,
                    "https://server.example/xxxs/timthumb/timthumb.php?src=/xxxs/Public/"
                            + lists.get(position)
                            .getPicUrl());

        }


        viewHolder.title.setText(lists.get(position).getTitle());
        //动画加载
        AnimationSet loadAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        // Each tile starts 20 ms after the previous one. Example: position 5 starts after 100 ms,
        // giving a top-down cascade. It replays on every bind, recycled tiles included.
        int startOffset = position * 20;
        loadAnimation.setStartOffset(startOffset);
        convertView.startAnimation(loadAnimation);
        return convertView;
    }

    /**
     * Rebuilds tiles from the stored services and does nothing when none are stored. A non-numeric
     * id makes Integer.parseInt throw NumberFormatException.
     */
    public void initList() {
        if (serviceList.size() > 0) {
            lists.clear();
            for (int i = 0; i < serviceList.size(); i++) {
                lists.add(new ServiceItem(serviceList.get(i).getCarname(),
                        Integer.parseInt(serviceList.get(i).getId()), serviceList
                        .get(i).getPic_url()));
            }

            // Stays empty unless a service with id "22" is seen; it is posted as a sticky event
            // either way.
            String default_carid ="";
            if (serviceList.size() > 0) {

                for (int i = 0; i < serviceList.size(); i++) {
                    if(serviceList.get(i).getId().equals("22"))
                        default_carid = serviceList.get(i).getId();

                    // When a name matches this fixed string, the flag is set, a refresh event is
                    // posted and the loop stops. An id "22" placed after that entry is then never
                    // seen.
                    if(serviceList.get(i) != null && TextUtils.equals(serviceList.get(i).getCarname(), "\u9369\u5ea8\u6aaf\u8e47\ue0a5\u6e85")){
                        HomePageFragment.OutSideQuickString = "outSide";
                        EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
                        break;
                    }

                }
                //设置一个默认车型的carID
                EventBus.getDefault().postSticky(default_carid);

            }
            notifyDataSetChanged();


        }
    }

    /**
     * A null list is ignored. An empty list clears serviceList but leaves the current tiles shown
     * and skips the redraw.
     */
    public void setServicesList(List<CityService> list) {
        if (list != null) {
            serviceList.clear();
            serviceList.addAll(list);

            if (serviceList.size() > 0) {
                lists.clear();
                for (int i = 0; i < serviceList.size(); i++) {
                    lists.add(new ServiceItem(serviceList.get(i).getCarname(),
                            Integer.parseInt(serviceList.get(i).getId()), serviceList
                            .get(i).getPic_url()));
                }

                if(serviceList.size() > 0) {

                    for (int i = 0; i < serviceList.size(); i++) {

                        // Compares against a different fixed string than initList, and posts no
                        // default car id.
                        if(serviceList.get(i) != null && TextUtils.equals(serviceList.get(i).getCarname(), "\u9369\u5ea8\u6aaf")){
                            HomePageFragment.OutSideQuickString = "outSide";
                            EventBus.getDefault().postSticky(new RefreshSubscribeNumBean(true));
                            break;
                        }

                    }
                }
                notifyDataSetChanged();

            }
        }
    }

    /**
     * Caches the tile's icon and title lookups in the view tag.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
    }

}
