/*
 * Reads banner rows from the BannerInfo table, where every query selects rows by the integer value
 * of the position column and the position 3 queries also filter on the isPromotion flag. Each
 * method builds a fresh query through the inherited queryBuilder(), adds equality conditions to
 * its Where, and returns either every match or only the first one. The methods share no state
 * beyond the connection source handed to the superclass, so they can be called in any order.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;

import java.sql.SQLException;
import java.util.List;

public class BannerInfoDaoImpl extends XBaseDaoImpl<BannerInfo,Long> implements BannerInfoDao{

    private static final String TAG = "BannerInfoDaoImpl";

    /**
     * Binds this DAO to BannerInfo rows with Long ids through the given connection source; a
     * SQLException from the superclass constructor is passed on to the caller.
     */
    public BannerInfoDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, BannerInfo.class);

    }



    /**
     * 从数据库中查出首页轮播图
     *
     * @return 首页轮播图
     */
    @Override
    public List<BannerInfo> queryHomeBanners() throws SQLException {
        // Only rows with position 0 are returned, as a list that may be empty, in whatever order
        // the database yields, since no ordering is set.
        QueryBuilder<BannerInfo, Long> bannerInfoQueryBuilder = queryBuilder();
        Where<BannerInfo , Long> where = bannerInfoQueryBuilder.where();
        where.eq("position", 0);
        bannerInfoQueryBuilder.setWhere(where);
        return bannerInfoQueryBuilder.query();
    }

    /**
     * 从数据库中查出病患端轮播图
     *
     * @return 病患端轮播图
     */
    @Override
    public BannerInfo queryPatientBanner() throws SQLException {
        // queryForFirst yields one row with position 1, or null when none matches; with several
        // matches and no ordering set, the database decides which row comes back.
        QueryBuilder<BannerInfo, Long> bannerInfoQueryBuilder = queryBuilder();
        Where<BannerInfo , Long> where = bannerInfoQueryBuilder.where();
        where.eq("position", 1);
        bannerInfoQueryBuilder.setWhere(where);
        return bannerInfoQueryBuilder.queryForFirst();
    }

    /**
     * 从数据库中查出医生端轮播图
     *
     * @return 医生端轮播图
     */
    @Override
    public BannerInfo queryDoctorBanner() throws SQLException {
        // Follows the same pattern as the patient query but for position 2, and also returns null
        // when no row matches.
        QueryBuilder<BannerInfo, Long> bannerInfoQueryBuilder = queryBuilder();
        Where<BannerInfo , Long> where = bannerInfoQueryBuilder.where();
        where.eq("position", 2);
        bannerInfoQueryBuilder.setWhere(where);
        return bannerInfoQueryBuilder.queryForFirst();
    }

    /**
     * 从数据库中查出启动页广告
     *
     * @return 启动页广告
     */
    @Override
    public BannerInfo querySplashBanner() throws SQLException {
        // Both eq clauses are pushed onto the Where, and and(2) takes the two preceding clauses
        // and joins them into the single condition position = 3 AND isPromotion = false.
        QueryBuilder<BannerInfo, Long> bannerInfoQueryBuilder = queryBuilder();
        Where<BannerInfo , Long> where = bannerInfoQueryBuilder.where();
        where.eq("position", 3);
        where.eq("isPromotion",false);
        where.and(2);
        return bannerInfoQueryBuilder.queryForFirst();
    }
    
    /**
     * 从数据库中查询广告（轮播图）
     * 
     * @return 广告（轮播图）
     */
    @Override
    public List<BannerInfo> queryAdvertisingBanners() throws SQLException {
        // Counterpart of the splash query: it keeps the same position 3 but requires isPromotion
        // to be true, combines the clauses with and(2), and returns every match instead of the
        // first.
        QueryBuilder<BannerInfo, Long> bannerInfoQueryBuilder = queryBuilder();
        Where<BannerInfo , Long> where = bannerInfoQueryBuilder.where();
        where.eq("position", 3);
        where.eq("isPromotion",true);
        where.and(2);
        return bannerInfoQueryBuilder.query();
    }


    /**
     * 从数据库中查出首页弹窗广告
     * @return 弹窗广告（轮播图)
     * @throws SQLException
     */
    @Override
    public List<BannerInfo> queryFreePhoneAdBanners() throws SQLException {
        // Matches on position 5 alone and returns all such rows, while the position 6 query below
        // returns a single row.
        QueryBuilder<BannerInfo, Long> bannerInfoQueryBuilder = queryBuilder();
        Where<BannerInfo , Long> where = bannerInfoQueryBuilder.where();
        where.eq("position", 5);
        return bannerInfoQueryBuilder.query();
    }

    /**
     * 从数据库中查出首页免费电话文字广告
     * @return 弹窗广告（轮播图)
     * @throws SQLException
     */
    @Override
    public BannerInfo queryFreePhoneAdBanner() throws SQLException {
        // Returns the first row with position 6, or null when no row has that position.
        QueryBuilder<BannerInfo, Long> bannerInfoQueryBuilder = queryBuilder();
        Where<BannerInfo , Long> where = bannerInfoQueryBuilder.where();
        where.eq("position", 6);
        return bannerInfoQueryBuilder.queryForFirst();
    }
}
