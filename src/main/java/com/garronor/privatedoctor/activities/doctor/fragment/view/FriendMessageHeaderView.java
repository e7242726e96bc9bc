/*
 * Acts as the header of the doctor message list. It inflates its layout into itself, wires a
 * navigation strip, a banner, a friend count and a section title, and routes taps. Callers fill it
 * through fillBanner, fillNavigations, fillFriendCount and fillGroupName. The banner keeps its
 * target URL in its tag, which onClick later hands to Route. Taps on search, all friends and
 * may-know each open their own activity.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.search.friend.FriendSearchActivity;
import com.garronor.privatedoctor.activities.doctor.DoctorAllFriendActivity;
import com.garronor.privatedoctor.activities.doctor.add.mayknow.FriendAddByRecommendActivity;
import com.garronor.privatedoctor.activities.worksite.adapter.NavigationAdapter;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

public class FriendMessageHeaderView extends LinearLayout implements View.OnClickListener {

    private RecyclerView mRvNavigations;

    private NavigationAdapter mAdapter;

    private ImageView mIvBanner;

    private TextView mTvFriendCount;

    private TextView mTvGroupTitle;

    /**
     * Each shorter constructor chains to the three-argument one, so init runs once however the
     * view is built.
     */
    public FriendMessageHeaderView(Context context) {
        this(context, null);
    }

    public FriendMessageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children under this LinearLayout,
        // so the findViewById calls below find them.
        inflate(getContext(), R.layout.tab_doctor_fragment_message_lv_header, this);
        mRvNavigations = (RecyclerView) findViewById(R.id.rv_navigation);
        mAdapter = new NavigationAdapter(getContext());
        mRvNavigations.setAdapter(mAdapter);

        mIvBanner = (ImageView) findViewById(R.id.tab_doctor_fragment_message_header_banner_iv);
        mTvFriendCount = (TextView) findViewById(R.id.tv_depart_patient_count);
        mTvGroupTitle = (TextView) findViewById(R.id.tab_doctor_fragment_group_title);
        // The title starts as the newest-news string until fillGroupName replaces it.
        mTvGroupTitle.setText(R.string.newest_news);

        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.layout_all_doctor_friend).setOnClickListener(this);
        findViewById(R.id.layout_maybe_know_friend).setOnClickListener(this);
        findViewById(R.id.tab_doctor_fragment_message_header_banner_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                getContext().startActivity(new Intent(getContext(), FriendSearchActivity.class));
                break;
            case R.id.layout_all_doctor_friend:
                getContext().startActivity(new Intent(getContext(), DoctorAllFriendActivity.class));
                break;
            case R.id.tab_doctor_fragment_message_header_banner_iv:
                // The tag is set only after fillBanner had a picture. Until then, or when that
                // banner's URL was null, the tap does nothing.
                if (mIvBanner.getTag() != null) {
                    Route.to(getContext(), mIvBanner.getTag().toString());
                }
                break;
            case R.id.layout_maybe_know_friend:
                getContext().startActivity(new Intent(getContext(), FriendAddByRecommendActivity.class));
                break;
        }
    }

    public void fillBanner(BannerInfo bannerInfo) {
        // A null banner or an empty picture hides the image but keeps any earlier tag; a view set
        // to GONE receives no taps.
        if (bannerInfo == null || ValueUtils.isEmpty(bannerInfo.getPic())) {
            mIvBanner.setVisibility(GONE);
        } else {
            mIvBanner.setVisibility(VISIBLE);
            // fit() scales the picture to the image view's measured size.
            Picasso.with(getContext()).load(bannerInfo.getPic()).fit().into(mIvBanner);
            mIvBanner.setTag(bannerInfo.getUrl());
        }
    }

    public void fillNavigations(List<Navigation> navigationList) {

        // An empty list hides the strip and leaves the adapter's old data; otherwise the adapter
        // gets the new list.
        if (ValueUtils.isEmpty(navigationList)) {
            mRvNavigations.setVisibility(GONE);
        } else {
            mRvNavigations.setVisibility(VISIBLE);
            mAdapter.setData(navigationList);
        }
    }

    public void fillFriendCount(long count) {
        // Shows the count followed by 人, e.g. 12 gives "12人".
        mTvFriendCount.setText(count + "人");
    }

    /**
     * Takes a string resource id, not text.
     */
    public void fillGroupName(int groupNameID) {
        mTvGroupTitle.setText(groupNameID);
    }
}
