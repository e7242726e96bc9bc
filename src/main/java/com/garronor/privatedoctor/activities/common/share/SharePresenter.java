/*
 * Runs a share through SocialSDKShareCreator for one of four platform types. shareTo maps the type
 * string to a platform and wraps the title, content, url and image request in a BaseAccessService,
 * which is handed to the presenter's execute. The four branches differ only in the platform. A
 * type that matches none of the constants does nothing.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;

import com.landelin.hippo.service.BaseAccessService;
import com.garronor.privatedoctor.core.base.Presenter;

/**
 * Share presenter.
 */
public class SharePresenter extends Presenter<ShareViewer>{
    private static final String TAG = SharePresenter.class.getSimpleName();

    /**
     * Values of the type extra that ShareActivity sends. ShareActivity also switches on them to
     * pick a client check and an error message.
     */
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_WECHAT_TIMELINE = "wechatTimeline";
    public static final String TYPE_QQ_FRIEND = "qq_friend";
    public static final String TYPE_WEIBO = "weibo";

    /**
     * Instantiates a new Presenter.
     *
     * @param viewer the viewer
     */
    public SharePresenter(ShareViewer viewer) {
        super(viewer);
    }


    /**
     * 使用第三方SDK分享
     * @param type 类型(例：type为qq_friend时,调用qq进行分享操作)wechat,wechatTimeline,qq_friend,weibo
     */
    public void shareTo(final Activity activity,String type,final String title,final String content,final String url,final String imgUrl){
        // A null type would throw NullPointerException from the string switch, so callers must
        // pass one of the TYPE_ constants.
        switch (type){
            case TYPE_WECHAT:
                //微信
                execute(new BaseAccessService(){
                    @Override
                    protected Object doInBackground(Object... params) {
                        // The share request is built and sent inside the service's doInBackground.
                        // The captured arguments are final so the anonymous class can read them,
                        // and the null return means no result is used.
                        SocialSDKShareCreator.with(activity, SocialSDKShareCreator.Platform.WECHAT)
                                .title(title)
                                .content(content)
                                .url(url)
                                .image(imgUrl)
                                .share();
                        return null;
                    }
                });
                break;
            case TYPE_WECHAT_TIMELINE:
               // 朋友圈
                execute(new BaseAccessService(){
                    @Override
                    protected Object doInBackground(Object... params) {
                        SocialSDKShareCreator.with(activity, SocialSDKShareCreator.Platform.WECHAT_TIMELINE)
                                .title(title)
                                .content(content)
                                .url(url)
                                .image(imgUrl)
                                .share();
                        return null;
                    }
                });
                break;
            case TYPE_QQ_FRIEND:
                execute(new BaseAccessService(){
                    @Override
                    protected Object doInBackground(Object... params) {
                        SocialSDKShareCreator.with(activity, SocialSDKShareCreator.Platform.QQ)
                                .title(title)
                                .content(content)
                                .url(url)
                                .image(imgUrl)
                                .share();
                        return null;
                    }
                });
                break;
            case TYPE_WEIBO:
                execute(new BaseAccessService(){
                    @Override
                    protected Object doInBackground(Object... params) {
                        SocialSDKShareCreator.with(activity, SocialSDKShareCreator.Platform.WEIBO)
                                .title(title)
                                .content(content)
                                .url(url)
                                .image(imgUrl)
                                .share();
                        return null;
                    }
                });
                break;

        }

    }

}
