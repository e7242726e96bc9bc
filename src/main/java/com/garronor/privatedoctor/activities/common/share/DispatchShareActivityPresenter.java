/*
 * Builds the list of share targets to offer, orders them by descending priority, and carries out
 * the share the user picks. The view gets platforms from getSharePlatformList, or later through
 * onInitialShareDialogItems when the defaults are built in the background. It turns them into
 * labelled items with getShareDialogItemList and into names with getShareItemNameList, then calls
 * startShare for the chosen platform. startShare fills the title, content, link, image and type
 * fields that the getters and startSocialShare read, so it must run first. Social targets go to
 * the viewer's shareSocial only when the matching client app is found; every other target goes to
 * shareWithinApp.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DispatchShareActivityPresenter extends Presenter {
    
    private static final String TAG = "DispatchShareActivityPresenter";

    /**
     * Package names that isClientInstalled probes through the PackageManager to see whether each
     * social client is installed.
     */
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    private static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";

    private List<Subscription> mSubscriptionList = new ArrayList<Subscription>();

    /**
     * Receives every result and message; only the background callback in initDefaultShareItems
     * checks it for null.
     */
    DispatchShareActivityViewer mViewer;

    /**
     * 分享标题
     */
    String mShareTitle;
    /**
     * 分享描述内容
     */
    String mShareContent;
    /**
     * 分享链接
     */
    String mShareLink;
    /**
     * 图片链接
     */
    String mShareImgUrl;

    /**
     * Content type copied from DataShare.getType by initialShareInfo and passed on to
     * SocialSDKShareCreator.type.
     */
    int mType;
    
    public DispatchShareActivityPresenter(DispatchShareActivityViewer viewer) {
        this.mViewer = viewer;
    }
    
    /**
     * Each int in dataShare.getPlatforms() is matched against SharePlatform ordinals. Codes with
     * no matching constant are dropped, and repeated codes are kept as often as they appear: {3,
     * 0, 3} yields the constants with ordinals 3, 0 and 3 before sorting. When getPlatforms() is
     * null, mustShareSites is used instead; if that is empty too, an empty list is returned and
     * the defaults reach the viewer later.
     */
    public List<SharePlatform> getSharePlatformList(DataShare dataShare, SharePlatform[] mustShareSites) {
        List<SharePlatform> sharePlatformList = new ArrayList<>();;

        int[] platforms = dataShare.getPlatforms();
        if(platforms == null) {
            if (!ValueUtils.isEmpty(mustShareSites)) {
                // Arrays.asList writes through to the given array, so the sort below also reorders
                // mustShareSites in place, and the returned list cannot grow or shrink.
                sharePlatformList = Arrays.asList(mustShareSites);
            } else {
                // Runs asynchronously, so sharePlatformList stays empty here and the defaults are
                // delivered through mViewer.onInitialShareDialogItems.
                initDefaultShareItems();
            }
        } else {
            for(int platform : platforms) {
                for (SharePlatform plt : SharePlatform.values()) {
                    if (plt.ordinal() == platform) {
                        sharePlatformList.add(plt);
                        break;
                    }
                }
            }
        }

        sortSharePlatform(sharePlatformList);
        return sharePlatformList;
    }

    /**
     * 初始化默认的分享项列表。
     */
    private void initDefaultShareItems() {
        // The department lookup runs on the io scheduler and the finished list is handed to the
        // viewer on the Android main thread.
        subscribe(Observable.create(new Observable.OnSubscribe<List<SharePlatform>>() {
            @Override
            public void call(Subscriber<? super List<SharePlatform>> subscriber) {
                DepartmentInfoManager departmentInfoManager = ManagerFactory.getManager(DepartmentInfoManager.class);
                // Whether a department record exists decides whether DEPT_PAGE is offered.
                DepartmentInfo departmentInfo = departmentInfoManager.getDepartmentInfoOnlyId();
                List<SharePlatform> defaultShareItems = new ArrayList<>();

                addDefaultShareItems(defaultShareItems, departmentInfo != null);
                sortSharePlatform(defaultShareItems);

                subscriber.onNext(defaultShareItems);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SharePlatform>>() {
            @Override
            public void call(List<SharePlatform> defaultShareItems) {
                if (mViewer != null) {
                    mViewer.onInitialShareDialogItems(defaultShareItems);
                }
            }
        }));
    }

    /**
     * 根据優先級降序排列（此排列符合排位后的分享对话框的排列顺序）
     */
    final void sortSharePlatform(List<SharePlatform> sharePlatformList) {
        // Subtracting lhs from rhs puts higher priorities first: with priorities 2 (lhs) and 5
        // (rhs) the result is 3, so the 5 item sorts ahead. Collections.sort is stable, so equal
        // priorities keep their insertion order.
        Collections.sort(sharePlatformList, new Comparator<SharePlatform>(){
            @Override
            public int compare(SharePlatform lhs, SharePlatform rhs) {
                return rhs.getPriority() - lhs.getPriority();
            }
        });
    }

    /**
     * 添加默认的分享项
     */
    final void addDefaultShareItems(List<SharePlatform> items, boolean hasDept) {
        // Seven fixed targets, with DEPT_PAGE as an eighth when hasDept is true; their final order
        // comes from sortSharePlatform.
        Collections.addAll(items, SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO, SharePlatform.QQ_FRIEND,
                SharePlatform.PATIENT, SharePlatform.FRIEND, SharePlatform.HOME_PAGE);
        if (hasDept) {
            items.add(SharePlatform.DEPT_PAGE);
        }
    }

    /**
     * Platform entries are labelled from their string resources with isCustomItem false, and each
     * mustShareSites entry keeps its own name with isCustomItem true. Both kinds are merged, so a
     * platform can appear twice, once as a regular item and once as a custom item.
     */
    public List<ShareDialogItem> getShareDialogItemList(final Context context, List<SharePlatform> sharePlatformList,
                                                        List<CustomizeShareItem> mustShareSites) {
        List<ShareDialogItem> list = new ArrayList<>();

        for (SharePlatform sharePlatform : sharePlatformList) {
            list.add(new ShareDialogItem(context.getResources().getString(sharePlatform.getDisplayResId()), sharePlatform, false));
        }

        if (!ValueUtils.isEmpty(mustShareSites)) {
            for (CustomizeShareItem shareItem : mustShareSites) {
                list.add(new ShareDialogItem(shareItem.getName(), shareItem.getSharePlatform(), true));
            }
        }


        // Stable sort by descending platform priority; on a tie, regular items stay ahead of
        // custom items because they were added first.
        Collections.sort(list, new Comparator<ShareDialogItem>() {
            @Override
            public int compare(ShareDialogItem lhs, ShareDialogItem rhs) {
                return rhs.sharePlatform.getPriority() - lhs.sharePlatform.getPriority();
            }
        });

        return list;
    }

    /**
     * Names come out in the same order as itemList, so a position tapped in the dialog indexes
     * straight back into itemList.
     */
    public List<String> getShareItemNameList(List<ShareDialogItem> itemList) {
        ArrayList<String> nameList = new ArrayList<>();
        for (ShareDialogItem item : itemList) {
            nameList.add(item.name);
        }
        return nameList;
    }

    //get the title of data to be share.
    public String getShareTitle() {
        return this.mShareTitle;
    }

    // get the link url to be share.
    public String getShareLink() {
        return this.mShareLink;
    }

    // get the image url of data to be share.
    public String getImageUrl() {
        return this.mShareImgUrl;
    }

    // get the description of data to be share.
    public String getShareContent() {
        return this.mShareContent;
    }

    /**
     * initialShareInfo must come first because the viewer calls that follow read the shared fields
     * through the getters and startSocialShare.
     */
    public void startShare(Activity activity, SharePlatform sharePlatform, DataShare dataShare, int requestCode) {
        initialShareInfo(dataShare, sharePlatform);

        dataShare.shareTo(sharePlatform);

        if (isShareSocial(sharePlatform)) {
            if (isClientInstalled(activity, sharePlatform)) {
                mViewer.shareSocial(sharePlatform, requestCode);
            } else {
                // isClientInstalled has already shown an install toast; the host activity then
                // closes with RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        } else {
            mViewer.shareWithinApp(sharePlatform, dataShare);
        }
    }

    private boolean isShareSocial(SharePlatform sharePlatform) {
        return sharePlatform == SharePlatform.WECHAT || sharePlatform == SharePlatform.WECHAT_TIMELINE
                || sharePlatform == SharePlatform.QQ_FRIEND || sharePlatform == SharePlatform.WEIBO;
    }

    /**
     * 判断用户是否安装对应平台的客户端
     */
    private boolean isClientInstalled(Context context, SharePlatform platform) {
        // Starts as true, so any platform without a case in the switch counts as installed.
        boolean[] result = new boolean[1];
        result[0] = true;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only path that yields false.
            switch (platform) {
                case WECHAT:
                case WECHAT_TIMELINE:
                    //判断微信
                    context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE_NAME, 0);
                    break;
                case QQ_FRIEND:
                    //判断QQ
                    context.getPackageManager().getApplicationInfo(QQ_PACKAGE_NAME, 0);
                    break;
                case WEIBO:
                    //判断微博
                    context.getPackageManager().getApplicationInfo(WEIBO_PACKAGE_NAME, 0);
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            result[0] = false;
            switch (platform) {
                case WECHAT:
                case WECHAT_TIMELINE:
                    mViewer.showToastMessage(R.string.please_install_weixin);
                    break;
                case QQ_FRIEND:
                    mViewer.showToastMessage(R.string.please_install_qq);
                    break;
                case WEIBO:
                    mViewer.showToastMessage(R.string.please_install_weibo);
                    break;
            }
        }
        return result[0];
    }

    /**
     * Calls share() on the io scheduler using the fields set by startShare; fields not yet set are
     * still null and mType is 0. Back on the main thread, only the two WeChat platforms finish the
     * activity right after share() returns. Errors are only logged.
     */
    public void startSocialShare(Activity activity, final SocialSDKShareCreator.Platform platform, final int requestCode) {
        Observable.just(activity).observeOn(Schedulers.io()).map(new Func1<Activity, Activity>() {
            @Override
            public Activity call(Activity activity) {
                SocialSDKShareCreator.with(activity, platform)
                        .type(mType)
                        .title(mShareTitle)
                        .content(mShareContent)
                        .url(mShareLink)
                        .image(mShareImgUrl)
                        .requestCode(requestCode)
                        .share();
                return activity;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Activity>() {
            @Override
            public void call(Activity activity) {
                if (platform == SocialSDKShareCreator.Platform.WECHAT
                        || platform == SocialSDKShareCreator.Platform.WECHAT_TIMELINE) {
                    activity.finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        });
    }

    /**
     * 得到初始化需要的分享数据
     */
    private void initialShareInfo(DataShare dataShare, SharePlatform sharePlatform) {
        // The image is the first entry of getImages() when that list is non-empty, otherwise
        // getImgUrl(): images ["a", "b"] give "a".
        List<String> imgUrlList = dataShare.getImages();

        mType = dataShare.getType();

        if(ValueUtils.isEmpty(imgUrlList))
            mShareImgUrl = dataShare.getImgUrl();
        else
            mShareImgUrl = imgUrlList.get(0);
        // Each case reads description, title and link keyed by the platform's ordinal. The default
        // case leaves those three fields unchanged, so a platform without a case keeps any values
        // from an earlier call.
        switch(sharePlatform) {
            case WECHAT:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.WECHAT.ordinal());
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.WECHAT.ordinal());
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.WECHAT.ordinal());
                break;
            case WECHAT_TIMELINE:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.WECHAT_TIMELINE.ordinal());
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.WECHAT_TIMELINE.ordinal());
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.WECHAT_TIMELINE.ordinal());
                break;
            case QQ_FRIEND:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.QQ_FRIEND.ordinal());
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.QQ_FRIEND.ordinal());
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.QQ_FRIEND.ordinal());
                break;
            case WEIBO:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.WEIBO.ordinal());
                // Only the Weibo title gets a fixed mention suffix appended to it.
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.WEIBO.ordinal()) + " @"+"示例应用";
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.WEIBO.ordinal());
                break;
            case FRIEND:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.FRIEND.ordinal());
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.FRIEND.ordinal());
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.FRIEND.ordinal());
                break;
            case PATIENT:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.PATIENT.ordinal());
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.PATIENT.ordinal());
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.PATIENT.ordinal());
                break;
            case HOME_PAGE:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.HOME_PAGE.ordinal());
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.HOME_PAGE.ordinal());
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.HOME_PAGE.ordinal());
                break;
            case DEPT_PAGE:
                mShareContent = dataShare.getDescByPlatform(SharePlatform.DEPT_PAGE.ordinal());
                mShareTitle = dataShare.getTitleByPlatform(SharePlatform.DEPT_PAGE.ordinal());
                mShareLink = dataShare.getLinkByPlatform(SharePlatform.DEPT_PAGE.ordinal());
                break;
            default:
                break;
        }
    }

    /**
     * Pairs a display label with its platform. isCustomItem marks entries that came from
     * mustShareSites, and the presenter reads the fields directly for sorting and naming.
     */
    public static class ShareDialogItem {
        /** Name of the item to be show in dialog. */
        String name;
        /** Related share platform. */
        SharePlatform sharePlatform;
        /** Whether this item is customized. */
        boolean isCustomItem;

        public ShareDialogItem(String name, SharePlatform sharePlatform, boolean isCustomItem) {
            this.name = name;
            this.sharePlatform = sharePlatform;
            this.isCustomItem = isCustomItem;
        }
    }
}
