/*
 * Shows one photo-type patient property as a name label over a PhotoUploadView grid. update
 * prefers already uploaded ImageInfo entries and falls back to photo strings. With neither, or
 * when reading the strings throws, the whole view is hidden. Taps on a blank area of the grid
 * reach OnPropertiesClickListener as TYPE_BLANK. PatientPropertyView creates these rows in
 * obtainPhotoView and reuses them there, which is also where a hidden row is made visible again.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientPropertyPictureView extends FrameLayout implements PhotoUploadView.OnBlankClickListener {

    /**
     * The only type code this view ever passes to OnPropertiesClickListener.
     */
    private static final int TYPE_BLANK = 1;

    private TextView mNameView;
    private PhotoUploadView mPhotoView;
    private OnPropertiesClickListener mOnPropertiesClickListener;

    public interface OnPropertiesClickListener {
        void onPropertiesClick(int type);
    }

    public PatientPropertyPictureView(Context context) {
        this(context, null, 0);
    }

    public PatientPropertyPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientPropertyPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_property_picture, this);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mPhotoView = (PhotoUploadView) findViewById(R.id.gv_picture);
        // Registering here routes blank-area taps in the grid to onBlackClick.
        mPhotoView.setOnBlankClickListener(this);
    }

    public void update(PatientProperties property) {
        // The name gets a full-width colon, so "Allergy" shows as "Allergy："; a null name is
        // formatted as the text null.
        mNameView.setText(String.format("%s：", property.getName()));
        ArrayList<ImageInfo> imageInfos = property.getUploadedImages();
        // Uploaded images take precedence, and the photo strings are not read at all when any
        // exist.
        if (!ValueUtils.isEmpty(imageInfos)) {
            mPhotoView.setPhotos(false, imageInfos.toArray(new ImageInfo[imageInfos.size()]));
        } else {
            // Any failure while reading the photos hides the view, as with no photos.
            try {
                List<String> photos = property.getPhotos();
                if (!ValueUtils.isEmpty(photos)) {
                    mPhotoView.setPhotos(photos.toArray(new String[photos.size()]));
                } else {
                    // update never sets VISIBLE again; a row hidden here becomes visible only when
                    // obtainPhotoView reuses it.
                    setVisibility(GONE);
                }
            } catch (Exception e) {
                setVisibility(GONE);
            }
        }
    }

    public void setOnPropertiesClickListener(OnPropertiesClickListener listener) {
        mOnPropertiesClickListener = listener;
    }

    @Override
    public void onBlackClick(PhotoUploadView photoUploadView) {
        // Blank taps are forwarded only when a listener is set.
        if (mOnPropertiesClickListener != null) {
            mOnPropertiesClickListener.onPropertiesClick(TYPE_BLANK);
        }
    }
}
