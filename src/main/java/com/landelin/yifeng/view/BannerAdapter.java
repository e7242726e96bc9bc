/*
 * Feeds a ViewPager from a list of already-built views that it copies in. The constructor and
 * refreshBanner replace the list's contents, and refreshBanner then notifies the pager. Each page
 * is identified by the view object itself.
 */
package com.landelin.yifeng.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class BannerAdapter extends PagerAdapter {

    private static final String TAG = "BannerViewPagerAdapter";
    private List<View> views = new ArrayList<>();

    public BannerAdapter(List<View> banners) {
        this.views.clear();
        this.views.addAll(banners);
    }


    @Override
    public int getCount() {
        return views.size();
    }

    public void refreshBanner(List<View> banners) {
        views.clear();
        views.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;
        try {
            view = views.get(position);
            container.addView(view);
        } catch (IndexOutOfBoundsException e) {
            view = views.get(0);
        }
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View view = (View) object;

        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages,
        // so the new views from refreshBanner show even at positions that already existed.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the very view it adds to the container.
        return view == object;
    }

}
