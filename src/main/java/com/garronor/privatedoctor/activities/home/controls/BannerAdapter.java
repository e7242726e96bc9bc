/*
 * Feeds a ViewPager from a list of prebuilt page views, one view per page. The adapter keeps its
 * own copy of the list. refreshBanner swaps the contents and notifies the pager, and because every
 * item reports POSITION_NONE, the pager drops and re-adds all pages on that change.
 */
package com.garronor.privatedoctor.activities.home.controls;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告图的adapter
 *
 */
public class BannerAdapter extends PagerAdapter {

    private final static String TAG = "BannerAdapter";

    /**
     * The adapter's own copy of the page views. The constructor and refreshBanner copy into it, so
     * later changes to the caller's list are not seen.
     */
    private List<View> views = new ArrayList<View>();

    public BannerAdapter(List<View> itemViews) {
        this.views.clear();
        this.views.addAll(itemViews);
    }

    public int getCount() {
        return views.size();
    }

    public void refreshBanner(List<View> itemViews) {
        this.views.clear();
        this.views.addAll(itemViews);
        notifyDataSetChanged();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View result;
        try {
            result = views.get(position);
            container.addView(result);
        } catch (IndexOutOfBoundsException e) {
            Logger.e2Sys(TAG, e);
            result = views.get(0);
        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
