/*
 * Shows one document row: a round creator avatar loaded with Picasso, a trimmed title, a
 * description joined from the creator's name, title and hospital, and either a hot value badge or
 * a right arrow. initialize looks up the views once, and update rebinds all of them from a
 * DocumentVO, so one view can be reused for many documents. The fields and initialize are
 * protected so a subclass can inflate a different layout that uses the same view ids.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Document item view.
 * */
public class DocumentItemView extends FrameLayout implements Updatable<DocumentVO> {

    /**
     * One oval transformation per view, applied to every avatar load here and in subclasses.
     */
    protected Transformation transformation = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    protected ImageView mAvatarView;

    protected TextView mTitleText;

    protected TextView mDescText;

    protected View mHotValueView;

    protected TextView mHotValueText;

    protected View mArrowRight;

    public DocumentItemView(Context context) {
        this(context, null, 0);
    }

    public DocumentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_document_item, this);

        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mDescText = (TextView) findViewById(R.id.tv_desc);
        mArrowRight = findViewById(R.id.iv_arrow_right);
        mHotValueView = findViewById(R.id.ll_hot_value);
        mHotValueText = (TextView) findViewById(R.id.tv_hot_value);
    }

    @Override
    public void update(DocumentVO vo) {

        String avatarUrl = vo.getCreatorThumbnail();

        // An empty or null URL hides the avatar instead of loading it; a failed load shows the
        // default head image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(getContext())
                    .load(avatarUrl)
                    .error(R.drawable.default_head)
                    .centerCrop()
                    .fit()
                    .noFade()
                    .transform(transformation)
                    .into(mAvatarView);
            mAvatarView.setVisibility(VISIBLE);
        } else {
            mAvatarView.setVisibility(GONE);
        }

        String title = vo.getTitle();
        // A null title becomes empty so that trim never sees null.
        if (title == null) {
            title = "";
        }
        title = title.trim();
        mTitleText.setText(title);

        StringBuilder descBuilder = new StringBuilder();

        // Name, title and hospital are joined only when present. With all three set to A, B and C
        // the text is A  B  |  C. With only B it is B after the final trim. The bar is added only
        // when something comes before the hospital.
        if (!TextUtils.isEmpty(vo.getCreatorName())) {
            descBuilder.append(vo.getCreatorName());
        }

        if (!TextUtils.isEmpty(vo.getCreatorTitle())) {
            descBuilder.append("  ").append(vo.getCreatorTitle());
        }

        if (!TextUtils.isEmpty(vo.getCreatorHospital())) {
            if (descBuilder.length() > 0) {
                descBuilder.append("  |  ");
            }
            descBuilder.append(vo.getCreatorHospital());
        }

        mDescText.setText(descBuilder.toString().trim());

        // A negative hot value hides the badge and shows the arrow instead.
        if (vo.getHotValue() >= 0) {

            Long hotValue = vo.getHotValue();
            StringBuilder textBuilder = new StringBuilder();

            // Values of 100000 and up show a fixed string resource, so 99999 prints as 99999 while
            // 100000 does not print its digits.
            if (hotValue >= 100000) {
                mHotValueText.setText(R.string.xr_10w);
            } else {
                mHotValueText.setText(String.valueOf(hotValue));
            }

            mHotValueView.setVisibility(VISIBLE);
            mArrowRight.setVisibility(GONE);
        } else {
            mHotValueView.setVisibility(GONE);
            mArrowRight.setVisibility(VISIBLE);
        }
    }
}
