/*
 * Feeds a ViewPager from a caller-supplied list of already-built views, one page per list entry.
 * The pager calls instantiateItem and destroyItem as pages come and go, and the same View objects
 * are attached again each time, so the list keeps owning the pages. Passing a new list to
 * setContentList makes the pager rebuild every page.
 */
package com.dralelia.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over ready-made views (the advert pages).
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    private List<View> contentList;

    public SimpleViewPagerAdapter(List<View> contentList) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.contentList = contentList == null ? new ArrayList<View>() : contentList;
    }

    public void setContentList(List<View> contentList) {
        this.contentList = contentList == null ? new ArrayList<View>() : contentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This match holds because instantiateItem returns the page view itself as the page's key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = contentList.get(position);
        // A View can have only one parent, and addView throws IllegalStateException on a view that
        // is still attached, so any earlier parent is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt when the list is replaced
        return POSITION_NONE;
    }
}
