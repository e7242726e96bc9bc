package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;

import java.sql.SQLException;
import java.util.List;

/**
 *
 * 请勿打扰回复内容Dao
 */
public interface DoNotDisturbReplyDao extends XDao<DoNotDisturbReply, Long> {

    /**
     * 创建请勿打扰时默认的自动回复内容
     *
     * @return
     * @throws SQLException
     */
    int createOrUpdateById(DoNotDisturbReply reply) throws SQLException;

    /**
     * 查询默认的请勿打扰回复内容
     *
     * @return
     * @throws SQLException
     */
    DoNotDisturbReply queryDefaultReply() throws SQLException;

    /**
     * 查询所有的自动回复
     *
     * @return
     * @throws SQLException
     */
    List<DoNotDisturbReply> queryAllReply() throws SQLException;

    /**
     * 自动回复内容的个数
     *
     * @return
     * @throws SQLException
     */
    long queryReplyCount() throws SQLException;

    /**
     * 删除所有本地数据库中的自动回复
     *
     * @return
     * @throws SQLException
     */
    @Override
    int clearAll() throws SQLException;

    /**
     * 设置回复
     *
     * @param reply
     */
    void setReply(DoNotDisturbReply reply) throws SQLException;
}
