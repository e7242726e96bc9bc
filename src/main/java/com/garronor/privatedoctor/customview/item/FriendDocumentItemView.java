/*
 * A DocumentItemView for a friend's documents that inflates its own layout and shows less detail.
 * It reuses the parent's view fields and avatar transformation, so its layout must carry the same
 * view ids. update keeps the parent's avatar and title handling but shows only the creator name,
 * always shows the arrow, and never shows the hot value.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;
import com.squareup.picasso.Picasso;

/**
 * Friend Document item view.
 * */
public class FriendDocumentItemView extends DocumentItemView implements Updatable<DocumentVO> {

    public FriendDocumentItemView(Context context) {
        super(context);
    }

    public FriendDocumentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendDocumentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // super.initialize is not called, so only the friend layout is inflated into this view.
        inflate(context, R.layout.layout_friend_document_item, this);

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
        if (title == null) {
            title = "";
        }
        title = title.trim();
        mTitleText.setText(title);

        // Only the creator name is shown, without the title or hospital that the parent adds.
        mDescText.setText(vo.getCreatorName());

        // The hot value is hidden whatever its value, and the arrow is always shown.
        mHotValueView.setVisibility(GONE);
        mArrowRight.setVisibility(VISIBLE);
    }
}
