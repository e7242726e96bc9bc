/*
 * Pager of plain Fresco images built from a URL list. Tapping a page opens YFBigImagePagerActivity
 * on the same list at that page. setDrawables copies the URLs into the adapter's own list and
 * notifies the pager. Because getItemPosition reports every page as gone, each notify rebuilds all
 * pages from the new list.
 */
package com.landelin.yifeng.ui.drug.view.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class YFViewPagerAdapter extends PagerAdapter {
    private static final String TAG = "YFViewPagerAdapter";
    /**
     * Owned by the adapter: it is cleared and refilled but never replaced, so the ArrayList cast
     * in the click handler holds.
     */
    private List<String> urls = new ArrayList<>();

    public void setDrawables(List<String> list) {
        // Clearing comes first, so a rejected list leaves the adapter empty, unlike
        // YFDraweePagerAdapter, which keeps its old URLs.
        urls.clear();
        if (!ValueUtils.isEmpty(list)) {
            urls.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        if (hierarchy != null) {
            // CENTER_INSIDE fits the whole image inside the page without cropping and does not
            // enlarge images smaller than the page.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        imageView.setImageURI(urls.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this adapter's own URL list together with the tapped page's index as the
                // viewer's starting page.
                YFBigImagePagerActivity.startActivity(context, (ArrayList<String>)urls, position);
            }
        });
        try {
            container.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            // An addView failure is only logged, and the view is still returned as the page key.
            YFPharmacy.logW(TAG, e);
        }
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and recreate every page after
        // notifyDataSetChanged, so replaced URLs actually appear.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
