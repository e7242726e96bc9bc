/*
 * Chooses what the splash screen shows. getSplash reads the stored banner through SplashUtils only
 * for a logged-in user and turns it into an AD or SPLASH description; every other case gets the
 * local fallback.
 */
package com.garronor.privatedoctor.activities.start;

import android.support.annotation.NonNull;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;

/**
 * Splash页面主持器
 */
public class SplashPresenter extends Presenter<StartViewer> {

    public static final String TAG = "SplashPresenter";

    public SplashPresenter(StartViewer viewer) {
        super(viewer);
    }

    /**
     * The fallback XR splash shows the local start_bg drawable for 2 seconds and cannot be
     * skipped, which is what keeps the NonNull promise when no banner applies.
     */
    @NonNull
    public SplashActivity.Splash getSplash()
    {
        BannerInfo bannerInfo;
        SplashActivity.Splash splash = null;
        // The assignment inside the condition runs only when the user is logged in, so the banner
        // lookup is skipped otherwise.
        if(ApplicationManager.isLogin() && (bannerInfo = SplashUtils.getSplashBanner()) != null) {
            final Boolean isPromotion = bannerInfo.getIsPromotion();
            // A null promotion flag counts as false and gives the SPLASH type, the only one of the
            // two that carries the banner id.
            if(isPromotion != null && isPromotion) {
                splash = new SplashActivity.Splash.Builder(SplashActivity.Splash.Type.AD)
                        .setSeconds(bannerInfo.getShowTime())
                        .setPicUrl(bannerInfo.getPic())
                        .setUrl(bannerInfo.getUrl())
                        .setBlurAble(true)
                        .setSkipAble(true)
                        .build();
            } else {
                splash = new SplashActivity.Splash.Builder(SplashActivity.Splash.Type.SPLASH)
                        .setId(bannerInfo.getId())
                        .setSeconds(bannerInfo.getShowTime())
                        .setPicUrl(bannerInfo.getPic())
                        .setUrl(bannerInfo.getUrl())
                        .setBlurAble(true)
                        .setSkipAble(true)
                        .build();
            }
        }
        // 保证总有一个有效的启动页显示
        return splash == null ? new SplashActivity.Splash.Builder(SplashActivity.Splash.Type.XR)
                .setSeconds(2)
                .setResId(R.drawable.start_bg)
                .setBlurAble(true)
                .setSkipAble(false)
                .build() : splash;
    }
}
