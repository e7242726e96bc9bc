/*
 * Picks a banner for the splash screen from the local database and records when an ad was shown.
 * getSplashBanner returns null while shouldSkip is true; onAdDisplay stores the show time that
 * shouldSkip compares against, so showing an ad starts a new quiet period.
 */
package com.garronor.privatedoctor.activities.start;

import android.support.annotation.Nullable;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.dal.dao.ExpressionDao;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Expression;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

public class SplashUtils {

    private static final String TAG = "SplashUtils";

    private SplashUtils() {

    }

    @Nullable
    public static BannerInfo getSplashBanner() {
        if(shouldSkip()) {
            return null;
        }

        try {
            BannerInfoDao dao = (BannerInfoDao) DatabaseHelper.getXDao(DaoAlias.BANNER_INFO);
            List<BannerInfo> ads = dao.queryAdvertisingBanners();
            // One ad is chosen at random among all advertising banners; with no ads the plain
            // splash banner is returned instead.
            if(!ValueUtils.isEmpty(ads) && !shouldSkip()) {
                return ads.get(new Random().nextInt(ads.size()));
            }
            return dao.querySplashBanner();
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
            return null;
        }
    }

    /**
     * The window is 6 × 60 × 60 × 1000 = 21,600,000 ms: an ad stored 5 hours ago gives a
     * difference of 18,000,000, which is within it, so this returns true. With no stored time the
     * default 0 makes the difference large and nothing is skipped.
     */
    private static boolean shouldSkip() {
        // 每6小时才能显示一次广告（偏好键 8：广告最近显示时间）
        return ApplicationManager.getAccurateCurrentTime() - XRPreferences.getLong(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_AD_TIME, 0L) <= 6 * 60 * 60 * 1000;
    }

    // 记录广告展示
    private static void onSaveAdExpression(long bannerId) {
        // 安全检查
        if(bannerId <= 0) {
            return;
        }

        Expression expression = new Expression(bannerId, 0, ApplicationManager.getAccurateCurrentTime());
        try {
            ((ExpressionDao) DatabaseHelper.getXDao(DaoAlias.EXPRESSION)).createOrUpdate(expression);
        } catch (SQLException e) {
            // A failed write is only logged; onAdDisplay still stores the show time afterwards.
            Logger.e2Sys(TAG, e);
        }
    }

    public static void onAdDisplay(long bannerId) {
        // 储存显示广告的记录
        onSaveAdExpression(bannerId);
        // 存储广告最新显示时间
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_AD_TIME, ApplicationManager.getAccurateCurrentTime());
    }

    public static void onSplashed(SplashActivity.Splash splash) {
        // 存储启动页最新显示的版本号
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, AppUtils.getAppVersion());
    }
}
