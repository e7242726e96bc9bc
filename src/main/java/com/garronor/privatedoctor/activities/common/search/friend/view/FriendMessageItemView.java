/*
 * A list row showing one message search hit from either a friend chat or a group chat: avatar,
 * friend or group name, message text and the message time. init inflates the layout and caches the
 * child views. One of the two fillData overloads is then called per bind, and it overwrites every
 * field, so the row can be reused for another hit. When a keyword is given, the name and message
 * text are set as spans that highlight it.
 */
package com.garronor.privatedoctor.activities.common.search.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendMessageModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.GroupMessageModel;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.string.StringUtils;

public class FriendMessageItemView extends LinearLayout {
    private ImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvMessage;
    private TextView mTvTime;

    /**
     * Pixel size of 100dp, computed once in init and used as the target size for every resized
     * avatar.
     */
    private int dip100;

    /**
     * One oval crop built once and shared by every row of this class.
     */
    private static Transformation mTransformation = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    public FriendMessageItemView(Context context) {
        super(context);
        init();
    }

    public FriendMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FriendMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the child views exist before any fillData call.
     */
    private void init() {
        inflate(getContext(), R.layout.friend_search_message_item_view, this);
        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvMessage = (TextView) findViewById(R.id.tv_message);

        dip100 = Utils.dip2px(getContext(), 100);
    }

    public void fillData(FriendMessageModel friendMessageModel, String keyword) {
        String thumbnail = friendMessageModel.getFriend().getThumbnail();
        // With no thumbnail the avatar is reset to the default image, so a recycled row does not
        // keep the previous row's image.
        if (thumbnail != null && thumbnail.length() > 0) {
            // The thumbnail is cropped to an oval and resized to fit inside a dip100 square, with
            // the default head shown while loading.
            Picasso.with(getContext())
                    .load(thumbnail)
                    .placeholder(R.drawable.default_head)
                    .transform(mTransformation)
                    .resize(dip100, dip100)
                    .centerInside()
                    .into(mImgAvatar);
        } else {
            Picasso.with(getContext()).cancelRequest(mImgAvatar);
            mImgAvatar.setImageResource(R.drawable.default_head);
        }

        // A null or empty keyword sets plain text, so highlighting is only attempted with a real
        // keyword.
        if (keyword == null || keyword.length() == 0) {
            mTvName.setText(friendMessageModel.getFriend().getName());
            mTvMessage.setText(friendMessageModel.getMessage().getContent());
        } else {
            mTvName.setText(
                    StringUtils.getHighLightSpannableStringBuilder(
                            friendMessageModel.getFriend().getName(),
                            keyword
                    )
            );
            mTvMessage.setText(
                    StringUtils.getHighLightSpannableStringBuilder(
                            friendMessageModel.getMessage().getContent(),
                            keyword
                    )
            );
        }
        // The creation time in milliseconds is turned into display text by TimeUtils.
        mTvTime.setText(TimeUtils.millisToLifeString(friendMessageModel.getMessage().getCreated()));
    }

    public void fillData(GroupMessageModel groupMessageModel, String keyword) {
        String thumbnail = groupMessageModel.getGroupChat().getThumbnail();
        // Same avatar handling as the friend overload, but with the group chat's thumbnail. In the
        // else branch, cancelling any pending load keeps it from replacing the default image.
        if (thumbnail != null && thumbnail.length() > 0) {
            Picasso.with(getContext())
                    .load(thumbnail)
                    .placeholder(R.drawable.default_head)
                    .transform(mTransformation)
                    .resize(dip100, dip100)
                    .centerInside()
                    .into(mImgAvatar);
        } else {
            Picasso.with(getContext()).cancelRequest(mImgAvatar);
            mImgAvatar.setImageResource(R.drawable.default_head);
        }

        // Group rows show the group chat's name rather than a sender name.
        if (keyword == null || keyword.length() == 0) {
            mTvName.setText(groupMessageModel.getGroupChat().getName());
            mTvMessage.setText(groupMessageModel.getMessage().getContent());
        } else {
            mTvName.setText(
                    StringUtils.getHighLightSpannableStringBuilder(
                            groupMessageModel.getGroupChat().getName(),
                            keyword
                    )
            );
            mTvMessage.setText(
                    StringUtils.getHighLightSpannableStringBuilder(
                            groupMessageModel.getMessage().getContent(),
                            keyword
                    )
            );
        }
        mTvTime.setText(TimeUtils.millisToLifeString(groupMessageModel.getMessage().getCreated()));
    }
}
