/*
 * Adapter whose pages each show one URL in a zoomable Fresco PhotoDraweeView. instantiateItem
 * inflates the page layout and builds a controller for the page's URL; its listener sizes the
 * photo view once the final image arrives. Single taps go to the registered OnViewTapListener, and
 * long presses pass the page's URL to YFPharmacy.imageOpera. The returned view is itself the page
 * key, which destroyItem removes and isViewFromObject matches by identity.
 */
package com.landelin.yifeng.ui.drug.view.image;

import android.graphics.drawable.Animatable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class YFDraweePagerAdapter extends PagerAdapter {

    /**
     * Starts empty, so getCount is 0 before setDrawables. setDrawables replaces it with the
     * caller's list rather than copying it, so later changes to that list show through here.
     */
    private List<String> urls = new ArrayList<>();
    interface OnViewTapListener {
        void onViewTap();
    }

    public void setDrawables(List<String> list) {
        // A list that ValueUtils.isEmpty rejects is ignored, and the previous URLs stay in place.
        if (!ValueUtils.isEmpty(list)) {
            this.urls = list;
        }
    }

    private OnViewTapListener listener;

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.listener = listener;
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
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View root = layoutInflater.inflate(R.layout.yf_layout_item_photo_view, container, false);
        final PhotoDraweeView photoView = (PhotoDraweeView) root.findViewById(R.id.photo_drawee_view);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(urls.get(position));
        // If a later load of the same view fails, the image already shown stays on screen.
        controller.setRetainImageOnFailure(true);
        // Handing over the view's current controller lets Fresco reuse it instead of building a
        // fresh one.
        controller.setOldController(photoView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Without image info there is no size to apply, so the view keeps its current
                // bounds.
                if (imageInfo == null) return;
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                // Tells the zoomable view the decoded size, for example 1200 by 800, so its
                // scaling and panning limits fit the real image.
                photoView.update(width, height);
            }
        });
        photoView.setController(controller.build());
        photoView.setOnViewTapListener(new me.relex.photodraweeview.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onViewTap();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is captured from this instantiateItem call, so the long press reads
                // whatever URL sits at that index in the list when it fires.
                YFPharmacy.imageOpera(photoView.getContext(), urls.get(position));
                return true;
            }
        });
        // An addView failure is printed and swallowed, and the view is still returned as the page
        // key.
        try {
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matching by identity works because instantiateItem returns the page view itself.
        return view == object;
    }
}
