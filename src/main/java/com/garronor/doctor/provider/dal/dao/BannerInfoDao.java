package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * bannerInfo
 */
public interface BannerInfoDao  extends XDao<BannerInfo, Long>{

    /**
     * 医生闪屏
     * @return
     */
    BannerInfo querySplashBanner() throws SQLException;

    /**
     * 医生首页Banner
     * @return
     */
    List<BannerInfo> queryHomeBanners() throws SQLException;

    /**
     * 广告
     * @return
     */
    List<BannerInfo> queryAdvertisingBanners() throws SQLException;

    /**
     * 查询免费电话广告条
     * @return
     */
    BannerInfo queryFreePhoneAdBanner() throws SQLException;

    /**
     * 查询免费电话bannner广告列表
     * @return
     * @throws SQLException
     */
    List<BannerInfo> queryFreePhoneAdBanners() throws SQLException;

    /**
     * 我的界面推荐banner
     * @return
     */
    BannerInfo queryDoctorBanner() throws SQLException;

    /**
     * 查询web的banner
     * @return
     */
    BannerInfo queryPatientBanner() throws SQLException;
}
