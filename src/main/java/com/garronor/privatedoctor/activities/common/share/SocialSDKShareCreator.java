package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.garronor.doctor.provider.model.DataShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Shares a title, text, link and image to a social platform: QQ through {@link QQShareActivity},
 * WeChat and Weibo by handing the text and link, or for an image share ({@link DataShare.Type#IMAGE})
 * the image file, to their installed app. {@link #init} registers the app with the WeChat SDK once.
 */
public class SocialSDKShareCreator {

    public enum Platform {
        WECHAT("com.tencent.mm"), WECHAT_TIMELINE("com.tencent.mm"), QQ("com.tencent.mobileqq"), WEIBO("com.sina.weibo");

        private final String packageName;

        Platform(String packageName) {
            this.packageName = packageName;
        }
    }

    private static String sAppName;

    private final Activity mActivity;
    private final Platform mPlatform;
    private int mType;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mImage;
    private int mRequestCode;

    private SocialSDKShareCreator(Activity activity, Platform platform) {
        mActivity = activity;
        mPlatform = platform;
    }

    public static void init(Context context, String appName, String appKey, String wechatAppId, int iconResId) {
        sAppName = appName;
        WXAPIFactory.createWXAPI(context, wechatAppId).registerApp(wechatAppId);
    }

    public static SocialSDKShareCreator with(Activity activity, Platform platform) {
        return new SocialSDKShareCreator(activity, platform);
    }

    public SocialSDKShareCreator type(int type) {
        mType = type;
        return this;
    }

    public SocialSDKShareCreator title(String title) {
        mTitle = title;
        return this;
    }

    public SocialSDKShareCreator content(String content) {
        mContent = content;
        return this;
    }

    public SocialSDKShareCreator url(String url) {
        mUrl = url;
        return this;
    }

    public SocialSDKShareCreator image(String image) {
        mImage = image;
        return this;
    }

    public SocialSDKShareCreator requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void share() {
        // An image on the web (http...) is no file to hand over: it goes as a link share.
        boolean image = mType == DataShare.Type.IMAGE && !TextUtils.isEmpty(mImage) && !mImage.startsWith("http");
        if (mPlatform == Platform.QQ) {
            if (image) {
                QQShareUtil.Instance.shareImg(mActivity, mImage, mRequestCode);
            } else {
                QQShareUtil.Instance.shareWebpage(mActivity, mContent, mImage, mTitle, mUrl, mRequestCode);
            }
            return;
        }
        if (image) {
            // The local image file goes as CameraActivity hands one over: a FileProvider uri with the read grant.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(mPlatform.packageName)
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(mImage)))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivityForResult(intent, mRequestCode);
            return;
        }
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(mTitle) ? (sAppName == null ? "" : sAppName) : mTitle);
        if (!TextUtils.isEmpty(mContent)) {
            text.append('\n').append(mContent);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            text.append('\n').append(mUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(mPlatform.packageName)
                .putExtra(Intent.EXTRA_SUBJECT, mTitle).putExtra(Intent.EXTRA_TEXT, text.toString());
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
