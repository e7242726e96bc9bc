/*
 * Shows a chooser of share targets for one DataShare and carries out the chosen share, either by
 * launching a platform or selection screen or by posting chat messages to the server. share()
 * builds the platform list (from the data share's own ordinals, the caller's platforms, or a
 * default set), appends custom options, and shows a ShareDialog whose positions index platforms
 * first and custom items after. Friend and patient picks come back through handleResult, which the
 * host activity must call from onActivityResult; it opens a SharePopupWindow where the user can
 * add a note. Sending posts an article message and, on success with a non-blank note, a second
 * message with the note, and each request chain ends in the abstract onShareFinish. All steps
 * share mDataShare, mActivity and one loading dialog, so share() must run before onShare or
 * handleResult.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.articleshare.ShareToFeedActivity;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.MultiFriendAvatarChooseActivity;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.customview.SharePopupWindow;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.throwable.HippoException;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.BaseAccessService;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.toolbox.MultipartRequestParams;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分享处理器，支持各分享平台以及自定义分享选项。
 */
public abstract class ShareHandler extends SocialShareHandler {

    /**
     * Tag for the Logger calls that print each outgoing request.
     */
    private final static String TAG = ShareHandler.class.getSimpleName();

    /**
     * 需要分享的数据源。
     */
    DataShare mDataShare;

    /**
     * 分享对话框。
     */
    ShareDialog shareDialog;

    /**
     * Host activity: it starts every share screen, supplies strings and the decor view, and is the
     * context for all dialogs. Results of the screens it starts arrive in its onActivityResult,
     * which must forward them to handleResult.
     */
    Activity mActivity;

    /**
     * Request codes passed to startActivityForResult and matched in handleResult; the host should
     * keep its own request codes apart from these and from 1, since handleResult claims any of
     * them with RESULT_OK. WECHAT and WECHAT_TIMELINE both report under REQUEST_SHARE_WECHAT.
     */
    public static final int REQUEST_CHOOSE_FRIEND = 257;
    public static final int REQUEST_CHOOSE_PATIENT = 258;
    public static final int REQUEST_CHOOSE_DEPT = 259;
    public static final int REQUEST_SHARE_WECHAT = 260;
    public static final int REQUEST_SHARE_WEIBO = 262;

    public static final String EXTRA_DOCUMENT_ID = "extra_document_id";

    /**
     * Platforms shown in the dialog, in display order; every share() call replaces this list, so
     * the positions the dialog reports match only the latest call.
     */
    List<SharePlatform> sharePlatformList = new ArrayList<SharePlatform>();
    LoadingDialog loadingDialog;
    /**
     * Custom options shown after the platforms; their names are read when share() builds the
     * dialog, so options must be added before share(). Nothing here clears the list, so repeated
     * adds accumulate.
     */
    List<CustomizeShareItem> mCustomizeMenuItemList;
    private SharePlatform[] sharePlatforms;

    /**
     * Creates the loading dialog up front so every network callback shows and dismisses the same
     * instance.
     */
    public ShareHandler(Activity activity) {
        mCustomizeMenuItemList = new ArrayList<CustomizeShareItem>();
        mActivity = activity;
        loadingDialog = new LoadingDialog(mActivity);
    }

    /**
     * A null dataShare throws at once, before any field changes. Passing no platforms falls back
     * to the rules in setPlatforms.
     */
    public void share(DataShare dataShare, SharePlatform... sharePlatforms) {
        if (dataShare == null) {
            throw new NullPointerException("Data share cannot be null.");
        }
        mDataShare = dataShare;

        this.sharePlatforms = sharePlatforms;
        // 初始化分享平台数据。
        setPlatforms(mDataShare.getPlatforms(), sharePlatforms);

        // Names come from getShareItemNames, which puts platforms first and custom items after,
        // matching the index split in the click handler.
        shareDialog = new ShareDialog(mActivity, getShareItemNames());
        shareDialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions below the platform count pick a platform; the rest index the custom
                // list after subtracting that count. Example: 7 platforms and 2 custom items,
                // position 8 gives custom index 8 - 7 = 1.
                long platformCount = sharePlatformList.size();
                if (position < platformCount) {
                    final SharePlatform platform = sharePlatformList.get(position);

                    // The platform share runs on the UI thread, before the dialog is dismissed.
                    onShare(platform);

                } else {
                    CustomizeShareItem customizeShareItem = mCustomizeMenuItemList.get((int)(position - platformCount));
                    // A custom item without a click callback does nothing, but the dialog is still
                    // dismissed below.
                    if (customizeShareItem != null
                            && customizeShareItem.getOnCustomizeMenuItemClick() != null) {
                        customizeShareItem.getOnCustomizeMenuItemClick().onClick();
                    }
                }
                // Runs after either branch, so the chooser closes even when a platform only starts
                // another screen.
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * Display names in dialog order: each platform's string resource, then each custom item's name
     * as given.
     */
    private List<String> getShareItemNames() {
        List<String> res = new ArrayList<String>();
        for (SharePlatform sharePlatform : sharePlatformList) {
            res.add(mActivity.getResources().getString(sharePlatform.getDisplayResId()));
        }
        for (CustomizeShareItem customizeShareItem : mCustomizeMenuItemList) {
            res.add(customizeShareItem.getName());
        }
        return res;
    }

    /**
     * 优先使用DataShare中的platforms，如果没有，再使用传入的SharePlatform；都没有时使用默认平台。
     */
    private void setPlatforms(int[] platforms, SharePlatform[] platforms1) {
        // Three-way choice: ordinals from the data share win; otherwise the caller's varargs;
        // otherwise the default set. Example: no data ordinals and no varargs gives the seven
        // default platforms, plus DEPT_PAGE when a department id is present.
        if (null == platforms || platforms.length == 0) {
            if (ABTextUtil.isEmpty(platforms1)) {
                sharePlatformList = new ArrayList<SharePlatform>();
                // The department page is offered only when the department manager returns a
                // non-null id.
                addDefaultShareItems(ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfoOnlyId() != null);
            } else {
                // Arrays.asList gives a fixed-size list backed by the varargs array, so the sort
                // that follows reorders that array in place. The default set, by contrast, keeps
                // its listed order unsorted.
                sharePlatformList =  Arrays.asList(platforms1);
                sortSharePlatform();
            }
        } else {
            sharePlatformList = new ArrayList<SharePlatform>();
            // Walks the enum in declaration order and keeps each value whose ordinal appears in
            // the array, so a repeated ordinal adds its platform once and ordinals with no enum
            // value are dropped. Example: {3, 0, 3} yields the values with ordinals 0 and 3, then
            // sorted by priority.
            for (SharePlatform sharePlatform : SharePlatform.values()) {
                for (int i : platforms) {
                    if (sharePlatform.ordinal() == i) {
                        sharePlatformList.add(sharePlatform);
                        break;
                    }
                }
            }
            sortSharePlatform();
        }

    }

    /**
     * Appends to the current list in a fixed order, so the caller must first set sharePlatformList
     * to a mutable list.
     */
    private void addDefaultShareItems(boolean hasDepartment) {
        Collections.addAll(sharePlatformList, new SharePlatform[]{ SharePlatform.WECHAT,
                SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO, SharePlatform.QQ_FRIEND,
                SharePlatform.PATIENT, SharePlatform.FRIEND, SharePlatform.HOME_PAGE});
        if (hasDepartment) {
            sharePlatformList.add(SharePlatform.DEPT_PAGE);
        }
    }

    /**
     * Sorts by descending priority: for priorities 5 and 2, compare returns 2 - 5 = -3, so 5 comes
     * first. Collections.sort is stable, so equal priorities keep their prior order.
     */
    private void sortSharePlatform() {
        Collections.sort(sharePlatformList, new Comparator<SharePlatform>() {
            @Override
            public int compare(SharePlatform lhs, SharePlatform rhs) {
                return rhs.getPriority() - lhs.getPriority();
            }
        });

    }

    /**
     * 添加自定义分享选项。
     */
    public void addCustomizeOption(String name, CustomizeShareItem.OnCustomizeMenuItemClick onCustomizeMenuItemClick) {
        // The item appears after all platforms in the next dialog built by share().
        mCustomizeMenuItemList.add(new CustomizeShareItem(name, onCustomizeMenuItemClick));
    }

    /**
     * 分享到指定平台。
     */
    public void onShare(SharePlatform sharePlatform) {
        // The cover image is the first entry of the image list, or getImgUrl when that list is
        // empty; only the four third-party platforms below receive it.
        List<String> images = mDataShare.getImages();
        String urlImgPath;
        if (ABTextUtil.isEmpty(images)) {
            urlImgPath = mDataShare.getImgUrl();
        } else {
            urlImgPath = images.get(0);
        }

        // Called for every platform before the switch, including values the switch does not
        // handle.
        mDataShare.shareTo(sharePlatform);

        switch (sharePlatform) {
            case FRIEND:
                // Friend and patient choices only open a selection screen; the send happens after
                // handleResult gets the selection and the popup's send button is pressed.
                Intent friend = new Intent(mActivity, MultiFriendAvatarChooseActivity.class);
                mActivity.startActivityForResult(friend, REQUEST_CHOOSE_FRIEND);
                break;
            case PATIENT:
                Intent intent = new Intent(mActivity, PatientGroupChooseActivity.class);
                // 只选择微信端激活的患者。
                intent.putExtra("mode", PatientGroupChooseActivity.ChooseMode.WECHAT_ONLY);
                // 显示分享患者界面。
                intent.putExtra("share", true);
                mActivity.startActivityForResult(intent, REQUEST_CHOOSE_PATIENT);
                break;
            case WECHAT:
                // Each third-party share takes desc, title and link for its own platform ordinal,
                // plus a platform key string for ShareActivity.
                Intent wechatIntent = ShareActivity.newIntent(mActivity, mDataShare.getDescByPlatform(SharePlatform.WECHAT.ordinal()),
                        mDataShare.getTitleByPlatform(SharePlatform.WECHAT.ordinal()),
                        mDataShare.getLinkByPlatform(SharePlatform.WECHAT.ordinal()), urlImgPath, "wechat");
                mActivity.startActivityForResult(wechatIntent, REQUEST_SHARE_WECHAT);
                break;
            case WECHAT_TIMELINE:
                Intent wechatTimelineIntent = ShareActivity.newIntent(mActivity, mDataShare.getDescByPlatform(SharePlatform.WECHAT_TIMELINE.ordinal()),
                        mDataShare.getTitleByPlatform(SharePlatform.WECHAT_TIMELINE.ordinal()),
                        mDataShare.getLinkByPlatform(SharePlatform.WECHAT_TIMELINE.ordinal()), urlImgPath, "wechatTimeline");
                mActivity.startActivityForResult(wechatTimelineIntent, REQUEST_SHARE_WECHAT);
                break;
            case WEIBO:
                Intent weiboIntent = ShareActivity.newIntent(mActivity, mDataShare.getDescByPlatform(SharePlatform.WEIBO.ordinal()),
                        mDataShare.getTitleByPlatform(SharePlatform.WEIBO.ordinal()),
                        mDataShare.getLinkByPlatform(SharePlatform.WEIBO.ordinal()), urlImgPath, "weibo");
                mActivity.startActivityForResult(weiboIntent, REQUEST_SHARE_WEIBO);
                break;
            case QQ_FRIEND:
                Intent qqFriendIntent = ShareActivity.newIntent(mActivity, mDataShare.getDescByPlatform(SharePlatform.QQ_FRIEND.ordinal()),
                        mDataShare.getTitleByPlatform(SharePlatform.QQ_FRIEND.ordinal()),
                        mDataShare.getLinkByPlatform(SharePlatform.QQ_FRIEND.ordinal()), urlImgPath, "qq_friend");
                // QQ is started without a request code, so no result reaches handleResult and
                // onShareFinish is not called for it here.
                mActivity.startActivity(qqFriendIntent);
                break;
            case HOME_PAGE:
                // Home and department feeds use the data share's plain link and image rather than
                // per-platform values; the two calls differ only in the boolean, true for the
                // department page.
                Intent homeIntent = ShareToFeedActivity.createIntent(mActivity, mDataShare.getLink(), mDataShare.getTitle(), mDataShare.getImgUrl(), false, mDataShare);
                mActivity.startActivity(homeIntent);
                break;
            case DEPT_PAGE:
                Intent deptIntent = ShareToFeedActivity.createIntent(mActivity, mDataShare.getLink(), mDataShare.getTitle(), mDataShare.getImgUrl(), true, mDataShare);
                mActivity.startActivity(deptIntent);
                break;
            default:
                break;
        }

    }

    /**
     * 必须调用分享的主界面的onActivityResult，并把参数传入以下方法，从而响应微信等的分享操作。<br/>
     *
     * @param requestCode  onActivityResult的
     * @param resultCode   onActivityResult的
     * @param data         onActivityResult的
     * @return 是否是当前库支持的操作。如果return false，则需要处理ActivityResult。
     */
    public final boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result code returns false so the host handles it. With RESULT_OK, data must
        // be non-null for these codes, since each branch reads extras from it.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_SHARE_WECHAT:
                    // WeChat results use the extras response_result and result_message, while
                    // Weibo and request code 1 use response_success and response_message; a
                    // missing flag counts as failure.
                    onShareFinish(data.getBooleanExtra("response_result", false),
                            data.getStringExtra("result_message"), mDataShare);
                    return true;
                case REQUEST_SHARE_WEIBO:
                    onShareFinish(data.getBooleanExtra("response_success", false),
                            data.getStringExtra("response_message"), mDataShare);
                    return true;
                case REQUEST_CHOOSE_FRIEND:
                    // A selection does not finish the share; it opens the note popup, and
                    // onShareFinish comes later from the network callbacks.
                    showPopupWindow(data, SharePlatform.FRIEND.ordinal());
                    return true;
                case REQUEST_CHOOSE_PATIENT:
                    showPopupWindow(data, SharePlatform.PATIENT.ordinal());
                    return true;
                case 1:
                    onShareFinish(data.getBooleanExtra("response_success", false),
                            data.getStringExtra("response_message"), mDataShare);
                    return true;
                default:
                    break;
            }

        }
        return false;
    }

    /**
     * 实现此抽象方法来告知调用方分享完成。
     */
    public abstract void onShareFinish(boolean success, String responseMsg, DataShare dataShare);

    /**
     * 选择朋友或患者以后弹出分享弹框。
     */
    private void showPopupWindow(Intent intent, int platform) {
        // The popup gets the share data and the selection intent; the platform ordinal decides
        // which send path its button runs.
        final SharePopupWindow popupWindow = new SharePopupWindow(mActivity);
        popupWindow.setShareData(mDataShare, intent);
        // 朋友或群
        if (platform == SharePlatform.FRIEND.ordinal()) {
            // A groupChatId of -1, also the default when the extra is absent, means individual
            // friends were picked; any other value sends to that group and the friend list is not
            // used.
            final Long groupChatId = intent.getLongExtra("groupChatId", -1l);
            final List<Long> selectedItems = (List<Long>) intent.getSerializableExtra(MultiFriendAvatarChooseActivity.VALUE_SELECTED);

            popupWindow.setOnSendClickListener(new SharePopupWindow.OnSendClickListener() {
                @Override
                public void onSendClick(String text, Intent data) {
                    // Both friend paths receive the note already trimmed.
                    if (groupChatId == -1l) {
                        // 朋友
                        handleFriendShare(selectedItems, text.trim());
                    } else {
                        // 群
                        handleGroupShare(groupChatId, text.trim());
                    }
                    popupWindow.dismiss();
                }
            });
            popupWindow.show(mActivity.getWindow().getDecorView());
        } else {
            // With an empty patient selection no popup opens and nothing is reported to
            // onShareFinish.
            final List<Long> list = PatientGroupChooseActivity.readSelectedIds(intent);
            // 未选中患者时不显示。
            if (!ABTextUtil.isEmpty(list)) {
                popupWindow.setOnSendClickListener(new SharePopupWindow.OnSendClickListener() {
                    @Override
                    public void onSendClick(String text, Intent data) {
                        // The department id comes from the intent the popup hands back, defaulting
                        // to 0, which handlePatientShare treats as no department.
                        long deptId = data.getLongExtra("deptId", 0);
                        // 患者
                        handlePatientShare(deptId, text, list);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.show(mActivity.getWindow().getDecorView());
            }
        }
    }



    /**
     * 分享文章给患者。
     */
    public void handlePatientShare(final long deptId, final String text, final List<Long> patientIdList) {
        // Null or empty recipients return silently, with no request and no onShareFinish call.
        if (patientIdList == null || patientIdList.size() == 0) {
            return;
        }

        // Builds the article card: the patient-specific link, the logged-in user's id as sender, a
        // fixed fallback image when the data share has none, and an empty summary when there is no
        // description.
        MessageArticle article = new MessageArticle();
        article.setTitle(mDataShare.getTitle());
        article.setUrl(mDataShare.getLinkByPlatform(SharePlatform.PATIENT.ordinal()));
        article.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));

        article.setImage(TextUtils.isEmpty(mDataShare.getImgUrl())
                ? "http://pubimg.example/e5cf6564-7422-4122-a6c2-097a5a4bfef8"
                : mDataShare.getImgUrl());
        article.setSummary(TextUtils.isEmpty(mDataShare.getDesc()) ? "" : mDataShare.getDesc());


        MultipartRequestParams params = new MultipartRequestParams();
        // typ 3 carries the article; a note, if any, follows as a separate typ 0 request. Example:
        // ids [12, 40] are sent as targetIds "12,40".
        params.putExtra("typ", 3);
        params.putExtra("content", GsonHelper.getGsonInstance().toJson(article));
        params.putExtra("targetIds", convertToString(patientIdList));

        ApiRequest<HttpAccessResponse> request = new ApiRequest<HttpAccessResponse>("/api/patient/chat", params, HttpAccessResponse.class, new RequestListener<HttpAccessResponse>() {
            @Override
            public void onPreExecute() {
                loadingDialog.show();
            }

            @Override
            public void onResponse(HttpAccessResponse data) {

                loadingDialog.dismiss();
                // Chain rule: only a successful article send with a non-blank note starts the
                // second request; otherwise the result is reported now. The check trims the note,
                // but the note is passed on as received.
                if (data.isSuccess() && !ABTextUtil.isEmpty(text.trim())) {
                    handlePatientNoteShare(deptId, text, patientIdList);
                } else {
                    onShareFinish(data.isSuccess(), data.getMsg(), mDataShare);
                }



            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                loadingDialog.dismiss();
                onShareFinish(false, String.format(
                        mActivity.getString(R.string.share_failure), mActivity.getString(R.string.common_network_exception_msg)) , mDataShare);
            }
        });
        Logger.e(TAG, request.toString());
        // departId is added as a URL parameter only for positive ids, so 0 or a negative id sends
        // without a department.
        if (deptId > 0) {
            request.addUrlParam("departId", String.valueOf(deptId));
        }
        BaseApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * 发送分享附言给患者。
     */
    public void handlePatientNoteShare(final long deptId, String text, final List<Long> patientIdList) {
        // Second step of the patient chain: the note as a typ 0 message to the same recipients and
        // endpoint, with the same departId rule. Its outcome is the one reported to onShareFinish.
        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 0);
        params.putExtra("content", text);
        params.putExtra("targetIds", convertToString(patientIdList));

        ApiRequest<HttpAccessResponse> request = new ApiRequest<HttpAccessResponse>("/api/patient/chat", params, HttpAccessResponse.class, new RequestListener<HttpAccessResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(HttpAccessResponse data) {
                onShareFinish(data.isSuccess(), data.getMsg(), mDataShare);

            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                loadingDialog.dismiss();
                onShareFinish(false, String.format(
                        mActivity.getString(R.string.share_failure), mActivity.getString(R.string.common_network_exception_msg)), mDataShare);
            }
        });
        Logger.e(TAG, request.toString());
        if (deptId > 0) {
            request.addUrlParam("departId", String.valueOf(deptId));
        }
        BaseApplication.getInstance().addToRequestQueue(request);

    }



    /**
     * 分享文章给朋友。
     */
    public void handleFriendShare(final List<Long> friendIds, final String text) {
        // An empty list returns without a request or callback.
        if (friendIds.size() <= 0) {
            return;
        }
        MessageArticle article = new MessageArticle();
        article.setTitle(mDataShare.getTitle());
        // Unlike the patient and group cards, the friend card uses the plain link rather than a
        // per-platform one.
        article.setUrl(mDataShare.getLink());
        article.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));

        article.setImage(TextUtils.isEmpty(mDataShare.getImgUrl())
                ? "http://pubimg.example/e5cf6564-7422-4122-a6c2-097a5a4bfef8"
                : mDataShare.getImgUrl());
        article.setSummary(TextUtils.isEmpty(mDataShare.getDesc()) ? "" : mDataShare.getDesc());


        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 3);
        params.putExtra("content", GsonHelper.getGsonInstance().toJson(article));
        // Friend ids are sent joined with commas by getTargetFriendIds.
        params.putExtra("targetIds", getTargetFriendIds(friendIds));

        ApiRequest<HttpAccessResponse> request = new ApiRequest<HttpAccessResponse>("/api/friend/chat",
                params, HttpAccessResponse.class, new RequestListener<HttpAccessResponse>() {
            @Override
            public void onPreExecute() {
                loadingDialog.show();
            }

            @Override
            public void onResponse(HttpAccessResponse data) {
                loadingDialog.dismiss();

                // Same two-step rule as the patient path: a non-blank note after a successful
                // article send goes out through handleFriendNoteShare, which then makes the single
                // onShareFinish call.
                if (data.isSuccess() && !ABTextUtil.isEmpty(text.trim())) {
                    handleFriendNoteShare(friendIds, text);
                } else {
                    onShareFinish(data.isSuccess(), data.getMsg(), mDataShare);
                }

            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                loadingDialog.dismiss();
                onShareFinish(false, String.format(
                        mActivity.getString(R.string.share_failure), mActivity.getString(R.string.common_network_exception_msg)), mDataShare);

            }
        });
        Logger.e(TAG, request.toString());
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 发送分享附言给朋友。
     */
    final void handleFriendNoteShare(final List<Long> friendIds, final String text) {

        // Sends the note as a typ 0 message to the same friend ids and endpoint, and reports its
        // own outcome to onShareFinish.
        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 0);
        params.putExtra("content", text);
        params.putExtra("targetIds", getTargetFriendIds(friendIds));

        ApiRequest<HttpAccessResponse> request = new ApiRequest<HttpAccessResponse>("/api/friend/chat",
                params, HttpAccessResponse.class, new RequestListener<HttpAccessResponse>() {
            @Override
            public void onResponse(HttpAccessResponse data) {
                loadingDialog.dismiss();
                onShareFinish(data.isSuccess(), data.getMsg(), mDataShare);
            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                loadingDialog.dismiss();
                onShareFinish(false, String.format(
                        mActivity.getString(R.string.share_failure), mActivity.getString(R.string.common_network_exception_msg)), mDataShare);

            }
        });
        Logger.e(TAG, request.toString());
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 分享文章给群。
     */
    public void handleGroupShare(final long groupId, final String text) {
        // Group shares carry no targetIds; the group id goes into the URL path instead. Example:
        // group 88 posts to /api/groupchat/88/chat.
        MessageArticle article = new MessageArticle();
        article.setTitle(mDataShare.getTitle());
        // The link uses the FRIEND platform ordinal, so groups get the same per-platform link as
        // friend chats.
        article.setUrl(mDataShare.getLinkByPlatform(SharePlatform.FRIEND.ordinal()));
        article.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));

        article.setImage(TextUtils.isEmpty(mDataShare.getImgUrl())
                ? "http://pubimg.example/e5cf6564-7422-4122-a6c2-097a5a4bfef8"
                : mDataShare.getImgUrl());
        article.setSummary(TextUtils.isEmpty(mDataShare.getDesc()) ? "" : mDataShare.getDesc());


        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 3);
        params.putExtra("content", GsonHelper.getGsonInstance().toJson(article));

        ApiRequest<HttpAccessResponse> request = new ApiRequest<HttpAccessResponse>("/api/groupchat/#{groupId}/chat".
                replace("#{groupId}", String.valueOf(groupId)), params, HttpAccessResponse.class, new RequestListener<HttpAccessResponse>() {
            @Override
            public void onPreExecute() {
                loadingDialog.show();
            }

            @Override
            public void onResponse(HttpAccessResponse data) {
                loadingDialog.dismiss();
                // Same two-step rule; a non-blank note goes out through handleGroupNoteShare to
                // the same group path.
                if (data.isSuccess() && !ABTextUtil.isEmpty(text.trim())) {
                    handleGroupNoteShare(groupId, text);
                } else {
                    onShareFinish(data.isSuccess(), data.getMsg(), mDataShare);
                }
            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                loadingDialog.dismiss();
                onShareFinish(false, String.format(
                        mActivity.getString(R.string.share_failure), mActivity.getString(R.string.common_network_exception_msg)), mDataShare);

            }
        });
        Logger.e(TAG, request.toString());
        BaseApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * 发送分享附言给群。
     */
    final void handleGroupNoteShare(final long groupId, final String text) {
        // typ 0 note for the group; like the article, it targets the group only through the URL
        // path.
        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 0);
        params.putExtra("content", text);

        ApiRequest<HttpAccessResponse> request = new ApiRequest<HttpAccessResponse>("/api/groupchat/#{groupId}/chat".replace("#{groupId}", String.valueOf(groupId)),
                params, HttpAccessResponse.class, new RequestListener<HttpAccessResponse>() {
            @Override
            public void onResponse(HttpAccessResponse data) {
                loadingDialog.dismiss();
                onShareFinish(data.isSuccess(), data.getMsg(), mDataShare);
            }
        },
                new HippoResponse.ErrorListener() {
                    @Override
                    public void onErrorResponse(HippoException exception) {
                        loadingDialog.dismiss();
                        onShareFinish(false, String.format(
                                mActivity.getString(R.string.share_failure), mActivity.getString(R.string.common_network_exception_msg)), mDataShare);

                    }
                });

        Logger.e(TAG, request.toString());
        BaseApplication.getInstance().addToRequestQueue(request);
    }



    /**
     * Joins ids with commas by putting one before each id and dropping the first character.
     * Example: [3, 7] builds ",3,7" and returns "3,7". An empty list returns an empty string
     * directly, since substring(1) on an empty string would throw.
     */
    private String getTargetFriendIds(List<Long> friendIds) {
        String targetFriendIds;
        if(ABTextUtil.isEmpty(friendIds)){
            targetFriendIds = "";
        }
        else{
            StringBuilder targetFriendIdsBuilder = new StringBuilder();
            for(Long friendId:friendIds){
                targetFriendIdsBuilder.append(",").append(friendId);
            }
            targetFriendIds = targetFriendIdsBuilder.toString().substring(1);
        }
        return targetFriendIds;
    }

    /**
     * Same comma join as getTargetFriendIds, used for patient ids: [12, 40] gives "12,40".
     */
    private String convertToString(List<Long> patientIds){
        String targetPatientIds;
        if(ABTextUtil.isEmpty(patientIds)){
            targetPatientIds = "";
        }
        else{
            StringBuilder targetPatientIdsBuilder = new StringBuilder();
            for(Long patientId:patientIds){
                targetPatientIdsBuilder.append(",").append(patientId);
            }
            targetPatientIds = targetPatientIdsBuilder.toString().substring(1);
        }
        return targetPatientIds;

    }


}
