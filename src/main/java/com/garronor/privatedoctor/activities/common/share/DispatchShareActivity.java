/*
 * Runs a share flow in an activity styled as a bottom sheet. Callers pack a DataShare plus allowed
 * and custom platforms into the Intent; onCreate asks the presenter to filter the platforms and
 * build dialog items, and the dialog opens on resume or when the presenter reports items later.
 * Choosing a custom item returns straight to the caller, while any other choice goes to the
 * presenter; the viewer callbacks shareWithinApp and shareSocial open an in-app picker or a social
 * share. Direct mode skips the dialog. Every activity result closes the screen, either passing
 * back the chosen platform alias or handing friend and patient picks to a chat share screen.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.articleshare.ShareToFeedActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientMultiSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.common.selection.MultiFriendAvatarChooseActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享的分发类，主要通过配置将需要的分享平台和功能通过弹框的形式展现
 *
 */

public class DispatchShareActivity extends BaseActivity<DispatchShareActivityPresenter> implements
        DispatchShareActivityViewer {

    private static final String TAG = "DispatchShareActivity";
    /**
     * Default read in shareToFriend when the result has no "groupChatId" extra; it selects the
     * one-to-one friend path.
     */
    private static final Long INVALID_GROUP_CHAT_ID = -1L;

    // 分享结束之后返回键值对的key
    public static final String RESULT_VALUE = "result_value";

    // 选择好友的请求
    private final static int REQUEST_CHOOSE_FRIEND = 0x101;
    // 选择患者的请求
    private final static int REQUEST_CHOOSE_PATIENT = 0x102;
    // 分享, 比如：至新浪微博
    public final static int REQUEST_SHARE = 0x0f;

    private static final String PARAMS_PLATFORMS = "share_platforms";
    private static final String PARAMS_CUSTOME_PLATFORMS = "custom_platforms";
    private static final String PARAMS_DATASHARE = "datashare";

    // 决策信息
    private static final String PARAMS_PLATFORM = "share_platform";
    /**
     * When true, onCreate skips the dialog and starts sharing to PARAMS_PLATFORM at once.
     */
    private static final String PARAMS_SHARE_DIRECTLY = "share_direct";

    private List<SharePlatform> mSharePlatformList = new ArrayList<>();
    private List<CustomizeShareItem> mCustomizeShareItemList = new ArrayList<>();
    /**
     * Stays null in direct mode, so onResume never shows a dialog there.
     */
    private List<DispatchShareActivityPresenter.ShareDialogItem> mShareDialogItemList;
    private SharePlatform[] mSharePlatforms;
    /**
     * Set in onResume and never reset in this class; it lets the async callback know whether
     * onResume has already passed.
     */
    private boolean isResume;

    DataShare mDataShare;

    /**
     * Last platform picked in the dialog. It stays null in direct mode, so a direct REQUEST_SHARE
     * result carries no alias.
     */
    SharePlatform mShareTo;
    ShareDialog mShareDialog;
    DispatchShareActivityPresenter mPresenter;

    public static final String CUSTOME_SHARE_ITEM = "custom_share_platform";

    public static void startShare(ShareInfo shareInfo, int requestCode) {
        // A request code of 0 means the caller wants no result, so a plain startActivity is used.
        if (requestCode == 0) {
            shareInfo.getActivity().startActivity(DispatchShareActivity.newIntent(shareInfo));
        } else {
            startShareForResult(shareInfo, requestCode);
        }
    }

    public static void startShareForResult(ShareInfo shareInfo, int requestCode) {
        shareInfo.getActivity().startActivityForResult(DispatchShareActivity.newIntent(shareInfo), requestCode);
    }

    /**
     * 直接分享
     *
     * @param dataShare   实体
     * @param sharePlatfrom 平台
     */
    public static void directShareForResult(Activity activity,
                                            DataShare dataShare,
                                            SharePlatform sharePlatfrom,
                                            int requestCode) {
        // The platform lists are not set, since the dialog is never built in this mode.
        Intent intent = new Intent(activity, DispatchShareActivity.class);
        intent.putExtra(PARAMS_DATASHARE, dataShare);
        intent.putExtra(PARAMS_PLATFORM, sharePlatfrom);
        intent.putExtra(PARAMS_SHARE_DIRECTLY, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 以dialog的形式提供分享的功能
     */
    public static Intent newIntent(ShareInfo shareInfo) {
        Activity activity = shareInfo.getActivity();
        Intent intent = new Intent(activity, DispatchShareActivity.class);
        // Each value goes in as a Serializable extra and is read back by the getters in onCreate.
        intent.putExtra(PARAMS_DATASHARE, shareInfo.getDataShare());
        intent.putExtra(PARAMS_PLATFORMS, shareInfo.getSharePlatforms());
        intent.putExtra(PARAMS_CUSTOME_PLATFORMS, shareInfo.getCustomizeShareItems());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 分享的时候，动画从下方弹出，退出时，动画回到下方
        overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an Intent there is nothing to share, so the screen closes right away.
        if (intent == null) {
            finish();
        } else {
            // Tapping outside the dialog-styled window closes the activity with no result set,
            // which the caller sees as cancelled.
            setFinishOnTouchOutside(true);
            mDataShare = (DataShare) intent.getSerializableExtra(PARAMS_DATASHARE);
            boolean directly = intent.getBooleanExtra(PARAMS_SHARE_DIRECTLY, false);
            if (!directly) {
                mSharePlatforms = getSharePlatforms(intent);
                CustomizeShareItem[] customizeSharePlatforms = getCustomSharePlatforms(intent);
                // A null or empty array keeps the default empty ArrayList. Arrays.asList returns a
                // fixed-size view, so nothing may add to or remove from this list afterwards.
                if (customizeSharePlatforms != null && customizeSharePlatforms.length > 0) {
                    mCustomizeShareItemList = Arrays.asList(customizeSharePlatforms);
                }
                // The presenter narrows the requested platforms against the DataShare; the
                // resulting items may be empty until onInitialShareDialogItems delivers more.
                mSharePlatformList = mPresenter.getSharePlatformList(mDataShare, mSharePlatforms);
                mShareDialogItemList = mPresenter
                        .getShareDialogItemList(this, mSharePlatformList, mCustomizeShareItemList);
            } else {
                SharePlatform platform = (SharePlatform) intent.getSerializableExtra(PARAMS_PLATFORM);
                // The same REQUEST_SHARE code is used as for a dialog pick, so the result comes
                // back through the same onActivityResult branch.
                mPresenter.startShare(this, platform, mDataShare, REQUEST_SHARE);
            }
        }
    }

    @Override
    public void onInitialShareDialogItems(List<SharePlatform> sharePlatformList) {
        // Custom items are merged in again here, so they keep appearing alongside the newly
        // reported platforms.
        mShareDialogItemList = mPresenter.getShareDialogItemList(this, sharePlatformList, mCustomizeShareItemList);

        //第一次进入需要先请求数据，后显示弹出框，因此需要进行如下判断
        if (isResume && !ValueUtils.isEmpty(mShareDialogItemList)) {
            showShareDialog(mShareDialogItemList);
        }
    }

    /**
     * 解析Intent中的自定义平台
     */
    private CustomizeShareItem[] getCustomSharePlatforms(Intent intent) {
        Serializable serializable = intent.getSerializableExtra(PARAMS_CUSTOME_PLATFORMS);
        if (serializable == null) {
            return null;
        }
        // The extra may come back typed as the exact array or as a plain Object[]; both shapes are
        // accepted.
        if (serializable instanceof CustomizeShareItem[]) {
            return (CustomizeShareItem[]) serializable;
        }
        if (serializable instanceof Object[]) {
            Object[] serializableObjs = (Object[]) serializable;
            // Non-matching elements stay null at their index. For example, {item, "x"} becomes
            // {item, null}.
            CustomizeShareItem[] customizeShareItems = new CustomizeShareItem[serializableObjs.length];
            for (int i = 0; i < serializableObjs.length; i++) {
                if (serializableObjs[i] instanceof CustomizeShareItem) {
                    customizeShareItems[i] = (CustomizeShareItem) serializableObjs[i];
                }
            }
            return customizeShareItems;
        }
        return null;
    }

    /**
     * Works the same way as getCustomSharePlatforms, but for SharePlatform arrays.
     */
    private SharePlatform[] getSharePlatforms(Intent intent) {
        Serializable serializable = intent.getSerializableExtra(PARAMS_PLATFORMS);
        if (serializable == null) {
            return null;
        }
        if (serializable instanceof SharePlatform[]) {
            return (SharePlatform[]) serializable;
        }
        if (serializable instanceof Object[]) {
            Object[] serializableObjs = (Object[]) serializable;
            SharePlatform[] sharePlatforms = new SharePlatform[serializableObjs.length];
            for (int i = 0; i < serializableObjs.length; i++) {
                if (serializableObjs[i] instanceof SharePlatform) {
                    sharePlatforms[i] = (SharePlatform) serializableObjs[i];
                }
            }
            return sharePlatforms;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;

        // The dialog opens only once the presenter has produced items; an empty or null list waits
        // for onInitialShareDialogItems.
        if (!ValueUtils.isEmpty(mShareDialogItemList)) {
            showShareDialog(mShareDialogItemList);
        }
    }

    @Override
    protected DispatchShareActivityPresenter newPresenter() {
        // The presenter is also kept in mPresenter, the field that onCreate and the dialog
        // listener use directly.
        return mPresenter = new DispatchShareActivityPresenter(this);
    }

    private void showShareDialog(final List<DispatchShareActivityPresenter.ShareDialogItem> list) {
        // Built only once, so returning from a share target and resuming does not reopen it. The
        // click listener keeps the list passed on this first call.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this, mPresenter.getShareItemNameList(list));
            mShareDialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position matches the list because the dialog's names come from
                    // getShareItemNameList applied to this same list.
                    DispatchShareActivityPresenter.ShareDialogItem selectItem = list.get(position);
                    mShareTo = selectItem.sharePlatform;
                    // A custom item finishes with RESULT_OK and its platform under
                    // CUSTOME_SHARE_ITEM, leaving the action to the caller.
                    if (selectItem.isCustomItem) {
                        Intent data = new Intent();
                        data.putExtra(CUSTOME_SHARE_ITEM, mShareTo);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        mPresenter.startShare(DispatchShareActivity.this, mShareTo, mDataShare, REQUEST_SHARE);
                    }
                    mShareDialog.dismiss();
                }
            });
            mShareDialog.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("Share", "On DispatchShareActivity new intent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for every request code. Any result other than RESULT_OK skips the switch and
        // finishes with no result set.
        Logger.d("Share", "On DispatchShareActivity result: " + resultCode);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHARE:
                    if (mShareTo != null) {
                        Intent intent = new Intent();
                        // The caller reads this alias through getResult. For a WeChat pick it is
                        // WECHAT's alias; in direct mode mShareTo is null and no data is attached.
                        intent.putExtra(RESULT_VALUE, mShareTo.alias);
                        setResult(resultCode, intent);
                    } else {
                        setResult(resultCode);
                    }
                    break;
                case REQUEST_CHOOSE_FRIEND:
                    shareToFriend(data);
                    break;
                case REQUEST_CHOOSE_PATIENT:
                    shareToPatient(data);
                    break;
                default:
                    break;
            }
        }
        // Every result ends the screen. For friend and patient picks, the chat dialog has already
        // been started and outlives this activity.
        finish();
    }

    private void shareToPatient(Intent data) {
        // getResult is called twice on the same data, once for the ids and once for the group id.
        List<Long> patientIds = PatientSelectionFragment.getResult(data).getPatientIdsList();
        // A group id above zero sends to that patient group; zero or negative sends to the chosen
        // patients only.
        Long ddtId = PatientSelectionFragment.getResult(data).getDeptId();
        // A fresh DataShare is built from presenter values instead of reusing mDataShare from the
        // Intent.
        DataShare dataShare = getDataShare();
        if (ddtId > 0) {
            startActivity(ShareToChatDialogActivity.newIntentToPatient(this, dataShare, true, patientIds, ddtId));
        } else {
            startActivity(ShareToChatDialogActivity.newIntentToPatient(this, dataShare, true, patientIds));
        }
    }

    private void shareToFriend(Intent data) {
        Long groupId = data.getLongExtra("groupChatId", INVALID_GROUP_CHAT_ID);
        // This is a raw List of whatever the friend picker stored under VALUE_SELECTED; it is
        // passed through as it is.
        List doctors = (List) data.getSerializableExtra(MultiFriendAvatarChooseActivity.VALUE_SELECTED);
        DataShare dataShare = getDataShare();
        // A missing "groupChatId" extra yields -1, which sends to the selected doctors; any other
        // id sends to that group chat.
        if (groupId == INVALID_GROUP_CHAT_ID) {
            startActivity(ShareToChatDialogActivity.newIntentToFriend(this, dataShare, true, doctors));
        } else {
            startActivity(ShareToChatDialogActivity.newIntentToFriendGroup(this, dataShare, true, groupId));
        }
    }

    private DataShare getDataShare() {
        DataShare dataShare = new DataShare();
        // Image, title, description and link all come from the presenter; no other fields are set.
        dataShare.setImgUrl(getPresenter().getImageUrl());
        dataShare.setTitle(getPresenter().getShareTitle());
        dataShare.setDesc(getPresenter().getShareContent());
        dataShare.setLink(getPresenter().getShareLink());
        return dataShare;
    }

    @Override
    public void shareWithinApp(SharePlatform platform, DataShare dataShare) {
        switch (platform) {
            // FRIEND and PATIENT open pickers whose results come back as REQUEST_CHOOSE_FRIEND and
            // REQUEST_CHOOSE_PATIENT.
            case FRIEND:// 至好友
                Intent intent = new Intent(this, MultiFriendAvatarChooseActivity.class);
                startActivityForResult(intent, REQUEST_CHOOSE_FRIEND);
                break;
            case PATIENT:// 至患者
                // A default PatientSelectionConfig is used, with no preset selection or limits set
                // here.
                startActivityForResult(PatientMultiSelectionActivity.newIntent(this, new PatientSelectionFragment.PatientSelectionConfig()), REQUEST_CHOOSE_PATIENT);
                break;
            case HOME_PAGE:// 至首页
                // The boolean is false for the main feed and true for the department feed;
                // everything else is identical.
                startActivityForResult(ShareToFeedActivity.createIntent(this
                        , getPresenter().getShareLink()
                        , getPresenter().getShareTitle()
                        , getPresenter().getImageUrl()
                        , false
                        , dataShare), REQUEST_SHARE);
                break;
            case DEPT_PAGE:// 至科室首页
                startActivityForResult(ShareToFeedActivity.createIntent(this
                        , getPresenter().getShareLink()
                        , getPresenter().getShareTitle()
                        , getPresenter().getImageUrl()
                        , true
                        , dataShare), REQUEST_SHARE);
                break;

            // Other platforms are ignored here, so no screen opens and the activity waits with
            // nothing shown.
            default:break;
        }
    }

    @Override
    public void shareSocial(SharePlatform platform, int requestCode) {
        // Maps each app platform to the social SDK's platform and passes the caller's request code
        // through unchanged.
        switch (platform) {
            case WECHAT:
                getPresenter().startSocialShare(this, SocialSDKShareCreator.Platform.WECHAT, requestCode);
                break;
            case WECHAT_TIMELINE:
                getPresenter().startSocialShare(this, SocialSDKShareCreator.Platform.WECHAT_TIMELINE, requestCode);
                break;
            case QQ_FRIEND:
                getPresenter().startSocialShare(this, SocialSDKShareCreator.Platform.QQ, requestCode);
                break;
            case WEIBO:
                getPresenter().startSocialShare(this, SocialSDKShareCreator.Platform.WEIBO, requestCode);
                break;
            // An unmapped platform starts nothing.
            default:break;
        }
    }

    /**
     * Returns the platform alias put under RESULT_VALUE, or null when none was attached, as with
     * direct shares or custom picks.
     */
    public static String getResult(Intent intent) {
        return intent.getStringExtra(DispatchShareActivity.RESULT_VALUE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭动画
        overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
    }

}
