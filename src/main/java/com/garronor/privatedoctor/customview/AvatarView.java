/*
 * Avatar widget that inflates layout_avatar and shows one image as an oval. It loads images the
 * same way as AvatarSmallView, and only the inflated layout differs. update uses the default head
 * as both placeholder and error image and scales with fit(). A null or empty URL loads the default
 * head drawable through the same fit and oval steps.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

/**
 * The custom view for avatar.
 */
public class AvatarView extends FrameLayout {

    private ImageView mAvatarView;

    public AvatarView(Context context) {
        // Every constructor chains to the three-argument one, which inflates the layout.
        this(context, null, 0);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {

        inflate(context, R.layout.layout_avatar, this);
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
    }

    public void update(String url) {
        // TextUtils.isEmpty treats null and "" the same, so both take the default-head branch.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url)
                    .error(R.drawable.default_head)
                    .placeholder(R.drawable.default_head)
                    .fit()
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(mAvatarView);
        } else {
            // The fallback goes through Picasso too, so it is shaped into the same oval as a
            // loaded avatar.
            Picasso.with(getContext()).load(R.drawable.default_head)
                    .fit()
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(mAvatarView);
        }
    }

}
