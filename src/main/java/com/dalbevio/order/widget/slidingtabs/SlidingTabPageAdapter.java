/*
 * Pager adapter over a list of TabItem entries: page count, fragment, title and both tab icon ids
 * for a position are all read from the entry at that index. Fragments come from each TabItem's
 * cached instance.
 */
package com.dalbevio.order.widget.slidingtabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SlidingTabPageAdapter extends FragmentPagerAdapter {

    private final List<TabItem> mTabs;

    public SlidingTabPageAdapter(FragmentManager fragmentManager, List<TabItem> itemList) {
        super(fragmentManager);
        // The list is kept by reference, so later changes to it show up in getCount and in every
        // lookup.
        mTabs = itemList;
    }

    public int getBackgroundTabIconRes(int position) {
        return mTabs.get(position).getBackgroundTabIconRes();
    }

    @Override
    public int getCount() {
        // Positions passed to the other methods must lie between 0 and this size minus one, or
        // List.get throws.
        return mTabs.size();
    }

    public int getForegroundTabIconRes(int position) {
        return mTabs.get(position).getForegroundTabIconRes();
    }

    @Override
    public Fragment getItem(int position) {
        // TabItem caches its fragment, so repeated calls for one position return the same
        // instance; it returns null if creating the fragment failed.
        return mTabs.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
