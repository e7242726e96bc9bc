/*
 * Shows the detail screen of one group chat: its member grid, name, push switch, quit button and
 * invite entry. onCreate reads the chat id and a department flag from the launching intent, builds
 * the views and asks GroupChatDetailPresenter to load. The presenter answers through the
 * GroupChatDetailViewer callbacks, and live GROUP_CHAT and GROUP_PARTICIPANT packets for the same
 * chat make it reload. Renaming, adding members and inviting go through child screens started for
 * a result and are dispatched by request code in onActivityResult. The result intent sent back
 * carries either a quit flag or the updated name, which callers read with isQuit and getGroupName.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.group.GroupChatDetailGridViewAdapter.ImageItem;
import com.garronor.privatedoctor.activities.common.selection.MultiFriendAvatarChooseActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.common.share.ShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.SharePopupWindow;
import com.garronor.privatedoctor.customview.largetoast.LargeToast;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

/**
 *
 * 群聊详情
 */

public class GroupChatDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GroupChatDetailViewer {

    public final static String TAG = "GroupChatDetailActivity";

    private GroupChatDetailPresenter mPresenter;

    private GroupChatDetailGridViewAdapter mAdapter;

    private GridView mGvParticipant;

    private CheckBox mChkPushEnable;

    private Button mBtnQuit;

    private TextView mTvName;

    /**
     * Request codes are kept distinct because onActivityResult picks its branch by comparing
     * against each of them.
     */
    private static final int REQUEST_START_GROUP_CHAT = 4097;
    private static final int REQUEST_MODIFY_NAME = 4098;
    private static final int REQUEST_VISIT_FRIEND_OR_GROUP = 4100;
    private static final int REQUEST_VISIT_FRIEND = 4103;

    /**
     * The constant is declared here, but onCreate reads the chat id under the literal key
     * "groupChatId", which newIntent also uses.
     */
    public static final String PARAMS_GROUP_CHAT = "groupChat";

    /**
     * 是否 关联科主的群聊
     */
    public static final String PARAMS_DEPART_GROUP_CHAT = "departGroupChat";

    /**
     * Result extra set by onQuit and read back by the caller through isQuit.
     */
    private static final String EXTRA_QUIT = "EXTRA_QUIT";

    /**
     * Result extra set by updateGroupChat and read back by the caller through getGroupName.
     */
    private static final String EXTRA_UPDATE_NAME = "EXTRA_UPDATE_NAME";

    /**
     * Latest participant list from the presenter; it stays null until the first load, so
     * isMemberCountMax reports false until then.
     */
    private List<GroupParticipant> mGroupParticipantList;

    private SharePopupWindow sharePopupWindow;

    /**
     * Chooses what onGetInviteUrl does with the fetched link: true opens the share sheet, false
     * opens the friend chooser for unverified doctors.
     */
    private boolean isNeedShare = false;

    /**
     * A new random value is made for each confirmed quit and handed to the presenter with the
     * request.
     */
    private String mQuitGuid;

    private boolean isDepartGroupChat;

    /**
     * Resolved invite link from onGetInviteUrl, or an empty string when none came back; the visit
     * and share flows reuse it.
     */
    private String mVisitUrl;

    /**
     * Filled by onHasNoVerifyDoctor and passed to the friend chooser under "visitIds"; it is
     * cleared before each refill, so only the latest set is kept.
     */
    private ArrayList<Long> mVisitDoctorIds = new ArrayList<>();

    /**
     * Each packet is matched against the id of the chat the presenter holds, so getGroupChat()
     * must already be non-null when packets arrive. The presenter reloads once per matching
     * packet, so a batch with three matching packets triggers three reloads.
     */
    @XRWSEvent(stanza = {XRStanza.GROUP_CHAT, XRStanza.GROUP_PARTICIPANT})
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        switch (stanza) {
            case GROUP_CHAT:
                for (XRPacket packet : packets) {
                    GroupChat groupChat = (GroupChat) packet.getData();
                    if (mPresenter.getGroupChat().getId().equals(groupChat.getId())) {
                        Logger.d(TAG, "Update message: " + groupChat);
                        mPresenter.updateGroupChat();
                    }
                }
                break;

            case GROUP_PARTICIPANT:
                for (XRPacket packet : packets) {
                    GroupParticipant participant = (GroupParticipant) packet.getData();
                    Logger.d(TAG, "Update participant: " + participant);
                    // Participant packets are matched on their group chat id, not on their own id.
                    if (mPresenter.getGroupChat().getId().equals(participant.getGroupChatId())) {
                        mPresenter.updateParticipant();
                    }
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_group_detail);

        Intent intent = getIntent();
        // A missing extra gives 0, which is still passed to the presenter.
        long groupChatId = intent.getLongExtra("groupChatId", 0);
        // Must be read before initialView, which hides or disables controls based on this flag.
        isDepartGroupChat = intent.getBooleanExtra(PARAMS_DEPART_GROUP_CHAT, false);

        initialView();
        mPresenter.initial(groupChatId);
    }

    @Override
    protected Presenter newPresenter() {
        // mPresenter is assigned only here, and the rest of the activity calls it without null
        // checks.
        mPresenter = new GroupChatDetailPresenter(this);
        return mPresenter;
    }

    private LinearLayout mGroupChatInviteItemView;

    private void initialView() {
        mGroupChatInviteItemView = (LinearLayout) findViewById(R.id.layout_invite_friend);
        mGvParticipant = (GridView) findViewById(R.id.gv_group_participant);
        mAdapter = new GroupChatDetailGridViewAdapter(this);
        mGvParticipant.setAdapter(mAdapter);

        mChkPushEnable = (CheckBox) findViewById(R.id.chk_push_enable);
        findViewById(R.id.ll_push_enable).setOnClickListener(this);

        mBtnQuit = (Button) findViewById(R.id.btn_quit);
        mBtnQuit.setOnClickListener(this);

        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_invite_friend).setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_group_name);

        addOnItemClickListener(R.id.gv_group_participant);


        // A department chat cannot be renamed or joined through an invite, so the name row is
        // disabled, its arrow hidden and the invite row removed.
        if (isDepartGroupChat) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
            findViewById(R.id.layout_name).setEnabled(false);
            findViewById(R.id.img_go_right).setVisibility(View.GONE);
            Log.d(TAG, "isDeptGroupChat:" + isDepartGroupChat);
            mGroupChatInviteItemView.setVisibility(View.GONE);
        }

        mGvParticipant.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 0 is the idle scroll state; any other state counts as scrolling for the adapter.
                if (i != 0) {
                    mAdapter.setScrolling(true);//不是静止状态都设置为滚动状态
                } else {
                    mAdapter.setScrolling(false);//静止状态
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    @Override
    public void onInitialSuccess(List<GroupParticipant> participantList, GroupChat groupChat) {
        mGroupParticipantList = participantList;
        onParticipantUpdate(participantList, groupChat);
        // A null name falls back to the default title string; an empty name is shown as it is.
        mTvName.setText(groupChat.getName() == null ? getString(R.string.chat_group_default_group_title) : groupChat.getName());
        mChkPushEnable.setChecked(groupChat.isPushEnabled());
    }

    @Override
    public void onParticipantUpdate(List<GroupParticipant> participantList, GroupChat groupChat) {
        // The creator is pulled out of the loop and put at index 0. For members A (creator), B and
        // C the grid becomes A, B, C, then the add tile, then the remove tile if the current user
        // is the creator. The creator's item gets false as its last argument and every other
        // member's item gets true.
        mGroupParticipantList = participantList;
        List<ImageItem> itemList = new ArrayList<>();
        if (participantList != null && participantList.size() > 0) {
            GroupParticipant creator = null;
            for (GroupParticipant participant : participantList) {
                if (participant.getParticipantId().equals(groupChat.getCreatorId())) {
                    creator = participant;
                } else {
                    itemList.add(new ImageItem(participant.getParticipantId(), participant.getThumbnail(), participant.getName(), true));
                }
            }
            if (creator != null) {
                itemList.add(0, new ImageItem(creator.getParticipantId(), creator.getThumbnail(), creator.getName(), false));
            }
            // The title is formatted with the full member count, creator included; five
            // participants give the string formatted with 5.
            setTitle(String.format(getString(R.string.chat_group_detail_title), participantList.size()));
        } else {
            setTitle(String.format(getString(R.string.chat_group_default_title), 0));
        }
        // 关联科主群聊不能增加成员
        if (!isDepartGroupChat) {
            itemList.add(new ImageItem(GroupChatDetailGridViewAdapter.IMAGE_ID_ADD, R.drawable.bg_manager_add_selector));
        }
        // Only the creator of a non-department chat sees the remove tile that toggles delete mode.
        if (mPresenter.isCreator() && !isDepartGroupChat) {
            itemList.add(new ImageItem(GroupChatDetailGridViewAdapter.IMAGE_ID_REMOVE, R.drawable.bg_manager_delete_selector));
        }
        mAdapter.setItemList(itemList);
    }

    @Override
    public void onQuit() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_QUIT, true));
        finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The grid's item id is checked against the two tile ids first; any other id is treated as
        // a participant id.
        if (id == GroupChatDetailGridViewAdapter.IMAGE_ID_ADD) {
            // Edit mode is left before opening the chooser so the grid is no longer in delete mode
            // when it comes back.
            mAdapter.setEdit(false);
            toChooseDoctor();
        } else if (id == GroupChatDetailGridViewAdapter.IMAGE_ID_REMOVE) {
            mAdapter.setEdit(!mAdapter.isEdit());
        } else {
            if (mAdapter.isEdit()) {
                // In edit mode, tapping your own avatar opens your profile instead of offering to
                // remove yourself.
                if (mPresenter.isMe(id)) {
                    toParticipantInfo(id);
                } else {
                    showConfirmDialog(null, "确定删除" + mAdapter.getItem(position).getName() + "吗？", getString(R.string.confirm),
                            getString(R.string.cancel), new DialogHelper.OnButtonClickListener() {
                                @Override public void onRightBtnClick(View v) {
                                    mPresenter.removeParticipant(id, null);
                                }
                            });
                }
            } else {
                toParticipantInfo(id);
            }
        }
    }

    @Override
    public void updateGroupChat(GroupChat groupChat) {
        // Falls back to the default title when the name is null, matching onInitialSuccess.
        String groupName = groupChat.getName();
        if (groupName == null) {
            groupName = getString(R.string.chat_group_default_group_title);
        }
        mTvName.setText(groupName);
        mChkPushEnable.setChecked(groupChat.isPushEnabled());

        // Called on every refresh, so the caller always gets the newest name. A later setResult
        // replaces this intent, so after a quit only the quit flag is returned.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_UPDATE_NAME, groupName));
    }

    private void toChooseDoctor() {
        Intent intent = new Intent(this, MultiFriendAvatarChooseActivity.class);
        intent.putExtra("button_text", getString(R.string.chat_group_add_to_group));
        intent.putExtra("title", getString(R.string.chat_group_add_doctor));
        // Current member ids are passed so the chooser can tell existing members apart from the
        // rest.
        intent.putExtra("participantIds", (Serializable) mPresenter.getParticipantIdList());
        startActivityForResult(intent, REQUEST_START_GROUP_CHAT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch and go straight to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_VISIT_FRIEND_OR_GROUP) {
                // An empty or missing selection together with the default -1 chat id leads
                // showVisitWindow to invite by group id instead of by friends.
                List<Long> selectedDoctors = (List<Long>) data.getSerializableExtra("selectedItems");
                long groupChatId = data.getLongExtra("groupChatId", -1);
                showVisitWindow(selectedDoctors, groupChatId, mVisitUrl);
                return;
            } else if (requestCode == REQUEST_VISIT_FRIEND) {
                List<Long> selectedIds = (List<Long>) data.getSerializableExtra("value_selected");
                // Invites from the unverified-doctor flow go out with an empty message.
                mPresenter.visitFriend(selectedIds, mVisitUrl, "");
                return;
            }
            switch (requestCode) {
                case REQUEST_START_GROUP_CHAT: {
                    List<Long> doctorIds = (List<Long>) data.getSerializableExtra("value_selected");
                    // An empty or missing selection adds nobody.
                    if (doctorIds != null && doctorIds.size() > 0) {
                        mPresenter.addDoctor(doctorIds);
                    }
                }
                return;

                case REQUEST_MODIFY_NAME: {
                    String groupName = data.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name());
                    // The new name is shown at once, before the presenter confirms it. The
                    // checkbox's current state is sent along so the push setting goes out with the
                    // rename.
                    mTvName.setText(groupName);
                    mPresenter.modifyGroupChat(groupName, mChkPushEnable.isChecked());
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_name: {
                Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
                intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), true);
                intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(),
                        getString(R.string.group_chat_detail_name));
                intent.putExtra(ShortCommonResultFormActivity.IntentKey.INIT_VALUE.name(),
                        mTvName.getText());
                startActivityForResult(intent, REQUEST_MODIFY_NAME);
                break;
            }

            case R.id.btn_quit: {
                // Department chats cannot be left; a toast explains this and no dialog is shown.
                if (isDepartGroupChat) {
                    LargeToast.makeText(this, "该群聊与科室关联无法退出", Toast.LENGTH_SHORT, R.drawable.dialog_toast_error).show();
                    return;
                }
                showConfirmDialog(null, getString(R.string.chat_group_quit_confirm_msg), getString(R.string.confirm), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mQuitGuid = UUID.randomUUID().toString();
                                mPresenter.quit(mQuitGuid);
                            }
                        });
                break;
            }

            case R.id.ll_push_enable:
                // The new push value is the presenter's stored flag inverted, not the checkbox
                // state; the checkbox changes only when updateGroupChat later reports the saved
                // chat.
                mPresenter.modifyGroupChat(null, !mPresenter.getGroupChat().isPushEnabled());
                break;

            case R.id.layout_invite_friend: {
                // Invites stop at 100 members, counted from the latest participant list
                // received.
                if (isMemberCountMax() == true) {
                    LargeToast.makeText(this,
                            String.format("%s\r\n%s", getString(R.string.member_count_reach_max), getString(R.string.member_count_reach_max2)),
                            Toast.LENGTH_SHORT, R.drawable.activity_chat_group_warning).show();
                    return;
                }
                // Marks this fetch as a share, so onGetInviteUrl opens the share sheet instead of
                // the friend chooser.
                isNeedShare = true;
                mPresenter.getGroupChatUrl();
                break;
            }
        }
    }

    @Override
    public void onGetInviteUrl(String visitUrl) {
        // An empty link leaves mVisitUrl empty; checkShare then does nothing, while the chooser
        // path still opens.
        if (TextUtils.isEmpty(visitUrl)) {
            mVisitUrl = "";
        } else {
            // A non-empty value is a relative path turned into a full web address through the
            // network config.
            mVisitUrl = XRWrapper.getNetConfig().getWebUrl(visitUrl);
        }
        Logger.d(TAG, "visit url:" + visitUrl);
        if (isNeedShare) {
            checkShare();
        } else {
            Intent intent = new Intent(this, MultiFriendAvatarChooseActivity.class);
            intent.putExtra("button_text", getString(R.string.sure_invite_friend));
            intent.putExtra("title", getString(R.string.all_friend));
            intent.putExtra("visitIds", mVisitDoctorIds);
            intent.putExtra("participantIds", (Serializable) mPresenter.getParticipantIdList());
            startActivityForResult(intent, REQUEST_VISIT_FRIEND);
        }

    }

    private void checkShare() {
        // Nothing is shared when no invite link was obtained.
        if (!TextUtils.isEmpty(mVisitUrl)) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(getString(R.string.activity_chat_group_menu_title));
            shareInfo.setUrl(mVisitUrl);
            if (mPresenter.getGroupChat() != null) {
                // When the chat has no thumbnail, a fixed image address is used instead.
                shareInfo.setImageUrl(TextUtils.isEmpty(mPresenter.getGroupChat().getThumbnail()) ?
                        "http://images.example/2f838ab8-4fea-4505-9aa6-cf8bdc1ef4d9" : mPresenter.getGroupChat().getThumbnail());
            }
            ShareActivity.share(this, new ShareActivity.ShareInformation(shareInfo,
                    new SharePlatform[]{SharePlatform.WECHAT_TIMELINE, SharePlatform.WECHAT, SharePlatform.QQ_FRIEND, SharePlatform.FRIEND}));
        }
    }

    @Override
    public void onShareFinish(boolean isSuccess, String message) {
        if (isSuccess) {
            // A success replaces the given message with a fixed one and drops the popup, so
            // showVisitWindow builds a new one next time.
            message = "邀请成功！";
            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
                sharePopupWindow = null;
            }
        }
        showToastMessage(message);
    }

    @Override
    public void onHasNoVerifyDoctor(String doctorName, ArrayList<Long> doctorIds) {
        // The dialog text uses the first doctor's name and the total count, so one doctor and
        // several doctors share the same wording.
        mVisitDoctorIds.clear();
        mVisitDoctorIds.addAll(doctorIds);
        // 单个，多个都是相同的提示
        showConfirmDialog(
                null,
                String.format(getString(R.string.visit_intro), doctorName, doctorIds.size()),
                getString(R.string.doctor_friend_add_expandable_list_child_item_operation_invite),
                getString(R.string.cancel),
                new DialogHelper.OnButtonClickListener() {
                    @Override
                    public void onRightBtnClick(View view) {
                        super.onRightBtnClick(view);
                        // Clearing the flag routes the next onGetInviteUrl to the friend chooser
                        // with mVisitDoctorIds.
                        isNeedShare = false;
                        mPresenter.getGroupChatUrl();
                    }

                    @Override
                    public void onLeftBtnClick(View view) {
                        super.onLeftBtnClick(view);
                    }
                });
    }

    /**
     * Builds share titles keyed by platform ordinal, sorted by the TreeMap. The two chat-style and
     * friend platforms get the fixed menu title; any other platform is stored under the timeline
     * ordinal with a text built from the user's and the chat's names. Returns null before the chat
     * is loaded.
     */
    private TreeMap<Integer, String> getTitles(SharePlatform... sharePlatformArray) {
        if (mPresenter.getGroupChat() != null) {
            TreeMap<Integer, String> map = new TreeMap<>();
            for (SharePlatform sharePlatform : sharePlatformArray) {
                String content = String.format("%s医生邀请您加入示例群聊：我在\"%s\",邀请您也加入!",
                        ApplicationManager.getLoginUser().getName(),
                        mPresenter.getGroupChat().getName());
                if (sharePlatform == SharePlatform.WECHAT ||
                        sharePlatform == SharePlatform.QQ_FRIEND || sharePlatform == SharePlatform.FRIEND) {
                    map.put(sharePlatform.ordinal(), getResources().getString(R.string.activity_chat_group_menu_title));
                } else {
                    map.put(SharePlatform.WECHAT_TIMELINE.ordinal(), content);
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Builds share descriptions the same way: the chat-style and friend platforms get a text
     * naming the current user and the chat, and any other platform puts an empty string under the
     * timeline ordinal. Returns null before the chat is loaded.
     */
    private TreeMap<Integer, String> getShareDesc(SharePlatform... sharePlatformArray) {
        if (mPresenter.getGroupChat() != null) {
            TreeMap<Integer, String> map = new TreeMap<>();
            for (SharePlatform sharePlatform : sharePlatformArray) {
                if (sharePlatform == SharePlatform.WECHAT || sharePlatform == SharePlatform.QQ_FRIEND || sharePlatform == SharePlatform.FRIEND) {
                    String content = String.format("%s医生: 我在\"%s\",邀请您也加入!",
                            ApplicationManager.getLoginUser().getName(),
                            mPresenter.getGroupChat().getName());
                    map.put(sharePlatform.ordinal(), content);
                } else {
                    map.put(SharePlatform.WECHAT_TIMELINE.ordinal(), "");
                }
            }
            return map;
        }
        return null;
    }

    // 群成员不能超过100人
    private boolean isMemberCountMax() {
        // A list of exactly 100 already counts as full.
        return mGroupParticipantList != null && mGroupParticipantList.size() >= 100;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While in delete mode, Back only leaves the mode and keeps the activity open.
            if (mAdapter.isEdit()) {
                mAdapter.setEdit(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showVisitWindow(List<Long> selectedContacts, long groupId, final String visitUrl) {
        // The popup is reused until onShareFinish clears it after a success.
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(this);
        }
        // Uses the presenter's chat without a null check, so the chat must be loaded before this
        // is called.
        sharePopupWindow.fillData(mPresenter.getGroupChat().getThumbnail(),
                getString(R.string.activity_chat_group_menu_title),
                String.format(Locale.CHINA, "%s医生: 我在\"%s\",邀请您也加入!", ApplicationManager.getLoginUser().getName(),
                        mPresenter.getGroupChat().getName()));
        final List<Long> selectedIds = selectedContacts;
        final long groupChatId = groupId;
        sharePopupWindow.setOnPopupButtonClick(new SharePopupWindow.OnPopupButtonClick() {
            @Override
            public void onSendClick(String message, Intent intent) {
                // Selected friends take priority; with none selected the invite goes to the group
                // id from the result.
                if (selectedIds != null && selectedIds.size() > 0) {
                    mPresenter.visitFriend(selectedIds, visitUrl, message);
                } else {
                    mPresenter.visitGroup(groupChatId, visitUrl, message);
                }
            }

            @Override
            public void onCancelClick() {
                // A cancel is reported through onShareFinish as a failure, so the user sees the
                // cancel message as a toast.
                onShareFinish(false, getResString(R.string.share_cancel));
                sharePopupWindow.dismiss();
            }

            @Override
            public void onDismiss(boolean isForceBackground) {
            }
        });
        sharePopupWindow.showPopupWindow(getWindow().getDecorView());
    }

    private void toParticipantInfo(long doctorId) {
        Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
        intent.setData(Uri.parse(String.format("xr://doctor/%d", doctorId)));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that may still be open so it does not outlive the activity's window.
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
    }

    /**
     * A null intent, for example when the screen returned no data, counts as not quit.
     */
    public static boolean isQuit(Intent intent) {
        if (intent != null) {
            return intent.getBooleanExtra(EXTRA_QUIT, false);
        } else {
            return false;
        }
    }

    /**
     * Returns null both for a null intent and when no rename was reported.
     */
    public static String getGroupName(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra(EXTRA_UPDATE_NAME);
        } else {
            return null;
        }
    }

    /**
     * Uses the same extra keys that onCreate reads.
     */
    public static Intent newIntent(Context context, long groupChatId, boolean isDepart) {
        return new Intent(context, GroupChatDetailActivity.class)
                .putExtra("groupChatId", groupChatId)
                .putExtra(PARAMS_DEPART_GROUP_CHAT, isDepart);
    }

    public static void start(Context context, long groupChatId, boolean isDepart) {
        context.startActivity(newIntent(context, groupChatId, isDepart));
    }

    /**
     * Opens the screen for an ordinary, non-department chat.
     */
    public static void start(Context context, long groupChatId) {
        start(context, groupChatId, false);
    }
}
