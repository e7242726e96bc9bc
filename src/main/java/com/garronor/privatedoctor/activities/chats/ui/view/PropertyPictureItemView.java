/*
 * Shows a titled row of picture thumbnails for one property, filling the fixed set of image slots
 * inside the inflated content layout. Both update and fillPropertyData follow the same order:
 * uploaded image records are tried first, then plain photo paths, and if both are empty an
 * add-picture prompt is shown and the thumbnail row is hidden. Slots beyond the list size are
 * hidden. The ellipsis text appears when the list holds more pictures than there are slots. The
 * fields are bound in the constructor, so these methods can be called at any time after
 * construction.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class PropertyPictureItemView extends FrameLayout implements Updatable<PatientProperties> {

    private TextView mTitleTextView;

    private LinearLayout mContentLayout;

    private TextView mEllipsizeView;

    public PropertyPictureItemView(Context context) {
        this(context, null, 0);
    }

    public PropertyPictureItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertyPictureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * The children of layout_content must all be SimpleDraweeView, because updateImages and
     * updatePhotos cast each child; how many there are sets the maximum number of thumbnails
     * shown.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_patient_property_picture_item, this);
        mTitleTextView = (TextView) findViewById(R.id.tv_name);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        mEllipsizeView = (TextView) findViewById(R.id.tv_ellipsize);
    }

    @Override
    public void update(PatientProperties data) {
        mTitleTextView.setText(data.getName());
        // The color is reset to black first because the empty branch switches it to gray, and a
        // reused view would otherwise keep the gray.
        mEllipsizeView.setTextColor(getResources().getColor(R.color.xr_black));

        // Only type 3 fills the pictures; for any other type only the title changes, and the
        // thumbnails and ellipsis text keep their previous state.
        if (ValueUtils.nonNullEquals(data.getType(), 3)) { // 图片
            ArrayList<ImageInfo> availableImages = data.getUploadedImages();
            if (!ValueUtils.isEmpty(availableImages)) {
                updateImages(availableImages);

                // For example, with 5 uploaded images and 3 slots, 5 > 3 shows the ellipsis; with
                // 2 images the text is cleared.
                if (availableImages.size() > mContentLayout.getChildCount()) {
                    mEllipsizeView.setText(R.string.xr_ellipsize);
                } else {
                    mEllipsizeView.setText("");
                }

                setVisible(mContentLayout, VISIBLE);
                // Returning here keeps the photo-path branch from overwriting slots that were
                // already filled from image records.
                return;
            }

            List<String> imagePaths = data.getPhotos();
            if (!ValueUtils.isEmpty(imagePaths)) {
                updatePhotos(imagePaths);

                if (imagePaths.size() > mContentLayout.getChildCount()) {
                    mEllipsizeView.setText(R.string.xr_ellipsize);
                } else {
                    mEllipsizeView.setText("");
                }

                setVisible(mContentLayout, VISIBLE);
                return;
            }

            // 隐藏图片布局
            mEllipsizeView.setText(R.string.activity_picture_form_add_picture);
            mEllipsizeView.setTextColor(getResources().getColor(R.color.xr_gray_ccc));
            // GONE also removes the row's space from the layout, so the prompt text is what
            // remains visible.
            setVisible(mContentLayout, GONE);
        }
    }

    public void fillPropertyData(Property data) {
        mTitleTextView.setText(data.getName());
        mEllipsizeView.setTextColor(getResources().getColor(R.color.xr_black));

        // This works like update without the type check, reading images from a Property instead of
        // PatientProperties.
        List<ImageInfo> availableImages = data.getImages();
        if (!ValueUtils.isEmpty(availableImages)) {
            updateImages(availableImages);
            if (availableImages.size() > mContentLayout.getChildCount()) {
                mEllipsizeView.setText(R.string.xr_ellipsize);
            } else {
                mEllipsizeView.setText("");
            }

            setVisible(mContentLayout, VISIBLE);
            return;
        }

        List<String> imagePaths = data.getPhotos();

        if (!ValueUtils.isEmpty(imagePaths)) {
            updatePhotos(imagePaths);
            if (imagePaths.size() > mContentLayout.getChildCount()) {
                mEllipsizeView.setText(R.string.xr_ellipsize);
            } else {
                mEllipsizeView.setText("");
            }

            setVisible(mContentLayout, VISIBLE);
            return;
        }

        // 隐藏图片布局
        mEllipsizeView.setText(R.string.activity_picture_form_add_picture);
        mEllipsizeView.setTextColor(getResources().getColor(R.color.xr_gray));
        setVisible(mContentLayout, GONE);
    }

    /**
     * Slot i shows imageInfos[i] when that index exists and is hidden otherwise. A non-empty local
     * path is tried first, and picUrl is the fallback.
     */
    private void updateImages(List<ImageInfo> imageInfos) {
        int count = mContentLayout.getChildCount();
        for(int i = 0; i < count; i++) {
            final SimpleDraweeView view = (SimpleDraweeView) mContentLayout.getChildAt(i);
            if (imageInfos.size() > i) {
                final ImageInfo info = imageInfos.get(i);
                if (!ValueUtils.isEmpty(info.getPath())) {// 优先本地路径
                    // Passing the old controller lets Fresco reuse it for this view instead of
                    // building a fresh one each time.
                    view.setController(Fresco.newDraweeControllerBuilder().setUri(info.getPath()).setOldController(view.getController())
                            .setControllerListener(new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    super.onFailure(id, throwable);
                                    // If the local path fails to load, the remote URL is loaded
                                    // instead through loadPicture, which replaces this controller.
                                    loadPicture(view, info.getPicUrl());
                                }
                            })
                            .build());
                } else {
                    loadPicture(view, info.getPicUrl());
                }
                setVisible(view, VISIBLE);
            } else {
                setVisible(view, GONE);
            }
        }
    }


    /**
     * This is the same slot-by-slot walk as updateImages, but each entry is a path string loaded
     * straight through loadPicture.
     */
    private void updatePhotos(List<String> imagePaths) {
        int count = mContentLayout.getChildCount();
        for (int i = 0; i<count;i++) {
            SimpleDraweeView view = (SimpleDraweeView) mContentLayout.getChildAt(i);
            if (imagePaths.size() > i) {
                loadPicture(view, imagePaths.get(i));
                setVisible(view, VISIBLE);
            } else {
                setVisible(view, GONE);
            }
        }
    }

    /**
     * A non-empty path is rewritten by TencentRequestTransformer to ask for the 100x100 size. An
     * empty or null path loads a fixed bundled resource URI instead.
     */
    private void loadPicture(SimpleDraweeView view, String path) {
        if (!ValueUtils.isEmpty(path)) {
            view.setImageURI(TencentRequestTransformer.resize(path,
                    TencentRequestTransformer.PictureSize.SIZE_100X100));
        } else {
            view.setImageURI("res:///2130838019");
        }
    }

    /**
     * setVisibility is called only when the value actually changes, which skips redundant calls
     * while slots are refreshed.
     */
    private void setVisible(View view, int visible) {
        if (view.getVisibility() != visible) {
            view.setVisibility(visible);
        }
    }
}
