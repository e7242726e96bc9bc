/*
 * Feeds a ViewPager of full-screen intro pages, one per image URL added through addViewPath. Each
 * page is inflated on demand and its image is fetched by Picasso at the screen's pixel size. Only
 * the last page shows a button, which forwards to the OnBtnClick callback. Pages stay in viewCache
 * by position from instantiateItem until destroyItem, and each page's own View is the key object
 * the pager compares.
 */
package com.garronor.privatedoctor.activities;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garronor.privatedoctor.R;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 引导页ViewPager的Adapter
 *
 */
public class AppIntroPagerAdapter extends PagerAdapter {

    /**
     * Screen size in pixels, read once in the constructor and used as the target size for every
     * image load.
     */
    private final int height;
    private final int width;

    private Activity activity;
    List<String> imageUrls;
    /**
     * Pages currently attached, keyed by position; an entry lives from instantiateItem until
     * destroyItem removes it.
     */
    HashMap<Integer, View> viewCache;

    private OnBtnClick onBtnClick;
    private String btnText;


    public AppIntroPagerAdapter(Activity activity, OnBtnClick onBtnClick, String btnText) {
        this.activity = activity;
        imageUrls = new ArrayList<>();
        viewCache = new HashMap<>();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.height = dm.heightPixels;
        this.width = dm.widthPixels;
        this.onBtnClick = onBtnClick;
        this.btnText = btnText;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page View itself, so identity comparison is enough to match
        // a page to its key.
        return arg0 == arg1;
    }


    /**
     * Appends to the URLs already held rather than replacing them.
     */
    public void addViewPath(List<String> imageUrls) {
        this.imageUrls.addAll(imageUrls);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = View.inflate(activity, R.layout.start_vp_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.img_pic);
            viewHolder.nextButton = (Button) view.findViewById(R.id.btn_next);
            String imgUrl = imageUrls.get(position);
            // An empty URL leaves the ImageView without a loaded image, but the page and its
            // button are still built.
            if (!ValueUtils.isEmpty(imgUrl)) {
                Logger.d("PICASSO", "load url: " + imgUrl);
                // Scales to the full screen and center-crops, so an image with another aspect
                // ratio is trimmed instead of stretched.
                Picasso.with(activity).load(imgUrl).resize(width, height).centerCrop().into(viewHolder.image);
            }
            // Only the final page gets the button; with 3 URLs that is position 2.
            if (position == getCount() - 1) {
                viewHolder.nextButton.setVisibility(View.VISIBLE);
                viewHolder.nextButton.setText(btnText);
                viewHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBtnClick.onClick();
                    }
                });
            }
            viewCache.put(position, view);
            view.setTag(viewHolder);
            container.addView(view, 0);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the cache entry means a later visit to this position inflates and loads a fresh
        // page.
        container.removeView(viewCache.remove(position));
    }


    private class ViewHolder {
        ImageView image;
        Button nextButton;
    }


    public interface OnBtnClick {
        void onClick();
    }
}
