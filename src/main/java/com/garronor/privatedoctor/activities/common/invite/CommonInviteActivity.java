/*
 * Shows the logged-in doctor's invited friends in a grid that never has fewer than seven cells,
 * and lets the user share an invite link. onCreate builds the adapter over friendList and pads it
 * with placeholder entries before any data arrives, and onResume asks the presenter for friends on
 * every resume. onGetInvitedFriends rebuilds friendList from the response, pads it again, then
 * refreshes the certified count and the slogan. Grid clicks branch on each entry's type: type 1
 * opens the share sheet and type 2, given to every real friend, can send an SMS reminder to an
 * uncertified friend. friendList is only changed in place, and each change is followed by
 * notifyDataSetChanged.
 */
package com.garronor.privatedoctor.activities.common.invite;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriend;
import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriendsResponse;
import com.garronor.doctor.provider.model.proxy.ProxyObject;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.invite.adapter.CommonInviteAdapter;
import com.garronor.privatedoctor.activities.common.share.ShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.PhoneUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.NestedGridView;

import java.util.ArrayList;
import java.util.List;

public class CommonInviteActivity extends BaseActivity implements CommonInviteViewer, CommonInviteAdapter.OnLotteryInviteAdapterListener {
    private TextView mTvSlogan;
    private NestedGridView mGvFriend;
    /**
     * Minimum grid length: shorter lists are padded up to it, and a longer list gets exactly one
     * extra entry appended.
     */
    private static final int LIMIT_ITEM_COUNT = 7;
    private TextView mTvInviteHint;

    /**
     * Backing list of the grid, holding real friends tagged type 2 followed by entries that wrap
     * an empty InvitedFriend.
     */
    private List<ProxyObject<InvitedFriend>> friendList = new ArrayList<>();
    private TextView mTvInvitedFriendCount;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private CommonInviteAdapter adapter;
    private ScrollView mScrollView;
    private DataShare mDataShare;

    /**
     * Assigned in newPresenter rather than in onCreate, and dereferenced by getInvitedFriends.
     */
    private CommonInvitePresenter presenter;

    private void initialView() {
        mTvSlogan = (TextView) findViewById(R.id.common_invite_top_slogan_tv);
        mGvFriend = (NestedGridView) findViewById(R.id.common_invite_friends_gv);
        mTvInviteHint = (TextView) findViewById(R.id.common_invite_hint_tv);
        mTvInvitedFriendCount = (TextView) findViewById(R.id.common_invited_friends_counts_tv);
        mIvAvatar = (ImageView) findViewById(R.id.common_invite_head_iv);
        mTvName = (TextView) findViewById(R.id.common_invite_name_tv);
        mScrollView = (ScrollView) findViewById(R.id.common_invite_scrollview);

        // The invite button's clicks reach onClick below, which starts sharing.
        addOnClickListener(R.id.common_invite_btn);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_invite);
        initialView();

        adapter = new CommonInviteAdapter(this, friendList);
        adapter.setOnLotteryInviteAdapterListener(this);
        mGvFriend.setAdapter(adapter);

        // Fills the still-empty list with seven placeholders so the grid has its full size before
        // the network answer.
        generateHolders();
        adapter.notifyDataSetChanged();

        initialShare();

        // Counts certified entries across friendList, placeholders included.
        refreshInviteHintView();

        // The hint string holds HTML markup, rendered here as styled text.
        mTvInviteHint.setText(Html.fromHtml(getString(R.string.text_task_lottery_invite_none_hint)));
    }

    @Override
    protected Presenter newPresenter() {
        presenter = new CommonInvitePresenter(this);
        return presenter;
    }

    /**
     * Replaces the #{doctorId} token with the login id, so id 42 yields a link ending in
     * doctorId=42; the "" + turns the id into a string.
     */
    private void initialShare() {
        mDataShare = new DataShare();

        String url = "http://share.example/recommend?doctorId=#{doctorId}"
                .replace("#{doctorId}", "" + ApplicationManager.getLoginUser().getLoginId());
        String title = getString(R.string.text_share_title);
        String slogan = getString(R.string.share_content);

        mDataShare.setLink(url);
        mDataShare.setTitle(title);
        mDataShare.setDesc(slogan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen, for example from sharing, reloads the
        // friend list.
        getInvitedFriends();
    }

    @Override
    public void onWindowInitialized() {
        super.onWindowInitialized();
        DoctorViewModel doctor = ApplicationManager.getLoginUser();
        // The avatar loads only when a thumbnail URL exists; the URL is rewritten for 100dp and
        // Picasso also resizes to 100dp square, showing default_head while loading.
        if (!ValueUtils.isEmpty(doctor.getThumbnail())) {

            //加载用户头像URL
            Picasso.with(this)
                    .load(TencentRequestTransformer.resize(doctor.getThumbnail(), Utils.dip2px(this, 100)))
                    .resize(Utils.dip2px(this, 100), Utils.dip2px(this, 100))
                    .placeholder(R.drawable.default_head)
                    .into(mIvAvatar);
        }
        mTvName.setText(doctor.getName());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_invite_btn:
                share();
                break;
        }
    }

    /**
     * Builds a new ShareInfo per call from the same URL template, title and slogan as
     * initialShare, plus a fixed preview image URL.
     */
    private ShareInfo getShareInfo(){

        ShareInfo shareInfo = new ShareInfo();

        String url = "http://share.example/recommend?doctorId=#{doctorId}"
                .replace("#{doctorId}", "" + ApplicationManager.getLoginUser().getLoginId());
        String title = getString(R.string.text_share_title);
        String slogan = getString(R.string.share_content);

        shareInfo.setTitle(title);
        shareInfo.setSummary(slogan);
        shareInfo.setUrl(url);
        //分享时显示的图片
        shareInfo.setImageUrl("http://img.share.example/2f838ab8-4fea-4505-9aa6-cf8bdc1ef4d9");

        return shareInfo;
    }

    //分享
    private void share() {
        // Offers four platforms; the item-click path offers the same four with WEIBO and QQ_FRIEND
        // in the opposite order.
        ShareActivity.share(this,
                new ShareActivity.ShareInformation(
                        getShareInfo(),
                        new SharePlatform[]{
                                SharePlatform.WECHAT,
                                SharePlatform.WECHAT_TIMELINE,
                                SharePlatform.QQ_FRIEND,
                                SharePlatform.WEIBO
                        })
        );
    }

    @Override
    public void getInvitedFriends() {
        presenter.getInvitedFriends();
    }

    @Override
    public void onGetInvitedFriends(InvitedFriendsResponse response) {
        // A null response changes nothing; an empty slogan hides its view instead of showing blank
        // text.
        if (response == null) return;
        refreshInvitedFriendsGridView(response.getFriends());
        if (ValueUtils.isEmpty(response.getSlogan()))
            mTvSlogan.setVisibility(View.GONE);
        else {
            mTvSlogan.setVisibility(View.VISIBLE);
            mTvSlogan.setText(response.getSlogan());
        }

    }

    @Override
    public void refreshInvitedFriendsGridView(List<InvitedFriend> friends) {
        /**
         * 延迟400ms后滚动到顶部
         */
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 400);

        // When ValueUtils reports the list empty, the current entries, placeholders included, stay
        // as they are; only a non-empty result clears and rebuilds.
        if (!ValueUtils.isEmpty(friends)) {

            friendList.clear();

            //添加真实的朋友
            for (InvitedFriend friend : friends) {
                // Type 2 marks a real friend, which onItemClick relies on to offer the SMS
                // reminder.
                friendList.add(
                        new ProxyObject<>(friend).setType(2)
                );
            }

            // 补齐7个位
            generateHolders();

            adapter.notifyDataSetChanged();

            refreshInviteHintView();
        }
    }

    /**
     * Pads after the real entries: with s entries and s ≤ 7 it appends 7 − s placeholders (3
     * friends → 4 placeholders, 7 → none); with s > 7 it appends one, so 9 friends give 10 cells.
     * Both callers invoke it right after the list holds only real entries.
     */
    private void generateHolders() {
        int size = friendList.size();
        if (size > LIMIT_ITEM_COUNT) {
            //超过7位，加载第8个，邀请朋友
            friendList.add(new ProxyObject<>(new InvitedFriend()));
        } else {
            for (int i = 0; i < LIMIT_ITEM_COUNT - size; i++)
                friendList.add(new ProxyObject<>(new InvitedFriend()));
        }
    }


    private void refreshInviteHintView() {
        mTvInvitedFriendCount.setText(calcCerifiedInvite() + "");
    }


    /**
     * Scans every entry, placeholders included, and counts those whose wrapped friend reports
     * certified.
     */
    private int calcCerifiedInvite() {
        int count = 0;
        for (ProxyObject<InvitedFriend> invitedFriendProxyObject : friendList)
            if (invitedFriendProxyObject.getObj().isCertified()) count++;
        return count;
    }

    //点击其他老师
    @Override
    public void onItemClick(int pos) {
        // pos indexes friendList directly, so adapter positions must match the list order.
        ProxyObject<InvitedFriend> holder = friendList.get(pos);
        final InvitedFriend invitedFriend = holder.getObj();
        // Entries with a type other than 1 or 2 do nothing, and so do certified type 2 friends.
        switch (holder.getType()) {
            case 1:
                ShareActivity.share(this,
                        new ShareActivity.ShareInformation(
                                getShareInfo(),
                                new SharePlatform[]{
                                        SharePlatform.WECHAT,
                                        SharePlatform.WECHAT_TIMELINE,
                                        SharePlatform.WEIBO,
                                        SharePlatform.QQ_FRIEND
                                })
                );
                break;
            case 2:
                if (!invitedFriend.isCertified()) {
                    // The dialog has a null title; only onRightBtnClick is overridden, so only
                    // that button sends the reminder SMS to the friend's phone.
                    DialogHelper.createDialog(
                            this,
                            null,
                            "提醒他完成认证\n只差一步",
                            "立即提醒",
                            "取消",
                            new DialogHelper.OnButtonClickListener() {
                                @Override
                                public void onRightBtnClick(View v) {
                                    //发送短信，提醒认证
                                    PhoneUtils.sendSms(CommonInviteActivity.this, invitedFriend.getPhone(), getString(R.string.text_lottery_invite_sms_alert));
                                }
                            }
                    ).show();

                }

                break;
        }
    }
}
