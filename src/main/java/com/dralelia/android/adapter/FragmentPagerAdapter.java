/*
 * Serves pre-built fragments to a ViewPager by position and titles each page from the service at
 * the same index.
 */
package com.dralelia.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dralelia.model.entity.CityService;

import java.util.ArrayList;
import java.util.List;

/**
 * Home pager: one fragment per city service, titled with the service's car name.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final List<CityService> services;

    public FragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<CityService> services) {
        // With this behaviour only the visible page is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.services = services;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null service list, or fewer services than fragments, gives those pages an empty title.
        if (services == null || position >= services.size()) {
            return "";
        }
        return services.get(position).getCarname();
    }
}
