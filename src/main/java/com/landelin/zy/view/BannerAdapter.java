/*
 * Pager adapter that serves its own copy of a list of ready-made views, one page per view, and
 * lets the owner swap that list through refreshBanner. Each page is added to the container when it
 * is instantiated and removed when it is destroyed. Every item is reported as changed, so a
 * refresh rebuilds all pages.
 */
package com.landelin.zy.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class BannerAdapter extends PagerAdapter {
    private static final String TAG = "BannerViewPagerAdapter";

    /**
     * Holds a copy: later changes to the caller's list have no effect until refreshBanner is
     * called with it.
     */
    private List<View> views = new ArrayList<>();

    public BannerAdapter(List<View> views1) {
        views.clear();
        views.addAll(views1);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public void refreshBanner(List<View> views1) {
        views.clear();
        if (views1 != null) {
            views.addAll(views1);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;

        try {
            // An out-of-range position falls back to the first view, which is returned but not
            // added to the container here.
            itemView = views.get(position);
            container.addView(itemView);
        } catch (IndexOutOfBoundsException e) {
            itemView = views.get(0);
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page after
        // notifyDataSetChanged, since views may have been replaced.
        return POSITION_NONE;
    }
}
