/*
 * Shows banners as full-size pages of a ViewPager inside this frame. fillBanners copies the list
 * into mBanners and tells the adapter to refresh. The adapter reads mBanners for its page count
 * and builds one picture view per page. A tap on a page routes through the activity given to the
 * latest fillBanners call.
 */
package com.garronor.privatedoctor.customview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告: the banners' pictures side by side (the default art where a banner has none); a tap opens the banner's route.
 */
public class HomeBannerView extends FrameLayout {

    private final ViewPager mPager;
    /**
     * This is the only list the adapter reads, so it changes only in fillBanners, and each change
     * is followed by notifyDataSetChanged.
     */
    private final List<BannerInfo> mBanners = new ArrayList<>();
    private Activity mActivity;

    public HomeBannerView(Context context) {
        super(context);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBanners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the view itself, because instantiateItem returns the
                // view it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BannerInfo banner = mBanners.get(position);
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                // A banner without a picture (the default one) or before its picture comes shows the default art.
                image.getHierarchy().setPlaceholderImage(R.drawable.home_banner_default, ScalingUtils.ScaleType.FIT_XY);
                // A null picture URL leaves only the placeholder art showing.
                if (banner.getPic() != null) {
                    image.setImageURI(Uri.parse(banner.getPic()));
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mActivity is read when the tap happens, not when the page is built, so
                        // the route uses the activity from the latest fillBanners call.
                        Route.to(mActivity, banner.getUrl());
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged, so a new banner list never shows pictures from the old
                // one.
                return POSITION_NONE;
            }
        });
    }

    public void fillBanners(Activity activity, List<BannerInfo> banners) {
        mActivity = activity;
        // Clearing and refilling keeps the adapter's own list and does not hold on to the caller's
        // list. Passing a null list makes addAll throw.
        mBanners.clear();
        mBanners.addAll(banners);
        mPager.getAdapter().notifyDataSetChanged();
    }
}
