/*
 * A list row for one friend, group chat or friend-serial search hit, chosen by which fillData
 * overload is called. All three overloads share the same avatar, name, title and extra views and
 * differ in which of these are visible. Each overload therefore sets the title and extra
 * visibility itself, so a row reused for another kind of hit keeps no stale fields. When a keyword
 * is given, the matching text is highlighted through StringUtils.
 */
package com.garronor.privatedoctor.activities.common.search.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.string.StringUtils;

public class FriendSearchItemView extends LinearLayout {

    private ImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvExtra;

    private int dip100;

    private static Transformation mTransformation = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    public FriendSearchItemView(Context context) {
        super(context);
        init();
    }

    public FriendSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FriendSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.friend_search_item_view, this);
        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvExtra = (TextView) findViewById(R.id.tv_extra);

        dip100 = Utils.dip2px(getContext(), 100);
    }

    public void fillData(Friend friend, String keyword) {
        // These views are made visible again because the group and serial overloads hide them.
        mTvTitle.setVisibility(VISIBLE);
        mTvExtra.setVisibility(VISIBLE);
        if (keyword == null || keyword.length() == 0) {
            mTvName.setText(friend.getName());
            // The title is wrapped in parentheses, and hospital and department are joined with " |
            // ". For example, "Chief", "City" and "Cardio" give "(Chief)" and "City | Cardio".
            mTvTitle.setText(String.format("(%s)",friend.getTitle()));
            mTvExtra.setText(String.format("%s | %s", friend.getHospital(), friend.getDepartment()));
        } else {
            mTvName.setText(
                    StringUtils.getHighLightSpannableStringBuilder(
                            friend.getName(),
                            keyword
                    )
            );
            // Highlighting runs on the formatted strings, so the keyword is matched against
            // exactly the text that is displayed.
            mTvTitle.setText(
                    StringUtils.getHighLightSpannableStringBuilder(
                            String.format("(%s)",friend.getTitle()),
                            keyword
                    )
            );
            mTvExtra.setText(
                    StringUtils.getHighLightSpannableStringBuilder(
                            String.format("%s | %s", friend.getHospital(), friend.getDepartment()),
                            keyword
                    )
            );
        }

        String thumbnail = friend.getThumbnail();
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
    }

    public void fillData(GroupChatViewModel group, String keyword) {
        if (keyword == null || keyword.length() == 0) {
            mTvName.setText(group.getName());
        } else {
            mTvName.setText(StringUtils.getHighLightSpannableStringBuilder(group.getName(), keyword));
        }
        // Group rows have no title line.
        mTvTitle.setVisibility(GONE);
        String thumbnail = group.getThumbnail();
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

        // Without a keyword, the participant line is hidden.
        if (keyword == null || keyword.length() == 0) {
            mTvExtra.setVisibility(GONE);
        } else {
            String extra = "";
            // Collects the participant names that contain the keyword (case-sensitive), each
            // followed by a comma, and then cuts the trailing comma. For example, "Li" with "Li
            // Wei", "Zhang" and "Lina" gives "Li Wei,Lina".
            for (GroupParticipant groupParticipant : group.getGroupParticipantList()) {
                if (groupParticipant.getName().contains(keyword)) {
                    extra += groupParticipant.getName();
                    extra += ",";
                }
            }
            if (extra.length() > 0) {
                extra = extra.substring(0, extra.length() - 1);
                mTvExtra.setVisibility(VISIBLE);
                // The joined names are put into the friend_search_contains format string, and the
                // keyword is highlighted there. When only the group name matched, no names are
                // collected and the line stays hidden.
                mTvExtra.setText(
                        StringUtils.getHighLightSpannableStringBuilder(
                                String.format(getContext().getString(R.string.friend_search_contains), extra),
                                keyword
                        )
                );
            } else {
                mTvExtra.setVisibility(GONE);
            }
        }
    }

    public void fillData(String friendSerialNumber, String keyword) {
        // The avatar is a fixed icon loaded from resources, so no thumbnail check or placeholder
        // is needed.
        Picasso.with(getContext())
                .load(R.drawable.icon_friends_request)
                .transform(mTransformation)
                .resize(dip100, dip100)
                .centerInside()
                .into(mImgAvatar);
        // The serial number is inserted into a format string and is itself the highlighted text,
        // so the keyword argument is not used here.
        mTvName.setText(
                StringUtils.getHighLightSpannableStringBuilder(
                        String.format(getContext().getString(R.string.friend_search_serial_text), friendSerialNumber),
                        friendSerialNumber
                )
        );
        mTvTitle.setVisibility(GONE);
        mTvExtra.setVisibility(GONE);
    }


}
