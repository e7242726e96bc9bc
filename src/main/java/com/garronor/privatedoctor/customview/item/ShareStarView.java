/*
 * Displays one share-star record as a circular avatar with the creator's name and hospital; update
 * fills all three and ignores a null record. All three constructors reach the three-argument one,
 * so the layout is inflated and its child views cached once per instance.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ShareStarView extends FrameLayout implements Updatable<DocumentCenterData.ShareStar> {

    private ImageView mAvatarView;

    private TextView mNameText;

    private TextView mHospitalText;

    /**
     * One oval transformation per view instance, reused for every avatar this view loads.
     */
    private Transformation transformation = new RoundedTransformationBuilder().oval(true).build();

    public ShareStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    public ShareStarView(Context context) {
        this(context, null, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_share_star, this);
        mNameText = (TextView) findViewById(R.id.tv_name);
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mHospitalText = (TextView) findViewById(R.id.tv_hospital);
    }

    @Override
    public void update(DocumentCenterData.ShareStar shareStar) {
        // A null record leaves the previous avatar and texts in place.
        if (shareStar == null) {
            return;
        }
        if (!TextUtils.isEmpty(shareStar.getCreatorThumbnail())) {
            // fit() waits until the ImageView is measured and resizes the image to that size;
            // centerCrop fills the box and crops the overflow before the circle is cut.
            Picasso.with(getContext())
                    .load(shareStar.getCreatorThumbnail())
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .centerCrop()
                    .fit()
                    .transform(transformation)
                    .into(mAvatarView);
        } else {
            // Any Picasso request still pending for this view is cancelled first, so it cannot
            // later overwrite the default head.
            Picasso.with(getContext()).cancelRequest(mAvatarView);
            mAvatarView.setImageResource(R.drawable.default_head);
        }

        // Name and hospital are set unconditionally, so a null value clears any text left from an
        // earlier record.
        mNameText.setText(shareStar.getCreatorName());
        mHospitalText.setText(shareStar.getCreatorHospital());
    }
}
