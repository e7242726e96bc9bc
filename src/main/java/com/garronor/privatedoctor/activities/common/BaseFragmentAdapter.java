/*
 * Supplies a ViewPager with pages from a list of fragments, and reports zero pages while no list
 * is set.
 */
package com.garronor.privatedoctor.activities.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public BaseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    
    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


    /**
     * Only swaps the list. The caller must call notifyDataSetChanged for the pager to notice.
     */
    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Tells the pager every current position is invalid, so notifyDataSetChanged removes and
        // re-instantiates all pages instead of keeping them.
        return POSITION_NONE;
    }
}
